// Stand-in for TDLib's Client and for Telegram's servers behind it (TDLib is not served by any
// registry here). Server holds the accounts, users, chats and files; each Client keeps its own
// sign-in step and answers from that state. Answers and updates come in order from the client's
// own thread, never inside create().
package org.drinkless.tdlib;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class Client {
    public interface ResultHandler {
        void onResult(TdApi.Object object);
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    /** Telegram's servers, shared by every client of the process; a run fills them. */
    public static final class Server {
        static final Map<String, Long> accounts = new ConcurrentHashMap<>();
        static final Map<Long, TdApi.User> users = new ConcurrentHashMap<>();
        static final Map<Long, String[]> passwords = new ConcurrentHashMap<>();
        static final Map<Long, List<TdApi.Chat>> chats = new ConcurrentHashMap<>();
        static final Map<Integer, byte[]> files = new ConcurrentHashMap<>();
        static final Map<String, List<String>> codes = new ConcurrentHashMap<>();
        static final AtomicLong nextUserId = new AtomicLong(1000);
        static final AtomicInteger nextFileId = new AtomicInteger(1);
        static final String termsOfService = "By signing up you accept the Terms of Service.";

        /** A user; with a phone number it is an account that can sign in. */
        public static TdApi.User addUser(String firstName, String lastName, String phone, boolean bot) {
            TdApi.User user = new TdApi.User();
            user.id = nextUserId.incrementAndGet();
            user.firstName = firstName;
            user.lastName = lastName;
            user.phoneNumber = phone == null ? "" : phone;
            user.type = bot ? new TdApi.UserTypeBot() : new TdApi.UserTypeRegular();
            users.put(user.id, user);
            if (phone != null) {
                accounts.put(phone, user.id);
            }
            return user;
        }

        public static void setPassword(long userId, String password, String hint) {
            passwords.put(userId, new String[]{password, hint});
        }

        /** Adds a chat to the owner's main list; photo is the bytes of an image file, or null. */
        public static TdApi.Chat addChat(long ownerId, long chatId, String title, TdApi.ChatType type, long order, byte[] photo) {
            TdApi.Chat chat = new TdApi.Chat();
            chat.id = chatId;
            chat.title = title;
            chat.type = type;
            TdApi.ChatPosition position = new TdApi.ChatPosition();
            position.list = new TdApi.ChatListMain();
            position.order = order;
            chat.positions = new TdApi.ChatPosition[]{position};
            if (photo != null) {
                chat.photo = new TdApi.ChatPhotoInfo();
                chat.photo.small = new TdApi.File();
                chat.photo.small.id = addFile(photo);
            }
            chats.computeIfAbsent(ownerId, k -> new ArrayList<>()).add(chat);
            return chat;
        }

        public static int addFile(byte[] data) {
            int id = nextFileId.incrementAndGet();
            files.put(id, data);
            return id;
        }

        /** The last code sent to this number, as the user reads it on another device or in an SMS. */
        public static String lastCode(String phone) {
            List<String> sent = codes.get(phone);
            return sent == null ? null : sent.get(sent.size() - 1);
        }

        public static void reset() {
            accounts.clear();
            users.clear();
            passwords.clear();
            chats.clear();
            files.clear();
            codes.clear();
        }
    }

    private static final long START_DELAY_MS = 100;
    private static final SecureRandom random = new SecureRandom();

    private final ResultHandler updateHandler;
    private final ExceptionHandler updateExceptionHandler;
    private final ExceptionHandler defaultExceptionHandler;
    private final ThreadPoolExecutor thread = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "tdlib-stand-in");
        t.setDaemon(true);
        return t;
    });

    // Touched only on the client's thread.
    private TdApi.AuthorizationState state;
    private TdApi.SetTdlibParameters parameters;
    private String phone;
    private long userId;
    private int chatsSent;

    private Client(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler, ExceptionHandler defaultExceptionHandler) {
        this.updateHandler = updateHandler;
        this.updateExceptionHandler = updateExceptionHandler;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    public static Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler, ExceptionHandler defaultExceptionHandler) {
        Client client = new Client(updateHandler, updateExceptionHandler, defaultExceptionHandler);
        // The first update waits a moment so the caller has stored the returned client.
        client.thread.execute(() -> {
            try {
                Thread.sleep(START_DELAY_MS);
            } catch (InterruptedException ignored) {
            }
            client.setState(new TdApi.AuthorizationStateWaitTdlibParameters());
        });
        return client;
    }

    /**
     * Only SetLogVerbosityLevel runs synchronously here. TDLib also runs other requests this way,
     * such as getLogVerbosityLevel, while this client answers all of them with the 400 error.
     */
    public static TdApi.Object execute(TdApi.Function query) {
        if (query instanceof TdApi.SetLogVerbosityLevel) {
            return new TdApi.Ok();
        }
        return new TdApi.Error(400, "The method can't be executed synchronously");
    }

    public void send(TdApi.Function query, ResultHandler resultHandler) {
        thread.execute(() -> {
            TdApi.Object answer = answer(query);
            if (resultHandler == null) {
                return;
            }
            try {
                resultHandler.onResult(answer);
            } catch (Throwable e) {
                if (defaultExceptionHandler != null) {
                    defaultExceptionHandler.onException(e);
                }
            }
        });
    }

    private void update(TdApi.Update update) {
        try {
            updateHandler.onResult(update);
        } catch (Throwable e) {
            if (updateExceptionHandler != null) {
                updateExceptionHandler.onException(e);
            }
        }
    }

    private void setState(TdApi.AuthorizationState newState) {
        state = newState;
        TdApi.UpdateAuthorizationState update = new TdApi.UpdateAuthorizationState();
        update.authorizationState = newState;
        update(update);
    }

    private TdApi.Object answer(TdApi.Function query) {
        if (state instanceof TdApi.AuthorizationStateClosed) {
            return new TdApi.Error(500, "Request aborted");
        }
        if (query instanceof TdApi.SetTdlibParameters) {
            return setParameters((TdApi.SetTdlibParameters) query);
        } else if (query instanceof TdApi.SetAuthenticationPhoneNumber) {
            return setPhoneNumber(((TdApi.SetAuthenticationPhoneNumber) query).phoneNumber);
        } else if (query instanceof TdApi.CheckAuthenticationCode) {
            return checkCode(((TdApi.CheckAuthenticationCode) query).code);
        } else if (query instanceof TdApi.CheckAuthenticationPassword) {
            return checkPassword(((TdApi.CheckAuthenticationPassword) query).password);
        } else if (query instanceof TdApi.RegisterUser) {
            return register((TdApi.RegisterUser) query);
        } else if (query instanceof TdApi.LogOut) {
            return logOut();
        } else if (query instanceof TdApi.DownloadFile) {
            return download(((TdApi.DownloadFile) query).fileId);
        } else if (!(state instanceof TdApi.AuthorizationStateReady)) {
            return new TdApi.Error(401, "Unauthorized");
        } else if (query instanceof TdApi.GetMe) {
            return userView(Server.users.get(userId));
        } else if (query instanceof TdApi.LoadChats) {
            return loadChats(((TdApi.LoadChats) query).limit);
        }
        // Requests this client does not know get this 400 error; TDLib would run them.
        return new TdApi.Error(400, "Unsupported request " + query);
    }

    private static TdApi.Error unexpected(String request) {
        return new TdApi.Error(400, "Call to " + request + " unexpected");
    }

    private TdApi.Object setParameters(TdApi.SetTdlibParameters query) {
        if (!(state instanceof TdApi.AuthorizationStateWaitTdlibParameters)) {
            return unexpected("setTdlibParameters");
        }
        if (query.apiId <= 0 || query.apiHash == null || query.apiHash.trim().isEmpty()) {
            return new TdApi.Error(400, "API_ID_INVALID");
        }
        parameters = query;
        TdApi.UpdateConnectionState connection = new TdApi.UpdateConnectionState();
        connection.state = new TdApi.ConnectionStateReady();
        update(connection);
        // The session survives in the database directory, as TDLib's does.
        Long saved = null;
        try {
            saved = Long.valueOf(new String(Files.readAllBytes(sessionFile().toPath()), StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException ignored) {
        }
        if (saved != null && Server.users.containsKey(saved)) {
            userId = saved;
            setState(new TdApi.AuthorizationStateReady());
        } else {
            setState(new TdApi.AuthorizationStateWaitPhoneNumber());
        }
        return new TdApi.Ok();
    }

    private TdApi.Object setPhoneNumber(String number) {
        if (!(state instanceof TdApi.AuthorizationStateWaitPhoneNumber)) {
            return unexpected("setAuthenticationPhoneNumber");
        }
        // The settings argument is ignored. The number is checked locally (7 to 15 digits once
        // plus, spaces, brackets and dashes are removed), whereas TDLib leaves the check to
        // Telegram's servers.
        String digits = number == null ? "" : number.replaceAll("[+\\s()-]", "");
        if (!digits.matches("\\d{7,15}")) {
            return new TdApi.Error(400, "PHONE_NUMBER_INVALID");
        }
        phone = digits;
        Server.codes.computeIfAbsent(digits, k -> new ArrayList<>()).add(String.format("%05d", random.nextInt(100000)));
        TdApi.AuthorizationStateWaitCode waitCode = new TdApi.AuthorizationStateWaitCode();
        waitCode.codeInfo = new TdApi.AuthenticationCodeInfo();
        // A known account gets the code in Telegram, a new number by SMS.
        waitCode.codeInfo.type = Server.accounts.containsKey(digits) ? new TdApi.AuthenticationCodeTypeTelegramMessage() : new TdApi.AuthenticationCodeTypeSms();
        setState(waitCode);
        return new TdApi.Ok();
    }

    private TdApi.Object checkCode(String code) {
        if (!(state instanceof TdApi.AuthorizationStateWaitCode)) {
            return unexpected("checkAuthenticationCode");
        }
        List<String> sent = Server.codes.get(phone);
        if (code == null || !code.trim().equals(Server.lastCode(phone))) {
            return new TdApi.Error(400, sent.contains(code == null ? "" : code.trim()) ? "PHONE_CODE_EXPIRED" : "PHONE_CODE_INVALID");
        }
        Long account = Server.accounts.get(phone);
        if (account == null) {
            TdApi.AuthorizationStateWaitRegistration registration = new TdApi.AuthorizationStateWaitRegistration();
            registration.termsOfService = new TdApi.TermsOfService();
            registration.termsOfService.text = new TdApi.FormattedText();
            registration.termsOfService.text.text = Server.termsOfService;
            setState(registration);
            return new TdApi.Ok();
        }
        userId = account;
        String[] password = Server.passwords.get(account);
        if (password != null) {
            TdApi.AuthorizationStateWaitPassword waitPassword = new TdApi.AuthorizationStateWaitPassword();
            waitPassword.passwordHint = password[1];
            setState(waitPassword);
            return new TdApi.Ok();
        }
        return signIn();
    }

    private TdApi.Object checkPassword(String password) {
        if (!(state instanceof TdApi.AuthorizationStateWaitPassword)) {
            return unexpected("checkAuthenticationPassword");
        }
        if (!Server.passwords.get(userId)[0].equals(password)) {
            return new TdApi.Error(400, "PASSWORD_HASH_INVALID");
        }
        return signIn();
    }

    private TdApi.Object register(TdApi.RegisterUser query) {
        if (!(state instanceof TdApi.AuthorizationStateWaitRegistration)) {
            return unexpected("registerUser");
        }
        if (query.firstName == null || query.firstName.trim().isEmpty()) {
            return new TdApi.Error(400, "FIRSTNAME_INVALID");
        }
        userId = Server.addUser(query.firstName.trim(), query.lastName == null ? "" : query.lastName.trim(), phone, false).id;
        return signIn();
    }

    private TdApi.Object signIn() {
        try {
            sessionFile().getParentFile().mkdirs();
            Files.write(sessionFile().toPath(), String.valueOf(userId).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new TdApi.Error(500, e.getMessage());
        }
        setState(new TdApi.AuthorizationStateReady());
        return new TdApi.Ok();
    }

    /**
     * This client goes straight from LoggingOut to Closed, while TDLib reports a Closing state in
     * between. Only the session file is deleted here, not the rest of the database and files
     * directories.
     */
    private TdApi.Object logOut() {
        setState(new TdApi.AuthorizationStateLoggingOut());
        if (parameters != null) {
            sessionFile().delete();
        }
        userId = 0;
        setState(new TdApi.AuthorizationStateClosed());
        return new TdApi.Ok();
    }

    /**
     * The chatList argument is ignored: every call pages through the owner's single list. The
     * count already sent is kept per client, so a new client starts again from the first chat.
     */
    private TdApi.Object loadChats(int limit) {
        List<TdApi.Chat> all = Server.chats.getOrDefault(userId, new ArrayList<>());
        if (chatsSent >= all.size()) {
            return new TdApi.Error(404, "Not Found");
        }
        int end = Math.min(all.size(), chatsSent + limit);
        for (TdApi.Chat chat : all.subList(chatsSent, end)) {
            // The other user comes first, so a bot's chat is known as one.
            if (chat.type instanceof TdApi.ChatTypePrivate) {
                TdApi.User peer = Server.users.get(((TdApi.ChatTypePrivate) chat.type).userId);
                if (peer != null) {
                    TdApi.UpdateUser updateUser = new TdApi.UpdateUser();
                    updateUser.user = userView(peer);
                    update(updateUser);
                }
            }
            TdApi.UpdateNewChat newChat = new TdApi.UpdateNewChat();
            newChat.chat = new TdApi.Chat();
            newChat.chat.id = chat.id;
            newChat.chat.title = chat.title;
            newChat.chat.type = chat.type;
            newChat.chat.positions = chat.positions;
            if (chat.photo != null) {
                newChat.chat.photo = new TdApi.ChatPhotoInfo();
                newChat.chat.photo.small = fileView(chat.photo.small.id);
            }
            update(newChat);
        }
        chatsSent = end;
        return new TdApi.Ok();
    }

    /**
     * The priority, offset, limit and synchronous arguments are ignored. The whole file is written
     * at once and returned as complete, and no UpdateFile is sent. TDLib, when synchronous is
     * false, answers at once and reports progress through updateFile.
     */
    private TdApi.Object download(int fileId) {
        byte[] data = Server.files.get(fileId);
        if (data == null || parameters == null) {
            return new TdApi.Error(400, "Invalid file identifier");
        }
        File target = localFile(fileId);
        try {
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), data);
        } catch (IOException e) {
            return new TdApi.Error(500, e.getMessage());
        }
        return fileView(fileId);
    }

    private File sessionFile() {
        return new File(parameters.databaseDirectory, "session");
    }

    private File localFile(int fileId) {
        return new File(parameters.filesDirectory, "photos/" + fileId + ".jpg");
    }

    /** The file as this client sees it: downloaded or not. */
    private TdApi.File fileView(int fileId) {
        TdApi.File file = new TdApi.File();
        file.id = fileId;
        file.local = new TdApi.LocalFile();
        File local = localFile(fileId);
        file.local.isDownloadingCompleted = local.isFile();
        file.local.path = local.isFile() ? local.getAbsolutePath() : "";
        return file;
    }

    private TdApi.User userView(TdApi.User user) {
        TdApi.User view = new TdApi.User();
        view.id = user.id;
        view.firstName = user.firstName;
        view.lastName = user.lastName;
        view.phoneNumber = user.phoneNumber;
        view.usernames = user.usernames;
        view.type = user.type;
        if (user.profilePhoto != null && user.profilePhoto.small != null) {
            view.profilePhoto = new TdApi.ProfilePhoto();
            view.profilePhoto.small = fileView(user.profilePhoto.small.id);
        }
        return view;
    }
}
