/*
 * Fills each cell of the picker with the drawable whose resource id is the item, so the list's
 * order is the order shown. The data list is the adapter's store, and changes to it need a notify
 * call.
 */
package com.evvalio.clockor.icon.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;

import java.util.List;

/**
 * The built-in pictures of the icon picker, as drawable ids.
 */
public class IconsPickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public IconsPickerAdapter(List<Integer> data) {
        super(R.layout.item_icons_picker, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item_icons_picker, item);
    }
}
