/*
 * Coroutine body that downloads the APK described by an UpdateInfo into an updates folder under
 * the app cache. It returns Success with the final file or Failure with a short reason. Progress
 * percentages are posted to the manager's handler as ProgressRunnable objects that carry the
 * callback. Data goes to a .part file, is checked against sha256 when one is given, and is then
 * renamed, so the final name only holds a finished download. Every failure after the reuse check
 * deletes the .part file.
 */
package app.update;

import kotlin.ranges.RangesKt;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Request;

import android.content.Context;
import android.os.Handler;

import app.alarm.battery.ResultHandler;

import callbacks.ProgressRunnable;

import core.UpdateManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DownloadApkTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create casts this back to ResultHandler, so it must always be one.
     */
    public final Function1 callback;
    public final UpdateInfo info;
    public final UpdateManager manager;

    public DownloadApkTask(
            UpdateManager manager, UpdateInfo updateInfo, ResultHandler callback, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.info = updateInfo;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((DownloadApkTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadApkTask(this.manager, this.info, (ResultHandler) this.callback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        I2.d_2.Y(obj);
        UpdateManager manager = this.manager;
        // The result of mkdirs is ignored; if the folder is missing, opening the output stream
        // throws an IOException, which the IOException branch handles.
        File updatesDirectory = new File(((Context) manager.context).getCacheDir(), "updates");
        updatesDirectory.mkdirs();
        UpdateInfo info = this.info;
        int versionCode = info.versionCode;
        // The name includes the version code (53 gives tgalarm-53.apk), so files for different
        // versions never share a name.
        File file = new File(updatesDirectory, "tgalarm-" + versionCode + ".apk");
        boolean zIsFile = file.isFile();
        Handler handler = (Handler) manager.handler;
        String str = info.sha256;
        Function1 function1 = this.callback;
        // an already downloaded file with a matching checksum is reused
        if (zIsFile && !StringsKt.isBlank(str) && UpdateManager.fileSha256(manager, file).equals(str)) {
            // Reuse reports 100 percent at once and makes no network call.
            int iIntValue = new Integer(100).intValue();
            handler.post(new ProgressRunnable(iIntValue, 1, (ResultHandler) function1));
            return new Success(file);
        }
        // Removes everything else in the folder, such as older APKs and leftover .part files,
        // before a new download; the target file itself is kept.
        File[] fileArrListFiles = updatesDirectory.listFiles();
        if (fileArrListFiles != null) {
            for (File file2 : fileArrListFiles) {
                if (!Intrinsics.areEqual(file2, file)) {
                    file2.delete();
                }
            }
        }
        File file3 = new File(updatesDirectory, file.getName() + ".part");
        try {
            OkHttpClient client = (OkHttpClient) manager.httpClient;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(info.url);
            Request request = requestBuilder.build();
            client.getClass();
            Response response = client.newCall(request).execute();
            Failure failure = null;
            try {
                int code = response.code();
                if (200 <= code && code < 300) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The size from UpdateInfo is preferred; when it is 0 or less,
                        // contentLength is used instead, which is -1 when unknown, and then no
                        // progress is posted.
                        long totalSize = info.size;
                        if (totalSize <= 0) {
                            totalSize = body.contentLength();
                        }
                        InputStream inputStream = body.byteStream();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            try {
                                // Copies in 64 KiB chunks until read returns -1.
                                byte[] bArr = new byte[65536];
                                long downloaded = 0;
                                int lastPercent = -1;
                                while (true) {
                                    int read = inputStream.read(bArr);
                                    if (read < 0) {
                                        break;
                                    }
                                    fileOutputStream.write(bArr, 0, read);
                                    downloaded += read;
                                    if (totalSize > 0) {
                                        // The percent is clamped to 0..100 and posted only when it
                                        // changes; 3,276,800 of 6,553,600 bytes gives 50, which is
                                        // posted once however many reads stay at 50.
                                        int percent = RangesKt.coerceIn((int) ((downloaded * 100) / totalSize), 0, 100);
                                        if (percent != lastPercent) {
                                            int iIntValue2 = new Integer(percent).intValue();
                                            handler.post(new ProgressRunnable(iIntValue2, 1, (ResultHandler) function1));
                                            lastPercent = percent;
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                I2.d_2.p(fileOutputStream, t);
                                throw t;
                            }
                            I2.d_2.p(fileOutputStream, null);
                        } catch (Throwable t) {
                            I2.d_2.p(inputStream, t);
                            throw t;
                        }
                        I2.d_2.p(inputStream, null);
                    } else {
                        // A 2xx reply without a body becomes a Failure rather than an exception.
                        failure = new Failure("пустой ответ сервера");
                    }
                } else {
                    failure = new Failure("сервер ответил " + code);
                }
            } catch (Throwable t) {
                // close the response, keeping the original failure
                I2.d_2.p(response, t);
                throw t;
            }
            I2.d_2.p(response, null);
            // A Failure is returned only after the response has been closed.
            if (failure != null) {
                return failure;
            }
            // The finished .part file's checksum is compared ignoring case, and a mismatch deletes
            // the file so it is never renamed into place.
            if (!StringsKt.isBlank(str) && !UpdateManager.fileSha256(manager, file3).equalsIgnoreCase(str)) {
                file3.delete();
                return new Failure("файл скачался повреждённым");
            }
            // Success is returned only after the rename, so a later reuse check only ever sees
            // complete files.
            if (file3.renameTo(file)) {
                return new Success(file);
            }
            file3.delete();
            return new Failure("не удалось сохранить файл");
        } catch (IOException unused) {
            file3.delete();
            return new Failure("нет связи с сервером");
        } catch (Exception e) {
            file3.delete();
            return new Failure(e.getClass().getSimpleName());
        }
    }
}
