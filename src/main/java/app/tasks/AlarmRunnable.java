package app.tasks;

import app.alarm2.AlarmDispatcher;

import uz.adizoff.tgalarm.data.db.WatchRule;

/** Raises the alarm for a matched message; posted to the dispatcher's main-thread handler. */
public final class AlarmRunnable implements Runnable {
    public final AlarmDispatcher dispatcher;
    public final WatchRule rule;
    public final String title;
    public final String text;
    public final int kind;

    public AlarmRunnable(AlarmDispatcher dispatcher, WatchRule rule, String title, String text, int kind) {
        this.dispatcher = dispatcher;
        this.rule = rule;
        this.title = title;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.dispatcher.triggerAlarm(this.rule, this.title, this.text);
    }
}
