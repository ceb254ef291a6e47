/*
 * Runs as a coroutine body. It builds an AlarmEvent from the message details and inserts it, and
 * only after a successful insert does it start the preview download, because the callback needs
 * the new row id. The callback is put into pendingFileCallbacks before the request is sent, so
 * even a download that finishes quickly finds it.
 */
package app.alarm2

import android.util.Log
import app.telegram.MessageMedia
import app.telegram.ResponseDispatcher
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.drinkless.tdlib.TdApi
import uz.adizoff.tgalarm.data.db.AlarmEvent

/**
 * Saves one journal row for a message, with the mini thumbnail as its first image. When the
 * message has a preview, TDLib is asked to download it and PathCallback puts its path on the row.
 */
class SaveAlarmEvent(
    private val dispatcher: AlarmDispatcher,
    private val media: MessageMedia,
    private val chatId: Long,
    private val chatTitle: String,
    private val text: String,
    private val fired: Boolean,
    private val skipReason: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // receivedAt is the time of saving on the device clock, in milliseconds.
        val event = AlarmEvent(
            chatId = chatId,
            chatTitle = chatTitle,
            text = text,
            receivedAt = System.currentTimeMillis(),
            fired = fired,
            skipReason = skipReason,
            mediaType = media.type.name,
            imagePath = AlarmDispatcher.saveMiniImage(dispatcher, media.miniThumbnail)
        )
        // The scope has no exception handler, so a failed insert must not escape.
        val id = try {
            dispatcher.app.getDatabase().alarmEvents().insert(event)
        } catch (e: Exception) {
            Log.e("AlarmDispatcher", "не удалось сохранить событие", e)
            return
        }
        val fileId = media.previewFileId
        // A preview file id of 0 is taken as no preview, and the row keeps only the mini
        // thumbnail.
        if (fileId != 0) {
            // In the DownloadFile request below, priority 1 is the lowest of TDLib's 1 to 32.
            // Offset 0 with limit 0 asks for the whole file, and false makes the call
            // asynchronous, so completion arrives as a later file update.
            val telegram = dispatcher.app.getTelegram()
            telegram.pendingFileCallbacks[fileId] = PathCallback(dispatcher, id)
            // Mode 1 hands the downloaded File to onFileUpdated, which runs the callback.
            telegram.client?.send(TdApi.DownloadFile(fileId, 1, 0L, 0L, false), ResponseDispatcher(telegram, 1))
        }
    }
}
