/*
 * Shows the chat list screen: a search box, a list of chats with per-chat watch switches, and a
 * master switch for watching. onCreateView builds the binding by hand. onViewCreated wires the
 * adapter and switch, then keeps the list fed from three flows (chats, saved watch rules and the
 * search query) while the view is started. Row switches go through onToggle to upsertRule and row
 * clicks open the rule editor. startWatchingOrRequestPermissions turns watching on, first asking
 * for notification permission on newer Android and then listing any other permissions still
 * missing.
 */
package alarmui

import android.Manifest
import android.os.Bundle
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.ChatsFragmentBinding
import callbacks.PermissionResultCallback
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import androidx.fragment.app.Fragment
import app.watch.UiUpdateHandler
import app.ui.ruleeditor.RuleEditorFragment
import kotlinx.coroutines.flow.combine
import support.WatchKeeper
import util.ViewBindingUtil
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.service.WatchService
import uz.adizoff.tgalarm.ui.MainActivity

class ChatsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses elsewhere assume the view
     * currently exists.
     */
    @JvmField var binding: ChatsFragmentBinding? = null
    lateinit var adapter: ChatListAdapter
    /**
     * Starts as the empty string and is the third input of the combine in onViewCreated, so each
     * new value re-runs that combine.
     */
    @JvmField val searchQuery = u2.t_2.a("")
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started; it is launched from startWatchingOrRequestPermissions.
     */
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(4, this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter reports row switch changes to onToggle and row clicks to openRule.
        adapter = ChatListAdapter(::onToggle, ::openRule)
        binding!!.recycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChatsFragment.adapter
        }
        binding!!.inputSearch.addTextChangedListener(SearchTextWatcher(this))
        // Set before the checked-change listener is attached below, so this initial value does not
        // fire that listener.
        binding!!.toggle.setChecked(getApp().prefs.isWatchingEnabled())
        // View state saving is off so a recreated view does not restore a stale checked state over
        // the stored flag.
        binding!!.toggle.isSaveEnabled = false
        val watching = getApp().prefs.isWatchingEnabled()
        // The label is one of two strings chosen by the stored flag, read only once when the view
        // is created.
        binding?.toggle?.setText(if (watching) 2131689548 else 2131689547)
        binding!!.toggle.setOnCheckedChangeListener(ClickListener2(0, this))
        // Combine the chat list, the saved rules and the search text while the view is started
        r2.x_2.q(
            viewLifecycleOwner.lifecycleScope,
            null,
            null,
            {
                // Collection stops when the view drops below STARTED and starts again when it
                // returns, so no updates reach a stopped view.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // combine waits until all three flows have emitted once, then emits again
                    // whenever any of them changes, passing the latest three values to
                    // RulesTransform.
                    combine(
                        getApp().telegram.chatListFlow, getApp().database.watchRules().observeAllFlow(), searchQuery,
                        RulesTransform(4, null),
                    ).collect(
                        UiUpdateHandler(this@ChatsFragment, 2),
                    )
                }
            },
            3,
        )
    }

    private fun onToggle(row: ChatRow, enabled: Boolean) {
        // The rule write runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed first.
        r2.x_2.q(viewLifecycleOwner.lifecycleScope, null, null, { upsertRule(this@ChatsFragment, row, enabled) }, 3)
    }

    private fun openRule(row: ChatRow) {
        val editor = RuleEditorFragment()
        // The editor receives the chat id and title as arguments; the same title is also passed to
        // openScreen.
        editor.arguments = bundleOf("chat_id" to row.chat.id, "title" to row.chat.title)
        (requireActivity() as MainActivity).openScreen(editor, row.chat.title)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored flag on each resume, for example after returning from a settings
        // screen; if the flag changed, the toggle's listener fires.
        binding?.toggle?.setChecked(getApp().prefs.isWatchingEnabled())
    }

    fun startWatchingOrRequestPermissions() {
        // On API 33 and up, a missing notification permission is requested and the method returns
        // without turning watching on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermission = ViewBindingUtil.permissionItems(requireContext()).firstOrNull { it.key == "notifications" }
            if (notificationPermission != null && !notificationPermission.granted) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
        }
        getApp().prefs.setWatchingEnabled(true)
        WatchService.start(requireContext())
        WatchKeeper.schedule(requireContext())
        // Only items that are still not granted are kept; fullScreenIntentItem can return null,
        // and then it is not added.
        val missingPermissions = buildList {
            add(ViewBindingUtil.batteryOptimizationItem(requireContext()))
            add(ViewBindingUtil.exactAlarmItem(requireContext()))
            add(ViewBindingUtil.overlayItem(requireContext()))
            ViewBindingUtil.fullScreenIntentItem(requireContext())?.let { add(it) }
        }.filterNot { it.granted }
        if (missingPermissions.isNotEmpty()) {
            val builder = o1.b_2(requireContext())
            val params = builder.f_2 as i.b_2
            params.d = params.a.getText(2131689739)
            // With two missing items, for example, the text is the fixed string, a blank line,
            // then two lines, each a bullet followed by that item's title.
            params.f = getString(2131689695) + "\n\n" + missingPermissions.joinToString("\n") { "• " + getString(it.titleRes) }
            builder.i(2131689774)
            builder.j(2131689721, DialogClickListener(0, this))
            builder.h()
        }
    }

    /**
     * requireActivity throws if the fragment is not attached, so any caller running after detach
     * fails here.
     */
    fun getApp(): TgAlarmApp = requireActivity().application as TgAlarmApp

    override fun onDestroyView() {
        // Cleared before super because the fragment outlives its view and must not keep the old
        // views.
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(2131427377, group, false)
        // missingId is advanced before each lookup, so the exception names the first view not
        // found; a layout without the recycler, for example, reports the recycler's ID.
        var missingId = R.id.input_search
        val inputSearch = ViewBindingUtil.findChildViewById(inflate, R.id.input_search) as TextInputEditText?
        if (inputSearch != null) {
            missingId = R.id.recycler
            val recycler = ViewBindingUtil.findChildViewById(inflate, R.id.recycler) as RecyclerView?
            if (recycler != null) {
                missingId = R.id.toggle
                val toggle = ViewBindingUtil.findChildViewById(inflate, R.id.toggle) as MaterialSwitch?
                if (toggle != null) {
                    missingId = R.id.status_text
                    val statusText = ViewBindingUtil.findChildViewById(inflate, R.id.status_text) as TextView?
                    if (statusText != null) {
                        // The root must be a LinearLayout; any other root type fails this cast.
                        val root = inflate as LinearLayout
                        binding = ChatsFragmentBinding().apply {
                            this.inputSearch = inputSearch
                            this.recycler = recycler
                            this.toggle = toggle
                            this.statusText = statusText
                        }
                        return root
                    }
                }
            }
        }
        val missingName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }
}
