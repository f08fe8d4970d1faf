// Stand-in for the Pgyer update SDK's PgyUpdateManager: the update service is not here, so a check reports no update
// (a test may set one); downloading an apk over HTTP and starting its install work; own code written from this app's
// calls.
package com.pgyersdk.update;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PgyUpdateManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppBean updateForTest;
    private static DownloadFileListener downloadFileListener;

    /** Tests only: the update that register() reports from now on (null: none, the default). */
    public static void setUpdateForTest(AppBean app) {
        updateForTest = app;
    }

    /** Downloads url into the cache folder, telling the registered listener the progress and the file's uri. */
    public static void downLoadApk(final String url) {
        final DownloadFileListener listener = downloadFileListener;
        final File file = new File(context().getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        long total = connection.getContentLength();
                        long done = 0;
                        int shown = 0;
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && done * 100 / total > shown) {
                                shown = (int) (done * 100 / total);
                                progress(listener, shown);
                            }
                        }
                        if (shown < 100) {
                            progress(listener, 100);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.downloadSuccessful(Uri.fromFile(file));
                        }
                    });
                } catch (IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.downloadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    private static void progress(final DownloadFileListener listener, final int percent) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressUpdate(percent);
            }
        });
    }

    /** Starts the system's installer for the file uri a download gave (from Android 7 through the app's FileProvider). */
    public static void installApk(Uri uri) {
        Context context = context();
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(uri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** The SDK is never handed a context by this app, so it takes the running application's. */
    private static Context context() {
        return ActivityThread.currentApplication();
    }

    public static class Builder {
        private UpdateManagerListener updateManagerListener;
        private DownloadFileListener downloadFileListener;

        // The SDK's own update dialog is not here, so these options have nothing to act on.
        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean canRetry) {
            return this;
        }

        /** Each download overwrites the one file, so no old apk is left to delete. */
        public Builder setDeleteHistroyApk(boolean delete) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            updateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            downloadFileListener = listener;
            return this;
        }

        /** Checks for an update: none, unless a test set one. */
        public void register() {
            PgyUpdateManager.downloadFileListener = downloadFileListener;
            if (updateManagerListener == null) {
                return;
            }
            // The answer comes before register returns, unlike the SDK, whose check goes over the
            // network and answers later. checkUpdateFailed is never called here.
            if (updateForTest != null) {
                updateManagerListener.onUpdateAvailable(updateForTest);
            } else {
                updateManagerListener.onNoUpdateAvailable();
            }
        }
    }
}
