/*
 * onCreate picks the first screen from the stored credentials. When keys exist, it connects the
 * client and starts the launcher. It keeps a collector that reconnects after log-out, restarts the
 * watch service and its keeper alarm while watching is on, and may run a visible update check.
 * Screens opened later stack up under their titles, and onBackStackChanged turns the stack, or
 * appliedScreen when the stack is empty, into the action bar title.
 */
package uz.adizoff.tgalarm.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apisetup.ApiSettingsFragment
import app.alarm.battery.BackgroundSettingsFragment
import app.telegram.Closed
import kotlinx.coroutines.launch
import support.WatchKeeper
import tasks.ActivityCoroutine
import ui.jobs.LifecycleLauncher
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.service.WatchService

/**
 * The one window: the API keys screen until api_id and api_hash are stored, then the sign-in or
 * chat screen that UiUpdateHandler kind 1 puts in [R.id.container] as the auth state changes.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Sets the settings item's visibility each time the menu is prepared.
     */
    @JvmField var showMenuItem = false
    /**
     * "chats" or "auth" picks the root title when no screen is stacked; the value is saved and
     * restored across recreation.
     */
    @JvmField var appliedScreen: String? = null
    @JvmField var autoUpdateStarted = false

    private val app get() = application as TgAlarmApp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }
        // After a configuration change the restored screens stay: the applied one is kept.
        appliedScreen = savedInstanceState?.getString(STATE_SCREEN)
        val prefs = app.getPrefs()
        if (!prefs.hasApiCredentials()) {
            supportActionBar?.setTitle(R.string.setup_title)
            // Only on first creation; after recreation the fragment manager restores the screen
            // itself, and a second replace would rebuild it.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().replace(R.id.container, ApiSettingsFragment()).commit()
            }
        } else {
            app.getTelegram().connect()
            autoUpdateStarted = true
            lifecycleScope.launch { LifecycleLauncher(this@MainActivity).run() }
        }
        // Log-out ends in Closed; a new client brings the sign-in screen back.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                app.getTelegram().authStateFlow.collect {
                    // The credentials are read again for each state, so a Closed that comes after
                    // the keys were removed does not reconnect.
                    if (it is Closed && app.getPrefs().hasApiCredentials()) app.getTelegram().connect()
                }
            }
        }
        if (prefs.isWatchingEnabled()) {
            // Runs on every creation while watching is on; the new keeper alarm replaces any alarm
            // already booked.
            WatchService.start(this)
            WatchKeeper.schedule(this)
        }
        // Recreation rebuilds the title from the restored stack or from appliedScreen; on first
        // creation the stack is still empty.
        if (savedInstanceState != null) onBackStackChanged()
        if (intent.getBooleanExtra(EXTRA_CHECK_UPDATE, false)) {
            lifecycleScope.launch { ActivityCoroutine(this@MainActivity, false, null).invoke(this) }
        }
    }

    /** Puts a screen over the current one, with its title and the Up arrow. */
    fun openScreen(fragment: Fragment, title: String) {
        // The title doubles as the back stack entry's name, which onBackStackChanged reads back
        // when this screen is on top again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(title)
            .commit()
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Back on a screen: its title again (the back stack entries are named by title). */
    private fun onBackStackChanged() {
        // Example: after opening screens titled A and then B, count is 2 and the title becomes B;
        // going back leaves count 1 and title A.
        val count = supportFragmentManager.backStackEntryCount
        supportActionBar?.setDisplayHomeAsUpEnabled(count > 0)
        if (count > 0) {
            supportActionBar?.title = supportFragmentManager.getBackStackEntryAt(count - 1).name
            return
        }
        // With an empty stack the root title comes from appliedScreen, given as fixed string
        // resource ids; any other value leaves the title unchanged.
        when (appliedScreen) {
            "chats" -> supportActionBar?.setTitle(2131689550)
            "auth" -> supportActionBar?.setTitle(2131689516)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SCREEN, appliedScreen)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs before each showing, so a change to showMenuItem shows only once the menu is
        // invalidated.
        menu.findItem(MENU_SETTINGS)?.isVisible = showMenuItem
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_SETTINGS -> openScreen(BackgroundSettingsFragment(), getString(2131689744))
            // Up goes through the back dispatcher, so it pops a stacked screen just as the back
            // key does.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        const val NONE = 0
        const val EXTRA_CHECK_UPDATE = "check_update"
        private const val MENU_SETTINGS = 1
        private const val STATE_SCREEN = "applied_screen"
    }
}
