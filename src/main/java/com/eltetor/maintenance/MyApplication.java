/*
 * Process-wide Application subclass that reads its own process name and restores the saved user
 * and token only in the main process. It then configures the shared location client in whichever
 * process runs it. Session setters write each value to the field and to preferences together, so a
 * later onCreate restores the same state. The public flags and the reload map are plain mutable
 * state shared with other code through getInstance.
 */
package com.eltetor.maintenance;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.util.JsonUtils;
import com.eltetor.maintenance.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {

    /**
     * Assigned only in onCreate when the process is the main one; before that, and in any other
     * process, getInstance returns null.
     */
    private static MyApplication instance;
    public UserBean user;
    private String token;
    private boolean started = false;

    public boolean pendingSync = false;
    public boolean networkReady = false;
    public Map<Integer, Boolean> reloadFlags = new HashMap<>();
    public boolean alarmPending = false;
    public boolean needCheckWorker = true;
    public boolean mainActivityCreated = false;

    public final void setMainActivityStarted(boolean started) {
        this.started = started;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        String processName = null;
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // getRunningAppProcesses may return null, in which case processName stays null and the
        // whole main-process setup is skipped.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                // The current process is found by matching its pid; the first entry with that pid
                // and a non-null name wins.
                if (info.pid == android.os.Process.myPid() && info.processName != null) {
                    processName = info.processName;
                    break;
                }
            }
        }
        Log.d("sqkx", "ggm MyApplication onCreate processName: " + processName);
        // Only the exact main process name restores the session; the ":remote" process and any
        // other name skip super.onCreate and leave instance, user and token unset.
        if (processName != null) {
            if (processName.equals("com.eltetor.maintenance")) {
                super.onCreate();
                instance = this;
                String userJson = PreferenceUtils.getString(this, "user_json", null);
                // A missing or empty stored JSON leaves user null instead of being parsed.
                user = !TextUtils.isEmpty(userJson)
                        ? JsonUtils.fromJson(userJson, UserBean.class)
                        : null;
                token = PreferenceUtils.getString(this, "token", null);
            } else if (processName.equals("com.eltetor.maintenance:remote")) {

            }
        }

        // 准备定位
        LocationManager locationManager = LocationManager.getInstance();
        Context applicationContext = getApplicationContext();
        // This block runs after the process branch in every process; the null check creates and
        // wires the client only once per LocationManager instance.
        if (locationManager.locationClient == null) {
            locationManager.locationClient = new AMapLocationClient(applicationContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            // A fix is requested every 20000 ms, that is every 20 seconds, and each result goes to
            // locationManager.locationListener; the client is not started here.
            option.setInterval(20000L);
            locationManager.locationClient.setLocationOption(option);
            locationManager.locationClient.setLocationListener(locationManager.locationListener);
        }
    }

    /**
     * Writes through to preferences so the user survives a restart and is restored by onCreate.
     */
    public final void saveUser(UserBean user) {
        this.user = user;
        PreferenceUtils.putString(this, "user_json", JsonUtils.toJson(user));
    }

    public final void clearUser() {
        this.user = null;
        PreferenceUtils.remove(this, "user_json");
    }

    public final void setToken(String token) {
        this.token = token;
        PreferenceUtils.putString(this, "token", token);
    }

    public final void clearToken() {
        this.token = null;
        PreferenceUtils.remove(this, "token");
    }

    /**
     * Returns "" instead of null, so callers can test for a missing token with equals("").
     */
    public final String getToken() {
        return token == null ? "" : token;
    }

    /**
     * Only keys already present are rewritten; no entries are added, so an empty map stays empty.
     * Replacing values during keySet iteration does not change the HashMap's structure, so the
     * loop does not throw ConcurrentModificationException.
     */
    public final void setAllReloadFlags(boolean reload) {
        Set<Integer> keys = reloadFlags.keySet();
        for (Integer i : keys) {
            reloadFlags.put(i, reload);
        }
    }
}
