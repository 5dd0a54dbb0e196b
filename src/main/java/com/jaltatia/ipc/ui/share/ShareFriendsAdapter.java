/*
 * Backs a RecyclerView list of share contacts in one of two modes: a select mode where each row
 * has a checkbox, and a view mode where each row shows how many devices are shared with that
 * contact and reports taps and long presses. In select mode a tap flips the bean's checked flag,
 * updateCheckState copies that flag into checkedContacts, and the check listener is told. The
 * limit is always checked plus already-shared contacts compared against maxCount. Shared contacts
 * are drawn disabled, and at the limit every unchecked row is marked busy, so crossing the limit
 * redraws the whole list.
 */
package com.jaltatia.ipc.ui.share;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.tpdiscover.util.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ShareFriendsAdapter extends HeaderFooterRecyclerAdapter<ShareFriendsAdapter.FriendViewHolder> {

    private boolean selectMode;
    private List<ShareContactsBean> contacts;
    /**
     * Contacts the item is already shared with. They count toward maxCount but are never added to
     * checkedContacts, and the constructor and setSharedContacts turn null into an empty list.
     */
    private List<ShareContactsBean> sharedContacts;

    /**
     * Checked contacts, kept in the order they were added. The LinkedHashSet ignores a bean that
     * is added twice, and bean equality decides matches here and in setContacts.
     */
    private Set<ShareContactsBean> checkedContacts = new LinkedHashSet<>();
    private ShareFriendsAdapter.OnItemCheckListener checkListener;
    private ShareFriendsAdapter.OnItemClickListener itemLongClickListener;

    /**
     * Upper bound on checked plus shared contacts. Once that total reaches it, no further
     * unchecked row can be checked.
     */
    private int maxCount;

    /**
     * Text highlighted inside names and IDs when highlightEnabled is set. It starts empty and is
     * replaced only by updateContacts.
     */
    private String keyword;
    private boolean highlightEnabled;

    public ShareFriendsAdapter(boolean selectMode, int maxShareCntForCurSelectedCharacter,
                               List<ShareContactsBean> contacts, List<ShareContactsBean> sharedContacts) {
        this.contacts = contacts;
        this.selectMode = selectMode;
        this.sharedContacts = (sharedContacts == null) ? new ArrayList<ShareContactsBean>() : sharedContacts;
        maxCount = maxShareCntForCurSelectedCharacter;
        keyword = "";
        clearChecked();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private void clearChecked() {
        checkedContacts.clear();
    }

    public Set<ShareContactsBean> getCheckedContacts() {
        return checkedContacts;
    }

    @Override
    public int getContentItemCount() {
        return contacts.size();
    }

    public ShareContactsBean getItem(int pos) {
        return contacts.get(pos);
    }

    /**
     * Brings checkedContacts in line with the bean's flag and decides how much to redraw. The
     * limit is tested before and after the change, and if either test is at the limit the enabled
     * state of every row may change, so the whole list is redrawn; otherwise only this row is.
     * Example: with maxCount 5, 1 shared and 3 checked, checking one more gives 1+4=5, so
     * curUnderLimit is false and all rows refresh. A position outside the list is ignored.
     */
    private void updateCheckState(int position) {
        if (position < 0 || position >= contacts.size()) {
            return;
        }

        boolean curReachLimit = checkedContacts.size() + sharedContacts.size() >= maxCount;

        ShareContactsBean bean = contacts.get(position);
        if (bean.isChecked()) {
            checkedContacts.add(bean);
        } else {
            checkedContacts.remove(bean);
        }

        boolean curUnderLimit = checkedContacts.size() + sharedContacts.size() < maxCount;

        // 处于上限时需要刷新全部条目的可选状态
        if (curReachLimit || !curUnderLimit) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }


    /**
     * Expects the caller to have already set the bean's new flag. If the limit was already reached
     * and the bean now reads as checked, the flag is cleared again and only onLimitChanged fires.
     * Otherwise the set is updated and onCheckChanged reports the resulting state.
     */
    public void toggleChecked(final int position) {
        ShareContactsBean bean = contacts.get(position);

        boolean curReachLimit = checkedContacts.size() + sharedContacts.size() >= maxCount;

        if (curReachLimit && bean.isChecked()) {
            bean.setChecked(false);

            if (checkListener != null) {
                checkListener.onLimitChanged(checkedContacts.size() + sharedContacts.size() == 100);
            }
            return;
        }

        // 更新选中状态
        updateCheckState(position);
        if (checkListener != null) {
            checkListener.onCheckChanged(position, bean.isChecked());
        }
    }

    /**
     * Replaces the list and marks as checked each bean that equals one in checkedContacts, so
     * earlier choices survive a reload. It does not clear any other flags and does not notify the
     * RecyclerView.
     */
    public void setContacts(List<ShareContactsBean> contacts) {
        this.contacts = contacts;
        // 把之前选中的恢复
        if (this.checkedContacts.size() > 0)
            for (ShareContactsBean bean : this.checkedContacts) {
                int index = contacts.indexOf(bean);
                if (index >= 0) {
                    contacts.get(index).setChecked(true);
                }
            }
    }

    /**
     * Null becomes an empty list. Unlike setContacts, this does not restore checked flags from
     * checkedContacts before redrawing.
     */
    public void updateContacts(List<ShareContactsBean> contacts, String keyword) {
        this.contacts = (contacts == null) ? new ArrayList<>() : contacts;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /**
     * Colors each occurrence of keyword in text with the theme highlight color, using
     * DisplayUtils.
     */
    private SpannableString highlightText(String text) {
        return DisplayUtils.highlightKeywords(IPCApplication.INSTANCE.getResources().getColor(R.color.theme_highlight_on_bright_bg), text, keyword);
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    @Override
    public FriendViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_share_select_friends, parent, false));
    }


    @Override
    public void onBindContentViewHolder(final ShareFriendsAdapter.FriendViewHolder holder, int position) {
        // Stored so the holder's click handler and its updateCheckState can look up this row's
        // bean; it must be set before the updateCheckState calls below.
        holder.position = position;

        final ShareContactsBean bean = contacts.get(position);
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);

            boolean reachLimit = checkedContacts.size() + sharedContacts.size() >= maxCount;

            // 多选模式
            if (sharedContacts.contains(bean)) {
                holder.sharedText.setVisibility(View.VISIBLE);
                // Shared rows get the disable icon and a disabled row whatever the limit is.
                holder.updateCheckState(true, false);

            } else {
                holder.sharedText.setVisibility(View.GONE);
                // Unshared rows first show the bean's own flag. At the limit, an unchecked row is
                // then marked busy by the second call.
                holder.updateCheckState(false, true);

                if (reachLimit && !bean.isChecked()) {
                    holder.updateCheckState(false, false);
                }
            }

            holder.nextIcon.setVisibility(View.GONE);

            // With a contact name, the name is the title and the account ID is the subtitle.
            // Without one, the ID becomes the title and the subtitle is hidden.
            if (!TextUtils.isEmpty(bean.getContactName())) {
                holder.nameText.setText(highlightEnabled ? highlightText(bean.getContactName()) : bean.getContactName());
                holder.subNameText.setVisibility(View.VISIBLE);
                holder.subNameText.setText(highlightEnabled ? highlightText(bean.getTPLinkID()) : bean.getTPLinkID());

            } else {
                holder.subNameText.setVisibility(View.GONE);
                holder.nameText.setText(highlightEnabled ? highlightText(bean.getTPLinkID()) : bean.getTPLinkID());
            }

        } else {
            holder.itemView.setTag(holder.itemView.getContext().getString(R.string.operands_share_friend_item));
            // Passes the bean and the raw screen point of the last ACTION_DOWN to the listener,
            // and returns false so the long press is not marked as consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(bean, v, (int) holder.touchX, (int) holder.touchY);
                    }
                    return false;
                }
            });

            // 视图模式
            holder.checkBox.setVisibility(View.GONE);
            holder.nextIcon.setVisibility(View.VISIBLE);

            if (highlightEnabled) {
                if (!TextUtils.isEmpty(bean.getContactName())) {
                    holder.nameText.setText(highlightText(bean.getContactName()));
                    holder.subNameText.setVisibility(View.VISIBLE);
                    holder.subNameText.setText(highlightText(bean.getTPLinkID()));

                } else {
                    holder.subNameText.setVisibility(View.GONE);
                    holder.nameText.setText(highlightText(bean.getTPLinkID()));
                }

            } else {
                // Without highlighting, the subtitle always shows the shared-device count instead
                // of the ID.
                if (!TextUtils.isEmpty(bean.getContactName())) {
                    holder.nameText.setText(bean.getContactName());
                } else {
                    holder.nameText.setText(bean.getTPLinkID());
                }

                holder.subNameText.setVisibility(View.VISIBLE);
                holder.subNameText.setText(holder.itemView.getContext().getString(R.string.share_friends_share_device_count, bean.getShareDeviceCount()));
            }
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Keeps the given set by reference, so later checks edit the caller's set. Bean flags are not
     * updated to match it.
     */
    public void setCheckedContacts(Set<ShareContactsBean> checkedContacts) {
        this.checkedContacts = checkedContacts;
    }

    public void setItemLongClickListener(ShareFriendsAdapter.OnItemClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * onCheckChanged follows each accepted toggle; onLimitChanged fires when a check is refused
     * because of the limit.
     */
    public interface OnItemCheckListener {

        void onCheckChanged(int position, boolean curIsChecked);

        void onLimitChanged(boolean change);
    }

    public void setCheckChangeListener(ShareFriendsAdapter.OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setSharedContacts(List<ShareContactsBean> sharedContacts) {
        this.sharedContacts = (sharedContacts == null) ? new ArrayList<ShareContactsBean>() : sharedContacts;
    }

    /**
     * Used in view mode: onItemClick for a row tap, and onItemLongClick with the raw touch point.
     */
    public interface OnItemClickListener {
        void onItemClick(ShareContactsBean bean);

        void onItemLongClick(ShareContactsBean item, View clickView, int x, int y);
    }

    /**
     * Handles taps on both the row and the checkbox. In select mode, a tap on an unchecked bean at
     * the limit is refused with onLimitChanged; any other tap flips the flag, syncs the set and
     * reports the change. Example: with maxCount 3, 1 shared and 2 checked, tapping an unchecked
     * row is refused while tapping a checked row unchecks it. In view mode the tap goes to
     * onItemClick on itemLongClickListener.
     */
    private void onItemClick(int pos) {
        ShareContactsBean bean = contacts.get(pos);
        if (selectMode) {
            if ((checkedContacts.size() + sharedContacts.size() >= maxCount) && !bean.isChecked()) {
                if (checkListener != null) {
                    checkListener.onLimitChanged(checkedContacts.size() + sharedContacts.size() == 100);
                }
            } else {
                bean.setChecked(!bean.isChecked());
                updateCheckState(pos);
                if (checkListener != null) {
                    checkListener.onCheckChanged(pos, bean.isChecked());
                }
            }
        } else {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemClick(bean);
            }
        }
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        int position;

        TPSettingCheckBox checkBox;
        TextView nameText;
        TextView subNameText;
        ImageView nextIcon;
        TextView sharedText;

        /**
         * Raw screen coordinates of the last ACTION_DOWN on this row, read by the long-press
         * handler.
         */
        float touchX;
        float touchY;

        public FriendViewHolder(final View itemView) {
            super(itemView);

            checkBox = (TPSettingCheckBox) itemView.findViewById(R.id.share_friend_check_box);
            nameText = (TextView) itemView.findViewById(R.id.share_friend_name_tv);
            subNameText = (TextView) itemView.findViewById(R.id.share_friend_name_sub_tv);
            nextIcon = (ImageView) itemView.findViewById(R.id.share_select_friend_next_iv);
            sharedText = (TextView) itemView.findViewById(R.id.share_select_friend_shared_tv);

            // Returns false so that recording the touch point never blocks click or long-click
            // handling.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                    }
                    return false;
                }
            });

            // One listener serves both the row and the checkbox, so either tap reaches onItemClick
            // with the bound position.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            };
            itemView.setOnClickListener(clickListener);
            checkBox.setOnClickListener(clickListener);
        }

        /**
         * share marks an already-shared row: it shows only the disable icon, the row is disabled
         * and the checkbox is marked busy. Otherwise the row is enabled with the normal icons, and
         * the checkbox either mirrors the bean's flag when init is true or is marked busy, which
         * the adapter uses for unchecked rows at the limit.
         */
        public void updateCheckState(boolean share, boolean init) {
            if (share) {
                checkBox.setImageResources(0, 0, R.drawable.checkbox_disable);
                itemView.setEnabled(false);
                checkBox.setBusy(true);
            } else {
                checkBox.setImageResources(
                        R.drawable.checkbox_uncheck_normal,
                        R.drawable.checkbox_normal,
                        R.drawable.checkbox_uncheck_disable);
                itemView.setEnabled(true);

                if (init) {
                    checkBox.setChecked(contacts.get(position).isChecked());
                } else {
                    checkBox.setBusy(true);
                }
            }
        }
    }
}
