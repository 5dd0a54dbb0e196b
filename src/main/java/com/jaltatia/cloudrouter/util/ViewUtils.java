/*
 * Static helpers for Android views: they toggle visibility, enabled state and click listeners on
 * several views at once, show and hide the soft keyboard, hit-test a screen point against
 * clickable views, and build dialogs, drawables and key listeners. Many helpers post their work
 * through Activity.runOnUiThread, so background threads may call them, and the change happens
 * later on the UI thread. Hit testing runs from findTouchableView to findTouchableInView, which
 * walks the tree to its leaves, then to findTouchableAt, which checks each leaf's touchables with
 * isPointInClickableView. The red-dot and new-tag helpers leave the right text view INVISIBLE, so
 * a later setRightTextVisibility call decides when the icon appears.
 */
package com.jaltatia.cloudrouter.util;

import android.animation.Animator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.router.AppContext;
import app.res.ColorResources;
import app.res.DimenResources;
import app.res.DrawableResources;
import app.res.LayoutIds;
import app.res.StringResources;
import com.jaltatia.cloudrouter.activity.entrysection.LocalDeviceActivity;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;
import com.jaltatia.cloudrouter.widget.WarningDialog;

public class ViewUtils {

    /**
     * Null entries are skipped, so callers may pass optional views that were never inflated.
     */
    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * The WRAP_CONTENT height is overwritten by the item_height dimension in pixels, and the cast
     * truncates it (48.75 becomes 48).
     */
    public static ViewGroup.LayoutParams createItemLayoutParams(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) context.getResources().getDimension(DimenResources.item_height);
        return layoutParams;
    }

    /**
     * The right text view is made INVISIBLE, so the white-text icon_new tag stays hidden until the
     * view is made visible again, for example with setRightTextVisibility.
     */
    public static void showNewTag(final Activity activity, final DoubleTextImageViewItem item) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                item.getRightTextView().setVisibility(View.INVISIBLE);
                item.setRightTextColor(activity.getResources().getColor(ColorResources.white));
                item.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(DrawableResources.icon_new), null, null, null);
            }
        });
    }

    /**
     * Bounds come from the screen position plus the measured size and include every edge: a view
     * at (100,200) measuring 50x40 accepts x from 100 to 150 and y from 200 to 240. A
     * non-clickable view is rejected even when the point lies inside it.
     */
    private static boolean isPointInClickableView(View v, int x, int y) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int left = l[0];
        int top = l[1];
        int right = left + v.getMeasuredWidth();
        int bot = top + v.getMeasuredHeight();
        return v.isClickable() && (y >= top && y <= bot && x >= left && x <= right);
    }

    /**
     * Passes true for isWrongPwd, so the notice gets the red point and no link handling.
     */
    public static void showNotice(Activity activity, TextView noticeTextView, String notice) {
        ViewUtils.showNoticeWithIcon(activity, noticeTextView, notice, true);
    }

    /**
     * Clears the text through the item, hides the view, and installs bg_red_dot as the left icon,
     * so the dot shows with no text once the view is made visible. It differs from clearRedDot
     * only in calling item.setRightText instead of setting the TextView text directly.
     */
    public static void hideRedDot(final Activity activity, final DoubleTextImageViewItem item) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                item.getRightTextView().setVisibility(View.INVISIBLE);
                item.setRightText("");
                item.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(DrawableResources.bg_red_dot), null, null, null);
            }
        });
    }

    /**
     * Resolves resId with StringUtil.getString on the calling thread, then shows it with the red
     * point.
     */
    public static void showNoticeRes(Activity activity, TextView noticeTextView, int resId) {
        ViewUtils.showNoticeWithIcon(activity, noticeTextView, StringUtil.getString(resId), true);
    }

    /**
     * Returns the first touchable in getTouchables order whose bounds hold the point, or null when
     * none do.
     */
    private static View findTouchableAt(View view, int x, int y) {
        View v = null;
        for (View item : view.getTouchables()) {
            if (isPointInClickableView(item, x, y)) {
                v = item;
                break;
            }
        }
        return v;
    }

    /**
     * Uses the red point when isWrongPwd is true. Otherwise it uses the blue point and adds
     * LinkMovementMethod, so clickable spans in str respond to taps. The bounds must be set before
     * setCompoundDrawables, because that call, unlike setCompoundDrawablesWithIntrinsicBounds,
     * draws the drawable at its existing bounds.
     */
    public static void showNoticeWithIcon(final Activity activity, final TextView textView, final CharSequence str, final boolean isWrongPwd) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                textView.setText(str);
                textView.setTextColor(StringUtil.getColor(ColorResources.color_type_7));
                textView.setCompoundDrawablePadding(10);
                Drawable drawable = activity.getResources().getDrawable(DrawableResources.point_red);
                if (!isWrongPwd) {
                    drawable = activity.getResources().getDrawable(DrawableResources.point_blue);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * Inflating with a null root drops the layout_* attributes of the XML root, so the caller sets
     * layout params itself, for example from createItemLayoutParams.
     */
    public static RadioButton createRadioButton(Context context) {
        return (RadioButton) LayoutInflater.from(context).inflate(LayoutIds.radiobutton_list_item, null);
    }

    /**
     * Builds a dialog titled app_not_support_dialog_content. Its click handler always dismisses
     * the dialog before the relaunch check runs.
     */
    public static void showAppNotSupportDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final WarningDialog dialog = WarningDialog.create(activity);
                dialog.setTitleResId(StringResources.app_not_support_dialog_content);
                dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                dialog.setClickListener(new WarningDialog.WarningClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // 非本地设备页面时才重启应用
                        if (!(activity instanceof LocalDeviceActivity)) {
                            AppUtil.relaunchInitAppType10(activity);
                        }

                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Only direct children change; deeper descendants keep their state, while setEnabledRecursive
     * reaches the whole tree.
     */
    public static void setLayoutEnabled(LinearLayout layout, boolean enabled) {
        layout.setEnabled(enabled);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Does nothing when the input method service is unavailable.
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.showSoftInput(view, 0);
        }
    }

    /**
     * Unlike setViewsVisibility, a null element throws NullPointerException here.
     */
    public static void showViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the raw text to the cloud API's validator for the uploadFeedback phoneNumber field,
     * and only a result of 0 counts as valid. The boolean is returned at once, while hiding or
     * showing the notice happens later on the UI thread.
     */
    public static boolean validatePhoneInput(final Activity activity, final TextView noticeTextView, final EditText phoneEditText) {
        boolean validateOk = true;
        if (AppContext.getCloudApi().validateParam("uploadFeedback", "phoneNumber", (phoneEditText.getText().toString())) == 0) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    noticeTextView.setVisibility(View.INVISIBLE);

                }
            });
        } else {
            ViewUtils.showNoticeRes(activity, noticeTextView, StringResources.phone_input_notice);

            validateOk = false;
        }
        return validateOk;
    }

    /**
     * 判断触摸点是否落在EditText之外；v不是EditText时返回false
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Compares raw screen coordinates with the on-screen rectangle using strict inequalities,
        // so a touch exactly on an edge counts as outside. For an EditText at top 100 and height
        // 50, rawY 100 returns true and rawY 120 returns false when x is inside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A null token means the window is not attached, so the call is skipped.
     */
    public static void hideSoftInputFromBinder(IBinder token, InputMethodManager manager) {
        if (token != null) {
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Creates the dialog with the constructor, not WarningDialog.create, and wires the middle
     * button to dismiss it.
     */
    public static void showMessageDialog(final Activity activity, final int messageResId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final WarningDialog dialog = new WarningDialog(activity);
                dialog.setTitleResId(messageResId);
                dialog.setButtonMode(1);
                dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                dialog.getMiddleButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Same result as hideRedDot, but it writes the empty text straight to the TextView.
     */
    public static void clearRedDot(final Activity activity, final DoubleTextImageViewItem item) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                item.getRightTextView().setVisibility(View.INVISIBLE);
                item.getRightTextView().setText("");
                item.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(DrawableResources.bg_red_dot), null, null, null);
            }
        });

    }

    /**
     * The visibility change is posted, so it applies after any change queued earlier on the UI
     * thread, such as by showNewTag.
     */
    public static void setRightTextVisibility(final Activity activity, final DoubleTextImageViewItem item, final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                item.getRightTextView().setVisibility(visibility);
            }
        });
    }

    /**
     * Searching from the decor view covers the whole window; x and y must be screen coordinates,
     * because bounds come from getLocationOnScreen.
     */
    public static View findTouchableView(Activity activity, int x, int y) {
        return findTouchableInView(activity.getWindow().getDecorView(), x, y);
    }

    /**
     * 查找坐标处的可点击视图
     *
     * @param parent 需要遍历的视图，其子节点可能为ViewGroup
     * @return 返回可点击子节点
     */
    private static View findTouchableInView(View parent, int x, int y) {
        // Depth-first in child index order, returning the first match. A ViewGroup is only tested
        // through its leaf descendants, so a clickable container whose children are not touchable
        // gives null.
        View v = null;
        if (parent instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) parent;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                v = findTouchableInView(child, x, y);
                if (v != null) {
                    // found, return
                    return v;
                }
            }
        } else {
            // For a leaf, getTouchables yields the view itself when it is touchable.
            v = findTouchableAt(parent, x, y);
        }
        return v;
    }

    /**
     * The +0.5 rounds to the nearest pixel for positive input: 10dp at density 2.625 gives 26.25 +
     * 0.5 = 26.75, which the cast truncates to 26.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Children are changed before their parent, so every descendant gets the same state.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                setEnabledRecursive(child, enabled);
            }
        }
        view.setEnabled(enabled);
    }

    public static ProcessDialog createLoadingDialog(Activity activity, String content) {
        ProcessDialog wd = null;
        // Null or empty content picks the plain dialog, and any other text picks the styled one.
        if (TextUtils.isEmpty(content)) {
            wd = ProcessDialog.create(activity);
        } else {
            wd = ProcessDialog.createWithStyle(activity, true);
        }

        wd.setCancelable(false);
        // An empty string is still passed to setMessage; only null skips it.
        if (content != null) {
            wd.setMessage(content);
        }
        return wd;
    }

    /**
     * Only the cancel button has a listener; the caller must add the right button's click
     * handling.
     */
    public static SingleShowDialog createConfirmDialog(Activity activity) {
        final SingleShowDialog wd = new SingleShowDialog(activity);
        wd.setCancelable(false);
        wd.setTitleResId(StringResources.dialog_activity_title);
        wd.setContentGravity(Gravity.CENTER_HORIZONTAL);

        wd.getLeftButton().setText(StringResources.common_cancel);
        wd.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wd.dismiss();
            }
        });

        wd.getRightButton().setText(StringResources.dialog_activity_right_btn);
        return wd;
    }

    /**
     * Cancel dismisses both this dialog and the host DialogFragment. The fragment must be
     * attached, since the dialog is built on df.getActivity().
     */
    public static SingleShowDialog createConfirmDialogForFragment(final DialogFragment df) {
        final SingleShowDialog wd = new SingleShowDialog(df.getActivity());
        wd.setCancelable(false);
        wd.setTitleResId(StringResources.dialog_activity_title);
        wd.setContentGravity(Gravity.CENTER_HORIZONTAL);

        wd.getLeftButton().setText(StringResources.common_cancel);
        wd.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wd.dismiss();
                df.dismiss();
            }
        });

        wd.getRightButton().setText(StringResources.dialog_activity_right_btn);
        return wd;
    }

    /**
     * Null views are skipped; passing a null listener removes existing listeners.
     */
    public static void setClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to the window whose keyboard
        // should close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void cancelAnimators(Animator... animators) {
        for (Animator animator : animators) {
            // Only running animators are cancelled, which fires their cancel and end callbacks;
            // null or idle ones are left alone.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            // GONE also frees layout space, unlike the INVISIBLE used by the red-dot helpers; a
            // null element throws.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The radius is in pixels and color is a packed ARGB int, so callers convert dp first, for
     * example with dp2px.
     */
    public static GradientDrawable createRoundedBackground(int radius, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static void setNumberKeyListener(EditText editText, @NonNull final String chars, final int inputType) {
        // Accepts only the characters in chars; for example "0123456789." allows digits and a dot.
        // inputType sets the keyboard shown, apart from which characters are allowed.
        editText.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                // Builds a new array on each call, so it always reflects the chars passed in.
                return chars.toCharArray();
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
    }
}
