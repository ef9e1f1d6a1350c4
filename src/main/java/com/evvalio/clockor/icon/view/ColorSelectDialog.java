/*
 * Shows a bottom popup for choosing a colour, either from a gradient panel or from a grid of
 * recently picked colours. onCreate wires the views, paints the preview swatch with the initial
 * colour string and calls initAdapter. initAdapter loads the saved history, a JSON list of colour
 * strings, from settingInfo under a key chosen by the title. Each new gradient pick updates the
 * preview, notifies the caller's listener and pushes the colour onto the front of the shared list.
 * onDismiss writes that list back under the same key.
 */
package com.evvalio.clockor.icon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvalio.clockor.icon.FloatWindow.utils.settingInfo;
import com.evvalio.clockor.icon.R;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/***
 *
 *     colorDialog
 */
public class ColorSelectDialog extends BottomPopupView {

    private final String title;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.color_picker_panel)
    ColorGradientView colorGradientView;
    @BindView(R.id.view_select_color)
    View viewSelectColor;
    @BindView(R.id.recycler_view_color)
    RecyclerView recyclerViewColor;
    private BaseQuickAdapter<String, BaseViewHolder> listAdapter;
    private final String color;

    private final OnColorChangedListener onColorChangedListener;
    /**
     * Last colour reported by the gradient panel. It starts at 0, so a first report of exactly 0
     * is skipped by colorSelect.
     */
    private int selectedColor;


    public ColorSelectDialog(Context context, String title, String color, OnColorChangedListener onColorChangedListener) {
        super(context);
        this.color = color;
        this.title = title;
        this.onColorChangedListener = onColorChangedListener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        ButterKnife.bind(this);

        // Looks the same views up again by id and overwrites what the binding set.
        tvTitle = findViewById(R.id.tv_title);
        colorGradientView = findViewById(R.id.color_picker_panel);
        viewSelectColor = findViewById(R.id.view_select_color);
        recyclerViewColor = findViewById(R.id.recycler_view_color);

        colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass);
        colorGradientView.setOnColorChangedListener((view, selectedColor) -> colorSelect(view, selectedColor));

        tvTitle.setText(title);

        // Color.parseColor throws IllegalArgumentException if the initial colour string is not in
        // a form it can parse.
        shapeSolid(viewSelectColor, Color.parseColor(color));

        initAdapter();
    }

    private void colorSelect(ColorGradientView view, int selectedColor) {
        // Repeated reports of the same colour are skipped, so the listener is not notified again
        // and the history gets no back-to-back duplicate.
        if (this.selectedColor == selectedColor) return;
        this.selectedColor = selectedColor;
        String rgbString = ColorUtils.int2RgbString(selectedColor);
        shapeSolid(viewSelectColor, selectedColor);
        onColorChangedListener.onColorChanged(view, selectedColor);
        // keep at most 14 recent colors (two rows of 7)
        if (list.size() >= 14) list = list.subList(0, 13);
        // The newest colour goes first. For example, with 14 entries the list is first cut to its
        // first 13, and this add makes 14 again with the oldest one gone.
        list.add(0, rgbString);
        // Hands the updated list to the adapter so the grid redraws.
        listAdapter.setNewInstance(list);
    }

    private final Gson gson = new Gson();
    private List<String> list = new ArrayList<>();

    private void initAdapter() {
        // When the title equals the literal compared here, the text-colour key is used; any other
        // title uses the background key. onDismiss makes the same choice, so a list is read and
        // written under one key.
        String info = settingInfo.getStringInfo("字体颜色".equals(title) ? settingInfo.textColorList : settingInfo.bgColorList);
        if (!TextUtils.isEmpty(info)) {
            list = gson.fromJson(info, new TypeToken<List<String>>() {
            }.getType());
        }
        // Caps a longer saved list at 14 entries, which is two rows of the 7-column grid.
        if (list.size() > 14) {
            list = list.subList(0, 14);
        }
        listAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_color, list) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                // Each stored string must be parseable by Color.parseColor, or binding that row
                // throws.
                shapeSolid(holder.getView(R.id.iv_color), Color.parseColor(s));
            }
        };
        // Tapping a recent colour previews it and notifies the listener with a null view. It
        // leaves the history order and selectedColor unchanged.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            int color = Color.parseColor(listAdapter.getItem(position));
            shapeSolid(viewSelectColor, color);
            onColorChangedListener.onColorChanged(null, color);
        });

        recyclerViewColor.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerViewColor.setHasFixedSize(true);
        recyclerViewColor.setAdapter(listAdapter);
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    private void shapeSolid(View view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // A 100dp radius fully rounds any swatch whose shorter side is up to 200dp, giving a
        // circle or pill.
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(100));
        view.setBackground(gradientDrawable);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Saves the history, including colours added in this session, as JSON so the next dialog
        // with the same title shows it.
        settingInfo.setStringInfo("字体颜色".equals(title) ? settingInfo.textColorList : settingInfo.bgColorList, gson.toJson(list));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_color_select;
    }
}
