/*
 * Loads every image through Glide into the row's views during convert. Each bind starts fresh
 * loads for the item the row now shows.
 */
package com.evvalio.clockor.icon.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.entity.WallpaperModel;

import java.util.List;

/**
 * One row per WallpaperModel: the title, the first image as the cover (qib_item) and the next five
 * in qiv2_item1..5; a cell without an image is hidden. data must hold at least one image.
 */
public class Main2TabAdapter extends BaseQuickAdapter<WallpaperModel, BaseViewHolder> {

    private static final int[] ITEM_IDS = {R.id.qiv2_item1, R.id.qiv2_item2, R.id.qiv2_item3,
            R.id.qiv2_item4, R.id.qiv2_item5};

    public Main2TabAdapter(List<WallpaperModel> data) {
        super(R.layout.item_main2_tab, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WallpaperModel item) {
        holder.setText(R.id.tv_main2_title, item.getTitle());
        List<String> images = item.getData();
        Glide.with(getContext()).load(images.get(0)).into((ImageView) holder.getView(R.id.qib_item));
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Thumbnail i shows images[i + 1]. With 3 images, cells 0 and 1 show images 1 and 2
            // and cells 2 to 4 are hidden; images past the sixth are never shown.
            boolean has = i + 1 < images.size();
            // Set on every bind, because a recycled row may still be hidden or shown from its last
            // item.
            holder.setGone(ITEM_IDS[i], !has);
            if (has) {
                Glide.with(getContext()).load(images.get(i + 1)).into((ImageView) holder.getView(ITEM_IDS[i]));
            }
        }
    }
}
