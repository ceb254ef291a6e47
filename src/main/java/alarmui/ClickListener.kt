/*
 * Handles clicks for several screens in one class: kind picks the action, and first and second
 * carry its targets, cast to the types each branch expects. Kinds 0 and 1 forward to an adapter.
 * Kind 2 handles a permission row on the background settings screen, and every other kind saves
 * the API settings form.
 */
package alarmui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import apisetup.ApiSettingsFragment
import app.alarm.battery.AlarmEventAdapter
import app.alarm.battery.BackgroundSettingsFragment
import app.notify.SettingsItem
import r2.x_2
import ui.jobs.LifecycleLauncher
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.ui.MainActivity

// One click handler shared by several screens; `kind` selects the action
class ClickListener(val first: Any, val kind: Int, val second: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // A kind paired with the wrong argument types fails with a ClassCastException at that
        // branch's casts.
        when (kind) {
            0 -> {
                (first as ChatListAdapter).onClick(second as ChatRow)
            }

            1 -> {
                (first as AlarmEventAdapter).onItemClick(second as String)
            }

            2 -> {
                val item = first as SettingsItem
                val fragment = second as BackgroundSettingsFragment
                // A granted item opens this app's system details page; runCatching drops any
                // failure to start that screen.
                if (item.granted) {
                    runCatching {
                        fragment.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${fragment.requireContext().packageName}")
                            )
                        )
                    }
                } else {
                    val permission = item.runtimePermission
                    // Runtime permissions are requested in-app only on API 33 and up. Otherwise
                    // the item's settings intent is opened, and if the item has none the click
                    // does nothing.
                    if (permission != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        fragment.permissionLauncher.launch(permission)
                    } else {
                        item.settingsIntent?.let { intent ->
                            runCatching { fragment.startActivity(intent) }
                        }
                    }
                }
            }

            else -> {
                val fragment = first as ApiSettingsFragment
                val app = second as TgAlarmApp
                // The input is trimmed and parsed, so " 12345 " gives 12345, while "abc" or an
                // empty field gives null.
                val apiId = fragment.binding!!.apiIdInput.text?.toString()
                    ?.trim()
                    ?.toIntOrNull()
                val hash = fragment.binding!!.apiHashInput.text?.toString()
                    ?.trim()
                    .orEmpty()
                // Zero or negative IDs are rejected. When both fields are wrong, only the ID
                // message is shown.
                if (apiId == null || apiId <= 0 || hash.isBlank()) {
                    Toast.makeText(
                        fragment.requireContext(),
                        if (apiId == null || apiId <= 0) 2131689750 else 2131689749,
                        Toast.LENGTH_SHORT,
                    ).show()
                    return
                }
                app.prefs.preferences.edit().putInt("api_id", apiId).apply()
                app.prefs.preferences.edit().putString("api_hash", hash).apply()
                // When opened from settings, the form only saves and goes back; otherwise saving
                // also connects the client.
                if (fragment.arguments?.getBoolean("from_settings") == true) {
                    Toast.makeText(fragment.requireContext(), 2131689755, Toast.LENGTH_LONG).show()
                    fragment.parentFragmentManager.popBackStack()
                    return
                }
                val activity = fragment.requireActivity() as MainActivity
                (activity.application as TgAlarmApp).telegram.connect()
                // The flag is set before launching, so later saves in the same activity do not
                // launch a second time.
                if (activity.autoUpdateStarted) {
                    return
                }
                activity.autoUpdateStarted = true
                x_2.q(activity.lifecycleScope, null, null, LifecycleLauncher(activity, null), 3)
            }
        }
    }

}
