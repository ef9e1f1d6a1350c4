// Stand-in for the BigImageViewPager library's ImagePreviewActivity (cc.shinichi.library.view),
// which no registry serves: one image full screen through Glide, with a close and a download
// button. The download goes into the app's pictures folder.
package cc.shinichi.library.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.evvalio.clockor.icon.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows the single passed image over black with optional close and download buttons; the library's
 * own activity pages through a list of images.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_SHOW_CLOSE = "showClose";
    public static final String EXTRA_SHOW_DOWN = "showDown";

    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        image = getIntent().getStringExtra(EXTRA_IMAGE);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        // A plain ImageView fitted to the screen, so there is no pinch zoom here, unlike the
        // library's viewer.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE, false)) {
            addButton(root, "关闭", Gravity.BOTTOM | Gravity.LEFT).setOnClickListener(v -> finish());
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWN, false)) {
            addButton(root, "下载", Gravity.BOTTOM | Gravity.RIGHT).setOnClickListener(v -> download());
        }
        setContentView(root);
        Glide.with(this).load(image).into(imageView);
    }

    private TextView addButton(FrameLayout root, String text, int gravity) {
        int dp = Math.round(getResources().getDisplayMetrics().density);
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setBackgroundColor(0x99333333);
        button.setPadding(20 * dp, 10 * dp, 20 * dp, 10 * dp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(24 * dp, 24 * dp, 24 * dp, 40 * dp);
        root.addView(button, params);
        return button;
    }

    /** Saves the image, as Glide decodes it, as a JPEG in the pictures folder and says where it went. */
    private void download() {
        // Glide's download-only (file) loads don't take local files or assets, so the decoded picture is written out.
        FutureTarget<Bitmap> target = Glide.with(this).asBitmap().load(image).submit();
        File out = new File(App.getContext().getImgPath(), System.currentTimeMillis() + ".jpg");
        new Thread(() -> {
            String message;
            try (OutputStream os = new FileOutputStream(out)) {
                target.get().compress(Bitmap.CompressFormat.JPEG, 100, os);
                message = "已保存到 " + out.getAbsolutePath();
            } catch (Exception e) {
                out.delete();
                message = "下载失败";
            }
            String text = message;
            runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
