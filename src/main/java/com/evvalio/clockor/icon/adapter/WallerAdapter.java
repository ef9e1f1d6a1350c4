/*
 * Binds each DataModel to a grid cell by loading its img through Glide into the cell's image view.
 * Glide ties each load to the adapter's context, and a new load on a recycled cell replaces its
 * earlier one.
 */
package com.evvalio.clockor.icon.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.entity.DataModel;

import java.util.List;

/**
 * Wallpaper grid; each cell shows the row's img.
 */
public class WallerAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public WallerAdapter(List<DataModel> data) {
        super(R.layout.item_waller, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        Glide.with(getContext()).load(item.getImg()).into((ImageView) holder.getView(R.id.iv_waller));
    }
}
