package com.jaltatia.ipc.business.playbacklist;

/**
 * The shared state of the day's record list: whether a page of it is in the foreground. The
 * pages call resume and pause in pairs, so the count is the number of such pages showing.
 */
public class PlaybackListStateHolder {
    public static final PlaybackListStateHolder INSTANCE = new PlaybackListStateHolder();

    private int resumedPages;

    private PlaybackListStateHolder() {
    }

    public synchronized void resume() {
        resumedPages++;
    }

    public synchronized void pause() {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }
}
