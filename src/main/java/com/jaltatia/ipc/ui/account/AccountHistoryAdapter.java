/*
 * Feeds the login-history dropdown: each row shows one entry of the names list, coloured as active
 * when it equals currentAccount. Row taps only reach the select or delete listener set by the
 * owner, which may then call removeItem or setCurrentAccount; both redraw the rows through
 * notifyDataSetChanged. The list passed in is held, not copied, so removals also shrink the
 * caller's list.
 */
package com.jaltatia.ipc.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;

import java.util.List;

/**
 * Rows of the login history under the account field: a tap picks the account, the delete icon
 * asks to remove it. The row of the account now in the field is marked.
 */
public class AccountHistoryAdapter extends BaseAdapter {

    public interface OnItemSelectListener {
        void onItemSelected(String name);
    }

    /**
     * Gets the row's position as of its last bind, plus its name, so the owner can confirm first
     * and then pass that position to removeItem.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position, String username);
    }

    private final Context context;
    private final List<String> names;
    /**
     * May be null; then no row is marked, because equals on a non-null name never matches null.
     * Entries of names must be non-null since equals is called on them.
     */
    private String currentAccount;
    private OnItemSelectListener selectListener;
    private OnItemDeleteListener deleteListener;

    public AccountHistoryAdapter(Context context, List<String> names, String currentAccount) {
        this.context = context;
        this.names = names;
        this.currentAccount = currentAccount;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setCurrentAccount(String account) {
        this.currentAccount = account;
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0 to size-1 are ignored rather than throwing; with three names, 3 or -1
     * leave the list untouched.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < names.size()) {
            names.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, so the text, colour and both click listeners are set
        // again on each bind, keeping the captured name and position matched to the row now shown.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.listitem_account_history, parent, false);
        final String name = names.get(position);
        TextView nameText = view.findViewById(R.id.account_history_name_tv);
        ImageView deleteIcon = view.findViewById(R.id.account_history_delete_iv);
        nameText.setText(name);
        nameText.setTextColor(ContextCompat.getColor(context,
                name.equals(currentAccount) ? R.color.devicelist_tab_active : R.color.account_history_text));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onItemSelected(name);
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onItemDelete(position, name);
                }
            }
        });
        return view;
    }
}
