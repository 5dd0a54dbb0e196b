package com.jaltatia.ipc.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.res.ArrayResources;

/**
 * The 24-hour time axis of playback. The time under the centre line is the current time, in
 * seconds of the day. Dragging moves the day under the line, pinching zooms; at zoom 1 the whole
 * day fits the width, at zoom 4 six hours. Recordings are drawn as spans [start, end] in seconds
 * of the day: plain records, motion and human detection each in their own colour. The synced
 * screen gives one list per window; each window gets a track of its own.
 */
public class TimeAxisLayout extends View {
    public static final int SECONDS_OF_DAY = 24 * 60 * 60;
    public static final float MIN_ZOOM = 1.0F;
    public static final float MAX_ZOOM = 96.0F;

    public enum TimeAxisState {
        /**
         * No search result: the axis is drawn without spans.
         */
        INIT,
        /**
         * The spans set last are drawn.
         */
        DATA
    }

    public interface TimeAxisChangeListener {
        /**
         * The user let go of the axis at secondsInDay.
         */
        void onScrollEndTime(int secondsInDay);

        /**
         * The user drags the axis; isLeftSlide is true when the finger moves left, that is
         * towards later times.
         */
        void onTimeAxisScrolling(int secondsInDay, boolean isLeftSlide);

        /**
         * The user finished a pinch that changed the zoom.
         */
        void reportTimeLineScale();
    }

    private static final int COLOR_RECORD = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_MOTION = Color.rgb(0xFB, 0x8C, 0x00);
    private static final int COLOR_HUMAN = Color.rgb(0x8E, 0x24, 0xAA);

    private final Paint spanPaint = new Paint();
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    /** The hour labels under the axis, 00:00 to 24:00. */
    private final String[] hourLabels;

    private TimeAxisChangeListener listener;
    private TimeAxisState state = TimeAxisState.INIT;
    private float zoomRatio = 4.0F;
    private int currentTime;
    /**
     * Index 0 holds the record spans, 1 motion, 2 human; one such set per track.
     */
    private final List<List<List<int[]>>> tracks = new ArrayList<>();
    private int trackCount = 1;
    private int trackPadding;
    private boolean firstIndex = true;

    private float lastX;
    private float downX;
    private boolean dragging;
    private boolean scaling;
    private boolean zoomChanged;

    public TimeAxisLayout(Context context) {
        this(context, null);
    }

    public TimeAxisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAxisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        scalePaint.setColor(Color.GRAY);
        scalePaint.setTextSize(10 * density);
        scalePaint.setStrokeWidth(density);
        cursorPaint.setColor(Color.RED);
        cursorPaint.setStrokeWidth(2 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        hourLabels = getResources().getStringArray(ArrayResources.time_axis_hour_text);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = zoomRatio;
                setZoomRatio(zoomRatio * detector.getScaleFactor());
                zoomChanged |= old != zoomRatio;
                return true;
            }
        });
        clearData();
    }

    public void setIOnTimeChangedListener(TimeAxisChangeListener listener) {
        this.listener = listener;
    }

    public float getZoomRation() {
        return zoomRatio;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomRatio));
        invalidate();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * Moves the centre line to secondsInDay, kept within the day. Tells no listener.
     */
    public void setCurrentTime(int secondsInDay) {
        currentTime = clampTime(secondsInDay);
        invalidate();
    }

    public void setState(TimeAxisState state) {
        this.state = state;
        invalidate();
    }

    /**
     * Number of tracks the height is split into and the gap in pixels between them.
     */
    public void setEdgePadding(int trackCount, int paddingPx) {
        this.trackCount = Math.max(1, trackCount);
        this.trackPadding = paddingPx;
        invalidate();
    }

    /**
     * true when the first track belongs to the focused window; the focused window's track is
     * drawn fully, the other one faded.
     */
    public void setFirstIndex(boolean firstIndex) {
        this.firstIndex = firstIndex;
        invalidate();
    }

    public void clearData() {
        tracks.clear();
        invalidate();
    }

    public void setRecordTimes(List<int[]> times) {
        setTimes(0, 0, times);
    }

    public void setMotionDetectTimes(List<int[]> times) {
        setTimes(0, 1, times);
    }

    public void setHumanDetectTimes(List<int[]> times) {
        setTimes(0, 2, times);
    }

    /**
     * One list per window, in key order: the first key goes to the first track.
     */
    public void setMultiRecordTimes(SparseArray<List<int[]>> times) {
        for (int i = 0; i < times.size(); i++) {
            setTimes(i, 0, times.valueAt(i));
        }
    }

    public void setMultiMotionDetectTimes(SparseArray<List<int[]>> times) {
        for (int i = 0; i < times.size(); i++) {
            setTimes(i, 1, times.valueAt(i));
        }
    }

    private void setTimes(int track, int kind, List<int[]> times) {
        while (tracks.size() <= track) {
            List<List<int[]>> set = new ArrayList<>();
            set.add(new ArrayList<int[]>());
            set.add(new ArrayList<int[]>());
            set.add(new ArrayList<int[]>());
            tracks.add(set);
        }
        List<int[]> list = tracks.get(track).get(kind);
        list.clear();
        if (times != null) {
            list.addAll(times);
        }
        invalidate();
    }

    /**
     * Pixels per second at the current zoom.
     */
    float getPixelsPerSecond() {
        return getWidth() * zoomRatio / SECONDS_OF_DAY;
    }

    /**
     * The x of a second of the day, with the current time at the centre.
     */
    float timeToX(int secondsInDay) {
        return getWidth() / 2f + (secondsInDay - currentTime) * getPixelsPerSecond();
    }

    static int clampTime(int secondsInDay) {
        return Math.max(0, Math.min(SECONDS_OF_DAY - 1, secondsInDay));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                lastX = downX;
                dragging = false;
                scaling = false;
                zoomChanged = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                scaling = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling || event.getPointerCount() > 1) {
                    return true;
                }
                float x = event.getX();
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    lastX = x;
                }
                if (dragging && getPixelsPerSecond() > 0) {
                    float dx = x - lastX;
                    int seconds = Math.round(dx / getPixelsPerSecond());
                    if (seconds != 0) {
                        currentTime = clampTime(currentTime - seconds);
                        lastX = x;
                        invalidate();
                        if (listener != null) {
                            listener.onTimeAxisScrolling(currentTime, dx < 0);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && !scaling && listener != null) {
                    listener.onScrollEndTime(currentTime);
                }
                if (zoomChanged && listener != null) {
                    listener.reportTimeLineScale();
                }
                dragging = false;
                scaling = false;
                zoomChanged = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float textHeight = scalePaint.getTextSize();
        float spanTop = textHeight * 1.5f;
        float spanHeight = height - spanTop;
        if (state == TimeAxisState.DATA && !tracks.isEmpty()) {
            int rows = Math.max(trackCount, tracks.size());
            float rowHeight = (spanHeight - trackPadding * (rows - 1)) / rows;
            for (int track = 0; track < tracks.size(); track++) {
                boolean focused = (track == 0) == firstIndex || tracks.size() == 1;
                float top = spanTop + track * (rowHeight + trackPadding);
                int[] colors = {COLOR_RECORD, COLOR_MOTION, COLOR_HUMAN};
                for (int kind = 0; kind < 3; kind++) {
                    spanPaint.setColor(colors[kind]);
                    spanPaint.setAlpha(focused ? 255 : 110);
                    for (int[] span : tracks.get(track).get(kind)) {
                        float left = Math.max(0, timeToX(span[0]));
                        float right = Math.min(width, timeToX(span[1]));
                        if (right > left) {
                            canvas.drawRect(left, top, right, top + rowHeight, spanPaint);
                        }
                    }
                }
            }
        }
        // Scale marks: every hour, and every 10 minutes once an hour is wider than 120 px.
        float hourWidth = 3600 * getPixelsPerSecond();
        int step = hourWidth > 120 * getResources().getDisplayMetrics().density ? 600 : 3600;
        int labelStep = hourWidth < 40 * getResources().getDisplayMetrics().density ? 4 * 3600 : 3600;
        for (int t = 0; t <= SECONDS_OF_DAY; t += step) {
            float x = timeToX(t);
            if (x < 0 || x > width) {
                continue;
            }
            boolean hour = t % 3600 == 0;
            canvas.drawLine(x, spanTop, x, spanTop + (hour ? spanHeight / 3 : spanHeight / 6), scalePaint);
            if (hour && t % labelStep == 0) {
                String label = hourLabels[t / 3600];
                canvas.drawText(label, x - scalePaint.measureText(label) / 2, textHeight, scalePaint);
            }
        }
        canvas.drawLine(width / 2f, 0, width / 2f, height, cursorPaint);
    }
}
