/*
 * Small file-system helpers over java.io.File that report success as a boolean instead of
 * throwing.
 */
package com.evvalio.clockor.icon.util;

import java.io.File;

public class FileUtils {

    /**
     * Makes the folder with its parents; true when it exists afterwards.
     */
    public static boolean createFolder(String path) {
        File file = new File(path);
        // mkdirs gives false for a folder that already exists, so isDirectory is checked first and
        // reports that folder as present.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean delFile(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes the folder with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDirectory(String path) {
        delete(new File(path));
        return !new File(path).exists();
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a non-empty folder; listFiles is null for
        // a plain file, which ends the recursion.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
