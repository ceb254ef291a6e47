/*
 * A coroutine lambda that receives a list of WatchRule, indexes it by chat id and publishes the
 * result as AlarmDispatcher.ruleMap. create stores the list in L$0, and invokeSuspend reads it
 * from there, so invoke always goes through create first.
 */
package app.alarm2;


import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;
import java.util.List;

import uz.adizoff.tgalarm.data.db.WatchRule;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;

public final class RuleMapBuilder extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final AlarmDispatcher this$0;

    public RuleMapBuilder(AlarmDispatcher alarmDispatcher, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = alarmDispatcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        return ((RuleMapBuilder) create(list, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        RuleMapBuilder ruleMapBuilder = new RuleMapBuilder(this.this$0, continuation);
        ruleMapBuilder.L$0 = obj;
        return ruleMapBuilder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        I2.d_2.Y(obj);
        List list = (List) this.L$0;
        AlarmDispatcher alarmDispatcher = this.this$0;
        // The size comes from the list, and small results are raised to 16; for example 10 rules
        // give mapCapacity(10) = 14, which becomes 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        // If two rules share a chat id, the later rule replaces the earlier one but keeps the
        // first one's insertion position.
        for (Object next : list) {
            linkedHashMap.put(new Long(((WatchRule) next).getChatId()), next);
        }
        // The finished map replaces the old one in one write, so readers see either the old index
        // or the complete new one.
        alarmDispatcher.ruleMap = linkedHashMap;
        return Unit.INSTANCE;
    }
}
