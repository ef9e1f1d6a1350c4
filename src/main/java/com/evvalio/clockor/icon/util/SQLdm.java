/*
 * Reads rows from a bundled SQLite file (data.db) into DataModel lists. openDatabase copies
 * data.db from assets into the app's databases directory on first use, then opens the copy. Both
 * static queries call openDatabase with the application Context and return an empty list if it
 * gives null. Each query copies selected columns into new DataModel objects, closes its cursor and
 * database, and returns the list.
 */
package com.evvalio.clockor.icon.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvalio.clockor.icon.App;
import com.evvalio.clockor.icon.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SQLdm {

    /**
     * 打开数据库，不存在时从assets复制
     */
    public SQLiteDatabase openDatabase(Context mContext) {
        // The path is built by hand from the package name, so the copy goes to
        // /data/data/<package>/databases/data.db.
        String packageName = mContext.getPackageName();//获得应用包名
        String pathStr = "/data/data/" + packageName + "/databases"; //databases路径
        String dbfile = pathStr + "/data.db"; //数据库文件名

        File dbFile = new File(dbfile);
        // An existing file is opened as it is and never checked against or refreshed from the
        // asset.
        if (dbFile.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } else {
            File parentDir = new File(pathStr);
            Log.i("test", "pathStr=" + parentDir);
            // mkdir returns false when the directory already exists as well as on error; either
            // way the result is only logged and the copy is still tried.
            boolean isCreateSuccess = parentDir.mkdir();//创建databases目录
            if (isCreateSuccess) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
        }
        // Try-with-resources closes both streams even when read or write throws.
        try (InputStream is = mContext.getAssets().open("data.db");
             FileOutputStream fos = new FileOutputStream(dbFile)) {
            Log.i("test", "" + is);
            byte[] buffer = new byte[1024 * 1];// 1KB缓冲
            int count = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // count bytes actually read.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A null return is what makes the callers fall back to an empty list.
            return null;
        }
        // Calls itself again once the copy is written; the file now exists, so this second call
        // takes the open branch.
        return openDatabase(mContext);
    }

    /**
     * Each call opens a new database handle and closes it with its cursor before returning. Gives an
     * empty list when the table has no rows or the database cannot be opened.
     */
    public static List<DataModel> queryZixunList() {
        SQLiteDatabase sqLiteDatabase = new SQLdm().openDatabase(App.getContext());
        if (sqLiteDatabase == null) return new ArrayList<>();
        Cursor c = sqLiteDatabase.rawQuery("select * from datamodel", null);
        List<DataModel> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                DataModel dm = new DataModel();
                dm.setTitle(c.getString(c.getColumnIndex("title")));
                dm.setImg(c.getString(c.getColumnIndex("img")));
                dm.setContent(c.getString(c.getColumnIndex("content")));
                list.add(dm);
            } while (c.moveToNext());
        }
        c.close();
        sqLiteDatabase.close();
        return list;
    }

    /**
     * Same open, read and close flow as queryZixunList, but it reads the bizhimodel table. type is
     * bound to the ? placeholder, so it is never spliced into the SQL text. Only img and type are
     * copied, with type going into classify; a type with no rows gives an empty list.
     */
    public static List<DataModel> queryPaperList(String type) {
        SQLiteDatabase sqLiteDatabase = new SQLdm().openDatabase(App.getContext());
        if (sqLiteDatabase == null) return new ArrayList<>();
        Cursor c = sqLiteDatabase.rawQuery("select * from bizhimodel where type=?", new String[]{type});
        List<DataModel> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                DataModel dm = new DataModel();
                dm.setImg(c.getString(c.getColumnIndex("img")));
                dm.setClassify(c.getString(c.getColumnIndex("type")));
                list.add(dm);
            } while (c.moveToNext());
        }
        c.close();
        sqLiteDatabase.close();
        return list;
    }

}
