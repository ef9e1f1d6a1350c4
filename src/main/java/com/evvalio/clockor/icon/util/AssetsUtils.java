/*
 * Loads a whole asset file into memory and decodes it as one UTF-8 string.
 */
package com.evvalio.clockor.icon.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Reads a file under assets as UTF-8 text; gives null when it cannot be read.
     */
    public static String getText(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            // Bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 1024-byte reads still decodes whole; the try block closes the
            // stream even on failure.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
