package com.eltetor.maintenance.download;

import java.io.File;

public interface DownloadCallbacks {
    /**
     * Callers implement this. DownloadLauncher forwards the service's progress, error and success
     * events here.
     */
    interface DownloadCallback {
        /**
         * 下载进度
         * @param percentage 下载进度
         */
        void onProgress(int percentage);

        /**
         * 下载出错回调
         * @param msg 出错信息
         */
        void onError(String msg);

        /**
         * 下载成功回调
         * @param file 下载的文件
         */
        void onSuccess(File file);
    };
}
