/*
 * Applies each value a flow emits to one component chosen by kind, and returns Unit without
 * suspending. Auth states either make the watch service ask for a new connection after a close, or
 * switch the main activity between the chats and auth screens. A chat list refreshes the adapter
 * and the status text. A Profile, or null, fills or hides the profile card and loads its avatar
 * with Coil. Branches that use a view binding skip their view work while that binding is null.
 */
package app.watch;

import app.telegram.AuthState;
import app.telegram.Closed;
import app.telegram.Closing;
import app.telegram.Profile;
import app.telegram.Ready;
import app.telegram.WaitCode;
import app.telegram.WaitPassword;
import app.telegram.WaitPhoneNumber;
import app.telegram.WaitRegistration;

import app.alarm.battery.BackgroundSettingsFragment;

import alarmui.ChatsFragment;

import alarmui.InitialsAvatarDrawable;

import authui.AuthFragment;

import bindings.ChatsFragmentBinding;

import databinding.BackgroundSettingsBinding;

import android.content.ComponentCallbacks;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.List;

import androidx.recyclerview.widget.ListAdapter;

import kotlinx.coroutines.flow.FlowCollector;

import uz.adizoff.tgalarm.service.WatchService;
import uz.adizoff.tgalarm.ui.MainActivity;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import kotlin.text.StringsKt;
import kotlin.Unit;

// Сборщик потоков; kind выбирает получателя: 0 — сервис, 1 — активити, 2 — список чатов, иначе — профиль.
public final class UiUpdateHandler implements FlowCollector {
    /**
     * The target must match the kind. Otherwise the cast in emit throws ClassCastException.
     */
    public final int kind;
    /**
     * Typed as ComponentCallbacks so that a service, an activity or a fragment fits; emit
     * downcasts it by kind.
     */
    public final ComponentCallbacks target;

    public UiUpdateHandler(ComponentCallbacks callbacks, int i3) {
        this.kind = i3;
        this.target = callbacks;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                AuthState authState = (AuthState) obj;
                boolean closed = authState instanceof Closed;
                WatchService watchService = (WatchService) this.target;
                // Both Closed and Closing trigger this; every other state passes through the
                // branch with no effect.
                if (closed || (authState instanceof Closing)) {
                    int i3 = WatchService.NONE;
                    // With watching disabled in preferences, no new connection is attempted.
                    if (watchService.getTgAlarmApp().getPrefs().isWatchingEnabled()) {
                        Log.w("WatchService", "TDLib закрылся (" + authState + ") — поднимаем заново");
                        watchService.getTgAlarmApp().getTelegram().connect();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                AuthState authState2 = (AuthState) obj;
                int i4 = MainActivity.NONE;
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getClass();
                // Maps the state to a screen tag. Ready gives chats, the four waiting states give
                // auth, and anything else, such as Closed, gives null, so nothing changes.
                String str = authState2 instanceof Ready ? "chats" : (authState2 instanceof WaitPhoneNumber || authState2 instanceof WaitCode || authState2 instanceof WaitPassword || authState2 instanceof WaitRegistration) ? "auth" : null;
                if (str != null) {
                    // The menu item shows only on the chats screen, and invalidateOptionsMenu has
                    // the menu rebuilt with the new flag.
                    mainActivity.showMenuItem = str.equals("chats");
                    mainActivity.invalidateOptionsMenu();
                    // A repeated tag, such as a second Ready, skips the fragment swap but still
                    // refreshes the menu flag above.
                    if (!str.equals(mainActivity.appliedScreen)) {
                        mainActivity.appliedScreen = str;
                        // Clears the whole back stack first, so fragments pushed on the old screen
                        // do not stay above the new one.
                        mainActivity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        androidx.appcompat.app.ActionBar actionBar = mainActivity.getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setTitle(mainActivity.getString(str.equals("chats") ? 2131689550 : 2131689516));
                        }
                        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                        fragmentManager.getClass();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The screen tag is reused as the fragment tag.
                        transaction.replace(uz.adizoff.tgalarm.R.id.container, str.equals("chats") ? new ChatsFragment() : new AuthFragment(), str);
                        // This allows the commit even after the activity's state was saved. In
                        // that case the swap is lost if the activity is restored from that state.
                        transaction.commitAllowingStateLoss();
                    }
                }
                return Unit.INSTANCE;
            case 2:
                List list = (List) obj;
                ChatsFragment chatsFragment = (ChatsFragment) this.target;
                ListAdapter adapter = chatsFragment.adapter;
                // The adapter must exist before the first list arrives; otherwise this branch
                // throws.
                if (adapter == null) {
                    i2.h_2.h("adapter");
                    throw null;
                }
                // ListAdapter diffs the new list against the current one asynchronously, so only
                // changed rows are rebound.
                adapter.submitList(list);
                ChatsFragmentBinding binding = chatsFragment.binding;
                // With no binding, only the adapter is updated.
                if (binding != null) {
                    TextView emptyText = (TextView) binding.statusText;
                    // 0 and 8 are View.VISIBLE and View.GONE, so the status text appears only for
                    // an empty list.
                    emptyText.setVisibility(list.isEmpty() ? 0 : 8);
                    // The message depends on whether the search query is empty, so an empty
                    // filtered result reads differently from an empty list.
                    emptyText.setText(((CharSequence) chatsFragment.searchQuery.b()).length() == 0 ? 2131689546 : 2131689545);
                }
                return Unit.INSTANCE;
            default:
                Profile profile = (Profile) obj;
                BackgroundSettingsFragment backgroundSettingsFragment = (BackgroundSettingsFragment) this.target;
                BackgroundSettingsBinding backgroundSettingsBinding = backgroundSettingsFragment._binding;
                if (backgroundSettingsBinding != null) {
                    View profileCard = backgroundSettingsBinding.profileCard;
                    // A null profile hides the card; any profile shows it.
                    if (profile == null) {
                        profileCard.setVisibility(8);
                    } else {
                        profileCard.setVisibility(0);
                        backgroundSettingsBinding.profileName.setText(profile.name);
                        String str2 = profile.username;
                        String str3 = null;
                        // A blank username or phone becomes null, so it drops out of the joined
                        // line. A username such as name becomes @name.
                        if (StringsKt.isBlank(str2)) {
                            str2 = null;
                        }
                        if (str2 != null) {
                            str2 = "@".concat(str2);
                        }
                        String str4 = profile.phone;
                        if (StringsKt.isBlank(str4)) {
                            str4 = null;
                        }
                        // Joins the parts with a spaced middle dot and no limit. Both parts give
                        // @name  ·  phone, one part gives just that part, and none gives an empty
                        // string.
                        String details = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{str2, str4}), "  ·  ", "", "", -1, "...", null);
                        // When both parts are missing, a fixed string resource is shown instead.
                        if (StringsKt.isBlank(details)) {
                            details = backgroundSettingsFragment.getString(2131689696);
                            i2.h_2.d(details, "getString(...)");
                        }
                        backgroundSettingsBinding.profileDetails.setText(details);
                        // One initials drawable serves as placeholder, error and fallback, so
                        // initials show while loading, after a failure and when there is no photo.
                        InitialsAvatarDrawable initialsAvatarDrawable = new InitialsAvatarDrawable(profile.name, 0L);
                        String str5 = profile.photoPath;
                        if (str5 != null && !StringsKt.isBlank(str5)) {
                            str3 = str5;
                        }
                        ImageView imageView = backgroundSettingsBinding.profileAvatar;
                        i2.h_2.d(imageView, "profileAvatar");
                        // A blank or missing photoPath gives null data, which Coil answers with
                        // the fallback drawable.
                        File file = str3 != null ? new File(str3) : null;
                        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                        ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext());
                        request.data(file);
                        request.target(imageView);
                        request.placeholder(initialsAvatarDrawable);
                        request.error(initialsAvatarDrawable);
                        request.fallback(initialsAvatarDrawable);
                        request.transformations(new CircleCropTransformation());
                        // Loads the photo asynchronously, crops it to a circle and sets the result
                        // on profileAvatar through the request's target.
                        imageLoader.enqueue(request.build());
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
