/*
 * Drives the Telegram client against the in-process Client.Server, which is reset before each
 * test. The tests cover sign-in, loading the chat list, pushed updates, the mapping of
 * authorization states, error texts and the credential check. signIn saves API credentials before
 * connect, then waits for each authorization state in turn, because replies arrive on another
 * thread and await has to poll for them. The later tests feed states and updates straight into
 * handlers such as ResponseDispatcher and onAuthorizationState, with no server involved.
 */
package app.telegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uz.adizoff.tgalarm.TgAlarmApp;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TelegramClientTest {
    private static final String PHONE = "998901112233";
    private TgAlarmApp app;
    private TelegramClient tc;

    @Before
    public void setUp() {
        // Resets the server so that no users or chats carry over between tests.
        Client.Server.reset();
        app = ApplicationProvider.getApplicationContext();
        tc = app.getTelegram();
    }

    /**
     * Polls every 10 ms and fails with an AssertionError after about 500 tries, which is roughly
     * five seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    private void signIn() throws InterruptedException {
        // connect needs api_id and api_hash in preferences, so they are written synchronously with
        // commit before it runs.
        app.getPrefs().preferences.edit().putInt("api_id", 1).putString("api_hash", "h").commit();
        tc.connect();
        await(() -> tc.authStateFlow.getValue() instanceof WaitPhoneNumber);
        tc.sendRequest(new TdApi.SetAuthenticationPhoneNumber(PHONE, null));
        await(() -> tc.authStateFlow.getValue() instanceof WaitCode);
        // The code the server issued for this phone is read back from the server, so no real code
        // is needed.
        tc.sendRequest(new TdApi.CheckAuthenticationCode(Client.Server.lastCode(PHONE)));
        await(() -> tc.authStateFlow.getValue() == Ready.INSTANCE);
    }

    private List<ChatInfo> chats() {
        return (List<ChatInfo>) tc.chatListFlow.getValue();
    }

    @Test
    public void chatsAndProfileComeFromUpdates() throws Exception {
        // The user whose phone matches PHONE becomes the signed-in profile, and the bot gets a
        // private chat.
        TdApi.User me = Client.Server.addUser("Ann", "", PHONE, false);
        TdApi.User bot = Client.Server.addUser("Helper", "", null, true);
        TdApi.ChatTypePrivate botChat = new TdApi.ChatTypePrivate();
        botChat.userId = bot.id;
        TdApi.ChatTypeSupergroup channel = new TdApi.ChatTypeSupergroup();
        channel.isChannel = true;
        // The arguments after the chat type are the order and the optional photo bytes. Two chats
        // share order 9, only Beta has a photo, and alpha is still expected first.
        Client.Server.addChat(me.id, bot.id, "helper", botChat, 5, null);
        Client.Server.addChat(me.id, -100, "Beta", new TdApi.ChatTypeBasicGroup(), 9, new byte[]{1, 2, 3});
        Client.Server.addChat(me.id, -200, "alpha", channel, 9, null);

        signIn();
        // Waits until all three chats exist, paging has finished and Beta's photo file has been
        // written, since all of these arrive asynchronously.
        await(() -> chats().size() == 3 && !tc.chatsLoadRequested && chats().get(1).photoPath != null);
        assertEquals("alpha", chats().get(0).title);
        assertEquals(ChatKind.CHANNEL, chats().get(0).kind);
        assertEquals(ChatKind.GROUP, chats().get(1).kind);
        assertTrue(new File(chats().get(1).photoPath).isFile());
        assertEquals(ChatKind.BOT, chats().get(2).kind);
        await(() -> tc.profileFlow.getValue() != null);
        Profile profile = (Profile) tc.profileFlow.getValue();
        assertEquals("Ann", profile.name);
        // The profile phone gets a leading plus.
        assertEquals("+" + PHONE, profile.phone);
        assertEquals(Boolean.FALSE, tc.isLoadingFlow.getValue());

        // Updates pushed through the app's own update handler.
        ResponseDispatcher updates = new ResponseDispatcher(tc, 0);
        // A connection state of an unlisted subtype is expected to turn the loading flag back on.
        TdApi.UpdateConnectionState connecting = new TdApi.UpdateConnectionState();
        connecting.state = new TdApi.ConnectionState() {};
        updates.onResult(connecting);
        assertEquals(Boolean.TRUE, tc.isLoadingFlow.getValue());
        TdApi.UpdateChatTitle title = new TdApi.UpdateChatTitle();
        title.chatId = -200;
        title.title = "Zeta";
        updates.onResult(title);
        // An update for an unknown chat id must be ignored without adding a chat.
        title.chatId = 42;
        updates.onResult(title);
        TdApi.UpdateChatPosition position = new TdApi.UpdateChatPosition();
        position.chatId = bot.id;
        position.position = new TdApi.ChatPosition();
        position.position.list = new TdApi.ChatListMain();
        // Order 20 is above both 9s, so helper moves to the top. Beta and the renamed Zeta, both
        // still at 9, are expected in that order.
        position.position.order = 20;
        updates.onResult(position);
        assertEquals(3, chats().size());
        assertEquals("helper", chats().get(0).title);
        assertEquals("Beta", chats().get(1).title);
        assertEquals("Zeta", chats().get(2).title);
        assertEquals(ChatKind.CHANNEL, chats().get(2).kind);

        TdApi.UpdateUser user = new TdApi.UpdateUser();
        user.user = me;
        // Pushing the same user again with a last name rebuilds the profile name as first and last
        // name joined by a space.
        me.lastName = "Lee";
        updates.onResult(user);
        assertEquals("Ann Lee", ((Profile) tc.profileFlow.getValue()).name);
    }

    @Test
    public void authStatesMapToScreens() {
        // With no codeInfo the generic prompt is used, and the SMS and call code types each get
        // their own text.
        TdApi.AuthorizationStateWaitCode code = new TdApi.AuthorizationStateWaitCode();
        tc.onAuthorizationState(code);
        assertEquals(new WaitCode("Введите код подтверждения"), tc.authStateFlow.getValue());
        code.codeInfo = new TdApi.AuthenticationCodeInfo();
        code.codeInfo.type = new TdApi.AuthenticationCodeTypeSms();
        tc.onAuthorizationState(code);
        assertEquals(new WaitCode("Код отправлен по SMS"), tc.authStateFlow.getValue());
        code.codeInfo.type = new TdApi.AuthenticationCodeTypeCall();
        tc.onAuthorizationState(code);
        assertEquals(new WaitCode("Код продиктуют звонком"), tc.authStateFlow.getValue());

        // A stale error is set first to show that going back to the phone screen clears it.
        // Waiting for another device's confirmation maps to the phone number screen.
        tc._authError.setValue("old");
        tc.onAuthorizationState(new TdApi.AuthorizationStateWaitOtherDeviceConfirmation());
        assertSame(WaitPhoneNumber.INSTANCE, tc.authStateFlow.getValue());
        assertNull(tc.authErrorFlow.getValue());
        tc.onAuthorizationState(new TdApi.AuthorizationStateWaitPassword());
        // The password and registration screens both start with empty text.
        assertEquals(new WaitPassword(""), tc.authStateFlow.getValue());
        tc.onAuthorizationState(new TdApi.AuthorizationStateWaitRegistration());
        assertEquals(new WaitRegistration(""), tc.authStateFlow.getValue());

        // Logging out must drop the profile and reset the current user id to 0.
        tc._profileState.setValue(new Profile("Ann", "", "", null));
        tc.currentUserId = 7;
        tc.onAuthorizationState(new TdApi.AuthorizationStateLoggingOut());
        assertSame(LoggingOut.INSTANCE, tc.authStateFlow.getValue());
        assertNull(tc.profileFlow.getValue());
        assertEquals(0L, tc.currentUserId);
    }

    @Test
    public void errorsBecomeRussianTexts() {
        // Known error messages map to fixed texts and unknown ones pass through unchanged. A blank
        // message gives the generic text with the code, here 400.
        String[][] cases = {
                {"PHONE_NUMBER_INVALID", "Неверный номер телефона"},
                {"PHONE_CODE_INVALID", "Неверный код"},
                {"PHONE_CODE_EXPIRED", "Код устарел, запросите новый"},
                {"PASSWORD_HASH_INVALID", "Неверный облачный пароль"},
                {"FLOOD_WAIT", "Слишком много попыток, подождите"},
                {"FIRSTNAME_INVALID", "FIRSTNAME_INVALID"},
                {" ", "Ошибка Telegram (400)"},
        };
        QueryErrorHandler handler = new QueryErrorHandler(new TdApi.GetMe(), tc);
        for (String[] c : cases) {
            handler.onResult(new TdApi.Error(400, c[0]));
            assertEquals(c[1], tc.authErrorFlow.getValue());
        }
        // A result that is not an error leaves the last error text as it was.
        handler.onResult(new TdApi.Ok());
        assertEquals("Ошибка Telegram (400)", tc.authErrorFlow.getValue());
    }

    @Test
    public void chatCopiesKeepTheFieldsTheMaskKeeps() {
        // The last argument of copy is a mask that decides which of the other arguments are taken.
        // With 31 the photo path is taken while title and order are kept, with 55 the order is
        // taken while the photo path is kept, and with 61 the title is taken while order and kind
        // are kept.
        ChatInfo chat = new ChatInfo(1, "t", ChatKind.BOT, 5, 9, "/p");
        ChatInfo photo = ChatInfo.copy(chat, null, 0L, "/q", 31);
        assertEquals("t", photo.title);
        assertEquals(5L, photo.order);
        assertEquals("/q", photo.photoPath);
        ChatInfo order = ChatInfo.copy(chat, null, 7L, null, 55);
        assertEquals(7L, order.order);
        assertEquals("/p", order.photoPath);
        ChatInfo title = ChatInfo.copy(chat, "u", 0L, null, 61);
        assertEquals("u", title.title);
        assertEquals(5L, title.order);
        assertEquals(ChatKind.BOT, title.kind);
    }

    @Test
    public void pagingEndsOnOtherErrorsOrWithoutClient() {
        // The dispatcher built with 2 answers chat paging. Both a 500 error and an Ok reply end
        // paging by clearing chatsLoadRequested.
        ResponseDispatcher paging = new ResponseDispatcher(tc, 2);
        tc.chatsLoadRequested = true;
        paging.onResult(new TdApi.Error(500, "Internal"));
        assertFalse(tc.chatsLoadRequested);
        tc.chatsLoadRequested = true;
        paging.onResult(new TdApi.Ok());
        assertFalse(tc.chatsLoadRequested);
    }

    @Test
    public void missingCredentialsStopConnect() {
        // Without saved credentials, connect stops with an error state and creates no client.
        tc.connect();
        assertEquals(new AuthError("Не заданы api_id и api_hash"), tc.authStateFlow.getValue());
        assertNull(tc.client);
        // Credentials count only with a nonzero api_id and a non-blank api_hash. The last edit
        // keeps the hash x from the edit before it.
        app.getPrefs().preferences.edit().putInt("api_id", 5).putString("api_hash", " ").commit();
        assertFalse(app.getPrefs().hasApiCredentials());
        app.getPrefs().preferences.edit().putInt("api_id", 0).putString("api_hash", "x").commit();
        assertFalse(app.getPrefs().hasApiCredentials());
        app.getPrefs().preferences.edit().putInt("api_id", 5).commit();
        assertTrue(app.getPrefs().hasApiCredentials());
    }
}
