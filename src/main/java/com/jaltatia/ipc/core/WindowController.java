/*
 * Keeps the state of up to 64 video windows of one screen and turns the screen's requests into
 * changes of that state, which go back to the listener. Configuration assigns each window a device
 * and channel and stops any window whose assignment changed. setForeground then starts or stops
 * windows, and doOperation, the snapshot, record, touch and microphone methods change a window's
 * PlayerAllStatus. Every change goes through report, which copies the status at once and posts the
 * copy to the main-thread handler, so the listener sees each step even when later steps change the
 * live status. A start is split in two: the window is marked loading at once, and a posted step
 * decides between playing and failed from the device's online state. Device facts are asked of the
 * IPCAppContext on each call.
 */
package com.jaltatia.ipc.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.TPMediaFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * The video windows of one screen (live preview or playback): which device and channel each window
 * plays, which windows are in the foreground, and what the user does to a window (play, pause, seek,
 * speed, volume, quality, record, snapshot, touch). Each window gets a video view from the renderer;
 * every change of a window's state is reported to the listener on the main thread with the window's
 * PlayerAllStatus.
 */
public class WindowController {

    /**
     * Tag of the log line that operate writes for an operation code it does not handle.
     */
    private static final String TAG = "WindowController";

    /** What the screen is told. */
    public interface WindowControllerListener {
        /**
         * Asked whenever a view, the album directory, the network state or the microphone
         * permission needs a Context; a null answer makes those steps be skipped or fail.
         */
        Context onGetContext();

        /** A window got its video view. */
        int onProgramAdd(int windowIndex, TPTextureVideoView videoView);

        int onProgramAddWithProgramId(int programId, TPTextureVideoView videoView);

        /** A window's state changed; secondary is the talk-back (microphone) stream. */
        int onStatusChange(int windowIndex, int deviceIndex, boolean windowOccupied,
                           IPCAppBaseConstants.PlayerAllStatus status, boolean secondary);

        /** Playing over the cellular network needs the user's consent (reason 17) or a reminder (18). */
        void onConfirmNetwork(int reason, int[] windowIndexes, long extra);

        void onExtraInfo(int dataType, int windowIndex, long timestamp, double value);
    }

    /** Operation codes of doOperation. */
    public static final int OP_PLAY = 0;
    public static final int OP_PAUSE = 1;
    public static final int OP_RESUME = 2;
    public static final int OP_STOP = 3;
    public static final int OP_SEEK = 4;
    public static final int OP_SWITCH_QUALITY = 6;
    public static final int OP_RECORD_START = 7;
    public static final int OP_RECORD_STOP = 8;
    public static final int OP_VOLUME = 18;
    public static final int OP_RELEASE = 33;
    public static final int OP_SPEED = 34;
    public static final int OP_SEARCH_VIDEO = 36;
    public static final int OP_FISHEYE = 42;
    public static final int OP_ZOOM = 44;
    public static final int OP_MICROPHONE_VOLUME = 45;
    public static final int OP_SPEECH_STOP = 139;
    public static final int OP_SPEECH_START = 141;

    /**
     * All 64 slots exist from construction; windowCount limits only the counting methods, while
     * most per-window methods accept any index below 64.
     */
    private static final int MAX_WINDOWS = 64;

    /**
     * The mutable state of one window slot; switchWindow swaps whole Window objects, so view,
     * recording and status move with what the window plays.
     */
    private static class Window {
        /**
         * 0 means no device: the counting methods, device() and setForeground all test for it.
         */
        long deviceId;
        /**
         * -1 when configure got no channel for the slot.
         */
        int channelId;
        int displayType;
        /**
         * True from startWindow until stopWindow; stopWindow does nothing on an unoccupied window,
         * and the posted start step quits if this became false before it ran.
         */
        boolean occupied;
        boolean foreground;
        /**
         * Created on the first start that has a Context and kept across stops; replaced when a
         * different listener starts the window.
         */
        TPTextureVideoView view;
        /** The page the view was last handed to. */
        WindowControllerListener viewListener;
        /**
         * Playback speed as numerator over denominator (1/1 at first), stored as OP_SPEED gives
         * them.
         */
        int speedNumerator = 1;
        int speedDenominator = 1;
        int fishDisplayMode;
        /**
         * Wall-clock ms of OP_RECORD_START; finishRecord derives the duration and the file name
         * from it.
         */
        long recordStart;
        /** The recordings of the day last searched (OP_SEARCH_VIDEO), and whether the window is to tell it when it starts. */
        List<PlaybackSearchVideoItemInfo> searchResult = new ArrayList<>();
        /**
         * Read and cleared by startWindow, whose first report then also carries the 0x80 search
         * bit.
         */
        boolean searchToTell;
        /**
         * The window's own status; the listener only ever gets copies of it.
         */
        final IPCAppBaseConstants.PlayerAllStatus status = new IPCAppBaseConstants.PlayerAllStatus();
        /**
         * The talk-back stream's status, reported with secondary set to true.
         */
        final IPCAppBaseConstants.PlayerAllStatus microphone = new IPCAppBaseConstants.PlayerAllStatus();

        {
            // The close-up lens of a panorama device starts on the middle of the picture.
            status.playerDetectionRegionInfo = new RegionInfo(4000, 4000, 2000, 2000, false);
        }
    }

    /**
     * May be null: device lookups, the search, the lens mask and the close-up move then answer
     * empty, false, 0 or -1 instead of calling it.
     */
    private final IPCAppContext appContext;
    private final boolean playback;
    /**
     * Every listener call is posted through this main-looper handler, in the order the reports
     * were made.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Window[] windows = new Window[MAX_WINDOWS];
    /**
     * May be null or replaced at any time; each posted step checks it when it runs, not when it
     * was posted.
     */
    private WindowControllerListener listener;
    private int windowCount;
    /**
     * Passed with the device id on every IPCAppContext call.
     */
    private int listType;
    private long shareInfoId;
    /**
     * Reset to 0 by configure when the window count shrinks below it.
     */
    private int selectedWindow;
    private int previewType;
    private int playbackType;
    /**
     * Order is motion, timing, alarm, as setPlaybackEventType takes them.
     */
    private boolean[] playbackEventType = {true, true, true};
    private boolean allowCellular;
    /**
     * With this true setForeground asks with reason 18 and still starts the windows; with it false
     * it asks with 17 and starts nothing.
     */
    private boolean cellularUsageRemind = true;
    private long dataReceived;
    /**
     * Set by each startMicrophone call; the last call wins for all windows.
     */
    private boolean microphoneRecorderFailed;

    /**
     * Fills all 64 slots up front so windows[i] is never null.
     */
    public WindowController(IPCAppContext appContext, boolean playback) {
        this.appContext = appContext;
        this.playback = playback;
        for (int i = 0; i < MAX_WINDOWS; i++) {
            windows[i] = new Window();
        }
    }

    // ---- listener ----

    public void setWindowControllerListener(WindowControllerListener listener) {
        this.listener = listener;
    }

    public WindowControllerListener getWindowControllerListener() {
        return listener;
    }

    /** Clears the listener if it is still the given one. */
    public void clearWindowControllerListener(WindowControllerListener owner) {
        // Identity comparison: a caller that is no longer the listener leaves the current one in
        // place.
        if (listener == owner) {
            listener = null;
        }
    }

    // ---- configuration ----

    /** One device per window: count windows, their devices, channels and display types. */
    public void updateSingleWindowConfig(int count, int listType, long[] deviceIds, int[] channelIds, int[] displayTypes,
                                         long playbackTime, int windowNum, long shareInfoId, boolean updateDatabase) {
        // Same effect as updateMultiWindowConfig; both go through configure.
        configure(count, listType, deviceIds, channelIds, displayTypes, playbackTime, shareInfoId);
    }

    /** Several windows on one page, the added device going to addIndex. */
    public void updateMultiWindowConfig(int count, int listType, long[] deviceIds, int[] channelIds, int[] displayTypes,
                                        long playbackTime, int addIndex, long shareInfoId, boolean updateDatabase) {
        configure(count, listType, deviceIds, channelIds, displayTypes, playbackTime, shareInfoId);
    }

    private void configure(int count, int listType, long[] deviceIds, int[] channelIds, int[] displayTypes,
                           long playbackTime, long shareInfoId) {
        // A count above 64 is cut to 64; a count of 0 or less leaves every slot unused.
        this.windowCount = Math.min(count, MAX_WINDOWS);
        this.listType = listType;
        this.shareInfoId = shareInfoId;
        for (int i = 0; i < MAX_WINDOWS; i++) {
            Window w = windows[i];
            // A slot is used only below the count and where the device array reaches it; shorter
            // channel or display arrays give -1 or 0 for the missing entries.
            boolean used = i < windowCount && deviceIds != null && i < deviceIds.length;
            long newDevice = used ? deviceIds[i] : 0;
            int newChannel = used && channelIds != null && i < channelIds.length ? channelIds[i] : -1;
            // A playing window whose device or channel changes, or which falls out of use, is
            // stopped with its view released before the new ids are stored; an unchanged one keeps
            // playing.
            if (w.occupied && (!used || w.deviceId != newDevice || w.channelId != newChannel)) {
                stopWindow(i, true);
            }
            w.deviceId = newDevice;
            w.channelId = newChannel;
            w.displayType = used && displayTypes != null && i < displayTypes.length ? displayTypes[i] : 0;
            // Every slot, used or not, gets the same play time.
            w.status.playTime = toSeconds(playbackTime);
        }
        if (selectedWindow >= windowCount) {
            selectedWindow = 0;
        }
    }

    /**
     * A window's play time is kept in seconds, as the pages read its status; the cloud playback
     * pages configure theirs at the event's start in ms (cloud and local playback give the time in
     * different precision), which no time in seconds reaches.
     */
    private static long toSeconds(long time) {
        // Any value above 10^11 is taken as ms: 1_700_000_000_000 becomes 1_700_000_000, while
        // 1_700_000_000 stays as it is.
        return time > 100_000_000_000L ? time / 1000L : time;
    }

    public void setPreviewType(int type) {
        this.previewType = type;
    }

    public void setPlaybackType(int type) {
        this.playbackType = type;
    }

    public void setPlaybackEventType(boolean motion, boolean timing, boolean alarm) {
        // A new array each time, so an array handed out by the getter never changes.
        playbackEventType = new boolean[]{motion, timing, alarm};
    }

    public boolean[] getPlaybackEventType() {
        // A clone, so a caller writing to the result does not change the stored flags.
        return playbackEventType.clone();
    }

    public void setAllowCellular(boolean allow) {
        this.allowCellular = allow;
    }

    public void setCellularUsageRemind(boolean remind) {
        this.cellularUsageRemind = remind;
    }

    // ---- windows ----

    public int getSelectedWindow() {
        return selectedWindow;
    }

    public void setSelectedWindow(int windowIndex) {
        // Indexes outside 0..63 are ignored; the window count is not checked.
        if (windowIndex >= 0 && windowIndex < MAX_WINDOWS) {
            selectedWindow = windowIndex;
        }
    }

    private boolean valid(int windowIndex) {
        // Checks only the slot range, not windowCount nor whether the window has a device.
        return windowIndex >= 0 && windowIndex < MAX_WINDOWS;
    }

    public long getDeviceId(int windowIndex) {
        return valid(windowIndex) ? windows[windowIndex].deviceId : 0;
    }

    public int getChannelId(int windowIndex) {
        return valid(windowIndex) ? windows[windowIndex].channelId : -1;
    }

    /** The channel of the window's main (first) lens. */
    public int getMainChannelId(int windowIndex) {
        return getChannelId(windowIndex);
    }

    public boolean isWindowOccupied(int windowIndex) {
        return valid(windowIndex) && windows[windowIndex].occupied;
    }

    public int getForegroundWindowNum() {
        int n = 0;
        // Only windows below windowCount count, though setForeground can mark any of the 64.
        for (int i = 0; i < windowCount; i++) {
            if (windows[i].foreground) {
                n++;
            }
        }
        return n;
    }

    /** How many windows have a device. */
    public int getValidDeviceNum() {
        int n = 0;
        for (int i = 0; i < windowCount; i++) {
            if (windows[i].deviceId != 0) {
                n++;
            }
        }
        return n;
    }

    /** The window's place among the windows that have a device, or -1. */
    public int getValidDeviceIndexInDeviceList(int windowIndex) {
        if (!valid(windowIndex) || windows[windowIndex].deviceId == 0) {
            return -1;
        }
        // Counts the windows with a device before this one: with device ids 5, 0, 7, 9 in windows
        // 0 to 3, window 3 answers 2.
        int index = 0;
        for (int i = 0; i < windowIndex; i++) {
            if (windows[i].deviceId != 0) {
                index++;
            }
        }
        return index;
    }

    /** Swaps what two windows play. */
    public void switchWindow(int from, int to) {
        // The same index twice or an index outside 0..63 changes nothing and reports nothing.
        if (!valid(from) || !valid(to) || from == to) {
            return;
        }
        Window a = windows[from];
        windows[from] = windows[to];
        windows[to] = a;
        // The selection follows the window it was on.
        if (selectedWindow == from) {
            selectedWindow = to;
        } else if (selectedWindow == to) {
            selectedWindow = from;
        }
        // Each index is reported with the status it now holds, so the listener redraws both cells.
        report(from, false);
        report(to, false);
    }

    /**
     * Brings the given windows to the foreground (they start playing, from time when it is not -1) and
     * sends all others to the background (they stop). Playing over cellular asks the listener first.
     */
    public void setForeground(int[] windowIndexes, boolean keepOthers, long time) {
        // The check runs only for a non-empty list, cellular not allowed and an active mobile
        // network.
        if (windowIndexes.length > 0 && !allowCellular && isCellular()) {
            if (listener != null) {
                // Cloned because the caller may reuse its array before the posted step runs.
                final int[] indexes = windowIndexes.clone();
                handler.post(() -> {
                    if (listener != null) {
                        listener.onConfirmNetwork(cellularUsageRemind ? 18 : 17, indexes, time);
                    }
                });
            }
            // Without the reminder mode nothing starts; the screen is expected to call again after
            // the user agrees, for example with allowCellular set.
            if (!cellularUsageRemind) {
                return;
            }
        }
        // Invalid indexes are dropped and duplicates are harmless.
        boolean[] wanted = new boolean[MAX_WINDOWS];
        for (int index : windowIndexes) {
            if (valid(index)) {
                wanted[index] = true;
            }
        }
        // Goes over all 64 slots: an already playing wanted window keeps playing, a wanted window
        // without a device is only marked foreground, and with keepOthers false every other
        // foreground window is stopped with its view released.
        for (int i = 0; i < MAX_WINDOWS; i++) {
            if (wanted[i]) {
                windows[i].foreground = true;
                if (!windows[i].occupied && windows[i].deviceId != 0) {
                    startWindow(i, time);
                }
            } else if (!keepOthers && windows[i].foreground) {
                windows[i].foreground = false;
                stopWindow(i, true);
            }
        }
    }

    private boolean isCellular() {
        // Without a Context the network counts as not cellular, so the consent step is skipped.
        Context context = listener != null ? listener.onGetContext() : null;
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager cm =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active network of TYPE_MOBILE counts; Wi-Fi, no network or no
        // ConnectivityManager do not.
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
    }

    /** Plays another device (0 = next, 1 = previous) in the window. */
    public void playNewDevice(int direction, int windowIndex) {
        if (!valid(windowIndex)) {
            return;
        }
        // Restarts the window on its configured device: stopped with its view released, then
        // started without a time.
        stopWindow(windowIndex, true);
        startWindow(windowIndex, -1);
    }

    private void startWindow(int index, long time) {
        Window w = windows[index];
        // Looked up once here; the posted step judges the online state of this object.
        DeviceBean device = device(index);
        w.occupied = true;
        // channelStatus as this class uses it: 0 stopped, 1 loading, 2 playing, 3 paused, 6 ended
        // with a finish reason and code.
        w.status.channelStatus = 1;
        w.status.loadingProgress = 0;
        // Bit 1 is the channel state; 0x80 is added once when a search result waits to be told.
        w.status.statusChangeModule = w.searchToTell ? 1 | 0x80 : 1;
        w.searchToTell = false;
        // Only a positive time replaces the play time; -1 or 0 keep the configured one.
        if (time > 0) {
            w.status.playTime = time;
        }
        // Without a listener or Context no view is made now, and the posted step then starts no
        // view.
        if (listener != null && listener.onGetContext() != null) {
            if (w.view == null) {
                w.view = new TPTextureVideoView(listener.onGetContext());
                listener.onProgramAdd(index, w.view);
                w.viewListener = listener;
            }
            w.view.setLabel(label(index, device));
        }
        // First report: loading, progress 0.
        report(index, false);
        handler.post(() -> {
            // A stop that came before this step ran cancels it.
            if (!w.occupied) {
                return;
            }
            // No device gives reason 1 and code -1; an offline device gives reason 2 and code -2.
            if (device == null || !device.isOnline()) {
                w.status.channelStatus = 6;
                w.status.channelFinishReason = device == null ? 1 : 2;
                w.status.channelFinishCode = device == null ? -1 : -2;
            } else {
                w.status.channelStatus = 2;
                w.status.loadingProgress = 100;
                if (w.view != null) {
                    // a view that its cell let go of when the window stopped, or that still sits in the cell of a
                    // page that is gone, is handed to the page showing the window; a page other than the one the
                    // view was last handed to (the download screen over the playback page, the playback page back
                    // from it) gets a view of its own, the other page's cell keeping its view
                    if (w.view.getParent() instanceof ViewGroup && !w.view.isAttachedToWindow()) {
                        ((ViewGroup) w.view.getParent()).removeView(w.view);
                    }
                    // A page other than the last receiver gets a fresh view; the old one stays in
                    // the other page's cell.
                    if (listener != null && listener != w.viewListener) {
                        w.view = new TPTextureVideoView(listener.onGetContext());
                        w.view.setLabel(label(index, device));
                    }
                    // The view is handed over only while it has no parent, so a view still in a
                    // live cell is not added twice.
                    if (w.view.getParent() == null && listener != null) {
                        listener.onProgramAdd(index, w.view);
                        w.viewListener = listener;
                    }
                    w.view.start();
                }
            }
            // report zeroed the bits after the first copy, so they are set again; the 0x80 of a
            // pending search went only with the first report.
            w.status.statusChangeModule = 1;
            report(index, false);
        });
    }

    /**
     * With release false the view is kept for an immediate restart, as OP_PLAY does.
     */
    private void stopWindow(int index, boolean release) {
        Window w = windows[index];
        if (!w.occupied) {
            return;
        }
        // A running recording is finished first, so its file is written and reported before the
        // stop report.
        if (w.status.recordStatus == 1) {
            finishRecord(index);
        }
        w.occupied = false;
        w.status.channelStatus = 0;
        w.status.statusChangeModule = 1;
        if (release && w.view != null) {
            w.view.release(this);
        }
        report(index, false);
    }

    private String label(int index, DeviceBean device) {
        // The alias, or the numeric device id when there is none, then the channel: "Door - 0", or
        // "12345 - -1" without a channel.
        String name = device != null && device.getAlias() != null ? device.getAlias() : String.valueOf(getDeviceId(index));
        return name + " - " + getChannelId(index);
    }

    private void report(final int index, final boolean secondary) {
        final Window w = windows[index];
        // Copied now, so later changes before the post runs do not alter what this report says.
        final IPCAppBaseConstants.PlayerAllStatus snapshot = copy(secondary ? w.microphone : w.status);
        final boolean occupied = w.occupied;
        // The main status's bits are cleared even for a talk-back report, so the next report
        // carries only bits set after this one.
        w.status.statusChangeModule = 0;
        handler.post(() -> {
            if (listener != null) {
                // The device index is computed when the post runs, and a window without a device
                // reports 0 rather than -1.
                listener.onStatusChange(index, Math.max(getValidDeviceIndexInDeviceList(index), 0), occupied, snapshot, secondary);
            }
        });
    }

    /** A copy of the window's state (of the talk-back stream when secondary). */
    public IPCAppBaseConstants.PlayerAllStatus getPlayerStatus(int windowIndex, boolean refresh, boolean secondary) {
        // An index outside 0..63 gets a fresh default status.
        if (!valid(windowIndex)) {
            return new IPCAppBaseConstants.PlayerAllStatus();
        }
        Window w = windows[windowIndex];
        // The copy then gets lensMaskEnabled from the setting lens_mask.<channel>, a channel of -1
        // reading channel 0; only a Boolean TRUE answer gives 1.
        IPCAppBaseConstants.PlayerAllStatus s = copy(secondary ? w.microphone : w.status);
        // the lens mask is the device's setting of the window's channel
        s.lensMaskEnabled = appContext != null && Boolean.TRUE.equals(appContext.devGetSetting(w.deviceId, listType,
                "lens_mask." + Math.max(w.channelId, 0))) ? 1 : 0;
        return s;
    }

    /**
     * Field by field; object fields such as displayParams and playerDetectionRegionInfo are
     * shared, not cloned. A field added to PlayerAllStatus must be added here, or reports carry
     * its default.
     */
    private static IPCAppBaseConstants.PlayerAllStatus copy(IPCAppBaseConstants.PlayerAllStatus from) {
        IPCAppBaseConstants.PlayerAllStatus s = new IPCAppBaseConstants.PlayerAllStatus();
        s.statusChangeModule = from.statusChangeModule;
        s.channelStatus = from.channelStatus;
        s.channelFinishReason = from.channelFinishReason;
        s.channelFinishCode = from.channelFinishCode;
        s.loadingProgress = from.loadingProgress;
        s.p2pType = from.p2pType;
        s.playTime = from.playTime;
        s.playVolume = from.playVolume;
        s.quality = from.quality;
        s.fishEyeMode = from.fishEyeMode;
        s.isCruising = from.isCruising;
        s.cruiseType = from.cruiseType;
        s.displayParams = from.displayParams;
        s.playerDetectionRegionInfo = from.playerDetectionRegionInfo;
        s.lensMaskEnabled = from.lensMaskEnabled;
        s.zoomStatus = from.zoomStatus;
        s.recordStatus = from.recordStatus;
        s.recordFinishReason = from.recordFinishReason;
        s.recordDuration = from.recordDuration;
        s.recordVolume = from.recordVolume;
        s.recordUrl = from.recordUrl;
        s.snapshotStatus = from.snapshotStatus;
        s.snapshotFinishReason = from.snapshotFinishReason;
        s.snapshotUrl = from.snapshotUrl;
        s.snapshotExtraInfo = from.snapshotExtraInfo;
        s.searchVideoStatus = from.searchVideoStatus;
        s.searchVideoFinishReason = from.searchVideoFinishReason;
        return s;
    }

    // ---- operations ----

    public void doOperation(int[] windowIndexes, int operation) {
        // The short form passes -1 for all three parameters.
        doOperation(windowIndexes, operation, -1, -1, -1L);
    }

    public void doOperation(int[] windowIndexes, int operation, int param1, int param2, long param3) {
        // Invalid indexes are skipped silently; each window is handled and reported on its own.
        for (int index : windowIndexes) {
            if (valid(index)) {
                operate(index, operation, param1, param2, param3);
            }
        }
    }

    /**
     * Cases that return report for themselves or not at all; cases that break reach the single
     * report at the end.
     */
    private void operate(int index, int operation, int param1, int param2, long param3) {
        Window w = windows[index];
        IPCAppBaseConstants.PlayerAllStatus s = w.status;
        switch (operation) {
            case OP_PLAY:
                // Stopping without release keeps the view; param3 is the start time, and -1 keeps
                // the play time.
                stopWindow(index, false);
                startWindow(index, param3);
                return;
            case OP_PAUSE:
                // Only a playing window pauses; from any other state nothing changes, but a report
                // with no bits still goes out.
                if (s.channelStatus == 2) {
                    s.channelStatus = 3;
                    s.statusChangeModule = 1;
                }
                break;
            case OP_RESUME:
                if (s.channelStatus == 3) {
                    s.channelStatus = 2;
                    s.statusChangeModule = 1;
                }
                break;
            case OP_STOP:
            case OP_RELEASE:
                stopWindow(index, true);
                return;
            // The time is stored as given, without toSeconds, and a paused window plays again.
            case OP_SEEK:
                s.playTime = param3;
                if (s.channelStatus == 3) {
                    s.channelStatus = 2;
                }
                s.statusChangeModule = 1;
                break;
            case OP_SWITCH_QUALITY:
                // Toggles between 0 and 1; the parameters are ignored.
                s.quality = s.quality == 0 ? 1 : 0;
                s.statusChangeModule = 1;
                break;
            case OP_RECORD_START:
                // Only a playing window that is not recording starts; bit 8 marks record changes.
                if (s.channelStatus == 2 && s.recordStatus == 0) {
                    s.recordStatus = 1;
                    s.recordFinishReason = 0;
                    w.recordStart = System.currentTimeMillis();
                    s.statusChangeModule = 8;
                }
                break;
            case OP_RECORD_STOP:
                if (s.recordStatus == 1) {
                    finishRecord(index);
                }
                return;
            case OP_VOLUME:
                // Bit 0x10 marks the volume.
                s.playVolume = param1;
                s.statusChangeModule = 0x10;
                break;
            case OP_SPEED:
                // Only stored; the report that follows carries no bit for it.
                w.speedNumerator = param1;
                w.speedDenominator = param2;
                break;
            case OP_SEARCH_VIDEO:
                // the recordings of the window's channel on the device's storage, the day that starts at param3 (s)
                if (appContext != null) {
                    // The range is param3 to param3 + 86399 seconds, one day less one second: 0
                    // gives 0..86399.
                    appContext.albumReqInquireMediaList(w.deviceId, listType, param3, param3 + 86399L, new int[]{w.channelId},
                            new int[0], new int[0]);
                    w.searchResult = appContext.albumGetMediaList();
                }
                s.searchVideoStatus = 2;
                s.searchVideoFinishReason = 0;
                // the search's state, as the playback pages read it (0x20 is the play time); a window not yet
                // playing tells it once it starts
                s.statusChangeModule = 0x80;
                w.searchToTell = !w.occupied;
                break;
            case OP_FISHEYE:
                w.fishDisplayMode = param1;
                s.fishEyeMode = param1;
                // Bit 0x80000 marks the fisheye mode.
                s.statusChangeModule = 0x80000;
                break;
            case OP_ZOOM:
                s.zoomStatus = param1;
                s.statusChangeModule = 1;
                break;
            case OP_MICROPHONE_VOLUME:
                // The talk-back reports change only the microphone status and go out with
                // secondary set.
                w.microphone.recordVolume = param1;
                report(index, true);
                return;
            case OP_SPEECH_START:
                // Speech start goes straight to 2 (open), without the loading step startMicrophone
                // reports.
                w.microphone.channelStatus = 2;
                report(index, true);
                return;
            case OP_SPEECH_STOP:
                w.microphone.channelStatus = 0;
                report(index, true);
                return;
            default:
                // Only logged; the window is not reported.
                Logger.log(TAG, "operation " + operation + " on window " + index);
                return;
        }
        report(index, false);
    }

    private void finishRecord(int index) {
        Window w = windows[index];
        IPCAppBaseConstants.PlayerAllStatus s = w.status;
        s.recordStatus = 0;
        // Whole seconds, truncated: 2999 ms gives 2.
        long durationMs = System.currentTimeMillis() - w.recordStart;
        s.recordDuration = (int) (durationMs / 1000);
        // Named after the recording's start, not its end.
        File file = mediaFile(index, "mp4", w.recordStart);
        // A video of the recorded length showing only the frame the view shows now.
        if (file != null && writeFrame(w, file, durationMs)) {
            s.recordFinishReason = 0;
            s.recordUrl = "file://" + file.getAbsolutePath();
            // 0x1000 comes with a new file URL, in record and snapshot reports alike.
            s.statusChangeModule = 8 | 0x1000;
        } else {
            // Reason 2 when the file cannot be made or written; recordUrl keeps its earlier value.
            s.recordFinishReason = 2;
            s.statusChangeModule = 8;
        }
        report(index, false);
    }

    /** Takes a snapshot of what the window shows, saved as a file. */
    public void snapshotNormal(int windowIndex) {
        snapshot(windowIndex, 0);
    }

    /**
     * The kind only reaches the status as snapshotExtraInfo: 0 normal, 1 preset, 5 fisheye preset.
     */
    public void snapshotPreset(int windowIndex) {
        snapshot(windowIndex, 1);
    }

    public void snapshotFishEyePreset(int windowIndex) {
        snapshot(windowIndex, 5);
    }

    /**
     * Invalid indexes are dropped inside snapshot.
     */
    public void snapshotDoubleSensorAsc(int[] windowIndexes) {
        for (int index : windowIndexes) {
            snapshot(index, 0);
        }
    }

    public void snapshotDoubleSensorWithFishEye(int[] windowIndexes) {
        snapshotDoubleSensorAsc(windowIndexes);
    }

    public void recordDoubleSensorAsc(int[] windowIndexes) {
        for (int index : windowIndexes) {
            if (valid(index)) {
                // Toggles each window on its own: a recording one stops, an idle one starts.
                operate(index, windows[index].status.recordStatus == 1 ? OP_RECORD_STOP : OP_RECORD_START, -1, -1, -1L);
            }
        }
    }

    public void recordDoubleSensorWithFisheye(int[] windowIndexes) {
        recordDoubleSensorAsc(windowIndexes);
    }

    private void snapshot(int index, long extraInfo) {
        if (!valid(index)) {
            return;
        }
        Window w = windows[index];
        IPCAppBaseConstants.PlayerAllStatus s = w.status;
        // The file name is taken, and the album directory made, before the play state is checked.
        File file = mediaFile(index, "jpg", System.currentTimeMillis());
        s.snapshotExtraInfo = extraInfo;
        // Only a playing window (2) gets a snapshot; a paused one fails.
        if (s.channelStatus == 2 && file != null && writeFrame(w, file, -1)) {
            s.snapshotStatus = 0;
            s.snapshotFinishReason = 0;
            s.snapshotUrl = "file://" + file.getAbsolutePath();
            s.statusChangeModule = 4 | 0x1000;
        } else {
            // Reason 1; snapshotStatus and snapshotUrl keep their earlier values.
            s.snapshotFinishReason = 1;
            s.statusChangeModule = 4;
        }
        report(index, false);
    }

    /** The album's file of the window's media made at time (ms), named device_channel_seconds as the downloads are. */
    private File mediaFile(int index, String extension, long time) {
        // Without a Context there is no file, and the caller reports a failure.
        Context context = listener != null ? listener.onGetContext() : null;
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "album");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Device 12345, channel 0, time 1_700_000_000_123 ms gives 12345_0_1700000000.jpg.
        File file = new File(dir, getDeviceId(index) + "_" + getChannelId(index) + "_" + time / 1000L + "." + extension);
        // a second one of the same second takes the next second's name rather than replace the first
        return file.exists() ? mediaFile(index, extension, time + 1000L) : file;
    }

    /**
     * Writes the frame the window's view shows: a picture, or with durationMs of 0 or more a video of that
     * length showing it.
     */
    private static boolean writeFrame(Window w, File file, long durationMs) {
        // A missing or unmeasured view gives a blank 320 by 180 frame.
        int width = w.view != null && w.view.getWidth() > 0 ? w.view.getWidth() : 320;
        int height = w.view != null && w.view.getHeight() > 0 ? w.view.getHeight() : 180;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (w.view != null) {
            w.view.draw(new Canvas(bitmap));
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90 for both the picture and the video's frame.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)) {
            return false;
        }
        try {
            // Snapshots pass -1 for a plain JPEG; a recording passes 0 or more, even 0, for a
            // video.
            if (durationMs >= 0) {
                TPMediaFile.write(file, jpeg.toByteArray(), durationMs);
            } else {
                Files.write(file.toPath(), jpeg.toByteArray());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- touch ----

    public void singleTouch(int windowIndex, int step, int x, int y) {
    }

    public void doubleTouch(int windowIndex, int step, int x1, int y1, int x2, int y2) {
        // Only step 2 counts; zoom is 1 when the fingers are apart horizontally, and y is not
        // looked at.
        if (valid(windowIndex) && step == 2) {
            windows[windowIndex].status.zoomStatus = Math.abs(x2 - x1) > 0 ? 1 : 0;
            windows[windowIndex].status.statusChangeModule = 1;
            report(windowIndex, false);
        }
    }

    public void doubleClick(int windowIndex, int x, int y) {
        if (valid(windowIndex)) {
            IPCAppBaseConstants.PlayerAllStatus s = windows[windowIndex].status;
            // Each double click toggles zoom between 0 and 1.
            s.zoomStatus = s.zoomStatus == 0 ? 1 : 0;
            s.statusChangeModule = 1;
            report(windowIndex, false);
        }
    }

    /**
     * Opens the window's talk-back stream: it reports loading (1), then open (2). Without the
     * microphone permission the recorder cannot be created, which isMicrophoneRecorderCreateFailure tells.
     */
    public void startMicrophone(int windowIndex) {
        if (!valid(windowIndex)) {
            return;
        }
        final Window w = windows[windowIndex];
        Context context = listener != null ? listener.onGetContext() : null;
        // The permission is only checked, not requested; no Context counts as a failure.
        microphoneRecorderFailed = context == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        // Loading is reported now and open in a posted step, whatever the permission check found.
        w.microphone.channelStatus = 1;
        w.microphone.statusChangeModule = 2;
        report(windowIndex, true);
        handler.post(() -> {
            w.microphone.channelStatus = 2;
            w.microphone.statusChangeModule = 2;
            report(windowIndex, true);
        });
    }

    public boolean isMicrophoneRecorderCreateFailure() {
        return microphoneRecorderFailed;
    }

    /** Starts (true) or stops the motor's cruise on the window's channel; the status reports it (0x100000). */
    public void setCruise(int windowIndex, boolean start) {
        // Only an occupied window changes; bit 0x100000 marks the cruise.
        if (valid(windowIndex) && windows[windowIndex].occupied) {
            IPCAppBaseConstants.PlayerAllStatus s = windows[windowIndex].status;
            s.isCruising = start;
            s.statusChangeModule = 0x100000;
            report(windowIndex, false);
        }
    }

    /**
     * A point of the fisheye picture (x, y as fractions of the view, y downwards) in the device's
     * coordinates, 0..10000 with y upwards: the reverse of the renderer's device-to-screen transform.
     */
    public float[] getFishEyeLocatorDevCoordinates(int windowIndex, boolean wallMounted, float x, float y, float ratio) {
        if (!valid(windowIndex)) {
            return null;
        }
        // Clamps to 0..1, flips y and scales: x 0.25, y 0.1 gives 2500, 9000.
        return new float[]{Math.max(0f, Math.min(1f, x)) * 10000f, (1f - Math.max(0f, Math.min(1f, y))) * 10000f};
    }

    /**
     * Points the close-up lens of a panorama device at (x, y) of the picture (0..10000): a request
     * id, or an error code.
     */
    public int devReqSetPanoramaCloseUpAbsoluteMove(int windowIndex, int x, int y) {
        // -1 for an index outside 0..63 or no app context.
        if (!valid(windowIndex) || appContext == null) {
            return -1;
        }
        Window w = windows[windowIndex];
        // Sent as setting closeup_center.<channel> with the value "x,y"; a positive answer is the
        // request id.
        int id = appContext.devReqSetSetting(w.deviceId, listType, "closeup_center." + w.channelId, x + "," + y);
        if (id > 0) {
            // A 2000 by 2000 box centred on the point: 5000, 5000 gives 4000, 4000, the box the
            // window starts with.
            w.status.playerDetectionRegionInfo = new RegionInfo(x - 1000, y - 1000, 2000, 2000, false);
        }
        return id;
    }

    public void setDisplayMode(int windowIndex, int mode) {
        // Same as doOperation with OP_FISHEYE and param1 = mode, for one window.
        operate(windowIndex, OP_FISHEYE, mode, -1, -1L);
    }

    // ---- playback search ----

    /** The recordings found for the window's day (from the device's storage). */
    public List<PlaybackSearchVideoItemInfo> getSearchVideoResult(int windowIndex) {
        // A copy, so a caller changing it does not change the window's result.
        return valid(windowIndex) ? new ArrayList<>(windows[windowIndex].searchResult) : new ArrayList<>();
    }

    // ---- traffic ----

    public long getDataReceived() {
        return dataReceived;
    }

    public long getDataReceivedSpeed() {
        return 0;
    }

    // ---- device facts ----

    private DeviceBean device(int windowIndex) {
        // Null for an invalid index, no device or no app context; the channel is part of the
        // lookup.
        if (!valid(windowIndex) || windows[windowIndex].deviceId == 0 || appContext == null) {
            return null;
        }
        return appContext.devGetDeviceBeanById(windows[windowIndex].deviceId, listType, windows[windowIndex].channelId);
    }

    public String getDeviceName(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null ? d.getAlias() : "";
    }

    public int getDeviceType(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null ? d.getType() : -1;
    }

    public String getDeviceModel(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null ? d.getModel() : "";
    }

    public String getDeviceHardwareVersion(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null ? d.getModel() : "";
    }

    public String getDeviceFirmwareVersion(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null ? d.getFirmwareVersion() : "";
    }

    public boolean isDeviceSupportFisheye(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportFishEye();
    }

    public boolean isDeviceSupportCloudStorage(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportCloudStorage();
    }

    public boolean isDeviceSupportMediaEncrypt(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportMediaEncrypt();
    }

    /** A device that plays back and names the speeds it offers. */
    public boolean isDeviceSupportPlaybackScale(int windowIndex) {
        // isDeviceSupportPlayback is false without an app context, because device() then answers
        // null, so appContext is not null when it is called.
        return isDeviceSupportPlayback(windowIndex)
                && !appContext.devGetPlaybackScaleCapability(windows[windowIndex].deviceId, listType).isEmpty();
    }

    public boolean isDeviceSupportPlayback(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportRemotePlay();
    }

    public boolean isDeviceSupportDownloadVideo(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportLocalStorage();
    }

    public boolean isOtherDevice(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isOthers();
    }

    public boolean isSharedDevice(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isShareFromOthers();
    }

    public boolean isEntrustDevice(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isDepositFromOthers();
    }

    /** Only the owner shares a device. */
    public boolean isDeviceSupportShare(int windowIndex) {
        DeviceBean d = device(windowIndex);
        // True for any device that isOthers reports false, whether shared, entrusted or owned.
        return d != null && !d.isOthers();
    }

    /** Shared devices may be watched live only unless the owner allowed playback. */
    public boolean isDeviceHasPlayBackPermission(int windowIndex) {
        DeviceBean d = device(windowIndex);
        // A device not shared from others always passes; a shared one only when it plays back
        // remotely.
        return d != null && (!d.isShareFromOthers() || d.isSupportRemotePlay());
    }

    /** What the window's device names in its capabilities. */
    private boolean capability(int windowIndex, String name) {
        // The capability names are passed as they stand; false for an invalid index or no app
        // context.
        return valid(windowIndex) && appContext != null && appContext.devIsSupportCapability(windows[windowIndex].deviceId, listType, name);
    }

    public boolean isDeviceSupportMultiPointTour(int windowIndex) {
        return capability(windowIndex, "multiPointTour");
    }

    public boolean isDeviceSupportPTZ(int windowIndex) {
        return capability(windowIndex, "ptz");
    }

    public boolean isDeviceSupportMotor(int windowIndex) {
        return capability(windowIndex, "motor");
    }

    public boolean isDeviceSupportPreset(int windowIndex) {
        return capability(windowIndex, "preset");
    }

    public boolean isDeviceSupportScanTour(int windowIndex) {
        return capability(windowIndex, "scanTour");
    }

    public boolean isDeviceSupportPathTour(int windowIndex) {
        return capability(windowIndex, "pathTour");
    }

    public boolean isDeviceSupportZoom(int windowIndex) {
        return capability(windowIndex, "zoom");
    }

    public boolean isDeviceSupportSwitchZoomMultiple(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isZoomDualDevice();
    }

    public boolean isDeviceSupportVAD(int windowIndex) {
        return capability(windowIndex, "vad");
    }

    public boolean isDeviceSupportSpeech(int windowIndex) {
        return capability(windowIndex, "speech");
    }

    public boolean isDeviceSupportMicrophone(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportMicrophoneVolume();
    }

    public boolean isDeviceSupportManualCalibrate(int windowIndex) {
        DeviceBean d = device(windowIndex);
        return d != null && d.isSupportSetFishEyeConfig();
    }

    public boolean isDeviceSupportManualAlarm(int windowIndex) {
        return capability(windowIndex, "manualAlarm");
    }

    public boolean isDeviceSupportLensMask(int windowIndex) {
        return capability(windowIndex, "lensMask");
    }

    /** A motor that turns only left and right. */
    public boolean isDeviceSinglePanRangeDirect(int windowIndex) {
        return capability(windowIndex, "singlePanRangeDirect");
    }

    public boolean isDeviceSingleTiltRangDirect(int windowIndex) {
        return false;
    }

    /** 1 = full-duplex call, 0 = push-to-talk. */
    public int getDeviceVoiceCallMode(int windowIndex) {
        return 0;
    }

    /** The fisheye display modes a wall-mounted device offers (1 to 8). */
    public List<Integer> getFishEyeDeviceWallDisplayMode(int windowIndex) {
        // All eight modes, 1 to 8, for a fisheye device; an empty list otherwise.
        return fishEyeModes(isDeviceSupportFisheye(windowIndex) ? 0xFF : 0);
    }

    public List<Integer> getFishEyeDeviceTopDisplayMode(int windowIndex) {
        return fishEyeModes(isDeviceSupportFisheye(windowIndex) ? 0xFF : 0);
    }

    /** Mode i + 1 for each bit i of the bit set. */
    private static List<Integer> fishEyeModes(int bits) {
        // Bits 0b101 give modes 1 and 3.
        List<Integer> modes = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            if ((bits & (1 << i)) != 0) {
                modes.add(i + 1);
            }
        }
        return modes;
    }

    // ---- finish reasons ----

    /** The text a window shows when it stopped for reason (code is the device's error code). */
    public static IPCAppBaseConstants.FinishReason getFinishReasonArgs(int reason, int code) {
        // Without the application instance the text falls back to plain English with both numbers.
        Context context = com.jaltatia.ipc.app.IPCApplication.INSTANCE;
        String text = context != null ? context.getString(R.string.window_finish_reason, reason, code)
                : "Cannot play (" + reason + ", " + code + ")";
        // Retrying is offered except for reasons 13 and 54; the second argument is true for any
        // non-zero code.
        boolean retry = reason != 13 && reason != 54;
        return new IPCAppBaseConstants.FinishReason(text, code != 0, retry);
    }
}
