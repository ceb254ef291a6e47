package uz.adizoff.tgalarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import alarmui.ChatsFragment;
import alarmui.DialogClickListener;
import apisetup.ApiSettingsFragment;
import app.alarm.AlarmDispatchFunction;
import app.alarm.battery.BackgroundSettingsFragment;
import app.telegram.Idle;
import app.telegram.TelegramClient;
import app.telegram.WaitPhoneNumber;
import authui.AuthFragment;

import java.util.function.BooleanSupplier;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import uz.adizoff.tgalarm.R;
import uz.adizoff.tgalarm.TgAlarmApp;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
    private static final String PHONE = "998907654321";
    private TgAlarmApp app;
    private MainActivity activity;

    @Before
    public void setUp() {
        Client.Server.reset();
        app = ApplicationProvider.getApplicationContext();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeKeys() {
        app.getPrefs().preferences.edit().putInt("api_id", 1).putString("api_hash", "h").commit();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void enter(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.authInput)).setText(text);
        activity.findViewById(R.id.authButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String authText(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartBuildsPrefsClientAndDispatcher() {
        TelegramClient telegram = app.getTelegram();
        assertSame(app.getPrefs(), telegram.settings);
        assertNotNull(app.dispatcher);
        assertTrue(telegram.chatListener instanceof AlarmDispatchFunction);
        assertSame(Idle.INSTANCE, telegram.authStateFlow.getValue());
        assertNull(telegram.client);
    }

    @Test
    public void firstRunAsksForApiKeysThenSignIn() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        ApiSettingsFragment setup = (ApiSettingsFragment) screen();
        setup.binding.apiIdInput.setText("0");
        setup.binding.apiHashInput.setText("abc");
        setup.binding.saveButton.performClick();
        assertEquals(activity.getString(R.string.setup_error_id), ShadowToast.getTextOfLatestToast());
        setup.binding.apiIdInput.setText("12345");
        setup.binding.apiHashInput.setText("  ");
        setup.binding.saveButton.performClick();
        assertEquals(activity.getString(R.string.setup_error_hash), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getPrefs().hasApiCredentials());

        setup.binding.apiHashInput.setText("abc");
        setup.binding.saveButton.performClick();
        assertEquals(12345, app.getPrefs().apiId());
        assertEquals("abc", app.getPrefs().apiHash());
        await(() -> screen() instanceof AuthFragment);
        assertEquals("Вход в Telegram", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void keysFromSettingsAreSavedAndScreenCloses() throws Exception {
        storeKeys();
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> screen() instanceof AuthFragment);
        ApiSettingsFragment setup = new ApiSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_settings", true);
        setup.setArguments(args);
        activity.openScreen(setup, "keys");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", setup.binding.apiIdInput.getText().toString());
        setup.binding.apiIdInput.setText("77");
        setup.binding.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.setup_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(77, app.getPrefs().apiId());
        assertTrue(screen() instanceof AuthFragment);
        assertEquals("Вход в Telegram", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void signInWalksPhoneCodePasswordToChats() throws Exception {
        TdApi.User me = Client.Server.addUser("Ann", "Lee", PHONE, false);
        Client.Server.setPassword(me.id, "secret", "cat");
        storeKeys();
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> screen() instanceof AuthFragment);

        enter("12");
        await(() -> authText(R.id.authError).equals("Неверный номер телефона"));
        enter("+" + PHONE);
        await(() -> authText(R.id.authPrompt).equals("Код отправлен в Telegram на другом устройстве"));
        enter("abc");
        await(() -> authText(R.id.authError).equals("Неверный код"));
        enter(Client.Server.lastCode(PHONE));
        await(() -> authText(R.id.authPrompt).contains("cat"));
        enter("wrong");
        await(() -> authText(R.id.authError).equals("Неверный облачный пароль"));
        enter("secret");
        await(() -> screen() instanceof ChatsFragment);
        assertEquals("Чаты", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.showMenuItem);
    }

    @Test
    public void logOutReturnsToSignIn() throws Exception {
        Client.Server.addUser("Ann", "", PHONE, false);
        storeKeys();
        app.getPrefs().setWatchingEnabled(true);
        activity = Robolectric.setupActivity(MainActivity.class);
        TelegramClient telegram = app.getTelegram();
        await(() -> screen() instanceof AuthFragment);
        enter(PHONE);
        await(() -> authText(R.id.authPrompt).startsWith("Код"));
        enter(Client.Server.lastCode(PHONE));
        await(() -> screen() instanceof ChatsFragment && telegram.profileFlow.getValue() != null);

        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        BackgroundSettingsFragment settings = (BackgroundSettingsFragment) screen();
        new DialogClickListener(2, settings).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.getPrefs().isWatchingEnabled());
        assertTrue(telegram.chats.isEmpty());
        assertNull(telegram.profileFlow.getValue());
        assertEquals(0L, telegram.currentUserId);
        await(() -> screen() instanceof AuthFragment && telegram.authStateFlow.getValue() == WaitPhoneNumber.INSTANCE);
        assertEquals(activity.getString(R.string.auth_prompt), authText(R.id.authPrompt));
    }
}
