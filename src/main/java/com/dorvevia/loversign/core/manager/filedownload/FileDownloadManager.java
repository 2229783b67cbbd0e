package com.dorvevia.loversign.core.manager.filedownload;

import android.os.Handler;
import android.os.Looper;

import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the app's files folder in the background, reporting progress and the
 * finished file's path on the main thread.
 */
public final class FileDownloadManager {
    private static final FileDownloadManager sInstance = new FileDownloadManager();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface IDownloadListener {
        void progress(long totalBytes, long currentProgressBytes);

        void completed(String path);

        default void failed() {
        }
    }

    public static FileDownloadManager getInstance() {
        return sInstance;
    }

    public void download(String aUrl, String aFileName, IDownloadListener aListener) {
        new Thread(() -> {
            File file = new File(Utils.getFileRoot(XApplication.getApplication()), aFileName);
            try (Response response = mClient.newCall(new Request.Builder().url(aUrl).build()).execute();
                 InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long current = done;
                    if (total > 0) mHandler.post(() -> aListener.progress(total, current));
                }
                mHandler.post(() -> aListener.completed(file.getAbsolutePath()));
            } catch (Exception e) {
                XLog.e(e);
                file.delete();
                mHandler.post(aListener::failed);
            }
        }).start();
    }
}
