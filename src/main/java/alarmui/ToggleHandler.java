/*
 * Bound function reference to a ChatsFragment that takes a ChatRow and the new watched state, the
 * same two arguments CheckedChangeListener passes to onToggle; each call builds a
 * RuleUpsertCoroutine for them and hands it, with the fragment's view lifecycle scope, to x_2.q,
 * then returns Unit.
 */
package alarmui;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import r2.x_2;

public final class ToggleHandler extends kotlin.jvm.internal.FunctionReferenceImpl implements Function2 {
    public ToggleHandler(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final ChatRow row = (ChatRow) obj;
        final boolean checked = ((Boolean) obj2).booleanValue();
        Intrinsics.checkNotNullParameter(row, "p0");
        ChatsFragment fragment = (ChatsFragment) this.receiver;
        x_2.q(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), null, null, new RuleUpsertCoroutine(fragment, row, checked, null), 3);
        return Unit.INSTANCE;
    }
}
