/*
 * Shows a full-screen alarm for one incoming message, even over the lock screen, with the caller
 * or chat name, message text, current time, a round avatar, and dismiss and call buttons. onCreate
 * sets the window flags, inflates the layout and fills a binding by hand, then populateViews
 * copies the intent extras into the views. onNewIntent repeats that when a new alarm reaches the
 * running activity. The static isVisible flag follows onStart and onStop so other code can tell
 * whether the screen is showing, and playback is stopped through AlarmPlayer only when the
 * activity really finishes.
 */
package uz.adizoff.tgalarm.alarm;

import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import I2.d_2;


import app.alarm2.AlarmButtonListener;
import app.alarm2.AlarmPlayer;
import app.alarm2.KeyguardCallback;
import app.alarm2.LockScreenFlags;

import alarmui.InitialsAvatarDrawable;


import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import i2.h_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import databinding.ActivityAlarmBinding;


import uz.adizoff.tgalarm.TgAlarmApp;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import kotlin.text.StringsKt;

public final class AlarmActivity extends AppCompatActivity {
    /**
     * True between onStart and onStop. It is volatile so a read from another thread sees the
     * latest write without locking.
     */
    public static volatile boolean isVisible;
    public ActivityAlarmBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 27 the activity-level methods replace the window flags used in the else branch,
        // and keyguard dismissal is requested only if the KeyguardManager service is available.
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenFlags.enableShowWhenLocked(this);
            LockScreenFlags.enableTurnScreenOn(this);
            KeyguardManager keyguardManagerVar = (KeyguardManager) ContextCompat.getSystemService(this, KeyguardManager.class);
            if (keyguardManagerVar != null) {
                keyguardManagerVar.requestDismissKeyguard(this, new KeyguardCallback());
            }
        } else {
            // show when locked, turn screen on, dismiss keyguard
            getWindow().addFlags(6815744);
        }
        // keep screen on
        getWindow().addFlags(128);
        // Each lookup first stores its id in missingId, so when a view is absent the nested checks
        // fall through to the throw at the end with that exact id. The one TextView that is only
        // null-checked must exist but is not kept in the binding.
        View rootView = getLayoutInflater().inflate(2131427356, null, false);
        int missingId = 2131230819;
        ImageButton imageButton = (ImageButton) d_2.y(rootView, 2131230819);
        if (imageButton != null) {
            missingId = 2131230822;
            ImageButton imageButton2 = (ImageButton) d_2.y(rootView, 2131230822);
            if (imageButton2 != null) {
                missingId = 2131230958;
                ImageView imageAvatar = (ImageView) d_2.y(rootView, 2131230958);
                if (imageAvatar != null) {
                    missingId = 2131231228;
                    TextView textView = (TextView) d_2.y(rootView, 2131231228);
                    if (textView != null) {
                        missingId = 2131231229;
                        TextView textView2 = (TextView) d_2.y(rootView, 2131231229);
                        if (textView2 != null) {
                            missingId = 2131231237;
                            if ((TextView) d_2.y(rootView, 2131231237) != null) {
                                missingId = 2131231239;
                                TextView textView4 = (TextView) d_2.y(rootView, 2131231239);
                                if (textView4 != null) {
                                    missingId = 2131231250;
                                    TextView textView5 = (TextView) d_2.y(rootView, 2131231250);
                                    if (textView5 != null) {
                                        // The root of the inflated layout must be a LinearLayout,
                                        // or this cast throws; it becomes the content view.
                                        LinearLayout layout = (LinearLayout) rootView;
                                        ActivityAlarmBinding binding = new ActivityAlarmBinding();
                                        binding.btnCall = imageButton;
                                        binding.btnDismiss = imageButton2;
                                        binding.imageAvatar = imageAvatar;
                                        binding.textCaller = textView;
                                        binding.textChat = textView2;
                                        binding.textMessage = textView4;
                                        binding.textTime = textView5;
                                        this.binding = binding;
                                        setContentView(layout);
                                        // populateViews reads this.binding, so it runs only after
                                        // the binding has been assigned and the content view set.
                                        Intent intent = getIntent();
                                        h_2.d(intent, "getIntent(...)");
                                        populateViews(intent);
                                        binding = this.binding;
                                        if (binding == null) {
                                            h_2.h("binding");
                                            throw null;
                                        }
                                        // Both buttons share AlarmButtonListener and differ only
                                        // in the integer passed with the activity: 0 for dismiss,
                                        // 1 for call.
                                        binding.btnDismiss.setOnClickListener(new AlarmButtonListener(this, 0));
                                        binding = this.binding;
                                        if (binding != null) {
                                            binding.btnCall.setOnClickListener(new AlarmButtonListener(this, 1));
                                            return;
                                        } else {
                                            h_2.h("binding");
                                            throw null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        h_2.e(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer alarm rather than the one that
        // first started the activity.
        setIntent(intent);
        populateViews(intent);
        // A new alarm can arrive while the activity is already started, when onStart does not run
        // again, so notification 2 is cancelled here too.
        NotificationManagerCompat.from(this).cancel(2);
    }

    @Override
    public final void onStart() {
        super.onStart();
        isVisible = true;
        NotificationManagerCompat.from(this).cancel(2);
    }

    @Override
    public final void onDestroy() {
        // isFinishing is false when the system destroys the activity only to recreate it, for
        // example on rotation, so playback continues across that and stops only on a real finish.
        if (isFinishing()) {
            AlarmPlayer.INSTANCE.stop(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        isVisible = false;
        super.onStop();
    }

    /**
     * Fills every view from the intent extras title, text, chat_id and avatar and from the
     * caller_name preference. A missing string extra becomes an empty string and a missing chat_id
     * becomes 0.
     */
    public final void populateViews(Intent intent) {
        String stringExtra = intent.getStringExtra("title");
        String str = "";
        if (stringExtra == null) {
            stringExtra = "";
        }
        Application application = getApplication();
        // If the Application is not a TgAlarmApp, the caller name counts as empty and the title
        // goes on the top line.
        TgAlarmApp tgAlarmAppVar = application instanceof TgAlarmApp ? (TgAlarmApp) application : null;
        String string = tgAlarmAppVar != null ? ((SharedPreferences) tgAlarmAppVar.getPrefs().preferences).getString("caller_name", "") : null;
        if (string == null) {
            string = "";
        }
        ActivityAlarmBinding binding = this.binding;
        if (binding == null) {
            h_2.h("binding");
            throw null;
        }
        TextView textView = binding.textCaller;
        // When the caller name is blank, the title takes the top line and the
        // second line is left empty. Otherwise the caller name goes on top and the title moves
        // below it.
        textView.setText(StringsKt.isBlank(string) ? stringExtra : string);
        binding = this.binding;
        if (binding == null) {
            h_2.h("binding");
            throw null;
        }
        binding.textChat.setText(StringsKt.isBlank(string) ? "" : stringExtra);
        binding = this.binding;
        if (binding == null) {
            h_2.h("binding");
            throw null;
        }
        String stringExtra2 = intent.getStringExtra("text");
        if (stringExtra2 != null) {
            str = stringExtra2;
        }
        binding.textMessage.setText(str);
        binding = this.binding;
        if (binding == null) {
            h_2.h("binding");
            throw null;
        }
        // The clock shows when populateViews runs, not when the message arrived: at 9:05:07 in the
        // evening it reads 21:05:07.
        binding.textTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
        long longExtra = intent.getLongExtra("chat_id", 0L);
        Object avatarColors = InitialsAvatarDrawable.AVATAR_COLORS;
        binding = this.binding;
        if (binding == null) {
            h_2.h("binding");
            throw null;
        }
        // The placeholder is built from the text already set in textCaller, so it must come after the
        // setText calls above.
        InitialsAvatarDrawable placeholder = new InitialsAvatarDrawable(binding.textCaller.getText().toString(), longExtra);
        String stringExtra3 = intent.getStringExtra("avatar");
        // An absent or blank avatar path leaves no file to load. Only the
        // placeholder is shown in that case.
        String str2 = (stringExtra3 == null || StringsKt.isBlank(stringExtra3)) ? null : stringExtra3;
        binding = this.binding;
        if (binding == null) {
            h_2.h("binding");
            throw null;
        }
        ImageView imageAvatar = binding.imageAvatar;
        h_2.d(imageAvatar, "imageAvatar");
        // The request is enqueued and runs asynchronously, so the placeholder appears first and
        // the avatar replaces it once the file has loaded.
        ImageLoader imageLoader = Coil.imageLoader(imageAvatar.getContext());
        Context context = imageAvatar.getContext();
        ImageRequest.Builder request = new ImageRequest.Builder(context);
        // A null path passes null data, for which Coil shows the fallback drawable and does not
        // attempt a load.
        request.data(str2 != null ? new File(str2) : null);
        request.target(imageAvatar);
        // The same placeholder serves as the placeholder, error and fallback drawable.
        request.placeholder(placeholder);
        request.error(placeholder);
        request.fallback(placeholder);
        request.transformations(new CircleCropTransformation());
        imageLoader.enqueue(request.build());
    }
}
