/*
 * Drives MainActivity under Robolectric against the in-process TDLib Client, whose static
 * Client.Server holds the accounts, codes and chats each test seeds. A test seeds Server, stores
 * API keys in the app's preferences, starts the activity, then types into the sign-in screen and
 * waits for the shown fragment, prompt or error text to change. The client answers on its own
 * thread, so every step that waits for a reply goes through await, which sleeps and drains the
 * main looper until a condition holds. Seeding and key storage must come before setupActivity,
 * because the first screen shown depends on whether keys are stored.
 */
package uz.adizoff.tgalarm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import alarmui.ChatsFragment;
import apisetup.ApiSettingsFragment;
import app.alarm.AlarmDispatchFunction;
import app.alarm.battery.BackgroundSettingsFragment;
import app.telegram.Idle;
import app.telegram.TelegramClient;
import app.telegram.WaitPhoneNumber;
import authui.AuthFragment;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.adizoff.tgalarm.R;
import uz.adizoff.tgalarm.TgAlarmApp;
import uz.adizoff.tgalarm.service.WatchService;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
    /**
     * Twelve digits, inside the 7 to 15 that Client's setPhoneNumber accepts. The tests send it
     * both with and without a leading plus, which the client strips.
     */
    private static final String PHONE = "998907654321";
    private TgAlarmApp app;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Server's maps are static and outlive a test, so they are cleared first. Its user and
        // file id counters are not reset, so tests keep the returned User instead of relying on
        // fixed ids.
        Client.Server.reset();
        app = ApplicationProvider.getApplicationContext();
    }

    /**
     * Each round sleeps 10 ms so the client's daemon thread can answer, then idles the main looper
     * to run whatever is queued there. The test fails once i passes 500, after about 501 rounds or
     * roughly five seconds of sleep. The final idle runs work still queued when the condition
     * turned true, so assertions made after await see it.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeKeys() {
        // The values 1 and "h" pass the client's check (apiId above zero, hash not blank), so
        // setTdlibParameters succeeds. Because reset removed every user, no saved session matches,
        // and the client moves to WaitPhoneNumber.
        app.getPrefs().preferences.edit().putInt("api_id", 1).putString("api_hash", "h").commit();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void enter(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.authInput)).setText(text);
        // This one idle runs only the click's immediate work. The client's reply arrives later, so
        // callers follow enter with await.
        activity.findViewById(R.id.authButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BackgroundSettingsFragment openSettings() {
        // Clicks the options-menu item with id 1. The cast throws ClassCastException if that click
        // leaves a different screen in the container.
        shadowOf(activity).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (BackgroundSettingsFragment) screen();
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
        // Only the Application exists at this point and no activity has started, so no TDLib
        // Client has been created and the auth state is still Idle.
        assertSame(Idle.INSTANCE, telegram.authStateFlow.getValue());
        assertNull(telegram.client);
        assertFalse(app.getSystemService(NotificationManager.class).getNotificationChannels().isEmpty());
    }

    @Test
    public void firstRunAsksForApiKeysThenSignIn() throws Exception {
        // No keys are stored, so the first screen is ApiSettingsFragment.
        activity = Robolectric.setupActivity(MainActivity.class);
        ApiSettingsFragment setup = (ApiSettingsFragment) screen();
        // "0" breaks the same apiId-above-zero rule the client enforces, so the id error toast
        // appears and nothing is saved.
        setup.binding.apiIdInput.setText("0");
        setup.binding.apiHashInput.setText("abc");
        setup.binding.saveButton.performClick();
        assertEquals(activity.getString(R.string.setup_error_id), ShadowToast.getTextOfLatestToast());
        setup.binding.apiIdInput.setText("12345");
        // A hash of spaces only counts as missing, just as an empty one does.
        setup.binding.apiHashInput.setText("  ");
        setup.binding.saveButton.performClick();
        assertEquals(activity.getString(R.string.setup_error_hash), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getPrefs().hasApiCredentials());

        setup.binding.apiHashInput.setText("abc");
        setup.binding.saveButton.performClick();
        assertEquals(12345, app.getPrefs().apiId());
        assertEquals("abc", app.getPrefs().apiHash());
        // The switch to AuthFragment happens after the save returns, hence the await.
        await(() -> screen() instanceof AuthFragment);
        assertEquals("Вход в Telegram", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void keysFromSettingsAreSavedAndScreenCloses() throws Exception {
        storeKeys();
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> screen() instanceof AuthFragment);
        BackgroundSettingsFragment settings = openSettings();
        // In this app btnAppops opens ApiSettingsFragment, as the cast below shows, and the id
        // field is prefilled with the stored 1.
        settings._binding.btnAppops.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ApiSettingsFragment setup = (ApiSettingsFragment) screen();
        assertEquals("1", setup.binding.apiIdInput.getText().toString());
        setup.binding.apiIdInput.setText("77");
        setup.binding.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.setup_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(77, app.getPrefs().apiId());
        // Saving goes back to the very same settings instance and restores its title.
        assertSame(settings, screen());
        assertEquals(activity.getString(R.string.settings_title), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void signInWalksPhoneCodePasswordToChats() throws Exception {
        // The account has password "secret" with hint "cat", so a correct code leads to
        // WaitPassword rather than straight to Ready.
        TdApi.User me = Client.Server.addUser("Ann", "Lee", PHONE, false);
        Client.Server.setPassword(me.id, "secret", "cat");
        storeKeys();
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> screen() instanceof AuthFragment);

        // "12" has two digits, fewer than the seven the client needs, so it answers
        // PHONE_NUMBER_INVALID and the error view shows that message.
        enter("12");
        await(() -> authText(R.id.authError).equals("Неверный номер телефона"));
        // Stripping the plus leaves 12 digits of a known account, so the code type is
        // TelegramMessage, which the prompt reflects.
        enter("+" + PHONE);
        await(() -> authText(R.id.authPrompt).equals("Код отправлен в Telegram на другом устройстве"));
        // "abc" is neither the latest code nor an earlier one, so the error is PHONE_CODE_INVALID,
        // not PHONE_CODE_EXPIRED.
        enter("abc");
        await(() -> authText(R.id.authError).equals("Неверный код"));
        // Reads the five-digit code the client recorded when it accepted the number.
        enter(Client.Server.lastCode(PHONE));
        // The prompt now shows the password hint.
        await(() -> authText(R.id.authPrompt).contains("cat"));
        enter("wrong");
        await(() -> authText(R.id.authError).equals("Неверный облачный пароль"));
        enter("secret");
        // The right password writes the session file and sets Ready, after which the chats screen
        // shows with its menu.
        await(() -> screen() instanceof ChatsFragment);
        assertEquals("Чаты", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.showMenuItem);
    }

    @Test
    public void logOutReturnsToSignIn() throws Exception {
        TdApi.User me = Client.Server.addUser("Ann", "", PHONE, false);
        // One basic group, chat id -1, order 1, no photo. After sign-in, LoadChats sends it as a
        // single UpdateNewChat.
        Client.Server.addChat(me.id, -1, "Team", new TdApi.ChatTypeBasicGroup(), 1, null);
        storeKeys();
        // Watching is switched on so that log-out has a flag to clear and a WatchService to stop.
        app.getPrefs().setWatchingEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = Robolectric.setupActivity(MainActivity.class);
        TelegramClient telegram = app.getTelegram();
        await(() -> screen() instanceof AuthFragment);
        // No password is set for this account, so the right code signs in directly.
        enter(PHONE);
        await(() -> authText(R.id.authPrompt).startsWith("Код"));
        enter(Client.Server.lastCode(PHONE));
        // Waits until the profile and chats are filled, so the later checks that log-out empties
        // them mean something.
        await(() -> screen() instanceof ChatsFragment && telegram.profileFlow.getValue() != null && !telegram.chats.isEmpty());

        // In this app btnDndPolicy opens a log-out confirmation dialog.
        openSettings()._binding.btnDndPolicy.performClick();
        AlertDialog logOut = (AlertDialog) ShadowDialog.getLatestDialog();
        logOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getPrefs().isWatchingEnabled());
        assertEquals(WatchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(telegram.chats.isEmpty());
        assertTrue(((List<?>) telegram.chatListFlow.getValue()).isEmpty());
        assertNull(telegram.profileFlow.getValue());
        assertEquals(0L, telegram.currentUserId);
        // Once Closed, the old client answers every request with "Request aborted", and logOut
        // deleted the session file. Reaching WaitPhoneNumber again therefore means a new Client
        // went through WaitTdlibParameters with the stored keys.
        await(() -> screen() instanceof AuthFragment && telegram.authStateFlow.getValue() == WaitPhoneNumber.INSTANCE);
        assertEquals(activity.getString(R.string.auth_prompt), authText(R.id.authPrompt));
        // No other dialog appeared after the confirmation.
        assertSame(logOut, ShadowDialog.getLatestDialog());
    }
}
