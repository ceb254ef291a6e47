/*
 * Drives the sign-in screen from the client's two flows. While the view is at least STARTED, one
 * coroutine renders each auth state and another shows or hides the latest error text. show stores
 * each state in a field, and submit reads that field to choose the TDLib request, so a tap always
 * answers the step on screen. In an error state the button opens ApiSettingsFragment with
 * from_settings set instead of sending anything.
 */
package authui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import apisetup.ApiSettingsFragment
import app.telegram.AuthError
import app.telegram.WaitCode
import app.telegram.WaitPassword
import app.telegram.WaitPhoneNumber
import app.telegram.WaitRegistration
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import org.drinkless.tdlib.TdApi
import uz.adizoff.tgalarm.R
import uz.adizoff.tgalarm.TgAlarmApp
import uz.adizoff.tgalarm.ui.MainActivity

/**
 * Telegram sign-in: one prompt, input and button for the step the auth state asks for (phone,
 * code, cloud password or registration); a failed request shows its text from authErrorFlow.
 */
class AuthFragment : Fragment() {
    /**
     * The state last passed to show. It is null until the first value arrives, and while it is
     * null submit does nothing.
     */
    private var state: Any? = null

    /**
     * Looks up every view once per onViewCreated. requireViewById throws when the layout lacks an
     * id, so a mismatch between layout and code fails immediately.
     */
    private class Views(root: View) {
        val prompt: TextView = ViewCompat.requireViewById(root, R.id.authPrompt)
        val inputLayout: TextInputLayout = ViewCompat.requireViewById(root, R.id.authInputLayout)
        val input: EditText = ViewCompat.requireViewById(root, R.id.authInput)
        val input2Layout: View = ViewCompat.requireViewById(root, R.id.authInput2Layout)
        val input2: EditText = ViewCompat.requireViewById(root, R.id.authInput2)
        val error: TextView = ViewCompat.requireViewById(root, R.id.authError)
        val progress: View = ViewCompat.requireViewById(root, R.id.authProgress)
        val button: Button = ViewCompat.requireViewById(root, R.id.authButton)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_auth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val telegram = (requireActivity().application as TgAlarmApp).telegram
        val views = Views(view)
        // The listener reads state at click time, so it follows every later state change.
        views.button.setOnClickListener { submit(views) }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
            // relaunches them when it returns, so no rendering happens while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collect suspends until its flow ends, so without this separate launch the error
                // collector below would wait for the state flow to finish.
                launch { telegram.authStateFlow.collect { show(views, it) } }
                telegram.authErrorFlow.collect { error ->
                    views.error.text = error as String?
                    views.error.visibility = if (error == null) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun show(views: Views, newState: Any?) {
        // The inputs are cleared only when the state's class changes. WaitPhoneNumber to WaitCode
        // clears them; WaitCode to WaitCode keeps what was typed. A change from or to null also
        // clears.
        if (newState?.javaClass != state?.javaClass) {
            views.input.setText("")
            views.input2.setText("")
        }
        state = newState
        // Any state outside these four, error states aside, hides the input and button and shows
        // only the progress indicator.
        val asking = newState is WaitPhoneNumber || newState is WaitCode || newState is WaitPassword || newState is WaitRegistration
        views.inputLayout.visibility = if (asking) View.VISIBLE else View.GONE
        // The second field is sent as the last name, so it appears only during registration.
        views.input2Layout.visibility = if (newState is WaitRegistration) View.VISIBLE else View.GONE
        views.button.visibility = if (asking || newState is AuthError) View.VISIBLE else View.GONE
        views.progress.visibility = if (asking || newState is AuthError) View.GONE else View.VISIBLE
        // In error states the button gets a different label, and submit treats it as the way to
        // the API key screen.
        views.button.setText(if (newState is AuthError) R.string.setup_title else R.string.auth_submit)
        when (newState) {
            is WaitPhoneNumber -> {
                views.prompt.setText(R.string.auth_prompt)
                views.inputLayout.setHint(R.string.auth_input_hint)
                views.input.inputType = InputType.TYPE_CLASS_PHONE
            }
            is WaitCode -> {
                views.prompt.text = newState.hint
                views.inputLayout.hint = "Код"
                views.input.inputType = InputType.TYPE_CLASS_NUMBER
            }
            is WaitPassword -> {
                // A blank hint is left out; otherwise the hint is added in parentheses after the
                // label.
                views.prompt.text = if (newState.hint.isBlank()) "Облачный пароль" else "Облачный пароль (подсказка: ${newState.hint})"
                views.inputLayout.hint = "Пароль"
                // The password variation masks the characters and only takes effect combined with
                // TYPE_CLASS_TEXT.
                views.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            is WaitRegistration -> {
                views.prompt.text = newState.termsText
                views.inputLayout.hint = "Имя"
                views.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            }
            is AuthError -> views.prompt.text = newState.message
            else -> views.prompt.text = ""
        }
    }

    private fun submit(views: Views) {
        val current = state
        // An error state sends no request. The button opens ApiSettingsFragment flagged as
        // from_settings, titled from a string resource id.
        if (current is AuthError) {
            val fragment = ApiSettingsFragment()
            fragment.arguments = bundleOf("from_settings" to true)
            (requireActivity() as MainActivity).openScreen(fragment, getString(2131689757))
            return
        }
        val raw = views.input.text.toString()
        // Every step sends the trimmed text except the password, which goes raw so leading or
        // trailing spaces stay part of it.
        val text = raw.trim()
        val request = when (current) {
            is WaitPhoneNumber -> TdApi.SetAuthenticationPhoneNumber(text, null)
            is WaitCode -> TdApi.CheckAuthenticationCode(text)
            is WaitPassword -> TdApi.CheckAuthenticationPassword(raw)
            is WaitRegistration -> TdApi.RegisterUser(text, views.input2.text.toString().trim(), false)
            else -> return
        }
        (requireActivity().application as TgAlarmApp).telegram.sendRequest(request)
    }
}
