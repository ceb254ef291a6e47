/*
 * Builds a settings screen for keeping alarms running in the background and on the lock screen.
 * onCreateView inflates the binding, and onViewCreated wires ten buttons to
 * OemSettingsClickListener, each with a distinct integer code from 0 to 9. It also loads two
 * switches from shared preferences, starts a coroutine job tied to the view lifecycle, and picks a
 * manufacturer-specific hint. Each onResume rebuilds the diagnostic rows and refreshes the
 * notification status text. The binding is valid only between onCreateView and onDestroyView, so
 * code that can run outside that window reads _binding and returns early when it is null.
 */
package app.alarm.battery

import callback.WaitOtherDevice

import androidx.core.app.NotificationManagerCompat

import android.app.NotificationManager
import android.content.SharedPreferences
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.google.android.material.materialswitch.MaterialSwitch

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import java.util.Locale

import r2.x_2

import databinding.BackgroundSettingsBinding

import util.ViewBindingUtil

import alarmui.ClickListener

import app.notify.ChannelSettings
import app.notify.NotificationChannels
import app.notify.OemSettings

import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp

/**
 * Settings screen for keeping alarms working in the background and on the lock screen,
 * with manufacturer-specific hints.
 */
class BackgroundSettingsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. It is a plain field because of JvmField,
     * so it is null whenever no view exists.
     */
    @JvmField var _binding: BackgroundSettingsBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView, so it is
     * only used where the view is known to exist.
     */
    private val binding get() = _binding!!

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed. The permission result is handed to WaitOtherDevice along with the fragment.
     */
    val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), WaitOtherDevice(6, this))

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        _binding = BackgroundSettingsBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        // The integer is the only thing that tells the shared listener class which action a button
        // triggers, so each button's code must stay unique.
        binding.btnFullScreenIntent.setOnClickListener(OemSettingsClickListener(this, 0))
        binding.btnNotifications.setOnClickListener(OemSettingsClickListener(this, 5))

        // Keep awake
        val keepAwake = (app().prefs.preferences as SharedPreferences).getBoolean("keep_awake", true)
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not fire SettingsCheckedListener and write the value back. Both switches default to
        // true when no preference is stored.
        binding.swKeepAwake.isChecked = keepAwake
        binding.swKeepAwake.setOnCheckedChangeListener(SettingsCheckedListener(this, 0))

        // Full-screen alarm
        val fullScreen = (app().prefs.preferences as SharedPreferences).getBoolean("full_screen", true)
        binding.swFullScreen.isChecked = fullScreen
        binding.swFullScreen.setOnCheckedChangeListener(SettingsCheckedListener(this, 1))

        binding.btnOverlay.setOnClickListener(OemSettingsClickListener(this, 6))
        binding.btnBattery.setOnClickListener(OemSettingsClickListener(this, 7))
        binding.btnLockScreenPrefs.setOnClickListener(OemSettingsClickListener(this, 8))
        binding.btnDndSettings.setOnClickListener(OemSettingsClickListener(this, 9))

        // Runs in viewLifecycleOwner.lifecycleScope, so the job is cancelled when the view is
        // destroyed rather than when the fragment is.
        x_2.q(viewLifecycleOwner.lifecycleScope, null, null, BackgroundSettingsJob(this, null), 3)

        // Manufacturer-specific hint
        binding.tvPermissions.text = when (OemSettings.manufacturer) {
            "oneplus" -> "OnePlus: \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u00ab\u0410\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a\u00bb, \u0430 \u0432 \u0431\u0430\u0442\u0430\u0440\u0435\u0435 \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u00ab\u041d\u0435 \u043e\u043f\u0442\u0438\u043c\u0438\u0437\u0438\u0440\u043e\u0432\u0430\u0442\u044c\u00bb."
            "huawei", "honor" -> "Huawei/Honor: \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u00ab\u0417\u0430\u043f\u0443\u0441\u043a \u0432\u0440\u0443\u0447\u043d\u0443\u044e\u00bb \u0441\u043e \u0432\u0441\u0435\u043c\u0438 \u0442\u0440\u0435\u043c\u044f \u043f\u0435\u0440\u0435\u043a\u043b\u044e\u0447\u0430\u0442\u0435\u043b\u044f\u043c\u0438 (\u0430\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a, \u0432\u0442\u043e\u0440\u0438\u0447\u043d\u044b\u0439 \u0437\u0430\u043f\u0443\u0441\u043a, \u0440\u0430\u0431\u043e\u0442\u0430 \u0432 \u0444\u043e\u043d\u0435)."
            "oppo", "realme" -> "Oppo/Realme: \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u00ab\u0410\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a\u00bb \u0438 \u0440\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u0440\u0430\u0431\u043e\u0442\u0443 \u0432 \u0444\u043e\u043d\u0435 \u0431\u0435\u0437 \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0439."
            "xiaomi", "redmi", "poco" -> "Xiaomi: \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u00ab\u0410\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a\u00bb, \u044d\u043d\u0435\u0440\u0433\u043e\u0441\u0431\u0435\u0440\u0435\u0436\u0435\u043d\u0438\u0435 \u2014 \u00ab\u0411\u0435\u0437 \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0439\u00bb, \u0438 \u0432 \u0440\u0430\u0437\u0434\u0435\u043b\u0435 \u00ab\u0414\u0440\u0443\u0433\u0438\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f\u00bb \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u00ab\u041e\u0442\u043e\u0431\u0440\u0430\u0436\u0430\u0442\u044c \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0438\u0435 \u043e\u043a\u043d\u0430 \u0432 \u0444\u043e\u043d\u0435\u00bb \u2014 \u0411\u0415\u0417 \u043d\u0435\u0433\u043e \u044d\u043a\u0440\u0430\u043d \u0432\u044b\u0437\u043e\u0432\u0430 \u043d\u0435 \u043f\u043e\u043a\u0430\u0436\u0435\u0442\u0441\u044f \u043d\u0430 \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u043d\u043e\u043c \u044d\u043a\u0440\u0430\u043d\u0435. \u0415\u0449\u0451 \u0437\u0430\u043a\u0440\u0435\u043f\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0432 \u043d\u0435\u0434\u0430\u0432\u043d\u0438\u0445."
            "vivo", "iqoo" -> "Vivo: \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u00ab\u0410\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a\u00bb \u0438 \u0440\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u00ab\u0412\u044b\u0441\u043e\u043a\u043e\u0435 \u043f\u043e\u0442\u0440\u0435\u0431\u043b\u0435\u043d\u0438\u0435 \u0432 \u0444\u043e\u043d\u0435\u00bb. \u0412 \u0434\u0438\u0441\u043f\u0435\u0442\u0447\u0435\u0440\u0435 \u043f\u0430\u043c\u044f\u0442\u0438 \u0434\u043e\u0431\u0430\u0432\u044c\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0432 \u0431\u0435\u043b\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a."
            "samsung" -> "Samsung: \u0432 \u0440\u0430\u0437\u0434\u0435\u043b\u0435 \u00ab\u0411\u0430\u0442\u0430\u0440\u0435\u044f\u00bb \u0443\u0431\u0435\u0440\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0438\u0437 \u0441\u043f\u044f\u0449\u0438\u0445, \u043f\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u00ab\u0411\u0435\u0437 \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0439\u00bb."
            else -> "\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044e \u0430\u0432\u0442\u043e\u0437\u0430\u043f\u0443\u0441\u043a \u0438 \u0441\u043d\u0438\u043c\u0438\u0442\u0435 \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u044f \u044d\u043d\u0435\u0440\u0433\u043e\u0441\u0431\u0435\u0440\u0435\u0436\u0435\u043d\u0438\u044f \u0432 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0445 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445."
        }

        // The hint above matches OemSettings.manufacturer against lowercase names. Any
        // manufacturer not listed gets the generic text in the else branch.
        binding.btnOemSettings.setOnClickListener(OemSettingsClickListener(this, 1))

        // Auto-start entry is only shown on Xiaomi-family devices.
        val isXiaomiFamily = setOf("xiaomi", "redmi", "poco")
            .contains((Build.MANUFACTURER ?: "").lowercase(Locale.ROOT))
        // Lowercasing with Locale.ROOT keeps the match independent of the device language. For
        // example, "POCO" becomes "poco" and the button shows. A null MANUFACTURER becomes an
        // empty string and the button is hidden.
        binding.btnAutostart.visibility = if (isXiaomiFamily) View.VISIBLE else View.GONE
        binding.btnAutostart.setOnClickListener(OemSettingsClickListener(this, 2))

        // This button is hidden regardless of device, but its listener is still attached below.
        binding.btnAppops.visibility = View.GONE
        binding.btnAppops.setOnClickListener(OemSettingsClickListener(this, 3))

        // Formats the string resource with the fixed argument "10052".
        binding.tvVersion.text = getString(2131689716, "10052")

        binding.btnDndPolicy.setOnClickListener(OemSettingsClickListener(this, 4))
    }

    /**
     * Throws if the fragment is detached from its activity, or if the application object is not a
     * TgAlarmApp.
     */
    fun app(): TgAlarmApp = requireActivity().application as TgAlarmApp

    override fun onResume() {
        super.onResume()
        // Called before the binding check because rebuildRows has its own null guard.
        rebuildRows()
        // Returns if the view has already been destroyed, so the status text is only set on a live
        // binding.
        val current = _binding ?: return
        NotificationChannels.NONE
        val context = requireContext()
        // Notifications count as denied when disabled app-wide or when the alarm channel is muted.
        val status = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // Notification channels exist only from API 26. Below that, notifications enabled
            // app-wide count as granted.
            if (Build.VERSION.SDK_INT >= 26) {
                val manager = androidx.core.content.ContextCompat.getSystemService(context, NotificationManager::class.java)
                if (manager != null) {
                    // If no channel is found, the result is granted. Importance 0 is
                    // NotificationManager.IMPORTANCE_NONE. For example, with notifications enabled
                    // on API 33 and the found channel set to importance 0, the status is
                    // notifications_denied.
                    val channel = ChannelSettings.findChannel(manager)
                    if (channel != null && channel.importance == 0) {
                        R.string.notifications_denied
                    } else {
                        R.string.granted
                    }
                } else {
                    // Without a NotificationManager the channel cannot be checked, so the app-wide
                    // enabled flag decides alone.
                    R.string.granted
                }
            } else {
                R.string.granted
            }
        } else {
            R.string.notifications_denied
        }
        // Takes a string resource id, and each branch above yields one.
        current.tvNotificationsStatus.setText(status)
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView(). After this, binding throws and the _binding?-guarded paths
        // return early.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Clears the container before adding rows, so calling this on every onResume replaces the rows
     * instead of duplicating them. If there are no diagnostic items, the container is left empty.
     */
    fun rebuildRows() {
        val container = _binding?.pkgListContainer ?: return
        container.removeAllViews()
        val items = ViewBindingUtil.diagnosticItems(requireContext())
        for (item in items) {
            // The fragment caches its inflater, so the rows share one.
            val inflater = layoutInflater
            // Inflated with attachToRoot false so the container's layout params apply, and added
            // explicitly after setup.
            val row = inflater.inflate(
                R.layout.view_diag_pkg_item, container, false
            )
            // Looks up child views the way generated view binding does, throwing
            // NullPointerException with the resource name if the row layout lacks the ID.
            val state = ViewBindingUtil.findChildViewById(row, R.id.pkg_state) as MaterialSwitch?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + row.resources.getResourceName(R.id.pkg_state)
                )
            val title = ViewBindingUtil.findChildViewById(row, R.id.pkg_title) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + row.resources.getResourceName(R.id.pkg_title)
                )
            // Assumes the row's root view is a LinearLayout, and throws ClassCastException
            // otherwise.
            val rowLayout = row as LinearLayout
            title.setText(item.titleRes)
            // The switch only displays item.granted. Clicks are handled on the whole row, not on
            // the switch.
            state.isChecked = item.granted
            // Each row gets its own ClickListener carrying its item, the constant 2 and the
            // fragment.
            rowLayout.setOnClickListener(ClickListener(item, 2, this))
            container.addView(rowLayout)
        }
    }

}
