/*
 * Carries a matched rule and message so the alarm can be raised later, on whatever thread runs
 * this task. run just passes the three values on to triggerAlarm.
 */
package app.tasks;

import app.alarm2.AlarmDispatcher;

import uz.adizoff.tgalarm.data.db.WatchRule;

/** Raises the alarm for a matched message; posted to the dispatcher's main-thread handler. */
public final class AlarmRunnable implements Runnable {
    private final AlarmDispatcher dispatcher;
    private final WatchRule rule;
    private final String title;
    private final String text;

    public AlarmRunnable(AlarmDispatcher dispatcher, WatchRule rule, String title, String text, int kind) {
        this.dispatcher = dispatcher;
        this.rule = rule;
        this.title = title;
        this.text = text;
    }

    @Override
    public final void run() {
        this.dispatcher.triggerAlarm(this.rule, this.title, this.text);
    }
}
