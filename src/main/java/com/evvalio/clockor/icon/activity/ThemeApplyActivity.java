/*
 * All the work happens in init, on the main thread, before the page is first drawn. The ThemeModel
 * passed as "data" gives both the folder to zip and the file name. The tip text gets the theme
 * name and the file's absolute path on success, or a fixed failure text if packing throws.
 */
package com.evvalio.clockor.icon.activity;

import android.widget.TextView;

import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.base.BaseActivity;
import com.evvalio.clockor.icon.entity.ThemeModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;

/**
 * Packs the theme folder ("data") as <name>.hwt into the folder the system themes app reads and
 * tells the user how to apply it there.
 */
public class ThemeApplyActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_theme_apply;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("应用主题");
        ThemeModel model = getIntent().getParcelableExtra("data");
        TextView tip = findViewById(R.id.tv_theme_apply);
        // The file is named from the theme name: a theme "Night" gives Night.hwt in the themes
        // folder.
        File hwt = new File(App.getContext().getHuaweiThemeFile(), model.getName() + ".hwt");
        try {
            // pack zips the contents of the folder rather than the folder itself, so the theme's
            // files sit at the root of the archive.
            ZipUtil.pack(new File(model.getPath()), hwt);
            tip.setText(getString(R.string.icons_theme_apply_tip, model.getName(), hwt.getAbsolutePath()));
        } catch (ZipException e) {
            e.printStackTrace();
            tip.setText(R.string.icons_theme_apply_fail);
        }
    }
}
