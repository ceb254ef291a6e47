/*
 * Decides, for one message from a watched chat, whether to raise an alarm, and records the
 * outcome. Control runs from the global watching switch to the chat's WatchRule. From there it
 * takes either a startup shortcut that saves old messages, or a duplicate check on recentFlags
 * followed by the rule's checks. An alarm posts an AlarmRunnable to the dispatcher's handler and
 * saves an event flagged true. A skip from the rule checks logs its reason and saves an event
 * flagged false. Every save is handed to x_2.q together with the dispatcher's scope.
 */
package app.alarm;

import app.alarm2.AlarmDispatcher;
import app.alarm2.IdleState;
import app.alarm2.SaveAlarmEvent;
import app.alarm2.SkipResult;

import app.decision.AlarmDecision;

import app.tasks.AlarmRunnable;

import app.telegram.MessageMedia;
import app.telegram.MessageMediaMapper;

import android.util.Log;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReferenceImpl;
import i2.h_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.drinkless.tdlib.TdApi;


import r2.x_2;

import uz.adizoff.tgalarm.data.db.WatchRule;
import kotlin.text.StringsKt;
import kotlin.Unit;

/**
 * Handles one incoming message with its chat title; the receiver is cast to AlarmDispatcher and
 * the method always returns Unit.INSTANCE.
 */
public final class AlarmDispatchFunction extends FunctionReferenceImpl implements Function2 {
    public AlarmDispatchFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object rawMessage, Object rawTitle) {
        TdApi.Message message = (TdApi.Message) rawMessage;
        String chatTitle = (String) rawTitle;
        h_2.e(message, "p0");
        h_2.e(chatTitle, "p1");

        AlarmDispatcher dispatcher = (AlarmDispatcher) this.receiver;
        // This update happens on every call, before any early return, while secondCounter is only
        // updated once a rule exists for the chat.
        dispatcher.firstCounter.c(((Number) dispatcher.firstCounter.b()).intValue() + 1);

        if (!dispatcher.app.getPrefs().isWatchingEnabled())
            return Unit.INSTANCE;

        // ruleMap is looked up by chat id; a chat without a rule returns here without saving
        // anything.
        WatchRule rule = (WatchRule) dispatcher.ruleMap.get(message.chatId);

        if (rule == null)
            return Unit.INSTANCE;

        dispatcher.secondCounter.c(((Number) dispatcher.secondCounter.b()).intValue() + 1);

        long nowSec = System.currentTimeMillis() / 1000;

        // Seconds since dispatcher.startTimeSeconds; message.date is compared against nowSec,
        // which is also in seconds.
        long skewSec = nowSec - dispatcher.startTimeSeconds;

        // Shortly after startup, messages older than two minutes are saved without raising an alarm
        if (skewSec < 30 && nowSec - message.date > 120) {
            // Example: started 10 s ago, message dated 300 s ago gives skew 10 < 30 and age 300 >
            // 120, so it is saved here. This branch runs before recentFlags, the rule's enabled
            // flag and its keywords, and it uses message.chatId rather than the rule's id.
            MessageMedia media = MessageMediaMapper.convertMessageContent(message.content);
            long chatId = message.chatId;
            String textForLog = media.text;
            // When the text is blank, the media type label is logged instead.
            if (StringsKt.isBlank(textForLog)) {

                String label = AlarmDispatcher.mediaTypeLabel(media.type);
                textForLog = label;
            }

            SaveAlarmEvent event = new SaveAlarmEvent(
                    dispatcher,
                    media,
                    chatId,
                    chatTitle,
                    textForLog,
                    false,
                    "старое сообщение при запуске приложения", null);

            x_2.q(dispatcher.scope, null, null, event, 3);
            return Unit.INSTANCE;
        }

        // Example: chat -100123 and message 42 give the key "-100123:42", so equal message ids in
        // different chats never collide.
        String cacheKey = message.chatId + ":" + message.id;

        // Only the first delivery of a message is processed
        Object previous;
        synchronized (dispatcher.recentFlags) {
            // put returns the old value, so the test and the marking happen in one step under the
            // map's monitor; a repeat of the same key gets TRUE back and the call returns without
            // saving anything.
            previous = dispatcher.recentFlags.put(cacheKey, Boolean.TRUE);
        }

        if (previous == null) {
            MessageMedia media = MessageMediaMapper.convertMessageContent(message.content);
            String text = media.text;
            String textForLog;
            if (StringsKt.isBlank(text)) {
                // The keyword checks below run on this value, so for a message without text the
                // keywords are tested against the media type label.
                textForLog = AlarmDispatcher.mediaTypeLabel(media.type);
            } else {
                textForLog = text;
            }

            AlarmDecision decision;
            // The labelled blocks apply the checks in order: rule disabled, then an outgoing
            // message the rule ignores, then exclude keywords, then include keywords; the first
            // failing check supplies the skip reason.
            decide:
            {
                matched:
                {
                    if (!rule.getEnabled()) {
                        decision = new SkipResult("слежение за чатом выключено");
                        break decide;
                    }

                    if (!(message.isOutgoing && rule.getIgnoreOutgoing())) {
                        Locale locale = Locale.ROOT;

                        // Only the message text is lowercased, with Locale.ROOT; keywords are used
                        // as the lists from W hold them, and contains is called with ignoreCase
                        // false.
                        String textLower = textForLog.toLowerCase(locale);
                        h_2.d(textLower, "toLowerCase(...)");
                        Iterator excludeIterator = I2.d_2.W(rule.getKeywordsExclude()).iterator();

                        String stop;
                        while (true) {
                            if (!excludeIterator.hasNext()) {
                                stop = null;
                                break;
                            }

                            stop = (String) excludeIterator.next();
                            // Exclusion is tested before inclusion, so text holding both kinds of
                            // keyword is skipped; e.g. exclude test, include fire, text Fire test
                            // becomes fire test and stops on test.
                            if (StringsKt.contains(textLower, (String) stop, false)) {
                                break;
                            }
                        }

                        String stopStop = stop;
                        if (stopStop != null) {
                            decision = new SkipResult("стоп-слово «" + stopStop + "»");
                        } else {
                            ArrayList classKeywords = I2.d_2.W(rule.getKeywordsInclude());
                            // An empty include list accepts every message that passed the exclude
                            // check.
                            if (!classKeywords.isEmpty()) {

                                if (!classKeywords.isEmpty()) {


                                    Iterator keywordIterator = classKeywords.iterator();

                                    while (keywordIterator.hasNext()) {
                                        String keyword = (String) keywordIterator.next();
                                        if (StringsKt.contains(textLower, keyword, false)) {
                                            decision = IdleState.INSTANCE;
                                            break matched;
                                        }
                                    }
                                }

                                // Reached only when the include list is non-empty and none of its
                                // keywords occurs in the text.
                                decision = new SkipResult("нет ни одного ключевого слова");
                            } else {
                                decision = IdleState.INSTANCE;
                            }
                        }
                        break decide;
                    }

                    decision = new SkipResult("исходящее сообщение");
                    break decide;
                }
            }

            // Both outcomes save under rule.getChatId(), the id held by the matched rule.
            if (decision instanceof IdleState) {
                dispatcher.thirdCounter.c(((Number) dispatcher.thirdCounter.b()).intValue() + 1);
                // The AlarmRunnable is posted to the handler, not run in this call, and receives
                // the rule, the chat title and the text used for matching.
                dispatcher.handler.post(new AlarmRunnable(dispatcher, rule, chatTitle, textForLog, 1));
                long chatId = rule.getChatId();
                SaveAlarmEvent event = new SaveAlarmEvent(
                        dispatcher,
                        media,
                        chatId,
                        chatTitle,
                        textForLog,
                        true, (String) null, null);

                x_2.q(dispatcher.scope, null, null, event, 3);
            } else if (decision instanceof SkipResult) {
                SkipResult skip = (SkipResult) decision;
                StringBuilder logLine = new StringBuilder();
                logLine.append("пропуск «").append(chatTitle).append("»: ").append(skip.reason);
                Log.d("AlarmDispatcher", logLine.toString());
                long chatId = rule.getChatId();
                String reason = skip.reason;
                SaveAlarmEvent event = new SaveAlarmEvent(
                        dispatcher,
                        media,
                        chatId,
                        chatTitle,
                        textForLog,
                        false,
                        reason, null);

                x_2.q(dispatcher.scope, null, null, event, 3);
            }
        }
        return Unit.INSTANCE;
    }
}
