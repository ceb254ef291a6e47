/*
 * start and stop are synchronized on the single instance, so they never interleave. start always
 * begins by calling stop, which releases the previous player, vibration and pending timeout. It
 * then opens a MediaPlayer and optionally vibrates, and posts a DelayedTask on the main looper to
 * fire after maxDurationSeconds. The static playing flag is volatile, so any thread can read it
 * without taking the lock.
 */
package app.alarm2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import uz.adizoff.tgalarm.data.db.WatchRule;

/**
 * Plays one alarm at a time: the rule's sound (or the default alarm sound) at the rule's volume,
 * looped or once, with optional vibration, and stops it after maxDurationSeconds.
 */
public final class AlarmPlayer {
    public static final AlarmPlayer INSTANCE = new AlarmPlayer();

    public static volatile boolean playing;

    /**
     * Waveform timings in milliseconds: start at once, vibrate for 800, pause for 600. Repeat
     * index 0 below loops the whole pattern until cancel is called.
     */
    private static final long[] VIBRATION_PATTERN = {0, 800, 600};

    /**
     * Bound to the main looper, so the timeout task runs on the main thread whichever thread
     * called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Vibrator vibrator;
    private DelayedTask timeout;

    private AlarmPlayer() {
    }

    public final synchronized void start(Context context, WatchRule rule) {
        // Stopping first means a new alarm never overlaps an earlier one.
        stop(context);
        Context appContext = context.getApplicationContext();
        // Examples: 70 percent gives 0.7; 150 gives 1.5, clamped to 1; -20 gives -0.2, clamped to
        // 0. MediaPlayer takes volumes in the 0 to 1 range.
        float volume = Math.max(0f, Math.min(1f, rule.getVolumePercent() / 100f));
        MediaPlayer mediaPlayer = null;
        if (rule.getSoundUri() != null) {
            mediaPlayer = play(appContext, Uri.parse(rule.getSoundUri()), rule.getLoopUntilDismissed(), volume);
        }
        // A missing or unplayable custom sound falls back to the default alarm sound.
        if (mediaPlayer == null) {
            mediaPlayer = play(appContext, defaultSound(), rule.getLoopUntilDismissed(), volume);
        }
        this.player = mediaPlayer;
        if (rule.getVibrate()) {
            vibrate(appContext);
        }
        playing = true;
        this.timeout = new DelayedTask(appContext, 0);
        // The 1000L factor makes the product a long, so large values cannot overflow int; 30
        // seconds posts after 30000 ms. A zero or negative delay runs the task at the next turn of
        // the looper.
        this.handler.postDelayed(this.timeout, rule.getMaxDurationSeconds() * 1000L);
    }

    public final synchronized void stop(Context context) {
        // Removing the callback keeps a pending timeout from firing after the alarm has already
        // been stopped some other way.
        if (this.timeout != null) {
            this.handler.removeCallbacks(this.timeout);
            this.timeout = null;
        }
        MediaPlayer mediaPlayer = this.player;
        // The field is cleared before release, so a later stop, such as one from the completion
        // listener, finds no player to touch.
        this.player = null;
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player is in a state it cannot be
                // stopped from. The catch lets release run either way.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w("AlarmPlayer", "плеер уже остановлен", e);
            }
            mediaPlayer.release();
        }
        if (this.vibrator != null) {
            this.vibrator.cancel();
            this.vibrator = null;
        }
        playing = false;
    }

    /**
     * Falls back to the default ringtone when there is no default alarm sound. Both lookups may
     * return null, which play answers with null.
     */
    private static Uri defaultSound() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        return uri != null ? uri : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    }

    /** Returns the started player, or null when the sound can't be played. */
    private MediaPlayer play(Context context, Uri uri, boolean loop, float volume) {
        if (uri == null) {
            return null;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Alarm usage routes playback through the alarm stream, so the device's alarm volume
            // applies rather than the media volume.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(loop);
            mediaPlayer.setVolume(volume, volume);
            // A one-shot sound ends the whole alarm when it finishes, stopping vibration and the
            // timeout too. A looped sound plays until stop or the timeout.
            if (!loop) {
                mediaPlayer.setOnCompletionListener(done -> stop(context));
            }
            // prepare is synchronous, so the calling thread waits while the source is opened.
            mediaPlayer.prepare();
            mediaPlayer.start();
            return mediaPlayer;
        } catch (Exception e) {
            Log.w("AlarmPlayer", "не удалось воспроизвести " + uri, e);
            mediaPlayer.release();
            return null;
        }
    }

    private void vibrate(Context context) {
        Vibrator vib;
        // From API 31 the vibrator comes through VibratorManager; older versions get it from the
        // vibrator service directly.
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager manager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vib = manager != null ? manager.getDefaultVibrator() : null;
        } else {
            vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vib == null) {
            return;
        }
        // VibrationEffect exists from API 26; the older overload takes the same timings and repeat
        // index.
        if (Build.VERSION.SDK_INT >= 26) {
            vib.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, 0));
        } else {
            vib.vibrate(VIBRATION_PATTERN, 0);
        }
        // Stored only after vibration has begun, so stop cancels exactly what was started.
        this.vibrator = vib;
    }
}
