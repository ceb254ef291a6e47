/*
 * Inflates the background settings layout and resolves each view once in the private constructor,
 * so a binding only exists with every field filled. find is shared with FragmentAlarmEventsBinding
 * and fails at once when the layout lacks an id, naming the resource in the message.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;

import util.ViewBindingUtil;

import uz.adizoff.tgalarm.R;

/**
 * Views of the background settings screen (layout fragment_background_settings). The button names
 * do not tell their actions; BackgroundSettingsFragment gives each its OemSettingsClickListener kind.
 */
public final class BackgroundSettingsBinding {
    public final View root;
    public final View btnFullScreenIntent;
    public final View btnNotifications;
    public final View btnOverlay;
    public final View btnBattery;
    public final View btnLockScreenPrefs;
    public final View btnDndSettings;
    public final View btnOemSettings;
    public final View btnAutostart;
    public final View btnAppops;
    public final View btnDndPolicy;
    public final MaterialSwitch swKeepAwake;
    public final MaterialSwitch swFullScreen;
    public final TextView tvPermissions;
    public final TextView tvVersion;
    public final TextView tvNotificationsStatus;
    public final ViewGroup pkgListContainer;
    public final View profileCard;
    public final TextView profileName;
    public final TextView profileDetails;
    public final ImageView profileAvatar;

    /**
     * Private, so inflate is the only way in; the first missing view aborts construction.
     */
    private BackgroundSettingsBinding(View root) {
        this.root = root;
        btnFullScreenIntent = find(root, R.id.btnFullScreenIntent);
        btnNotifications = find(root, R.id.btnNotifications);
        btnOverlay = find(root, R.id.btnOverlay);
        btnBattery = find(root, R.id.btnBattery);
        btnLockScreenPrefs = find(root, R.id.btnLockScreenPrefs);
        btnDndSettings = find(root, R.id.btnDndSettings);
        btnOemSettings = find(root, R.id.btnOemSettings);
        btnAutostart = find(root, R.id.btnAutostart);
        btnAppops = find(root, R.id.btnAppops);
        btnDndPolicy = find(root, R.id.btnDndPolicy);
        swKeepAwake = find(root, R.id.swKeepAwake);
        swFullScreen = find(root, R.id.swFullScreen);
        tvPermissions = find(root, R.id.tvPermissions);
        tvVersion = find(root, R.id.tvVersion);
        tvNotificationsStatus = find(root, R.id.tvNotificationsStatus);
        pkgListContainer = find(root, R.id.pkgListContainer);
        profileCard = find(root, R.id.profileCard);
        profileName = find(root, R.id.profileName);
        profileDetails = find(root, R.id.profileDetails);
        profileAvatar = find(root, R.id.profileAvatar);
    }

    public static BackgroundSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply layout params
        // while root stays the inflated view; attaching then happens explicitly. A null parent
        // works only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_background_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BackgroundSettingsBinding(root);
    }

    /**
     * The generic cast is erased, so a view of the wrong type fails with ClassCastException at the
     * assignment in the caller, not here.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        View view = ViewBindingUtil.findChildViewById(root, id);
        if (view == null) {
            // A missing view throws NullPointerException with the id's resource name, so the
            // layout and this class must change together.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
