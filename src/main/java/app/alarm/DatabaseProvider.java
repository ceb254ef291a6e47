package app.alarm;

import i2.i_2;

import uz.adizoff.tgalarm.TgAlarmApp;
import uz.adizoff.tgalarm.data.db.AlarmDatabase;

public final class DatabaseProvider extends i_2 implements h2.a_2
{
	public final TgAlarmApp app;

	public DatabaseProvider(final TgAlarmApp app) {
		super(0);
		this.app = app;
	}

	/**
	 * Each call asks AlarmDatabase.Companion.get for the database of the app given at
	 * construction.
	 */
	@Override
	public final Object a() {
		return AlarmDatabase.Companion.get(this.app);
	}
}
