package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the ImmersionBar library (status and navigation bar styling). Settings are collected and
 * applied to the activity's window by init(): bar colours, dark status-bar icons (with a dimmed bar colour
 * where dark icons are not available), full screen, hidden bars, system-window fitting and the soft input
 * mode.
 */
public class ImmersionBar {

    /** The collected settings, as getBarParams() returns them. */
    public static class BarParams {
        int statusBarColor = android.R.color.black;
        int navigationBarColor = android.R.color.black;
        boolean transparentStatusBar;
        boolean darkFont;
        float darkFontAlpha;
        boolean fullScreen;
        boolean fitsSystemWindows;
        BarHide barHide = BarHide.FLAG_SHOW_BAR;
        boolean keyboardEnable;
        int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    private Activity activity;
    private BarParams params = new BarParams();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new instance with default settings. ImmersionBar instead keeps one
     * instance per activity, so its settings carry over between with() calls.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** null once destroy() has run. */
    public BarParams getBarParams() {
        return params;
    }

    public ImmersionBar reset() {
        params = new BarParams();
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        params.statusBarColor = colorRes;
        params.transparentStatusBar = false;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        params.navigationBarColor = colorRes;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        params.transparentStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, 0f);
    }

    /** Dark status-bar icons; where they are not available the bar colour is dimmed by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        params.darkFont = dark;
        params.darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        params.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        params.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        params.barHide = barHide;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        params.keyboardEnable = enable;
        params.keyboardMode = keyboardMode;
        return this;
    }

    public void init() {
        if (activity == null || params == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor = params.transparentStatusBar ? 0 : activity.getResources().getColor(params.statusBarColor);
        if (params.darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && params.darkFontAlpha > 0) {
            int a = (int) (0xFF * params.darkFontAlpha);
            statusColor = (statusColor & 0x00FFFFFF) | (Math.max(a, statusColor >>> 24) << 24);
        }
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(activity.getResources().getColor(params.navigationBarColor));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (params.transparentStatusBar || params.fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (params.fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // Dark icons come only from the API 23 flag here; ImmersionBar also sets them on MIUI and
        // Flyme through those systems' own window calls.
        if (params.darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        switch (params.barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        View content = window.getDecorView().findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(params.fitsSystemWindows);
        }
        // This only sets the soft input mode; ImmersionBar also watches the layout and pads the
        // content so it stays above the keyboard.
        if (params.keyboardEnable) {
            window.setSoftInputMode(params.keyboardMode);
        }
    }

    public void destroy() {
        params = null;
        activity = null;
    }
}
