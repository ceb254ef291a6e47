/*
 * Runs as a started foreground service. onCreate goes foreground at once, connects the TDLib
 * client, holds a partial wake lock if keep_awake is on, and launches five watchers in
 * lifecycleScope. Each start command may fire a test alarm and stops the service when watching is
 * off. buildNotification rebuilds the ongoing text on demand from the client's connection flow and
 * the dispatcher's rules. onDestroy releases the wake lock, while the lifecycle cancels the
 * watchers.
 */
package uz.adizoff.tgalarm.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.watch.EventTrimmer
import app.watch.RulesWatcher
import app.watch.ScheduleCollector
import app.watch.StatusWatcher
import app.watch.UpdateNotifier
import kotlinx.coroutines.launch
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.data.db.WatchRule
import uz.adizoff.tgalarm.ui.MainActivity

/**
 * Foreground service that keeps TDLib connected while watching is on, with its ongoing
 * notification (id 1). The watchers run in the service's own scope and stop with it.
 */
class WatchService : LifecycleService() {
    /**
     * Null unless keep_awake was on at creation; set in onCreate and cleared in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    val tgAlarmApp: TgAlarmApp
        get() = application as TgAlarmApp

    override fun onCreate() {
        super.onCreate()
        // Foreground service types start at API 29, so 0 is passed below it.
        val type = if (Build.VERSION.SDK_INT >= 29) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        // Goes foreground first, because a service begun with startForegroundService must call
        // startForeground within a short time limit.
        ServiceCompat.startForeground(this, 1, buildNotification(), type)
        tgAlarmApp.getTelegram().connect()
        if (tgAlarmApp.getPrefs().preferences.getBoolean("keep_awake", true)) {
            val power = getSystemService(Context.POWER_SERVICE) as PowerManager
            // A partial lock keeps the CPU running while the screen may turn off; it is acquired
            // with no timeout, so it stays held until onDestroy.
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tgalarm:watch").apply { acquire() }
        }
        // Five independent coroutines; each is cancelled when the service's lifecycle reaches
        // DESTROYED, so none outlives the service.
        lifecycleScope.launch { StatusWatcher(this@WatchService).watch() }
        lifecycleScope.launch { RulesWatcher(this@WatchService).watch() }
        lifecycleScope.launch { ScheduleCollector(this@WatchService).run() }
        lifecycleScope.launch { EventTrimmer(this@WatchService).trim() }
        lifecycleScope.launch { UpdateNotifier(this@WatchService).run() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent?.action == TEST_CALL) {
            tgAlarmApp.dispatcher.triggerAlarm(WatchRule(0L, "Тест"), "Тест", "Тестовый вызов")
        }
        // Checked on every start command, so a start that arrives after watching was switched off
        // stops the service right after onCreate went foreground.
        if (!tgAlarmApp.getPrefs().isWatchingEnabled()) {
            stopSelf()
        }
        // START_STICKY asks the system to recreate the service after killing it, with a null
        // intent; the safe call above then skips the test alarm.
        return START_STICKY
    }

    override fun onDestroy() {
        // Released only while held, since releasing a wake lock that is not held throws.
        wakeLock?.takeIf { it.isHeld }?.release()
        wakeLock = null
        super.onDestroy()
    }

    /** Reads the current state itself; the collectors only signal that something changed. */
    fun buildNotification(): Notification {
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
        )
        // isLoadingFlow is true while TDLib reports any connection state other than Ready.
        val connected = tgAlarmApp.getTelegram().isLoadingFlow.value == false
        val watched = tgAlarmApp.dispatcher.ruleMap.values.count { (it as WatchRule).enabled }
        // While not connected, which includes the flow holding null, the count gets a connecting
        // prefix; three rules with two enabled give a count of 2.
        val text = (if (connected) "" else "Подключение… · ") + "чатов под наблюдением: $watched"
        return NotificationCompat.Builder(this, "watch_service_v2")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.service_notification_title))
            .setContentText(text)
            .setContentIntent(open)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    companion object {
        const val NONE = 0
        const val CODE = 0
        const val TEST_CALL = "uz.sampledev.tgalarm.TEST_CALL"

        @JvmStatic
        fun start(context: Context) {
            // From API 26 this calls startForegroundService, which is why onCreate goes foreground
            // at once; below that it is a plain startService.
            ContextCompat.startForegroundService(context, Intent(context, WatchService::class.java))
        }
    }
}
