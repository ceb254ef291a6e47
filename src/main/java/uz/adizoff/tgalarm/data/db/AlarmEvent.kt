/*
 * Immutable record of one received chat message: whether it fired, plus an optional skip reason.
 */
package uz.adizoff.tgalarm.data.db

data class AlarmEvent(
    val id: Long = 0,
    val chatId: Long,
    val chatTitle: String,
    val text: String,
    val receivedAt: Long,
    val fired: Boolean,
    val skipReason: String? = null,
    val mediaType: String = "TEXT",
    val imagePath: String? = null
)
