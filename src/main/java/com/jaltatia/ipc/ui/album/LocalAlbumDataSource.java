/*
 * Lists the album folder's files with the newest modification time first and groups consecutive
 * files that share a GMT+8 calendar day into sections. Each section's date is kept as year*10000 +
 * month*100 + day. Every other call addresses a file by (section, item) into this grouping, so
 * indexes held by callers are valid only until the next load, which delete also triggers. A name
 * without its extension that splits on "_" into exactly three parts is read as cloud id, channel
 * and start seconds. For other names the methods fall back to the file's time, channel -1 or an
 * empty id.
 */
package com.jaltatia.ipc.ui.album;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.lang.Rational;
import com.drew.metadata.mp4.Mp4Directory;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.media.jni.TPAVFrame;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * The local album: the snapshots and recordings saved in the app's album folder, newest first,
 * one section per day (GMT+8, as the items' titles). Downloaded recordings are named cloudId_channel_start(s).mp4.
 */
public class LocalAlbumDataSource implements AlbumDataSource {

    private final IPCAppContext appContext;
    private final File folder;
    /**
     * Parallel lists: sectionDates.get(i) is the day of every file in sections.get(i).
     */
    private final List<List<File>> sections = new ArrayList<>();
    private final List<Integer> sectionDates = new ArrayList<>();

    public LocalAlbumDataSource(IPCAppContext appContext, File folder) {
        this.appContext = appContext;
        this.folder = folder;
    }

    @Override
    public void registerEventListener(Object listener) {
        appContext.registerEventListener(listener);
    }

    @Override
    public void unregisterEventListener(Object listener) {
        appContext.unregisterEventListener(listener);
    }

    @Override
    public int localAlbumReqLoadData() {
        // The lists are cleared first, so a folder that listFiles cannot read (null) leaves an
        // empty album; the result is 0 in both cases.
        sections.clear();
        sectionDates.clear();
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        // Because files are sorted newest first, files of the same day are adjacent, and comparing
        // with the last section's date alone is enough to group them.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        for (File file : files) {
            // Directories are skipped and never get a section.
            if (!file.isFile()) {
                continue;
            }
            calendar.setTimeInMillis(file.lastModified());
            // The month is 0-based in Calendar, hence the +1; this packing keeps dates comparable
            // as plain numbers.
            int date = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
            if (sectionDates.isEmpty() || sectionDates.get(sectionDates.size() - 1) != date) {
                sectionDates.add(date);
                sections.add(new ArrayList<File>());
            }
            sections.get(sections.size() - 1).add(file);
        }
        return 0;
    }

    private File item(int sectionIndex, int itemIdx) {
        return sections.get(sectionIndex).get(itemIdx);
    }

    /** The parts of a downloaded recording's name (cloudId, channel, start), or null. */
    private String[] nameParts(int sectionIndex, int itemIdx) {
        String name = item(sectionIndex, itemIdx).getName();
        // "abc_2_60.mp4" becomes ["abc", "2", "60"], while "snap.jpg" gives one part and so null.
        // A name without a dot is split whole.
        int dot = name.lastIndexOf('.');
        String[] parts = (dot < 0 ? name : name.substring(0, dot)).split("_");
        return parts.length == 3 ? parts : null;
    }

    @Override
    public int localAlbumReqGetNumberOfSection() {
        return sections.size();
    }

    @Override
    public int localAlbumReqGetNumberOfItemInSection(int sectionIndex) {
        return sections.get(sectionIndex).size();
    }

    @Override
    public int localAlbumReqGetNumberOfItemInAllSections() {
        int count = 0;
        for (List<File> section : sections) {
            count += section.size();
        }
        return count;
    }

    @Override
    public int localAlbumReqGetAVFrame(int sectionIndex, int itemIdx, TPAVFrame frame, int mMultiSensorIndex) {
        return appContext.localAlbumGetAVFrameAtPath(item(sectionIndex, itemIdx).getPath(), frame);
    }

    @Override
    public int localAlbumSetExportPath(String filePath) {
        appContext.localAlbumSetExportPath(filePath);
        return 0;
    }

    @Override
    public int localAlbumGetCloudChannelID(int sectionIndex, int itemIdx) {
        String[] parts = nameParts(sectionIndex, itemIdx);
        return parts == null ? -1 : Integer.parseInt(parts[1]);
    }

    @Override
    public String localAlbumGetCloudDeviceID(int sectionIndex, int itemIdx) {
        String[] parts = nameParts(sectionIndex, itemIdx);
        return parts == null ? "" : parts[0];
    }

    @Override
    public long localAlbumGetMediaOSDTime(int sectionIndex, int itemIdx) {
        return localAlbumGetMediaOSDStartTime(sectionIndex, itemIdx);
    }

    @Override
    public long localAlbumGetMediaOSDStartTime(int sectionIndex, int itemIdx) {
        String[] parts = nameParts(sectionIndex, itemIdx);
        // Start seconds become milliseconds: "abc_2_60.mp4" gives 60000. Without name parts, the
        // file's modification time in milliseconds is used.
        return parts == null ? item(sectionIndex, itemIdx).lastModified() : Long.parseLong(parts[2]) * 1000L;
    }

    @Override
    public long localAlbumGetMediaOSDEndTime(int sectionIndex, int itemIdx) {
        // The duration is in seconds and is scaled to milliseconds; a photo's duration is 0, so
        // its end equals its start.
        return localAlbumGetMediaOSDStartTime(sectionIndex, itemIdx) + localAlbumReqGetDuration(sectionIndex, itemIdx) * 1000L;
    }

    /** In seconds. */
    @Override
    public long localAlbumGetMediaCreateTime(int sectionIndex, int itemIdx) {
        return item(sectionIndex, itemIdx).lastModified() / 1000L;
    }

    /** Media of a fisheye camera: the device its name begins with (a download's cloud id, a snapshot's device id). */
    @Override
    public boolean localAlbumIsFishMedia(int sectionIndex, int itemIdx, int lensIdx) {
        String[] parts = nameParts(sectionIndex, itemIdx);
        // The first part is tried as a cloud id. If that finds nothing and the part is all digits,
        // it is looked up again as a numeric device id.
        DeviceBean device = parts == null ? null : appContext.devGetDeviceBeanByCloudId(parts[0], IPCAppContext.LIST_CLOUD);
        if (device == null && parts != null && parts[0].matches("\\d+")) {
            device = appContext.devGetDeviceBeanById(Long.parseLong(parts[0]), IPCAppContext.LIST_CLOUD, -1);
        }
        return device != null && device.isSupportFishEye();
    }

    @Override
    public boolean localAlbumIsSupportMultiFile(int sectionIndex, int itemIdx) {
        return false;
    }

    @Override
    public int localAlbumReqDeleteItems(int[] an_item_index, int[] an_section_index) {
        int deleted = 0;
        // Each index pair is deleted and only successful deletes are counted. The reload
        // afterwards regroups everything, so indexes taken before this call no longer hold.
        for (int i = 0; i < an_item_index.length; i++) {
            deleted += item(an_section_index[i], an_item_index[i]).delete() ? 1 : 0;
        }
        localAlbumReqLoadData();
        return deleted;
    }

    @Override
    public int[] localAlbumTransformMediaListIndex(int latest_position) {
        // Turns a flat position into (section, item). With section sizes 3 and 2, position 4 is
        // not below 3, so 3 is subtracted, leaving 1, which is below 2; the result is {1, 1}. A
        // position past the end gives {last section, 0}, or {0, 0} when the album is empty.
        int position = latest_position;
        for (int i = 0; i < sections.size(); i++) {
            if (position < sections.get(i).size()) {
                return new int[]{i, position};
            }
            position -= sections.get(i).size();
        }
        return new int[]{Math.max(sections.size() - 1, 0), 0};
    }

    @Override
    public int localAlbumTransformMediaListIndex(int section_index, int item_index) {
        // The reverse mapping: (1, 1) with section sizes 3 and 2 gives 1 + 3 = 4.
        int index = item_index;
        for (int i = 0; i < section_index; i++) {
            index += sections.get(i).size();
        }
        return index;
    }

    @Override
    public String localAlbumReqGetPath(int sectionIndex, int itemIdx) {
        return item(sectionIndex, itemIdx).getPath();
    }

    @Override
    public String localAlbumGetMultiFilePath(int sectionIndex, int itemIdx, int lensIndex) {
        return localAlbumReqGetPath(sectionIndex, itemIdx);
    }

    /** A video's length in seconds, from its file's movie header; 0 for a photo or a file without one. */
    @Override
    public int localAlbumReqGetDuration(int sectionIndex, int itemIdx) {
        try {
            // Photos and files that are not MP4 either throw or have no movie directory; both
            // cases give 0. The seconds are rounded, so 12.5 becomes 13.
            Mp4Directory movie = Mp4MetadataReader.readMetadata(item(sectionIndex, itemIdx)).getFirstDirectoryOfType(Mp4Directory.class);
            Rational seconds = movie == null ? null : movie.getRational(Mp4Directory.TAG_DURATION_SECONDS);
            return seconds == null ? 0 : (int) Math.round(seconds.doubleValue());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int localAlbumReqGetDisplayMode(int sectionIndex, int itemIdx) {
        return 0;
    }

    @Override
    public int localAlbumReqGetSectionDate(int sectionIndex) {
        return sectionDates.get(sectionIndex);
    }

    @Override
    public boolean localAlbumReqIsPhoto(int sectionIndex, int itemIdx) {
        // The check ignores case, and any other extension counts as a video.
        String name = item(sectionIndex, itemIdx).getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    @Override
    public int localAlbumReqGetInstallMode(int sectionIndex, int itemIdx) {
        return 0;
    }

    @Override
    public boolean localAlbumIsCloudIndexMedia(int sectionIndex, int itemIdx) {
        return false;
    }

    @Override
    public int localAlbumGetSubType(int sectionIndex, int itemIdx) {
        return 0;
    }

    @Override
    public boolean localAlbumIsCondenceVideoMedia(int sectionIndex, int itemIdx) {
        return false;
    }
}
