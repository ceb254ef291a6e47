// Stand-in for TDLib's TdApi (TDLib and Telegram's servers are not served by any registry here).
// Only the classes, fields and constructors the app uses; Client answers the requests.
package org.drinkless.tdlib;

public class TdApi {
    /**
     * toString gives only the class name here, while TDLib's prints every field. These classes
     * also lack TDLib's CONSTRUCTOR constants and getConstructor(), so code built against them can
     * tell types apart only with instanceof.
     */
    public abstract static class Object {
        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public abstract static class Function extends Object {}
    public abstract static class Update extends Object {}
    public abstract static class AuthorizationState extends Object {}
    public abstract static class AuthenticationCodeType extends Object {}
    public abstract static class ChatList extends Object {}
    public abstract static class ChatType extends Object {}
    public abstract static class UserType extends Object {}
    public abstract static class ConnectionState extends Object {}
    public abstract static class MessageContent extends Object {}

    // Results
    public static class Ok extends Object {}

    public static class Error extends Object {
        public int code;
        public String message;
        public Error() {}
        public Error(int code, String message) { this.code = code; this.message = message; }
        @Override
        public String toString() { return "Error " + code + " " + message; }
    }

    // Requests
    public static class SetLogVerbosityLevel extends Function {
        public int newVerbosityLevel;
        public SetLogVerbosityLevel() {}
        public SetLogVerbosityLevel(int newVerbosityLevel) { this.newVerbosityLevel = newVerbosityLevel; }
    }

    /**
     * Here this class and several others have only the no-argument constructor; TDLib's classes
     * also have one that takes every field.
     */
    public static class SetTdlibParameters extends Function {
        public String databaseDirectory, filesDirectory;
        public boolean useFileDatabase, useChatInfoDatabase, useMessageDatabase, useSecretChats;
        public int apiId;
        public String apiHash, systemLanguageCode, deviceModel, systemVersion, applicationVersion;
        public SetTdlibParameters() {}
    }

    public static class PhoneNumberAuthenticationSettings extends Object {}

    public static class SetAuthenticationPhoneNumber extends Function {
        public String phoneNumber;
        public PhoneNumberAuthenticationSettings settings;
        public SetAuthenticationPhoneNumber() {}
        public SetAuthenticationPhoneNumber(String phoneNumber, PhoneNumberAuthenticationSettings settings) {
            this.phoneNumber = phoneNumber;
            this.settings = settings;
        }
    }

    public static class CheckAuthenticationCode extends Function {
        public String code;
        public CheckAuthenticationCode() {}
        public CheckAuthenticationCode(String code) { this.code = code; }
    }

    public static class CheckAuthenticationPassword extends Function {
        public String password;
        public CheckAuthenticationPassword() {}
        public CheckAuthenticationPassword(String password) { this.password = password; }
    }

    public static class RegisterUser extends Function {
        public String firstName, lastName;
        public boolean disableNotification;
        public RegisterUser() {}
        public RegisterUser(String firstName, String lastName, boolean disableNotification) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.disableNotification = disableNotification;
        }
    }

    public static class LoadChats extends Function {
        public ChatList chatList;
        public int limit;
        public LoadChats() {}
        public LoadChats(ChatList chatList, int limit) { this.chatList = chatList; this.limit = limit; }
    }

    public static class GetMe extends Function {}
    public static class LogOut extends Function {}

    public static class DownloadFile extends Function {
        public int fileId, priority;
        public long offset, limit;
        public boolean synchronous;
        public DownloadFile() {}
        public DownloadFile(int fileId, int priority, long offset, long limit, boolean synchronous) {
            this.fileId = fileId;
            this.priority = priority;
            this.offset = offset;
            this.limit = limit;
            this.synchronous = synchronous;
        }
    }

    // Authorization
    public static class AuthorizationStateWaitTdlibParameters extends AuthorizationState {}
    public static class AuthorizationStateWaitPhoneNumber extends AuthorizationState {}
    /**
     * This class has no link field, unlike TDLib's. There is also no AuthorizationStateClosing
     * here, which TDLib reports between LoggingOut and Closed.
     */
    public static class AuthorizationStateWaitOtherDeviceConfirmation extends AuthorizationState {}
    public static class AuthorizationStateReady extends AuthorizationState {}
    public static class AuthorizationStateLoggingOut extends AuthorizationState {}
    public static class AuthorizationStateClosed extends AuthorizationState {}

    public static class AuthorizationStateWaitCode extends AuthorizationState {
        public AuthenticationCodeInfo codeInfo;
    }

    public static class AuthorizationStateWaitPassword extends AuthorizationState {
        public String passwordHint;
    }

    public static class AuthorizationStateWaitRegistration extends AuthorizationState {
        public TermsOfService termsOfService;
    }

    public static class AuthenticationCodeInfo extends Object {
        public AuthenticationCodeType type;
    }

    /**
     * These code types carry no length field here, whereas TDLib's TelegramMessage, Sms and Call
     * types have one.
     */
    public static class AuthenticationCodeTypeTelegramMessage extends AuthenticationCodeType {}
    public static class AuthenticationCodeTypeSms extends AuthenticationCodeType {}
    public static class AuthenticationCodeTypeCall extends AuthenticationCodeType {}
    public static class AuthenticationCodeTypeFlashCall extends AuthenticationCodeType {}

    public static class TermsOfService extends Object {
        public FormattedText text;
    }

    // Chats, users, files
    public static class ChatListMain extends ChatList {}

    public static class ChatPosition extends Object {
        public ChatList list;
        public long order;
    }

    public static class Chat extends Object {
        public long id;
        public ChatType type;
        public String title;
        public ChatPhotoInfo photo;
        public ChatPosition[] positions;
    }

    public static class ChatTypePrivate extends ChatType {
        public long userId;
    }

    public static class ChatTypeBasicGroup extends ChatType {}
    public static class ChatTypeSecret extends ChatType {}

    public static class ChatTypeSupergroup extends ChatType {
        public boolean isChannel;
    }

    public static class ChatPhotoInfo extends Object {
        public File small;
    }

    public static class File extends Object {
        public int id;
        public LocalFile local;
    }

    public static class LocalFile extends Object {
        public String path;
        public boolean isDownloadingActive, isDownloadingCompleted;
    }

    public static class User extends Object {
        public long id;
        public String firstName, lastName, phoneNumber;
        public Usernames usernames;
        public ProfilePhoto profilePhoto;
        public UserType type;
    }

    public static class Usernames extends Object {
        public String[] activeUsernames;
        public String editableUsername;
    }

    public static class ProfilePhoto extends Object {
        public File small;
    }

    public static class UserTypeRegular extends UserType {}
    public static class UserTypeBot extends UserType {}
    public static class ConnectionStateReady extends ConnectionState {}

    // Messages
    public static class Message extends Object {
        public long id, chatId;
        public int date;
        public boolean isOutgoing;
        public MessageContent content;
    }

    public static class FormattedText extends Object {
        public String text;
    }

    public static class MessageText extends MessageContent {
        public FormattedText text;
    }

    public static class MessagePhoto extends MessageContent {
        public Photo photo;
        public FormattedText caption;
    }

    public static class MessageVideo extends MessageContent {
        public Video video;
        public FormattedText caption;
    }

    public static class MessageAnimation extends MessageContent {
        public Animation animation;
        public FormattedText caption;
    }

    public static class MessageDocument extends MessageContent {
        public Document document;
        public FormattedText caption;
    }

    public static class MessageSticker extends MessageContent {
        public Sticker sticker;
    }

    public static class MessageAudio extends MessageContent {
        public FormattedText caption;
    }

    public static class MessageVoiceNote extends MessageContent {
        public FormattedText caption;
    }

    public static class MessagePoll extends MessageContent {
        public Poll poll;
    }

    public static class Photo extends Object {
        public PhotoSize[] sizes;
        public Minithumbnail minithumbnail;
    }

    public static class PhotoSize extends Object {
        public int width;
        public File photo;
    }

    public static class Minithumbnail extends Object {
        public byte[] data;
    }

    public static class Thumbnail extends Object {
        public File file;
    }

    public static class Video extends Object {
        public Thumbnail thumbnail;
        public Minithumbnail minithumbnail;
    }

    public static class Animation extends Object {
        public Thumbnail thumbnail;
        public Minithumbnail minithumbnail;
    }

    public static class Document extends Object {
        public Thumbnail thumbnail;
        public Minithumbnail minithumbnail;
    }

    public static class Sticker extends Object {
        public String emoji;
        public Thumbnail thumbnail;
    }

    public static class Poll extends Object {
        public FormattedText question;
    }

    // Updates
    public static class UpdateAuthorizationState extends Update {
        public AuthorizationState authorizationState;
    }

    public static class UpdateConnectionState extends Update {
        public ConnectionState state;
    }

    public static class UpdateNewChat extends Update {
        public Chat chat;
    }

    public static class UpdateChatTitle extends Update {
        public long chatId;
        public String title;
    }

    public static class UpdateChatPhoto extends Update {
        public long chatId;
        public ChatPhotoInfo photo;
    }

    public static class UpdateChatPosition extends Update {
        public long chatId;
        public ChatPosition position;
    }

    public static class UpdateChatLastMessage extends Update {
        public long chatId;
        public ChatPosition[] positions;
    }

    public static class UpdateFile extends Update {
        public File file;
    }

    public static class UpdateUser extends Update {
        public User user;
    }

    public static class UpdateNewMessage extends Update {
        public Message message;
    }
}
