/*
 * Binds each ThemeModel to a row showing its name. The click handlers are set again on every bind,
 * so a recycled row always reports the item it now shows.
 */
package com.evvalio.clockor.icon.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.entity.ThemeModel;

import java.util.List;

/**
 * The saved themes: a tap on the row opens the theme, the delete button asks to delete it.
 */
public class Main1Adapter extends BaseQuickAdapter<ThemeModel, BaseViewHolder> {

    public interface Listener {
        void onItemClick(ThemeModel item);

        void onItemDelete(ThemeModel item);
    }

    private Listener listener;

    public Main1Adapter(List<ThemeModel> data) {
        super(R.layout.item_main1, data);
    }

    /**
     * The lambdas read this field at tap time, so it must be set before the first tap. A later
     * call also applies to rows already shown.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ThemeModel item) {
        holder.setText(R.id.tv_item_main1_name, item.getName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        holder.getView(R.id.tv_item_main1_delete).setOnClickListener(v -> listener.onItemDelete(item));
    }
}
