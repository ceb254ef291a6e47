/*
 * Immutable per-chat settings; defaults are enabled, volumePercent 100, maxDurationSeconds 180,
 * loop, vibrate and ignoreOutgoing on, keyword strings empty.
 */
package uz.adizoff.tgalarm.data.db

data class WatchRule(
    val chatId: Long,
    val chatTitle: String,
    val enabled: Boolean = true,
    val soundUri: String? = null,
    val volumePercent: Int = 100,
    val loopUntilDismissed: Boolean = true,
    val maxDurationSeconds: Int = 180,
    val vibrate: Boolean = true,
    val keywordsInclude: String = "",
    val keywordsExclude: String = "",
    val ignoreOutgoing: Boolean = true
)
