/*
 * Keeps the selected label in mChosen and colours each tab by comparing its text with it. A tap
 * therefore only needs to change mChosen and redraw the rows.
 */
package com.evvalio.clockor.icon.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;

import java.util.List;

/**
 * Category tabs; the first label is chosen at start, a tap marks the tapped one and reports it.
 */
public class TabsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String mChosen;
    private SetTabsClickListener mSetTabsClickListener;

    public TabsAdapter(List<String> data) {
        super(R.layout.item_tabs, data);
        // Throws on an empty list, since the first label is read here.
        mChosen = data.get(0);
        setOnItemClickListener((adapter, view, position) -> {
            mChosen = getItem(position);
            // All rows are redrawn because both the old and the new tab change colour. Labels are
            // compared with equals, so two equal labels are marked together.
            notifyDataSetChanged();
            // The listener must be set before the first tap; it receives the label, not the
            // position.
            mSetTabsClickListener.click(mChosen);
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        boolean chosen = item.equals(mChosen);
        holder.setText(R.id.tv_tab, item)
                .setTextColor(R.id.tv_tab, ContextCompat.getColor(getContext(), chosen ? R.color.wallpaper_tab_text_chosen : R.color.wallpaper_tab_text))
                .setBackgroundResource(R.id.tv_tab, chosen ? R.color.wallpaper_tab_bg_chosen : R.color.wallpaper_tab_bg);
    }

    public void setSetTabsClickListener(SetTabsClickListener setTabsClickListener) {
        mSetTabsClickListener = setTabsClickListener;
    }

    public interface SetTabsClickListener {
        void click(String label);
    }
}
