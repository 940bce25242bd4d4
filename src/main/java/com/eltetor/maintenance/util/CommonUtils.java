/*
 * Static helpers that share no state: MD5 request signing over sorted params, haversine distance,
 * package lookup, deep links that hand a driving route to an installed map app, and cache-file
 * work (saving a bitmap, deleting a tree, totalling and formatting sizes). The map helpers build
 * an app-specific URI and pass it to openMap, which pins the intent to that app's package. Several
 * helpers reach the app through MyApplication.getInstance(), so the application must be created
 * first.
 */
package com.eltetor.maintenance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.eltetor.maintenance.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class CommonUtils {

    // sign = lower-case hex md5 of UTF-8 "k1=v1&k2=v2..." with keys sorted ascending, a null value left out as Retrofit leaves out the field, a null map as "".
    public static String md5Sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // TreeMap sorts keys in natural String order, so {orderId=12, a=x} signs
            // "a=x&orderId=12" whatever order the caller's map iterates in.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                // An ampersand goes only between pairs, never first or last.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two digits per byte and prints negative bytes as their unsigned value
                // (-1 gives "ff"), so the sign is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrap is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Great-circle (haversine) distance in metres. Longitude comes before latitude.
     */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // 6371000 is the Earth's mean radius in metres. Points one degree of latitude apart give a
        // of about 7.6e-5, a central angle of 0.017453 rad and about 111195 m.
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Whether the app with this package is installed. (Its data dir can't be seen from another app
     * on current Android, so the package manager is asked.)
     */
    public static boolean isInstalled(String packageName) {
        try {
            // Only whether this lookup throws matters; flag 0 asks for no extra package info.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Route from (fromLat, fromLon, fromName) to (toLat, toLon, toName), GCJ-02 coordinates. A null
     * fromName starts from the current location.
     */
    public static void openAmapRoute(Activity activity, double fromLat, double fromLon, String fromName,
                                     double toLat, double toLon, String toName) {
        String from = fromName == null ? ""
                : "slat=" + fromLat + "&slon=" + fromLon + "&sname=" + Uri.encode(fromName) + "&";
        openMap(activity, "com.autonavi.minimap", "amapuri://route/plan/?sourceApplication="
                + activity.getPackageName() + "&" + from + "dlat=" + toLat + "&dlon=" + toLon
                + "&dname=" + Uri.encode(toName) + "&dev=0&t=0");
    }

    public static void openBaiduMapRoute(Activity activity, double fromLat, double fromLon, String fromName,
                                         double toLat, double toLon, String toName) {
        String from = fromName == null ? ""
                : "origin=" + Uri.encode("latlng:" + fromLat + "," + fromLon + "|name:" + fromName) + "&";
        openMap(activity, "com.baidu.BaiduMap", "baidumap://map/direction?" + from
                + "destination=" + Uri.encode("latlng:" + toLat + "," + toLon + "|name:" + toName)
                + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName());
    }

    public static void openTencentMapRoute(Activity activity, double fromLat, double fromLon, String fromName,
                                           double toLat, double toLon, String toName) {
        // Unlike the other two, this route sends an explicit CurrentLocation start when no name is
        // given.
        String from = fromName == null ? "fromcoord=CurrentLocation"
                : "from=" + Uri.encode(fromName) + "&fromcoord=" + fromLat + "," + fromLon;
        openMap(activity, "com.tencent.map", "qqmap://map/routeplan?type=drive&" + from
                + "&to=" + Uri.encode(toName) + "&tocoord=" + toLat + "," + toLon
                + "&referer=" + activity.getPackageName());
    }

    private static void openMap(Activity activity, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage sends the intent only to that app. If the app isn't installed, startActivity
        // throws ActivityNotFoundException, which is why navigate checks isInstalled first.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    /**
     * Writes the bitmap as JPEG into the app's cache dir; a null name gets a time-based one.
     */
    public static File saveBitmapToCache(Bitmap bitmap, String name) throws IOException {
        File file = new File(MyApplication.getInstance().getCacheDir(),
                name != null ? name : System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even when compress or the write fails.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Deletes the directory with everything under it. A null dir is ignored (no external cache).
     */
    public static void deleteDirectory(File dir) {
        if (dir == null) {
            return;
        }
        // Children go first because File.delete can't remove a non-empty directory. A plain file
        // lists as null and is deleted straight away.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        dir.delete();
    }

    /**
     * Size of the internal cache plus the external one (when mounted), e.g. "1.2MB".
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        // 1536 bytes give 1.5KB. 3145728 bytes give 3072 KB, which takes one more step to 3.0MB.
        // GB is the last unit, so 2 TB shows as 2048.0GB.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles is null for a plain file and for a directory that can't be read; either way
        // the file's own length counts.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
