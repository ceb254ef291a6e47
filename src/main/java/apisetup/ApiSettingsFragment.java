/*
 * Fills the two inputs from the stored credentials and hands saving to a ClickListener that gets
 * this fragment and the app. The binding exists only between onCreateView and onDestroyView.
 */
package apisetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alarmui.ClickListener;

import config.ApiCredentials;

import databinding.FragmentApiSettingsBinding;

import uz.adizoff.tgalarm.TgAlarmApp;

/**
 * Telegram API keys (api_id, api_hash). First screen while no keys are stored; also opened from
 * the settings with "from_settings". Save is ClickListener kind 3.
 */
public final class ApiSettingsFragment extends Fragment {
    public FragmentApiSettingsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentApiSettingsBinding.inflate(inflater, container, false);
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TgAlarmApp app = (TgAlarmApp) requireActivity().getApplication();
        ApiCredentials prefs = app.getPrefs();
        // An id of 0 or less leaves the field empty, so an unset id is not shown as "0".
        if (prefs.apiId() > 0) {
            binding.apiIdInput.setText(String.valueOf(prefs.apiId()));
        }
        binding.apiHashInput.setText(prefs.apiHash());
        binding.saveButton.setOnClickListener(new ClickListener(this, 3, app));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // object lives on. Any code that touches binding after this point gets null.
        binding = null;
    }
}
