/*
 * Drives one APK download at a time on a background worker thread and installs the file once it
 * completes. download picks or reuses a task id kept in SharedPreferences, and start checks the
 * network, folder and URL before launching the worker. The worker and the pause, resume and stop
 * calls share downloadState and worker: the worker checks the state before each read, so changing
 * it from another thread ends the copy loop. Progress, errors and the install step are posted to
 * the main looper, so the popup and listener are only touched on the main thread.
 */
package com.jaltatia.ipc.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.AppDownloadDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the app's new APK (resuming a paused download where it stopped) and installs it.
 * States: 0 paused, 1 downloading, 2 cancelled, 3 complete. Errors reach the listener's
 * showUpgradeError: -1 no network, -2 connection failed, -3 wrong URL, -4 path does not exist.
 */
public class UpgradeDownloader {
    public interface UpgradeListener {
        void showUpgradeError(long taskId, int errorCode);
    }

    public static final String APP_TASK_KEY = "app_download_task_id";
    private static final String PREFS = "upgrade_downloader";

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpgradeListener listener;
    /**
     * Starts as 2 (cancelled), so pauseTask and resumeTask do nothing until download has run.
     */
    private volatile int downloadState = 2;
    private volatile int downloadedPercent;
    private String url;
    private String path;
    private Thread worker;
    private com.jaltatia.ipc.common.AppDownloadPopup popup;

    public UpgradeDownloader(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /** The download banner that shows this download's progress, or null. */
    public com.jaltatia.ipc.common.AppDownloadPopup getPopup() {
        return popup;
    }

    public void setPopup(com.jaltatia.ipc.common.AppDownloadPopup popup) {
        this.popup = popup;
    }

    /** The id of the download task saved under key, 0 if there is none. */
    public long getTaskId(String key) {
        return prefs.getLong(key, 0L);
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /** How much of the file is downloaded, in percent. */
    public int getDownloadedSize() {
        return downloadedPercent;
    }

    /** Starts (or, for the saved task, continues) downloading url into path. */
    public void download(long taskId, String url, String path) {
        // A task id of 0 means a fresh start: any old file at path is deleted and the current time
        // becomes the new id, saved under APP_TASK_KEY. A nonzero id keeps the file, and the
        // worker resumes from its length.
        if (taskId == 0L) {
            new File(path).delete();
            taskId = System.currentTimeMillis();
            prefs.edit().putLong(APP_TASK_KEY, taskId).apply();
        }
        this.url = url;
        this.path = path;
        start(taskId);
    }

    public void pauseTask(long taskId) {
        if (downloadState == 1) {
            downloadState = 0;
        }
    }

    public void resumeTask(long taskId) {
        // url is only set by download, so resuming before any download does nothing.
        if (downloadState == 0 && url != null) {
            start(taskId);
        }
    }

    /** Ends the task; a complete file stays for install, a partial one is deleted. */
    public void stopTask(long taskId) {
        // State 3 keeps the finished APK for install. Any other state deletes the partial file.
        // The saved task id is removed in every case, so the next download starts fresh.
        if (downloadState != 3) {
            downloadState = 2;
            if (path != null) {
                new File(path).delete();
            }
        }
        prefs.edit().remove(APP_TASK_KEY).apply();
    }

    /** Asks over the top screen whether to stop the download: AppDownloadDialogListener's button 2 stops it. */
    public void requestCancel(int reason) {
        FragmentActivity top = (FragmentActivity) IPCApplication.INSTANCE.getTopActivity();
        TipsDialog.newInstance(top.getString(R.string.about_app_download_cancel_tips), null, false, false)
                .addButton(1, top.getString(R.string.about_app_download_continue))
                .addButton(2, top.getString(R.string.common_confirm))
                .setOnClickListener(new AppDownloadDialogListener(popup))
                .show(top.getSupportFragmentManager(), TipsDialog.TAG);
    }

    /** Opens the package installer on the APK at apkPath. */
    public void install(String apkPath) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void showProgress(final int percent, final long total) {
        // popup is a view, so its update is posted to the main thread instead of running on the
        // worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (popup != null) {
                    popup.updateProgress(percent, (int) total);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network this returns false, and start reports
        // -1.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the worker goes on copying; a worker that stops is no longer the current one. */
    private synchronized boolean keepDownloading() {
        // It shares the lock with start's check, so a stopping worker clears worker and start can
        // then launch a new one instead of relying on the old thread.
        boolean keep = downloadState == 1;
        if (!keep) {
            worker = null;
        }
        return keep;
    }

    private void start(final long taskId) {
        synchronized (this) {
            // If a worker is still copying, for example after a pause that it has not yet noticed,
            // setting the state back to 1 lets that thread go on, so no second thread writes to
            // the file.
            if (worker != null && worker.isAlive()) {
                downloadState = 1;
                return;
            }
        }
        if (!isNetworkAvailable()) {
            reportError(taskId, -1);
            return;
        }
        final File file = new File(path);
        File dir = file.getParentFile();
        // A path without a parent, or a folder that cannot be made, is reported as -4 before any
        // thread starts.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            reportError(taskId, -4);
            return;
        }
        final URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            reportError(taskId, -3);
            return;
        }
        downloadState = 1;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    long done = file.length();
                    connection = (HttpURLConnection) target.openConnection();
                    if (done > 0) {
                        // Resumes from the bytes already on disk. For example, a 1000-byte file
                        // requests bytes=1000-.
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("HTTP " + status);
                    }
                    // Only a 206 reply continues the file. A 200 means the server sent the whole
                    // body, so the file is rewritten from zero. Example: 1000 bytes on disk, a 206
                    // reply with 4000 bytes gives total 5000, while a 200 reply of 5000 bytes
                    // gives total 5000 and done 0.
                    boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                    long total = (append ? done : 0) + connection.getContentLengthLong();
                    done = append ? done : 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[16 * 1024];
                        int n;
                        // The state is checked before each read, so a pause or stop takes effect
                        // after at most one more 16 KiB read.
                        while (keepDownloading() && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // An unknown length from a 200 reply makes total -1, which skips
                            // progress. Otherwise a post happens only when the whole percent
                            // changes, for example 2500 of 5000 bytes gives 50, so the main thread
                            // gets at most about 101 updates.
                            if (total > 0 && (int) (done * 100 / total) != downloadedPercent) {
                                downloadedPercent = (int) (done * 100 / total);
                                showProgress(downloadedPercent, total);
                            }
                        }
                    }
                    // The end of the stream counts as complete only if nobody paused or stopped
                    // the download and this thread is still the current worker. A worker that quit
                    // early leaves the state alone.
                    if (downloadState == 1 && worker == Thread.currentThread()) {
                        downloadedPercent = 100;
                        downloadState = 3;
                        showProgress(100, total);
                        final String apk = file.getPath();
                        // Starting the installer activity is posted to the main thread, like the
                        // other UI work.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                install(apk);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Any I/O or HTTP failure leaves the task paused, so resumeTask can retry from
                    // the bytes already written.
                    downloadState = 0;
                    reportError(taskId, -2);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "upgrade-download");
        worker.start();
    }

    private void reportError(final long taskId, final int errorCode) {
        // The listener is read when the post runs on the main thread, so a listener set after the
        // error still receives it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.showUpgradeError(taskId, errorCode);
                }
            }
        });
    }
}
