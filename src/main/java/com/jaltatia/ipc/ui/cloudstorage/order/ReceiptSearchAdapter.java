/*
 * Shows receipt search results as rows of company name and taxpayer ID, with the search keyword
 * coloured inside each company name. setData replaces the list and keyword together and redraws
 * every row. Until setData is called the count is zero, so binding never runs without data.
 * Tapping a row hands its ReceiptBean to the listener given at construction.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ReceiptBean;

import java.util.List;

public class ReceiptSearchAdapter extends RecyclerView.Adapter<ReceiptSearchAdapter.CompanyViewHolder> {

    private String keyword;
    private List<ReceiptBean> receipts;
    private ReceiptClickListener listener;

    public ReceiptSearchAdapter(ReceiptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return receipts == null ? 0 : receipts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder,
                                 int position) {
        final ReceiptBean bean = receipts.get(position);
        String company = bean.getCompany();
        // The keyword from the most recent setData call is applied on every bind.
        holder.companyName.setText(highlightKeyword(keyword, company));
        holder.taxpayerId.setText(bean.getTaxpayerId());
        // The bean is captured here, so the listener gets the row's object rather than a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReceiptClick(bean);
                }
            }
        });
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompanyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_order_search_company_item, parent, false));
    }

    class CompanyViewHolder extends RecyclerView.ViewHolder {

        TextView companyName;
        TextView taxpayerId;

        CompanyViewHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.order_search_company_item_company);
            taxpayerId = itemView.findViewById(R.id.order_search_company_item_taxpayerId);
        }
    }

    public void setData(List<ReceiptBean> receipts, String keyword) {
        this.receipts = receipts;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    interface ReceiptClickListener {

        void onReceiptClick(ReceiptBean bean);

    }

    // Colors each run of keyword characters found in order within the string.
    private SpannableString highlightKeyword(String keyword, String string) {
        // Walks the keyword from left to right, searching for each character from the end of the
        // previous match. Once a character is found, the keyword characters that follow it and
        // match in sequence are coloured as one span. Example: keyword "ac" in "abc" colours "a"
        // at 0 and then "c" at 2, while "ab" in "xaby" colours positions 1 to 3 as one run.
        SpannableString ss = new SpannableString(string);
        int position = 0;
        for (int i = 0; i < keyword.length(); i++) {
            int index = string.indexOf(keyword.charAt(i), position);
            if (index != -1) {
                int matchCount = 1;
                position = index + 1;
                int j = i + 1;
                while (j < keyword.length() && position < string.length() && string.charAt(position) == keyword.charAt(j)) {
                    j++;
                    matchCount++;
                    position++;
                }
                ForegroundColorSpan fcs = new ForegroundColorSpan(IPCApplication.INSTANCE.getResources().getColor(R.color.theme_highlight_on_bright_bg));
                ss.setSpan(fcs, index, index + matchCount, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Moves past the keyword characters already matched, and the loop's i++ then lands
                // on the first unmatched one. A keyword character that is not found is skipped
                // without moving position.
                i = --j;
            }
        }
        return ss;
    }
}
