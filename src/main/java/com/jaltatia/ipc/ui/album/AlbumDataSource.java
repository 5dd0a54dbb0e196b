/*
 * Contract the album screens use to read the local media list, grouped into sections of items
 * addressed by (section index, item index) pairs. Callers load data, count sections and items,
 * query each item's paths, times, type and fisheye traits, fetch decoded frames, delete items, and
 * convert between index pairs and a flat list index.
 */
package com.jaltatia.ipc.ui.album;

import com.jaltatia.media.jni.TPAVFrame;

public interface AlbumDataSource {
    void registerEventListener(Object listener);
    void unregisterEventListener(Object listener);
    // 加载数据
    int localAlbumReqLoadData();

    int localAlbumReqGetNumberOfSection();

    int localAlbumReqGetNumberOfItemInSection(int sectionIndex);

    int localAlbumReqGetNumberOfItemInAllSections();

    /**
     * 获取媒体文件数据
     */
    int localAlbumReqGetAVFrame(int sectionIndex, int itemIdx, TPAVFrame frame, int mMultiSensorIndex);

    int localAlbumSetExportPath(String filePath);

    int localAlbumGetCloudChannelID(int sectionIndex, int itemIdx);

    String localAlbumGetCloudDeviceID(int sectionIndex, int itemIdx);

    long localAlbumGetMediaOSDTime(int sectionIndex, int itemIdx);

    long localAlbumGetMediaOSDStartTime(int sectionIndex, int itemIdx);

    long localAlbumGetMediaOSDEndTime(int sectionIndex, int itemIdx);

    long localAlbumGetMediaCreateTime(int sectionIndex, int itemIdx);

    boolean localAlbumIsFishMedia(int sectionIndex, int itemIdx, int lensIdx);

    boolean localAlbumIsSupportMultiFile(int sectionIndex, int itemIdx);

    int localAlbumReqDeleteItems(int[] an_item_index, int[] an_section_index);

    /**
     * The grid adapter reads element 0 of the result as the section that holds the given flat item
     * index.
     */
    int[] localAlbumTransformMediaListIndex(int latest_position);

    /**
     * Flat list index of an item; the grid adapter adds title rows to it to get row positions.
     */
    int localAlbumTransformMediaListIndex(int section_index, int item_index);

    String localAlbumReqGetPath(int sectionIndex, int itemIdx);

    String localAlbumGetMultiFilePath(int sectionIndex, int itemIdx, int lensIndex);

    int localAlbumReqGetDuration(int sectionIndex, int itemIdx);

    int localAlbumReqGetDisplayMode(int sectionIndex, int itemIdx);

    int localAlbumReqGetSectionDate(int sectionIndex);

    boolean localAlbumReqIsPhoto(int sectionIndex, int itemIdx);

    int localAlbumReqGetInstallMode(int sectionIndex, int itemIdx);

    boolean localAlbumIsCloudIndexMedia(int sectionIndex, int itemIdx);

    /**
     * 获取录像子类型
     */
    int localAlbumGetSubType(int sectionIndex, int itemIdx);

    boolean localAlbumIsCondenceVideoMedia(int sectionIndex, int itemIdx);
}
