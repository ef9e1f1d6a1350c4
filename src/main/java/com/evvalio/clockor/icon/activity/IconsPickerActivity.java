/*
 * Shows the picker fragment under a top bar with a back button. When the fragment reports a chosen
 * drawable id through checkImage, the picture is written as a PNG into the app's temp cache folder
 * and its absolute path is returned with RESULT_OK. A failed write shows a toast and leaves the
 * page open with no result set.
 */
package com.evvalio.clockor.icon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.base.BaseActivity;
import com.evvalio.clockor.icon.fragment.IconsPickerFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick one of the built-in pictures and returns it as a PNG file under "iconPath".
 * The caller owns the file. "isMask" only changes the title and the type given to the fragment.
 */
public class IconsPickerActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_icons_picker;
    }

    @Override
    protected void init() {
        boolean isMask = getIntent().getBooleanExtra("isMask", false);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle(isMask ? "选择遮罩图片" : "选择图标");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_icons_picker, new IconsPickerFragment(isMask ? 1 : 0, this))
                .commit();
    }

    public void checkImage(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Named after the current time in ms, so each pick gets a new file instead of overwriting
        // the last one.
        File file = new File(App.getContext().getCacheTempPath(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("iconPath", file.getAbsolutePath()));
        finish();
    }
}
