/*
 * Shows each IconModel as a row with its bitmap and title. The bitmap is set as it is, so it must
 * stay usable while the list shows it.
 */
package com.evvalio.clockor.icon.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.entity.IconModel;

import java.util.List;

public class IconsAdapter extends BaseQuickAdapter<IconModel, BaseViewHolder> {

    public IconsAdapter(List<IconModel> data) {
        super(R.layout.item_icons, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IconModel item) {
        holder.setImageBitmap(R.id.iv_item_icons, item.getIcon());
        holder.setText(R.id.tv_item_icons, item.getTitle());
    }
}
