package app.update;

import A0.D_2;

import A2.s_2;
import A2.w_2;
import A2.y_2;

import E2.j;

import W1.k;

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

public final class CheckUpdateTask extends b2.h_2 implements Function2 {
    public final UpdateManager manager;

    public CheckUpdateTask(UpdateManager manager, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((CheckUpdateTask) l((Continuation) continuation, scope)).o(Unit.INSTANCE);
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        return new CheckUpdateTask(this.manager, continuation);
    }

    @Override
    public final Object o(Object obj) {
        I2.d_2.Y(obj);
        try {
            s_2 client = (s_2) this.manager.httpClient;
            J0.i_2 requestBuilder = new J0.i_2(2);
            requestBuilder.F("https://updates.example/version.php?vc=52&ch=site");
            A2.u_2 request = requestBuilder.g();
            client.getClass();
            w_2 response = new j(client, request).e();
            UpdateInfo updateInfo = null;
            try {
                int code = response.h;
                if (200 <= code && code < 300) {
                    y_2 body = response.k;
                    String string = body != null ? body.z() : null;
                    JSONObject jsonObject = new JSONObject(string == null ? "" : string);
                    if (jsonObject.optBoolean("available", false)) {
                        int optInt = jsonObject.optInt("version_code", 0);
                        // only versions above 52 are offered
                        if (optInt > 52) {
                            JSONArray optJSONArray = jsonObject.optJSONArray("changelog");
                            List changelog = null;
                            if (optJSONArray != null) {
                                n2.a_2 range = D_2.c0(0, optJSONArray.length());
                                ArrayList allLines = new ArrayList(k.H0(range));
                                Iterator it = range.iterator();
                                while (((n2.b_2) it).g) {
                                    allLines.add(optJSONArray.optString(((n2.b_2) it).a()));
                                }
                                changelog = new ArrayList<>();
                                for (Object line : allLines) {
                                    if (!StringsKt.isBlank((String) line)) {
                                        changelog.add(line);
                                    }
                                }
                            }
                            if (changelog == null) {
                                changelog = EmptyList.INSTANCE;
                            }
                            String optString = jsonObject.optString("version_name");
                            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                            String optString2 = jsonObject.optString("apk_url");
                            Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                            long optLong = jsonObject.optLong("size", 0L);
                            String optString3 = jsonObject.optString("sha256");
                            Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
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
            Log.w("UpdateManager", "не удалось проверить обновление", e);
            return null;
        }
    }
}
