/*
 * Takes a downloaded avatar path and hands the owner's _profileState a copy of the Profile
 * obtained from it, with that path set, or null when no Profile is there.
 */
package app.telegram;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhotoDownloadHandler extends Lambda implements Function1 {

    public final TelegramClient owner;

    public PhotoDownloadHandler(TelegramClient telegramClient) {
        super(1);
        this.owner = telegramClient;
    }

    @Override
    public final Object invoke(Object obj) {
        String path = (String) obj;
        Intrinsics.checkNotNullParameter(path, "path");
        u2.s_2 mutableStateFlow = this.owner._profileState;
        Profile profile = (Profile) mutableStateFlow.b();
        // No profile is built from the path alone: when none is present, null is passed on.
        mutableStateFlow.c(profile != null ? Profile.withPhotoPath(profile, path) : null);
        return Unit.INSTANCE;
    }

}
