/*
 * Builds a File for pic.jpg in the app's internal files directory; every call gives the same path
 * and creates nothing on disk.
 */
package com.eltetor.maintenance.util.photo;

import android.content.Context;

import java.io.File;

public final class PhotoFiles {
    /**
     * 返回照片文件
     */
    public static File getPhotoFile(Context context) {
        File filesDir = context.getFilesDir();
        return new File(filesDir, "pic.jpg");
    }
}
