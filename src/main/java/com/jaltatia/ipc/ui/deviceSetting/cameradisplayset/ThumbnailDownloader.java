/*
 * enqueue adds a task and tries to start it. startNextDownload sends one request through the app
 * context, saving to the device's picture folder, and records the returned task id. The event
 * handler matches each incoming event to the active task by that id, hands it to the observers
 * with the picture id, then starts the next pending task. Downloads therefore chain until the
 * queue is empty. All state lives in one shared instance tied to the first device and list type
 * given, until release clears it.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.database.Observable;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

import app.log.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Process-wide singleton that downloads thumbnails one at a time in FIFO order and forwards each
 * result to all observers.
 */
public class ThumbnailDownloader {

    private final static String TAG = ThumbnailDownloader.class.getSimpleName();

    private long deviceId;
    private int listType;
    /**
     * Tasks waiting their turn. Their taskId stays 0 until the request is sent.
     */
    private Queue<DownloadTask> pendingTasks;
    /**
     * Holds at most one task, since startNextDownload sends a request only when this list is
     * empty.
     */
    private ArrayList<DownloadTask> activeTasks;
    private ObserverList observers;
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            for (DownloadTask task : activeTasks) {
                // Events with other ids or codes are ignored, and the active task stays in place
                // until its own code 5 or 6 arrives.
                if (task.taskId == event.id && (event.param0 == 5 || event.param0 == 6)) { // success or failed
                    for (ThumbnailDownloader.AppEventObserver observer : observers.getObservers()) {
                        observer.onAppEvent(event, task.picId);
                    }
                    activeTasks.remove(task);
                    startNextDownload();
                    // activeTasks was modified, so the iteration must stop here
                    break;
                }
            }
        }
    };
    private IPCAppContext context;

    private static ThumbnailDownloader instance;

    /**
     * The arguments are used only on first creation. Later calls return the existing instance
     * unchanged, whatever device or list type they pass.
     */
    public static ThumbnailDownloader getInstance(long deviceId, int listType) {
        if (instance == null) {
            instance = new ThumbnailDownloader(deviceId, listType);
        }
        return instance;
    }

    /**
     * Returns null before the first call with arguments and after release.
     */
    public static ThumbnailDownloader getInstance() {
        return instance;
    }

    private ThumbnailDownloader(long deviceId, int listType) {
        context = IPCApplication.INSTANCE.getAppContext();
        pendingTasks = new LinkedList<>();
        activeTasks = new ArrayList<>();
        observers = new ObserverList();
        this.deviceId = deviceId;
        this.listType = listType;
        context.registerEventListener(appEventHandler);
    }

    public void enqueue(int picId) {
        // The task id is a placeholder. The real id comes from the request in startNextDownload.
        pendingTasks.add(new DownloadTask(0, picId));
        startNextDownload();
    }

    private void startNextDownload() {
        // Starts nothing while a download is active. The finished task's event starts the next
        // one.
        if (activeTasks.size() < 1) {
            try {
                // remove throws on an empty queue, which is how the chain ends. The catch only
                // logs.
                DownloadTask task = pendingTasks.remove();
                // For picture id 42, the file is the configured picture path followed by /42.png.
                String savePath = context.devGetDisplayConfig(deviceId, listType).getPicPath() + "/" + task.picId + ".png";
                task.taskId = context.downloaderReqThumbnailPhoto(deviceId, -1, task.picId, savePath, listType);
                activeTasks.add(new DownloadTask(task.taskId, task.picId));
            } catch (NoSuchElementException e) {
                Logger.log(TAG, "all pic has download finish");
            }
        }
    }

    /**
     * Clears the shared instance so the next getInstance with arguments builds a new one.
     * Observers are dropped too, which is why ThumbPreviewActivity guards its own unregister.
     */
    public void release() {
        instance = null;
        context.unregisterEventListener(appEventHandler);
        observers.unregisterAll();
    }

    public void registerObserver(AppEventObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterObserver(AppEventObserver observer) {
        observers.unregisterObserver(observer);
    }

    private class ObserverList extends Observable<AppEventObserver> {
        private ArrayList<AppEventObserver> getObservers() {
            // Exposes the base class's protected observer list so the event handler can iterate
            // it.
            return mObservers;
        }
    }

    interface AppEventObserver {
        void onAppEvent(IPCAppEvent.AppEvent event, int id);
    }

    class DownloadTask {
        int taskId;
        int picId;

        DownloadTask(int taskId, int picId) {
            this.taskId = taskId;
            this.picId = picId;
        }
    }

}
