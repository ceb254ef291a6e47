/*
 * Supplies the AlarmDatabase as a no-argument function: each invoke passes the stored app to
 * AlarmDatabase.Companion.get and returns its result.
 */
package app.alarm;

import kotlin.jvm.internal.Lambda;

import uz.adizoff.tgalarm.TgAlarmApp;
import uz.adizoff.tgalarm.data.db.AlarmDatabase;

public final class DatabaseProvider extends Lambda implements kotlin.jvm.functions.Function0
{
	public final TgAlarmApp app;

	public DatabaseProvider(final TgAlarmApp app) {
		super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
		return AlarmDatabase.Companion.get(this.app);
	}
}
