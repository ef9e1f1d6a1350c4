/*
 * Binds each drawable id in the list to the row's single image view. The list holds ids rather
 * than images, so a picture is loaded only when its row is bound.
 */
package com.evvalio.clockor.icon.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;

import java.util.List;

/**
 * The sample pictures of the 图标 page, as drawable ids.
 */
public class HomeDataAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeDataAdapter(List<Integer> data) {
        super(R.layout.item_home_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item_home_pic, item);
    }
}
