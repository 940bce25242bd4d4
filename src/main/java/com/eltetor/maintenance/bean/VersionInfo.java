/*
 * Update info: version string, description, apk url and an int updateStatus. The version is kept
 * as text, so version comparison is left to callers.
 */
package com.eltetor.maintenance.bean;

public class VersionInfo {

    private String version;
    private String updateDescription;
    private int updateStatus;
    private String apkUrl;

    public String getVersion() {
        return version;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
