// Stand-in for the CompressHelper library (com.nanchen.compresshelper), which no registry serves:
// scales an image down to fit a maximum size, keeping its ratio, and writes it in a given format.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private float maxWidth;
    private float maxHeight;
    private int quality;
    private String fileName;
    private Bitmap.CompressFormat compressFormat;
    private String destinationDirectoryPath;

    private CompressHelper() {
    }

    /** Writes <dir>/<fileName>.<ext>; returns null, leaving no file, when the image can't be read or written. */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth, height = options.outHeight;
        if (width <= 0 || height <= 0) return null;
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        int outWidth = Math.max(1, Math.round(width * scale));
        int outHeight = Math.max(1, Math.round(height * scale));
        // Decode at the largest power-of-two reduction that still covers the target size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= outWidth && height / (options.inSampleSize * 2) >= outHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) return null;
        Bitmap bitmap = Bitmap.createScaledBitmap(decoded, outWidth, outHeight, true);

        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        File out = new File(dir, fileName + "." + extension());
        boolean written;
        try (FileOutputStream os = new FileOutputStream(out)) {
            written = bitmap.compress(compressFormat, quality, os);
        } catch (IOException e) {
            written = false;
        }
        if (!written) {
            out.delete();
            return null;
        }
        return out;
    }

    private String extension() {
        if (compressFormat == Bitmap.CompressFormat.PNG) return "png";
        if (compressFormat == Bitmap.CompressFormat.JPEG) return "jpg";
        return "webp";
    }

    public static class Builder {
        private final CompressHelper helper = new CompressHelper();

        /**
         * The context is ignored and no defaults are set, unlike CompressHelper, which starts at
         * 720×960, quality 80 and JPEG.
         */
        public Builder(Context context) {
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            helper.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            helper.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            helper.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
