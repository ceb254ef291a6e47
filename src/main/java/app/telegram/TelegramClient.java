/*
 * Owns one TDLib Client and turns what TDLib reports into observable state. connect creates the
 * client, and the on* handlers map authorization states, chat and position updates, new messages
 * and finished file downloads into values handed to the u2.s_2 fields; each of those fields is
 * paired with a u2.p_2 built from it. Chats are kept in a concurrent map keyed by id and
 * republished as a freshly sorted list after each change. Avatar downloads are keyed by TDLib file
 * id, either to a chat in pendingPhotoChats or to a callback in pendingFileCallbacks, so
 * onFileUpdated can route the finished path. Requests need the client to exist; without it they
 * are skipped, or logged when they go through sendRequest.
 */
package app.telegram;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import compare.SelectorComparator;
import config.ApiCredentials;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import kotlin.collections.CollectionsKt;

public final class TelegramClient {

    public static final int ZERO = 0;

    static {
        // Runs once when the class loads, before any client exists. Any Throwable is only logged,
        // so class loading does not fail here and connect still runs its own loading check.
        try {
            Client.execute(new TdApi.SetLogVerbosityLevel(1));
        } catch (Throwable e) {
            Log.w("TelegramClient", "не удалось понизить уровень логов TDLib", e);
        }
    }

    public final Context context;
    /**
     * Supplies api_id and api_hash. connect refuses to create a client when hasApiCredentials is
     * false.
     */
    public final ApiCredentials settings;

    public final u2.s_2 _authState;
    public final u2.p_2 authStateFlow;
    public final u2.s_2 _authError;
    public final u2.p_2 authErrorFlow;
    public final u2.s_2 _isLoading;
    public final u2.p_2 isLoadingFlow;
    public final u2.s_2 _chatListState;
    public final u2.p_2 chatListFlow;

    /**
     * Written by onNewMessage: a running count of messages, the wall-clock time of the last one in
     * milliseconds, and its chat title.
     */
    public final u2.s_2 _messageCount;
    public final u2.s_2 _lastMessageTime;
    public final u2.s_2 _lastMessageTitle;

    // Профиль авторизованного аккаунта.
    public final u2.s_2 _profileState;
    public final u2.p_2 profileFlow;

    // Все чаты: id → ChatInfo. Публикуем отсортированным срезом.
    public final ConcurrentHashMap chats;
    /**
     * onChatUpdated marks a private chat as BOT only when the chat's user id is in this set.
     */
    public final ConcurrentHashMap.KeySetView botIds;
    /**
     * Maps the file id of a chat avatar download to the chat id. onFileUpdated removes the entry
     * once it sees that file completed.
     */
    public final ConcurrentHashMap pendingPhotoChats;
    /**
     * Maps a file id to a callback that takes the downloaded path. updateProfile uses it for the
     * profile avatar, and onFileUpdated removes and invokes it once.
     */
    public final ConcurrentHashMap pendingFileCallbacks;
    /**
     * Set from the last user passed to updateProfile, and reset to 0 when logging out.
     */
    public long currentUserId;
    /**
     * Null until connect succeeds, and null again after AuthorizationStateClosed. Readers copy it
     * into a local before use because it may change between the check and the send.
     */
    public volatile Client client;
    /**
     * Optional hook that onNewMessage calls with each message and its resolved chat title.
     */
    public volatile Function2 chatListener;
    /**
     * Keeps LoadChats to one send across repeated Ready states. It is cleared again when paging
     * ends or when no client existed to send it.
     */
    public volatile boolean chatsLoadRequested;

    /**
     * Starts in Idle with loading set to true, an empty chat list and no profile. No TDLib client
     * exists until connect is called.
     */
    public TelegramClient(Context context, ApiCredentials settings) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.settings = settings;
        u2.s_2 _authState = u2.t_2.a(Idle.INSTANCE);
        this._authState = _authState;
        this.authStateFlow = new u2.p_2(_authState);
        u2.s_2 _authError = u2.t_2.a(null);
        this._authError = _authError;
        this.authErrorFlow = new u2.p_2(_authError);
        u2.s_2 _isLoading = u2.t_2.a(true);
        this._isLoading = _isLoading;
        this.isLoadingFlow = new u2.p_2(_isLoading);
        u2.s_2 _chatListState = u2.t_2.a(CollectionsKt.emptyList());
        this._chatListState = _chatListState;
        this.chatListFlow = new u2.p_2(_chatListState);
        this._messageCount = u2.t_2.a(0);
        this._lastMessageTime = u2.t_2.a(0L);
        this._lastMessageTitle = u2.t_2.a("");
        u2.s_2 _profileState = u2.t_2.a(null);
        this._profileState = _profileState;
        this.profileFlow = new u2.p_2(_profileState);
        this.chats = new ConcurrentHashMap();
        this.botIds = ConcurrentHashMap.newKeySet();
        this.pendingPhotoChats = new ConcurrentHashMap();
        this.pendingFileCallbacks = new ConcurrentHashMap();
    }

    /**
     * Разбирает User и сохраняет профиль; аватарку берёт готовой или ставит на скачивание.
     */
    public final void updateProfile(TdApi.User user) {
        this.currentUserId = user.id;
        // Joins the non-blank parts of the first and last name with a space; checkNotNull throws
        // if either name is null. Example: first "Ann" and last " " give "Ann", and two blank
        // parts give "Аккаунт".
        String[] nameParts = new String[]{user.firstName, user.lastName};
        Iterable parts = CollectionsKt.listOf(nameParts);
        ArrayList nonBlankParts = new ArrayList();
        for (Object part : parts) {
            String partText = (String) part;
            Intrinsics.checkNotNull(partText);
            if (!StringsKt.isBlank(partText)) {
                nonBlankParts.add(part);
            }
        }
        String parseNonBlankJoin = CollectionsKt.joinToString(nonBlankParts, " ", "", "", -1, "...", null);
        if (StringsKt.isBlank(parseNonBlankJoin)) {
            parseNonBlankJoin = "Аккаунт";
        }
        // Prefers the editable username, then the first active one. Missing usernames or an empty
        // active list give an empty string.
        String username = (user.usernames != null ? user.usernames.editableUsername : null);
        if (username == null) {
            String[] availableUsernames = (user.usernames != null ? user.usernames.activeUsernames : null);
            username = (availableUsernames != null ? (availableUsernames.length == 0 ? 1 : 0) == 0 ? user.usernames.activeUsernames[0] : null : null);
            if (username == null) {
                username = "";
            }
        }
        String phoneNumber = user.phoneNumber;
        Intrinsics.checkNotNull(phoneNumber);
        // A non-blank number gains a leading plus, so "123" becomes "+123"; a blank number becomes
        // an empty string.
        phoneNumber = !StringsKt.isBlank(phoneNumber) ? "+".concat(phoneNumber) : "";

        u2.s_2 mutableStateFlow = this._profileState;
        Profile profile = (Profile) this._profileState.b();
        // Carries over the previous avatar path, so a profile refresh keeps the current photo
        // while the new one is resolved.
        mutableStateFlow.c(new Profile(parseNonBlankJoin, username, phoneNumber, profile != null ? profile.photoPath : null));
        // Uses the small avatar. If it is already downloaded with a non-blank path, the path is
        // applied at once. Otherwise a callback is registered under the file id before the
        // download is requested, so the path arrives through onFileUpdated.
        if (user.profilePhoto != null) {
            TdApi.File small = user.profilePhoto.small;
            if (small != null) {
                if (small.local != null) {
                    TdApi.LocalFile localFile = small.local;
                    if (localFile.isDownloadingCompleted) {
                        String photoPath = localFile.path;
                        Intrinsics.checkNotNullExpressionValue(photoPath, "path");
                        if (!StringsKt.isBlank(photoPath)) {
                            u2.s_2 mutableStateFlow2 = this._profileState;
                            Profile profile2 = (Profile) this._profileState.b();
                            mutableStateFlow2.c(profile2 != null ? Profile.withPhotoPath(profile2, small.local.path) : null);
                            return;
                        }
                    }
                }
                // Registered even when no client exists. In that case nothing is requested, and
                // the callback stays in the map until an update reports this file complete.
                this.pendingFileCallbacks.put(small.id, new PhotoDownloadHandler(this));
                Client client = this.client;
                if (client != null) {
                    // Priority 1, offset 0 and limit 0 (the whole file), with synchronous set to
                    // false, so completion is reported through file updates.
                    client.send(new TdApi.DownloadFile(small.id, 1, 0L, 0L, false), new ResponseDispatcher(this, 1));
                }
            }
        }
    }

    /**
     * Разбирает обновлённый File: срабатывают колбэки загрузок аватарок
     * профиля и списка чатов.
     */
    public final void onFileUpdated(TdApi.File file) {
        // Acts only on completed downloads with a non-blank local path. Progress updates return
        // without touching either map.
        TdApi.File root = file;
        TdApi.LocalFile localFile = root.local;
        if (localFile == null) {
            return;
        }
        if (localFile.isDownloadingCompleted) {
            String photoPath = localFile.path;
            Intrinsics.checkNotNullExpressionValue(photoPath, "path");
            if (!StringsKt.isBlank(photoPath)) {
                // remove makes a registered callback fire at most once. The same file may also be
                // waiting for a chat, which is checked next.
                Function1 callback = (Function1) this.pendingFileCallbacks.remove(Integer.valueOf(root.id));
                if (callback != null) {
                    String photoPath2 = localFile.path;
                    Intrinsics.checkNotNullExpressionValue(photoPath2, "path");
                    callback.invoke(photoPath2);
                }
                Long pendingChatId = (Long) this.pendingPhotoChats.remove(Integer.valueOf(root.id));
                if (pendingChatId == null) {
                    return;
                }
                ConcurrentHashMap map = this.chats;
                Long chatIdKey = Long.valueOf(pendingChatId.longValue());
                ChatInfo currentChatInfo = (ChatInfo) map.get(chatIdKey);
                if (currentChatInfo == null) {
                    return;
                }
                // Skips the copy and the republish when the chat already shows this path.
                if (Intrinsics.areEqual(currentChatInfo.photoPath, localFile.path)) {
                    return;
                }
                // Stores a ChatInfo.copy that carries the new path, then rebuilds the published
                // list.
                map.put(chatIdKey, ChatInfo.copy(currentChatInfo, null, 0L, localFile.path, 31));
                publishChats();
            }
        }
    }

    /**
     * Clears the previous error on every state, then maps the TDLib state to an app AuthState.
     * States not listed here leave _authState unchanged.
     */
    public final void onAuthorizationState(TdApi.AuthorizationState state) {
        Log.i("TelegramClient", "состояние авторизации: " + state.getClass().getSimpleName());
        this._authError.c(null);
        if (state instanceof TdApi.AuthorizationStateWaitTdlibParameters) {
            // Databases go under the app files dir in "td", and downloaded files under the cache
            // dir in "td-files". The file and chat info databases are kept; message storage and
            // secret chats are off.
            TdApi.SetTdlibParameters params = new TdApi.SetTdlibParameters();

            Context applicationContext = this.context;
            File dbDir = applicationContext.getFilesDir();


            params.databaseDirectory = new File(dbDir, "td").getAbsolutePath();

            File cacheDir = applicationContext.getCacheDir();
            params.filesDirectory = new File(cacheDir, "td-files").getAbsolutePath();
            params.useFileDatabase = true;
            params.useChatInfoDatabase = true;
            params.useMessageDatabase = false;
            params.useSecretChats = false;
            ApiCredentials creds = this.settings;
            params.apiId = creds.apiId();
            params.apiHash = creds.apiHash();

            String systemLanguageCode = Locale.getDefault().getLanguage();
            // Falls back to "en" when the default locale has a blank language.
            params.systemLanguageCode = StringsKt.isBlank(systemLanguageCode) ? "en" : systemLanguageCode;
            params.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
            String releaseVersion = Build.VERSION.RELEASE;
            params.systemVersion = releaseVersion == null ? "unknown" : releaseVersion;
            params.applicationVersion = "10052";
            // Goes through sendRequest, so when the client is not set yet the parameters are only
            // logged, not sent.
            sendRequest(params);
        } else if (state instanceof TdApi.AuthorizationStateWaitPhoneNumber) {
            this._authState.c(WaitPhoneNumber.INSTANCE);
        } else if (state instanceof TdApi.AuthorizationStateWaitCode) {
            TdApi.AuthenticationCodeInfo codeInfo = ((TdApi.AuthorizationStateWaitCode) state).codeInfo;
            TdApi.AuthenticationCodeType codeType = codeInfo != null ? codeInfo.type : null;
            // Picks a user-facing hint from how the code is delivered; any other or missing type
            // gets the generic prompt.
            String info = codeType instanceof TdApi.AuthenticationCodeTypeTelegramMessage ? "Код отправлен в Telegram на другом устройстве" : codeType instanceof TdApi.AuthenticationCodeTypeSms ? "Код отправлен по SMS" : codeType instanceof TdApi.AuthenticationCodeTypeCall ? "Код продиктуют звонком" : codeType instanceof TdApi.AuthenticationCodeTypeFlashCall ? "Ожидается звонок-сброс" : "Введите код подтверждения";

            this._authState.c(new WaitCode(info));
        } else if (state instanceof TdApi.AuthorizationStateWaitPassword) {
            String passwordHint = ((TdApi.AuthorizationStateWaitPassword) state).passwordHint;
            if (passwordHint == null) {
                passwordHint = "";
            }

            this._authState.c(new WaitPassword(passwordHint));
        } else if (state instanceof TdApi.AuthorizationStateWaitRegistration) {
            TdApi.TermsOfService termsOfService = ((TdApi.AuthorizationStateWaitRegistration) state).termsOfService;
            String termsText2 = termsOfService == null ? null : termsOfService.text == null ? null : termsOfService.text.text;

            if (termsText2 == null) {
                termsText2 = "";
            }
            this._authState.c(new WaitRegistration(termsText2));
        } else if (state instanceof TdApi.AuthorizationStateWaitOtherDeviceConfirmation) {
            // Confirmation on another device is shown as the phone-number step.
            this._authState.c(WaitPhoneNumber.INSTANCE);
        } else if (state instanceof TdApi.AuthorizationStateReady) {
            // Ready may arrive more than once. The flag limits LoadChats to one request, while
            // GetMe is sent on every Ready that finds a client.
            this._authState.c(Ready.INSTANCE);
            if (!this.chatsLoadRequested) {
                this.chatsLoadRequested = true;
                Client client = this.client;
                if (client == null) {
                    this.chatsLoadRequested = false;
                } else {
                    TdApi.ChatListMain mainList = new TdApi.ChatListMain();
                    // Asks for up to 500 chats of the main list in one call.
                    client.send(new TdApi.LoadChats(mainList, 500), new ResponseDispatcher(this, 2));
                }
            }
            Client client = this.client;
            if (client != null) {
                client.send(new TdApi.GetMe(), new ResponseDispatcher(this, 3));
            }
        } else if (state instanceof TdApi.AuthorizationStateLoggingOut) {
            this._authState.c(LoggingOut.INSTANCE);
            // Logging out drops the profile and the user id; chats and pending downloads stay in
            // their maps.
            this._profileState.c(null);
            this.currentUserId = 0L;
        } else if (state instanceof TdApi.AuthorizationStateClosed) {
            this._authState.c(Closed.INSTANCE);
            // Locks on this, as connect does, so connect cannot test client while it is being
            // cleared. A later connect then creates a fresh client.
            synchronized (this) {
                this.client = null;
            }
        }
    }

    // Новое сообщение → обновляем счётчик, таймстамп и заголовок чата.

    public final void onNewMessage(TdApi.Message message) {
        // Count and time advance for every message, including messages from chats that are not yet
        // in the map.
        this._messageCount.c(((Number) this._messageCount.b()).intValue() + 1);
        this._lastMessageTime.c(System.currentTimeMillis());
        ChatInfo chatInfo = (ChatInfo) this.chats.get(message.chatId);

        String chatTitle = chatInfo == null ? null : chatInfo.title;

        // Unknown chats get "Чат " plus the numeric id; for example, id 42 gives "Чат 42".
        if (chatTitle == null) {
            long nonEmptyChatId = message.chatId;
            StringBuilder fallbackTitle = new StringBuilder("Чат ");
            fallbackTitle.append(nonEmptyChatId);
            chatTitle = fallbackTitle.toString();
        }

        this._lastMessageTitle.c(chatTitle);


        // Read once into a local because the volatile field may be replaced between the null check
        // and the call.
        Function2 listener = this.chatListener;

        if (listener != null) {
            listener.invoke(message, chatTitle);
        }
    }

    /**
     * Публикует чаты, отсортированные компаратором; при равенстве — по заголовку.
     */
    public final void publishChats() {
        // Takes the map's values as they are at call time, and each call sorts the whole
        // collection again.
        Collection chatsList = this.chats.values();
        Intrinsics.checkNotNullExpressionValue(chatsList, "<get-values>(...)");
        SelectorComparator comparator = new SelectorComparator(2);
        // sortedWith returns a new list, so what is published is a sorted copy rather than the
        // live map view.
        List sortedList = CollectionsKt.sortedWith(chatsList, new OrderedComparator(0, comparator));
        this._chatListState.c(sortedList);
    }

    /**
     * Обновляет порядок чата, если позиция относится к основному списку.
     */
    public final void onChatPosition(long chatIdLong, TdApi.ChatPosition position) {
        // Ignores a null position and positions in other lists. It also ignores chats not yet in
        // the map, because only onChatUpdated creates entries.
        if (!((position != null ? position.list : null) instanceof TdApi.ChatListMain)) {
            return;
        }

        ConcurrentHashMap map = this.chats;

        ChatInfo chatInfo = (ChatInfo) this.chats.get(chatIdLong);

        if (!(chatInfo instanceof ChatInfo)) {
            return;
        }
        long newPosition = position.order;
        // Stores a ChatInfo.copy carrying position.order, then republishes.
        map.put(chatIdLong, ChatInfo.copy(chatInfo, null, newPosition, null, 55));
        publishChats();
    }

    public final void onChatUpdated(TdApi.Chat chat) {
        TdApi.ChatPosition chatPosition = null;
        // Takes the first position in the main list; a chat absent from the main list gets order
        // 0.
        for (TdApi.ChatPosition candidate : chat.positions) {
            if (candidate.list instanceof TdApi.ChatListMain) {
                chatPosition = candidate;
                break;
            }
        }
        long mainPosition = chatPosition != null ? chatPosition.order : 0L;

        TdApi.ChatType type = chat.type;
        TdApi.ChatTypePrivate privateChat = null;
        if (type instanceof TdApi.ChatTypePrivate) {
            privateChat = (TdApi.ChatTypePrivate) type;
        }
        // Nonzero only for private chats, where it holds the other user's id.
        long safePrivateChatId = privateChat != null ? privateChat.userId : 0L;

        ConcurrentHashMap map = this.chats;
        Long chatIdKey = Long.valueOf(chat.id);
        long id = chat.id;
        String titleBlank = chat.title;
        // Blank titles are replaced with "Без названия".
        if (StringsKt.isBlank(titleBlank)) {
            titleBlank = "Без названия";
        }

        String nameFallbackForChat = titleBlank;

        TdApi.ChatType chatType = chat.type;
        Intrinsics.checkNotNullExpressionValue(chatType, "type");

        ChatKind chatKind;
        // A private chat becomes BOT when its user id is in botIds, and a supergroup becomes
        // CHANNEL or GROUP by isChannel. Unrecognised types fall back to PRIVATE.
        if (chatType instanceof TdApi.ChatTypePrivate) {
            boolean isBotCondition = this.botIds.contains(Long.valueOf(safePrivateChatId));
            if (isBotCondition) {
                chatKind = ChatKind.BOT;
            } else {
                chatKind = ChatKind.PRIVATE;
            }
        } else if (chatType instanceof TdApi.ChatTypeBasicGroup) {
            chatKind = ChatKind.GROUP;
        } else if (chatType instanceof TdApi.ChatTypeSupergroup) {
            chatKind = ((TdApi.ChatTypeSupergroup) chatType).isChannel ? ChatKind.CHANNEL : ChatKind.GROUP;
        } else if (chatType instanceof TdApi.ChatTypeSecret) {
            chatKind = ChatKind.SECRET;
        } else {
            chatKind = ChatKind.PRIVATE;
        }

        // May queue an avatar download as a side effect. In that case the chat is stored now with
        // a null photo and updated later by onFileUpdated.
        String photo = resolvePhotoPath(chat.id, chat.photo);
        // Rebuilds the entry from the chat on every update, replacing the earlier order and photo
        // path with the values just computed.
        map.put(chatIdKey, new ChatInfo(id, nameFallbackForChat, chatKind, mainPosition, safePrivateChatId, photo));
        publishChats();
    }

    /**
     * Возвращает локальный путь уже скачанной аватарки или null. Если файла
     * ещё нет — ставит его на скачивание, а путь попадёт в чат через
     * onFileUpdated.
     */
    public final String resolvePhotoPath(long chatId, TdApi.ChatPhotoInfo chatPhoto) {
        TdApi.File file = chatPhoto != null ? chatPhoto.small : null;

        if (file == null) {
            return null;
        }

        TdApi.LocalFile local = file.local;
        // A completed download with a non-blank path is returned directly, without touching
        // pendingPhotoChats.
        if (local != null && local.isDownloadingCompleted) {
            String path = local.path;
            Intrinsics.checkNotNullExpressionValue(path, "path");
            if (!StringsKt.isBlank(path)) {
                return local.path;
            }
        }

        ConcurrentHashMap map = this.pendingPhotoChats;
        Long chatKey = Long.valueOf(chatId);
        // Recorded before any request, so a completion update can find the chat. A repeat call for
        // the same file overwrites the mapping with the latest chat id.
        map.put(file.id, chatKey);

        // Skips a second DownloadFile while TDLib already reports the file as downloading.
        if (local == null || !local.isDownloadingActive) {
            Client client = this.client;
            if (client != null) {
                client.send(new TdApi.DownloadFile(file.id, 1, 0L, 0L, false), new ResponseDispatcher(this, 1));
            }
        }

        return null;
    }

    /**
     * Отправляет запрос только когда клиент уже есть; иначе пишет в лог.
     */
    public final void sendRequest(TdApi.Function request) {
        // Responses go to a QueryErrorHandler built from the request and this client.
        Client client = this.client;
        if (client == null) {
            Log.w("TelegramClient", "запрос " + request.getClass().getSimpleName() + " до создания клиента");

            return;
        }
        QueryErrorHandler handler = new QueryErrorHandler(request, this);
        client.send(request, handler);
    }

    /**
     * Создаёт TDLib-клиент, если его ещё нет. Без api_id и api_hash
     * выставляет AuthError.
     */
    public final synchronized void connect() {
        // Synchronized and checking client first, so repeated or concurrent calls create at most
        // one client.
        if (this.client != null) {
            return;
        }

        // Missing credentials become an AuthError state and no client is created. A later call can
        // still succeed once settings report credentials.
        if (!settings.hasApiCredentials()) {
            _authState.c(new AuthError("Не заданы api_id и api_hash"));
            return;
        }

        Log.i("TelegramClient", "создаём TDLib-клиент");

        try {
            // The ResponseDispatcher is passed as TDLib's update handler, and the two
            // ExceptionLogger instances as the update and default exception handlers.
            ResponseDispatcher dispatcher = new ResponseDispatcher(this, 0);
            this.client = Client.create(dispatcher, new ExceptionLogger(0), new ExceptionLogger(1));
        } catch (Throwable e) {
            Log.e("TelegramClient", "не удалось загрузить TDLib", e);
            this._authState.c(new AuthError("Не удалось загрузить Telegram-библиотеку. Скорее всего, процессор устройства не поддерживается."));
        }
    }
}
