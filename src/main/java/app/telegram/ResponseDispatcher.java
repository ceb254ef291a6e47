/*
 * Result handler whose mode selects one of four behaviours, each acting on the TelegramClient
 * passed in. Mode 0 routes TDLib updates to the client's handlers and its chats map. Mode 1
 * forwards file results, and mode 2 keeps sending LoadChats until TDLib answers 404 or another
 * error. Any other mode applies user results to the profile. Modes 0 and 2 write shared client
 * state: chats, botIds, _isLoading and chatsLoadRequested.
 */
package app.telegram;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

// Обработчик результатов TDLib; mode: 0 — обновления, 1 — файл, 2 — загрузка списка чатов, иначе — пользователь.
public final class ResponseDispatcher implements Client.ResultHandler {
    public final int mode;
    public final TelegramClient ts;

    public ResponseDispatcher(final TelegramClient outer, int mode) {
        this.mode = mode;
        this.ts = outer;
    }

    @Override
    public final void onResult(TdApi.Object object) {
        switch (mode) {
            case 0: {
                TelegramClient tc = this.ts;
                Intrinsics.checkNotNullParameter(tc, "this$0");
                Intrinsics.checkNotNull(object);
                // Catching Exception logs the class of the failing update and keeps the exception
                // inside this handler.
                try {
                    if (object instanceof TdApi.UpdateAuthorizationState) {
                        TdApi.AuthorizationState authorizationState = ((TdApi.UpdateAuthorizationState) object).authorizationState;
                        Intrinsics.checkNotNullExpressionValue(authorizationState, "authorizationState");
                        tc.onAuthorizationState(authorizationState);
                    } else if (object instanceof TdApi.UpdateConnectionState) {
                        // Loading is true for every connection state except ConnectionStateReady.
                        tc._isLoading.setValue(!(((TdApi.UpdateConnectionState) object).state instanceof TdApi.ConnectionStateReady));
                    } else if (object instanceof TdApi.UpdateNewChat) {
                        TdApi.Chat chat = ((TdApi.UpdateNewChat) object).chat;
                        Intrinsics.checkNotNullExpressionValue(chat, "chat");
                        tc.onChatUpdated(chat);
                    } else if (object instanceof TdApi.UpdateChatTitle) {
                        ConcurrentHashMap chats = tc.chats;
                        ChatInfo chatInfo = (ChatInfo) chats.get(((TdApi.UpdateChatTitle) object).chatId);
                        // Title updates for chats not yet in chats are dropped, and publishChats
                        // is skipped.
                        if (chatInfo == null) {
                            return;
                        }
                        Long chatId = ((TdApi.UpdateChatTitle) object).chatId;
                        String title = ((TdApi.UpdateChatTitle) object).title;
                        Intrinsics.checkNotNullExpressionValue(title, "title");
                        // Mask 61 leaves bit 2 clear, so the new title replaces the old one while
                        // order and photoPath are kept. The 0L and null arguments are discarded.
                        chats.put(chatId, ChatInfo.copy(chatInfo, title, 0L, null, 61));
                        tc.publishChats();
                    } else if (object instanceof TdApi.UpdateChatPhoto) {
                        ConcurrentHashMap chats = tc.chats;
                        ChatInfo chatInfo = (ChatInfo) chats.get(((TdApi.UpdateChatPhoto) object).chatId);
                        if (chatInfo == null) {
                            return;
                        }
                        // Mask 31 leaves bit 32 clear, so the path from resolvePhotoPath replaces
                        // photoPath while title and order are kept. The null title argument is
                        // discarded.
                        chats.put(((TdApi.UpdateChatPhoto) object).chatId, ChatInfo.copy(chatInfo, null, 0L, tc.resolvePhotoPath(((TdApi.UpdateChatPhoto) object).chatId, ((TdApi.UpdateChatPhoto) object).photo), 31));
                        tc.publishChats();
                    } else if (object instanceof TdApi.UpdateFile) {
                        TdApi.File file = ((TdApi.UpdateFile) object).file;
                        Intrinsics.checkNotNullExpressionValue(file, "file");
                        tc.onFileUpdated(file);
                    } else if (object instanceof TdApi.UpdateChatPosition) {
                        tc.onChatPosition(((TdApi.UpdateChatPosition) object).chatId, ((TdApi.UpdateChatPosition) object).position);
                    } else if (object instanceof TdApi.UpdateChatLastMessage) {
                        TdApi.ChatPosition[] positions = ((TdApi.UpdateChatLastMessage) object).positions;
                        Intrinsics.checkNotNullExpressionValue(positions, "positions");
                        // Each position is passed to onChatPosition in turn; an empty array
                        // changes nothing.
                        for (TdApi.ChatPosition chatPosition : positions) {
                            tc.onChatPosition(((TdApi.UpdateChatLastMessage) object).chatId, chatPosition);
                        }
                    } else if (object instanceof TdApi.UpdateUser) {
                        // A user whose type is a bot is added to botIds. The same update also
                        // refreshes the profile when it is the current user.
                        if (((TdApi.UpdateUser) object).user.type instanceof TdApi.UserTypeBot) {
                            tc.botIds.add(((TdApi.UpdateUser) object).user.id);
                        }
                        if (((TdApi.UpdateUser) object).user.id == tc.currentUserId) {
                            TdApi.User user = ((TdApi.UpdateUser) object).user;
                            Intrinsics.checkNotNullExpressionValue(user, "user");
                            tc.updateProfile(user);
                        }
                    } else if (object instanceof TdApi.UpdateNewMessage) {
                        TdApi.Message message = ((TdApi.UpdateNewMessage) object).message;
                        Intrinsics.checkNotNullExpressionValue(message, "message");
                        tc.onNewMessage(message);
                    }
                } catch (Exception e) {
                    Log.e("TelegramClient", "ошибка обработки " + object.getClass().getSimpleName(), e);
                }
                return;
            }
            case 1: {
                TelegramClient tc = this.ts;
                Intrinsics.checkNotNullParameter(tc, "this$0");
                if (object instanceof TdApi.File) {
                    tc.onFileUpdated((TdApi.File) object);
                }
                return;
            }
            case 2: {
                TelegramClient tc = this.ts;
                Intrinsics.checkNotNullParameter(tc, "this$0");
                boolean isError = object instanceof TdApi.Error;
                // A 404 ends the loop as the sign that the list is fully loaded, and the current
                // map size is logged.
                if (isError && ((TdApi.Error) object).code == 404) {
                    Log.i("TelegramClient", "список чатов загружен целиком: " + tc.chats.size());
                } else {
                    if (!isError) {
                        // Чаты ещё есть — запрашиваем следующую порцию
                        Client client = tc.client;
                        // Without a client the loop stops and chatsLoadRequested is reset to
                        // false.
                        if (client == null) {
                            tc.chatsLoadRequested = false;
                            return;
                        }
                        // Each success asks for the next batch of up to 500 chats. chatsLoadRequested
                        // stays true until a 404, another error or a missing client.
                        client.send(new TdApi.LoadChats(new TdApi.ChatListMain(), 500), new ResponseDispatcher(tc, 2));
                        return;
                    }
                    TdApi.Error error = (TdApi.Error) object;
                    // Any other error is logged and ends the loop just as a 404 does.
                    Log.w("TelegramClient", "LoadChats → " + error.code + " " + error.message);
                }
                // Reached after a 404 or any other error; clears chatsLoadRequested.
                tc.chatsLoadRequested = false;
                return;
            }
            default: {
                TelegramClient tc = this.ts;
                Intrinsics.checkNotNullParameter(tc, "this$0");
                // Results that are not a User, such as errors, are ignored.
                if (object instanceof TdApi.User) {
                    tc.updateProfile((TdApi.User) object);
                }
                return;
            }
        }
    }
}
