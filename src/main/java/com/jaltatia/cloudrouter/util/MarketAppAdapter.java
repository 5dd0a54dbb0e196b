/*
 * Shows plugin records from MarketContentProvider as list rows in one of two modes, chooses which
 * columns fill each row, styles the row buttons from the can_update and status codes, and sends
 * taps to MarketService actions or to the plugin detail screen. The constructor builds a Volley
 * request queue and image loader, and may replace the shared static routerUrl with the router IP
 * saved in AppPreferences. runQueryOnBackgroundThread sets the filter for the current mode.
 * newView inflates a row and caches its children in a ViewHolder tag, and bindView hands the row
 * to the binder for the mode. Each binder stores the plugin id and a ButtonTag on the clickable
 * views, so the click listeners read their state back from the view that was tapped.
 * releaseResources closes the cursor and stops the request queue.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.jaltatia.cloudrouter.activity.applicationmanage.MarketAppInfoActivity;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.fragment.MarketAllAppsFragment;
import com.jaltatia.cloudrouter.service.MarketService;
import app.router.AppContext;
import app.res.DrawableResources;
import app.res.ColorResources;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketAppAdapter extends CursorAdapter {

    /**
     * Caches the row's child views, found once in newView, so binding a recycled row skips
     * findViewById; it is kept on the row under the view_holder tag key.
     */
    class ViewHolder {
        private NetworkImageView iconView;
        private TextView nameView;
        private TextView versionText;
        private TextView leftButton;
        private TextView rightButton;
        private RelativeLayout itemLayout;
    }

    /**
     * Fixed at construction; it picks the query filter, the binder, the button layout and the
     * click handling.
     */
    public enum DisplayMode {
        SELECTED_PLUGIN,
        INSTALLED_PLUGIN
    }

    /**
     * Holds the can_update and status values a row had when it was bound, so a click acts on that
     * state; the View argument is not stored.
     */
    class ButtonTag {
        public String updateState;
        public String status;

        public ButtonTag(String updateState, String status, View v) {
            this.updateState = updateState;
            this.status = status;
        }
    }

    /**
     * Tells handleInstalledClick which part of an installed row was tapped; the selected-mode
     * right button passes ILLEGAL, but handleSelectedClick never reads the type.
     */
    enum ClickType {
        LEFT_BUTTON,
        RIGHT_BUTTON,
        LAYOUT,
        ILLEGAL
    }

    private Activity activity;
    private MarketService marketService;
    private com.android.volley.RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Shared projection for every query; it must contain each column the binders read, such as
     * property and local_app_icon_url, which only installed mode uses.
     */
    public static String[] columns = {"_id", "plugin_id", "name", "app_icon_url",
            "can_update", "status",
            "last_name", "last_app_icon_url",
            "update_log", "last_update_log", "property",
            "local_app_icon_url"
    };
    private ContentResolver contentResolver;
    private DisplayMode displayMode;
    /**
     * Static, so all adapters share it; an adapter built later can replace the value an earlier
     * one used. It is the prefix for local icon paths when not in cloud mode.
     */
    public static String  routerUrl = "http://192.168.1.1";

    /**
     * The cursor goes to CursorAdapter; each adapter makes its own Volley request queue, which
     * releaseResources stops.
     */
    public MarketAppAdapter(Activity activity, int layout, Cursor c, MarketService marketService, DisplayMode displayMode) {
        super(activity, c);
        this.marketService = marketService;
        this.displayMode = displayMode;
        this.activity = activity;


        contentResolver = activity.getContentResolver();
        requestQueue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());

        String tmpIp = AppPreferences.getRouterIp("");
        // A stored value that fails isValidIp, including null, leaves routerUrl as it was, whether
        // that is the default or a value set by an earlier adapter.
        if (isValidIp(tmpIp)) {
            routerUrl = "http://"+tmpIp;
        }
        Logger.logVerboseDefault("localRouterIP get from dut is:"+tmpIp);
        Logger.logVerboseDefault("localRouterIP cloud app used is:" + routerUrl);
    }

    /**
     * 绑定标示视图(每个view表示market列表里的一行)
     * @param view
     * @param context
     * @param cursor
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Routes by mode; the two binders fill the same ViewHolder layout differently.
        if (displayMode == DisplayMode.SELECTED_PLUGIN) {
            bindSelectedView(view, context, cursor);
        }
        else if (displayMode == DisplayMode.INSTALLED_PLUGIN) {
            bindInstalledView(view, context, cursor);
        }
    }


    /**
     * 新建标示视图(每个view表示market列表里的一行)
     * @param context
     * @param cursor
     * @param viewGroup
     * @return
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates against the parent for layout params but does not attach, because the list adds
        // the returned row itself.
        View convertView = inflater.inflate(LayoutIds.app_list_item, viewGroup, false);

        viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(ViewIds.app_item);
        viewHolder.iconView = (NetworkImageView) convertView.findViewById(ViewIds.app_icon);
        viewHolder.nameView = (TextView) convertView.findViewById(ViewIds.app_name);
        viewHolder.leftButton = (TextView) convertView.findViewById(ViewIds.btn_left);
        viewHolder.rightButton = (TextView) convertView.findViewById(ViewIds.btn_right);
        viewHolder.versionText = (TextView) convertView.findViewById(ViewIds.new_version_instruction_text);
        convertView.setTag(StringResources.view_holder, viewHolder);

        Logger.logVerboseDefault("MarketInstalledAppsFragment newView");

        return convertView;
    }

    /**
     * 执行查询的线程，返回一个游标
     * 选择插件和已安装插件两种显示模式
     * @param constraint
     * @return
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Logger.logVerboseDefault("runQueryOnBackgroundThread:" + constraint);
        // Called by CursorAdapter's filter with the filter text; both modes keep only rows whose
        // description is "0".
        String selection = "";
        String[] selectionArgs = {"", ""};

        if (displayMode == DisplayMode.SELECTED_PLUGIN) {
            // The constraint is used as a LIKE pattern with no wildcards added, so the caller must
            // supply % for substring matches; a null constraint becomes the text "null". For
            // example "%vpn%" gives tag LIKE '%vpn%' and description = '0'.
            selectionArgs[0] = constraint+"";
            selectionArgs[1] = "0";
            selection = "tag LIKE ? and description = ?";
        }
        else if (displayMode == DisplayMode.INSTALLED_PLUGIN) {
            // Installed mode ignores the constraint and keeps rows with status "0".
            selectionArgs[0] = "0";
            selectionArgs[1] = "0";
            selection = "status = ? and description = ?";
        }
        // mContext is the context CursorAdapter got from the constructor, here the activity.
        return mContext.getContentResolver().query(MarketContentProvider.CONTENT_URI, columns, selection, selectionArgs, null);
    }

    /**
     * 绑定选择插件界面的相关数据
     * @param view
     * @param context
     * @param cursor
     */
    public void bindSelectedView(View view, Context context, Cursor cursor) {
        // Both binders read the holder that newView stored, so the row must come from newView.
        ViewHolder holder = (ViewHolder) view.getTag(StringResources.view_holder);

        String canUpdateIndex = cursor.getString(cursor.getColumnIndex("can_update"));
        String statusIndex = cursor.getString(cursor.getColumnIndex("status"));
        String pluginIdIndex = cursor.getString(cursor.getColumnIndex("plugin_id"));

        String app_icon = "";

        // Each row makes its own installed check through the content resolver; an installed plugin
        // shows its current name and icon, and any other plugin shows the last_ columns.
        if (MarketContentProvider.isPluginInstalled(contentResolver, pluginIdIndex)) {
            holder.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
            app_icon = cursor.getString(cursor.getColumnIndex("app_icon_url"));
            String updateLog = cursor.getString(cursor.getColumnIndex("update_log"));
        }
        else {
            holder.nameView.setText(cursor.getString(cursor.getColumnIndex("last_name")));
            app_icon = cursor.getString(cursor.getColumnIndex("last_app_icon_url"));
            String updateLog = cursor.getString(cursor.getColumnIndex("last_update_log"));
        }

        // Only the right button is used in this mode, so the version text and left button are
        // hidden on every bind, which also clears them on recycled rows.
        holder.versionText.setVisibility(View.GONE);
        holder.leftButton.setVisibility(View.GONE);
        // The listener reads the tag and plugin id from the tapped view, not from the cursor,
        // because the cursor moves on and rows are reused; the tags are set further down in this
        // method.
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logVerbose(this, "Button onClick");
                ButtonTag tag = (ButtonTag) view.getTag(StringResources.button_element);
                String pluginId = (String) view.getTag(StringResources.plugin_id);
                handleButtonClick(tag.updateState, tag.status, pluginId, ClickType.ILLEGAL);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pluginId = (String) view.getTag(StringResources.plugin_id);
                Logger.logVerbose(this, "Layout onClick");
                openAppInfo(pluginId);
            }
        });

        // Tags are rewritten on every bind so a recycled row carries the id of the plugin it now
        // shows.
        holder.itemLayout.setTag(StringResources.plugin_id, pluginIdIndex);
        holder.rightButton.setTag(StringResources.plugin_id, pluginIdIndex); //将配置id存入tag
        holder.rightButton.setTag(StringResources.button_element, new ButtonTag(canUpdateIndex, statusIndex, holder.rightButton));
        // Property and left button are null because setSelectedButton uses neither.
        updateButtons(canUpdateIndex, statusIndex, null, null, holder.rightButton);

        // The white logo shows while the image loads and when it fails; the icon URL goes through
        // StringUtil.encodeLastSegment here but not in installed mode.
        holder.iconView.setDefaultImageResId(DrawableResources.white_logo);
        holder.iconView.setErrorImageResId(DrawableResources.white_logo);
        holder.iconView.setImageUrl(StringUtil.encodeLastSegment(app_icon), imageLoader);
    }


    public void openAppInfo(String pluginId) {
        Intent intent = new Intent();
        intent.setClass(activity, MarketAppInfoActivity.class);
        intent.putExtra("plugin_id", pluginId);
        // The result comes back to the activity's onActivityResult with request code 101.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 绑定已安装插件界面的相关数据
     * @param view
     * @param context
     * @param cursor
     */
    public void bindInstalledView(View view, Context context, Cursor cursor) {
        // Like the selected binder, it picks columns by install state in cloud mode. Otherwise it
        // always shows name and builds the icon URL from the router address and a local path.
        ViewHolder holder = (ViewHolder) view.getTag(StringResources.view_holder);

        String canUpdateIndex = cursor.getString(cursor.getColumnIndex("can_update"));
        String statusIndex = cursor.getString(cursor.getColumnIndex("status"));
        String pluginIdIndex = cursor.getString(cursor.getColumnIndex("plugin_id"));
        String propertyIndex = cursor.getString(cursor.getColumnIndex("property"));

        String icon_url = "";
        String name = "";

        if (AppContext.isCloudMode()) {
            if (MarketContentProvider.isPluginInstalled(contentResolver, pluginIdIndex)) {
                icon_url = cursor.getString(cursor.getColumnIndex("app_icon_url"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                String updateLog = cursor.getString(cursor.getColumnIndex("update_log"));
            }
            else {
                icon_url = cursor.getString(cursor.getColumnIndex("last_app_icon_url"));
                name = cursor.getString(cursor.getColumnIndex("last_name"));
                String updateLog = cursor.getString(cursor.getColumnIndex("last_update_log"));
            }
        } else {
            icon_url = routerUrl + cursor.getString(cursor.getColumnIndex("local_app_icon_url"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            String updateLog = "";
            if(MarketContentProvider.isPluginInstalled(contentResolver, pluginIdIndex)){
                updateLog = cursor.getString(cursor.getColumnIndex("update_log"));
            }else{
                updateLog = cursor.getString(cursor.getColumnIndex("last_update_log"));
            }
        }
        holder.versionText.setVisibility(View.GONE);

        // With property "0" the right button is hidden first; setInstalledButtons shows it again
        // for can_update 2, 3 or 4 and hides it again for status "0".
        hideRightButton(propertyIndex, holder);

        holder.nameView.setText(name);
        // While MarketService.isSyncing is set, the tap only shows a toast. When the left button
        // is shown, setInstalledButtons later replaces this listener with its own update listener.
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logVerbose(this, "Button left onClick");
                ButtonTag tag = (ButtonTag)view.getTag(StringResources.button_element);
                String pluginId = (String)view.getTag(StringResources.plugin_id);
                if (MarketService.isSyncing) {
                    ToastUtil.showErrorToastRes(StringResources.sync_with_dut_please_try_later);
                    return;
                }
                handleButtonClick(tag.updateState, tag.status, pluginId, ClickType.LEFT_BUTTON);
            }
        });

        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logVerbose(this, "Button right onClick");
                ButtonTag tag = (ButtonTag)view.getTag(StringResources.button_element);
                String pluginId = (String)view.getTag(StringResources.plugin_id);
                if (MarketService.isSyncing) {
                    ToastUtil.showErrorToastRes(StringResources.sync_with_dut_please_try_later);
                    return;
                }
                handleButtonClick(tag.updateState, tag.status, pluginId, ClickType.RIGHT_BUTTON);
            }
        });

        // The row tap has no syncing check; handleInstalledClick opens the plugin when status is
        // "0".
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pluginId = (String) view.getTag(StringResources.plugin_id);
                ButtonTag tag = (ButtonTag) view.getTag(StringResources.button_element);
                Logger.logVerbose(this, "Layout onClick");
                handleButtonClick(tag.updateState, tag.status, pluginId, ClickType.LAYOUT);
            }
        });

        holder.itemLayout.setTag(StringResources.plugin_id, pluginIdIndex);
        holder.leftButton.setTag(StringResources.plugin_id, pluginIdIndex); //将配置id存入tag
        holder.rightButton.setTag(StringResources.plugin_id, pluginIdIndex);
        // Each clickable view gets its own ButtonTag with the same values, because each listener
        // reads only from the view it is attached to.
        holder.leftButton.setTag(StringResources.button_element, new ButtonTag(canUpdateIndex, statusIndex, holder.leftButton));
        holder.rightButton.setTag(StringResources.button_element, new ButtonTag(canUpdateIndex, statusIndex, holder.rightButton));
        holder.itemLayout.setTag(StringResources.button_element, new ButtonTag(canUpdateIndex, statusIndex, holder.itemLayout));

        Logger.logVerboseDefault("pluginId:"+pluginIdIndex);
        // Runs after the listeners above are set, so the left listener that setInstalledButtons
        // sets is the one that stays.
        updateButtons( canUpdateIndex, statusIndex, propertyIndex, holder.leftButton, holder.rightButton);

        holder.iconView.setDefaultImageResId(DrawableResources.white_logo);
        holder.iconView.setErrorImageResId(DrawableResources.white_logo);
        holder.iconView.setImageUrl(icon_url, imageLoader);

    }

    /**
     * Sends the button setup to the handler for the mode; selected mode uses only the right
     * button.
     */
    public void updateButtons(String canUpdateIndex, String statusIndex, String propertyIndex, TextView leftButton, TextView rightButton)
    {
        if (displayMode == DisplayMode.SELECTED_PLUGIN) {
            setSelectedButton(canUpdateIndex, statusIndex, rightButton);
        }
        else if (displayMode == DisplayMode.INSTALLED_PLUGIN) {
            setInstalledButtons(canUpdateIndex, statusIndex, propertyIndex, leftButton, rightButton);
        }
    }

    /**
     * 设置选择插件界面的按钮显示
     * @param canUpdate
     * @param status
     * @param rightButton
     */
    public void setSelectedButton(String canUpdate, String status, TextView rightButton) {
        // A missing value returns before touching the button, so a recycled row keeps the look of
        // its last row.
        if (canUpdate == null || status == null || rightButton == null) {
            return;
        }
        // The busy states 2, 3 and 4 (updating, installing, uninstalling) are checked before
        // status and give a disabled text label.
        if (canUpdate.equals("2")) {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("更新中...");
            rightButton.setEnabled(false);
        }
        else if (canUpdate.equals("3")) {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("安装中...");
            rightButton.setEnabled(false);
        }
        else if (canUpdate.equals("4")) {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("卸载中...");
            rightButton.setEnabled(false);
        }
        else if (status.equals("1")) {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.BLUE);
            rightButton.setText("安装");
            rightButton.setEnabled(true);
        }
        else if (status.equals("0")) {
            // For an installed plugin, can_update "0" gives an enter button, "1" gives an update
            // button, and any other value gives a disabled "status error" label.
            if (canUpdate.equals("0")) {
                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
                rightButton.setText("进入");
                rightButton.setEnabled(true);
                return;
            }
            if (canUpdate.equals("1")) {
                applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
                rightButton.setText("更新");
                rightButton.setEnabled(true);
                return;
            }
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("状态错误");
            rightButton.setEnabled(false);
        }
        else {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("状态错误");
            rightButton.setEnabled(false);
        }
    }

    /**
     * 设置已安装插件界面的按钮显示
     * @param canUpdate
     * @param status
     * @param leftButton
     * @param rightButton
     */
    public void setInstalledButtons(String canUpdate, String status, String property, TextView leftButton, TextView rightButton) {

        // Any null argument leaves both buttons as they were.
        if (canUpdate == null || status == null || property == null || leftButton == null || rightButton == null) {
            return;
        }
        // The busy states hide the left button and show a disabled label on the right, then return
        // before the status checks.
        if (canUpdate.equals("2")) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("更新中...");
            rightButton.setEnabled(false);
            return;
        }
        if (canUpdate.equals("3")) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("安装中...");
            rightButton.setEnabled(false);
            return;
        }
        if (canUpdate.equals("4")) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("卸载中...");
            rightButton.setEnabled(false);
            return;
        }

        // Only an installed plugin with an update shows the left button, as a blue update button.
        if (status.equals("0") && canUpdate.equals("1")) {
            applyButtonStyle(leftButton, MarketAllAppsFragment.ButtonStyle.BLUE);
            leftButton.setText("更新");
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setEnabled(true);
            // Replaces the listener bindInstalledView set, so an update tap starts the action
            // directly after the syncing check and skips handleInstalledClick.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pluginId = (String) view.getTag(StringResources.plugin_id);
                    if (MarketService.isSyncing) {
                        ToastUtil.showErrorToastRes(StringResources.sync_with_dut_please_try_later);
                        return;
                    }
                    marketService.startAction(activity, pluginId, "update");
                }
            });
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
            rightButton.setText("卸载");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setEnabled(true);
            hideDisabledButton(property, rightButton);
        }
        else {
            leftButton.setVisibility(View.GONE);
        }
        // Repeats the uninstall setup for every installed plugin, with or without an update. For
        // example status "0" and can_update "0" gives a hidden left button and a visible uninstall
        // button unless property is "0".
        if (status.equals("0")) {
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.WHITE);
            rightButton.setText("卸载");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setEnabled(true);
            hideDisabledButton(property, rightButton);
        }
        else {
            // A status other than "0" shows a disabled "status error" label on the right but does
            // not change its visibility, so hideRightButton's earlier hiding still holds.
            leftButton.setVisibility(View.GONE);
            applyButtonStyle(rightButton, MarketAllAppsFragment.ButtonStyle.TEXT);
            rightButton.setText("状态错误");
            rightButton.setEnabled(false);
        }
    }

    /**
     * 如果property为"0"，则禁用并隐藏按钮
     * @param property
     * @param button
     */
    public void hideDisabledButton(String property, TextView button) {
        // Only "0" changes the button; other values never make it visible again, so callers set
        // VISIBLE before this call.
        if (property == null) {
            return;
        }
        if (property.equals("0")) {
            button.setEnabled(false);
            button.setVisibility(View.GONE);
        }
    }

    public void hideRightButton(String property, ViewHolder holder) {
        if (property == null) {
            return;
        }
        // Same rule as hideDisabledButton, applied to the holder's right button before the button
        // setup runs.
        if (property.equals("0")) {
            holder.rightButton.setEnabled(false);
            holder.rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * The click type matters only in installed mode.
     */
    public void handleButtonClick(String canUpdate, String status, String pluginId, ClickType type) {
        if (displayMode == DisplayMode.SELECTED_PLUGIN) {
            handleSelectedClick(canUpdate, status, pluginId);
        }
        else if (displayMode == DisplayMode.INSTALLED_PLUGIN) {
            handleInstalledClick(canUpdate, status, pluginId, type);
        }
    }

    public void handleSelectedClick(String canUpdate, String status, String pluginId) {
        // Follows the states set in setSelectedButton: status "1" installs, and an installed
        // plugin opens on can_update "0" or updates on "1". Busy states leave the button disabled,
        // so they do not reach here by a button tap.
        if (status.equals("1")) {
            marketService.startAction(activity, pluginId, "install");
            return;
        }

        if (status.equals("0")) {
            if (canUpdate.equals("0")) {
                Logger.logVerbose(this, "plugin open");
                MarketService.openPlugin(pluginId, activity);
                return;
            }
            if (canUpdate.equals("1")) {
                marketService.startAction(activity, pluginId, "update");
                return;
            }
            if (canUpdate.equals("2")) {
                //更新中，不做处理
            }
        }
    }

    public void applyButtonStyle(TextView button, MarketAllAppsFragment.ButtonStyle style) {
        // BLUE and WHITE use selector backgrounds with white or main-color text; TEXT uses the
        // plain background color so the button looks like a label.
        switch (style) {
            case BLUE:
                button.setBackgroundResource(DrawableResources.market_app_item_blue_button_selector);
                button.setTextColor(activity.getResources().getColor(ColorResources.white));
                break;
            case WHITE:
                button.setBackgroundResource(DrawableResources.market_app_item_white_button_selector);
                button.setTextColor(activity.getResources().getColor(ColorResources.main_color));
                break;
            case TEXT:
                button.setBackgroundResource(ColorResources.background);
                button.setTextColor(activity.getResources().getColor(ColorResources.main_color));
                break;
        }
    }

    /**
     * check对象的ip格式是否正确
     * @param ip
     * @return
     */
    public boolean isValidIp(final String ip){
        Logger.logVerboseDefault("check ip is legal, ip:" + ip);
        // A null or empty input returns false before the pattern is built.
        if (ip == null || ip.isEmpty()) {
            return false;
        }
        String check = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        // The pattern is compiled again on every call.
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(ip);
        return matcher.matches();
    }

    //释放资源
    public void releaseResources(){
        // Closes the cursor but leaves it set on the adapter, so the adapter must not bind rows
        // afterwards; stopping the queue ends its image requests.
        if(getCursor() !=null)
            getCursor().close();
        if(requestQueue != null)
            requestQueue.stop();
    }

    /**
     * 对插件进行操作
     * @param canUpdate
     * @param status
     * @param pluginId
     * @param type
     */
    public void handleInstalledClick(String canUpdate, String status, String pluginId, ClickType type) {
        // Only installed plugins (status "0") get any action; any other status logs an error and
        // returns.
        if (!status.equals("0")) {
            //插件未安装，理论上按钮不显示。如果进入这个分支说明未知错误
            Logger.logErrorDefault("buttonOnClick fail, the app is not installed");
            return;
        }
        switch (type) {
            case LEFT_BUTTON:
                // A left tap with no update does nothing, since the button is only shown when
                // can_update is "1".
                if (canUpdate.equals("1")) {
                    //插件可更新
                    marketService.startAction(activity, pluginId, "update");
                }
                return;

            // The right tap uninstalls without checking can_update, because in busy states the
            // button is disabled.
            case RIGHT_BUTTON:
                //删除插件
                marketService.startAction(activity, pluginId, "uninstall");
                return;

            case LAYOUT:
                //打开插件
                Logger.logVerbose(this, "plugin open");
                MarketService.openPlugin(pluginId, activity);
                return;

            // ILLEGAL comes only from the selected-mode button, which never reaches this method,
            // so it only logs.
            case ILLEGAL:
            default:
                Logger.logErrorDefault("buttonOnClick fail, the ClickType is error");
        }
    }
}
