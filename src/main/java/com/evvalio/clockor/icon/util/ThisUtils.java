/*
 * Supplies the data behind theme making: fixed lists of home pictures and icon names, a theme
 * folder made from an asset template with its title set to the user's name, and the icons found in
 * a theme's zip. getIcons(Context, String) walks the name-to-title map in order, checks each name
 * in the zip, decodes the hits through readZipImg and sorts them into the app list and the
 * theme-image list.
 */
package com.evvalio.clockor.icon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.entity.IconModel;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;

public class ThisUtils {

    /**
     * The assets folder copied into every new theme folder.
     */
    private static final String TEMPLATE = "theme_template";

    /**
     * The theme's own images; they fill the second grid, every other icon the first.
     */
    private static final List<String> THEME_IMAGES = Arrays.asList(
            "icon_background.png", "icon_mask.png", "icon_shortcut_mask.png");

    public static ArrayList<Integer> getHomePic() {
        // Builds a fresh ArrayList on each call, so callers may change it freely.
        return new ArrayList<>(Arrays.asList(
                R.mipmap.home_pic01, R.mipmap.home_pic02, R.mipmap.home_pic03, R.mipmap.home_pic04,
                R.mipmap.home_pic05, R.mipmap.home_pic06, R.mipmap.home_pic07, R.mipmap.home_pic08));
    }

    /**
     * Icon file name in the icons zip -> title. Names that share a title get the same image.
     */
    public static LinkedHashMap<String, String> getIcons() {
        // LinkedHashMap keeps insertion order, which sets the order of the grids and decides which
        // name wins when two names share a title.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("com.android.contacts.png", "电话");
        map.put("com.huawei.contacts.png", "电话");
        map.put("com.android.mms.png", "信息");
        map.put("com.huawei.camera.png", "相机");
        map.put("com.android.gallery3d.png", "图库");
        map.put("com.android.settings.png", "设置");
        map.put("com.android.browser.png", "浏览器");
        map.put("icon_background.png", "图标背景");
        map.put("icon_mask.png", "图标遮罩");
        map.put("icon_shortcut_mask.png", "快捷方式遮罩");
        return map;
    }

    /**
     * 1 when the theme exists, 2 when its folder was made from the template, 0 on failure.
     */
    public static int createTheme(Context context, String name) {
        File folder = new File(App.getContext().getCacheThemeFile(), name);
        // An existing folder is left as it is, with its template files and title untouched.
        if (folder.exists()) {
            return 1;
        }
        try {
            if (!folder.mkdirs()) {
                return 0;
            }
            // Copies each entry of the template folder flat into the new folder, 8 KB at a time.
            for (String file : context.getAssets().list(TEMPLATE)) {
                try (InputStream in = context.getAssets().open(TEMPLATE + "/" + file);
                     OutputStream out = new FileOutputStream(new File(folder, file))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            // The system themes app lists the theme under its title: the name the user gave.
            File description = new File(folder, "description.xml");
            // htmlEncode escapes characters such as & and < so the name cannot break the XML, and
            // quoteReplacement escapes $ and \ so replaceAll copies the name literally; for
            // example, the name A&B is written as A&amp;B.
            String title = Matcher.quoteReplacement(TextUtils.htmlEncode(name));
            // The pattern matches both <title> and <title-cn>, keeps the tag through $1 and
            // replaces the text up to the closing tag; for the name My, <title-cn>Old</title-cn>
            // becomes <title-cn>My</title-cn>.
            String xml = FileIOUtils.readFile2String(description, "UTF-8")
                    .replaceAll("<(title(-cn)?)>[^<]*</", "<$1>" + title + "</");
            FileIOUtils.writeFileFromBytesByStream(description, xml.getBytes(StandardCharsets.UTF_8));
            return 2;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The icons of the zip with a title, one per title: [0] the app icons, [1] the theme's own
     * images.
     */
    public static ArrayList<ArrayList<IconModel>> getIcons(Context context, String zipPath) {
        ArrayList<IconModel> apps = new ArrayList<>();
        ArrayList<IconModel> images = new ArrayList<>();
        // Holds the titles already filled, so the first name of a title found in the zip wins: a
        // zip with both contacts images shows only com.android.contacts.png, and a zip with only
        // com.huawei.contacts.png shows that one.
        HashSet<String> titles = new HashSet<>();
        File zip = new File(zipPath);
        for (java.util.Map.Entry<String, String> entry : getIcons().entrySet()) {
            // The title test comes first, so names whose title is already filled skip the zip
            // lookup.
            if (!titles.contains(entry.getValue()) && ZipUtil.containsEntry(zip, entry.getKey())) {
                titles.add(entry.getValue());
                IconModel model = new IconModel(entry.getKey(), entry.getValue(), readZipImg(zipPath, entry.getKey()));
                (THEME_IMAGES.contains(entry.getKey()) ? images : apps).add(model);
            }
        }
        ArrayList<ArrayList<IconModel>> list = new ArrayList<>();
        list.add(apps);
        list.add(images);
        return list;
    }

    public static Bitmap readZipImg(String zipPath, String name) {
        // Reads the whole entry into memory; decodeByteArray gives null when the bytes are not an
        // image it can decode.
        byte[] bytes = ZipUtil.unpackEntry(new File(zipPath), name);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
