/*
 * Coroutine body that asks the update endpoint once and turns its JSON reply into an UpdateInfo,
 * or null when no newer build is offered or anything fails. invoke builds a fresh copy through
 * create and runs invokeSuspend with Unit, so every run starts from the captured UpdateManager,
 * whose httpClient makes one blocking OkHttp call. The reply is parsed only on a 2xx status, and
 * blank changelog lines are dropped. Every exception, whether from the network or from JSON
 * parsing, is logged and becomes null, so callers only ever see an UpdateInfo or null.
 */
package app.update;

import kotlin.ranges.RangesKt;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Request;


import android.util.Log;

import core.UpdateManager;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;

public final class CheckUpdateTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of the OkHttp client, and shared unchanged with every copy that create makes.
     */
    public final UpdateManager manager;

    public CheckUpdateTask(UpdateManager manager, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((CheckUpdateTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckUpdateTask(this.manager, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        I2.d_2.Y(obj);
        try {
            OkHttpClient client = (OkHttpClient) this.manager.httpClient;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://updates.example/version.php?vc=52&ch=site");
            Request request = requestBuilder.build();
            client.getClass();
            // execute is synchronous, so this coroutine blocks its thread for the whole request.
            Response response = client.newCall(request).execute();
            UpdateInfo updateInfo = null;
            try {
                int code = response.code();
                // Any non-2xx status leaves updateInfo null and falls through to the normal close
                // and return.
                if (200 <= code && code < 300) {
                    ResponseBody body = response.body();
                    String string = body != null ? body.string() : null;
                    // A missing body becomes an empty string, which JSONObject rejects with a
                    // JSONException; the outer catch turns that into null.
                    JSONObject jsonObject = new JSONObject(string == null ? "" : string);
                    // When "available" is absent or false, the result is null and no other key is
                    // read.
                    if (jsonObject.optBoolean("available", false)) {
                        int optInt = jsonObject.optInt("version_code", 0);
                        // only versions above 52 are offered
                        if (optInt > 52) {
                            JSONArray optJSONArray = jsonObject.optJSONArray("changelog");
                            List changelog = null;
                            if (optJSONArray != null) {
                                // Every index from 0 up to length minus 1 is read as a string; the
                                // blank filter that follows drops empty entries, so ["Fix", "", "
                                // "] ends up as ["Fix"].
                                kotlin.ranges.IntRange range = RangesKt.until(0, optJSONArray.length());
                                ArrayList allLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                                Iterator it = range.iterator();
                                while (it.hasNext()) {
                                    allLines.add(optJSONArray.optString(((kotlin.collections.IntIterator) it).nextInt()));
                                }
                                changelog = new ArrayList<>();
                                for (Object line : allLines) {
                                    if (!StringsKt.isBlank((String) line)) {
                                        changelog.add(line);
                                    }
                                }
                            }
                            // An absent changelog array gives an empty list, so
                            // UpdateInfo.changelog is never null on this path.
                            if (changelog == null) {
                                changelog = EmptyList.INSTANCE;
                            }
                            // optString returns an empty string for absent keys, so the name, url
                            // and sha256 may all be empty; a blank sha256 makes DownloadApkTask
                            // skip its checksum checks.
                            String optString = jsonObject.optString("version_name");
                            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                            String optString2 = jsonObject.optString("apk_url");
                            Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                            // An absent size reads 0, which makes DownloadApkTask fall back to the
                            // response's Content-Length for progress.
                            long optLong = jsonObject.optLong("size", 0L);
                            String optString3 = jsonObject.optString("sha256");
                            Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                            // mandatory is true only when min_version_code is above 52: a value of
                            // 60 gives true, while an absent key reads 0 and gives false.
                            updateInfo =
                                    new UpdateInfo(
                                            optInt,
                                            optString,
                                            optString2,
                                            optLong,
                                            optString3,
                                            changelog,
                                            52 < jsonObject.optInt("min_version_code", 0));
                        }
                    }
                }
            } catch (Throwable t) {
                // close the response, keeping the original failure
                I2.d_2.p(response, t);
                throw t;
            }
            I2.d_2.p(response, null);
            return updateInfo;
        } catch (Exception e) {
            // Failures from building the request, the call itself or parsing all end here and are
            // reported as "no update".
            Log.w("UpdateManager", "не удалось проверить обновление", e);
            return null;
        }
    }
}
