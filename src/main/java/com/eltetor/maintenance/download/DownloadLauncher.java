package com.eltetor.maintenance.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.io.File;

public final class DownloadLauncher {
    DownloadCallbacks.DownloadCallback callback;
    public ServiceConnection serviceConnection;
    public Context context;
    /** The url of the latest call, which the connection downloads once the service is bound. */
    private String url;
    /** The bound service; a later call starts its download on it at once. */
    private DownloadService downloadService;

    /**
     *
     * @param callback 下载回调
     * @param context 启动下载服务的上下文
     */
    public DownloadLauncher(final DownloadCallbacks.DownloadCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * 开启下载
     * @param url 下载的文件路径
     */
    public final void startDownload(final String url) {
        this.url = url;
        // Binding again with the same connection brings no new onServiceConnected, so a bound
        // service is handed the url directly.
        if (downloadService != null) {
            downloadService.startDownload(url);
            return;
        }
        //建立通信连接
        if (serviceConnection == null) {
            // Built only on the first call. Later calls reuse it; it reads the url of the latest
            // call when it connects.
            serviceConnection = new ServiceConnection() {
                @Override
                public final void onServiceConnected(ComponentName name, IBinder service) {
                    // The explicit intent below targets DownloadService, so the binder is expected
                    // to be its DownloadBinder.
                    downloadService = ((DownloadService.DownloadBinder) service)
                            .getService();
                    //绑定下载的监听事件
                    downloadService.setDownloadProgressListener(new DownloadService
                            .DownloadProgressListener() {
                        @Override
                        public final void onProgress(int percentage) {
                            callback.onProgress(percentage);
                        }

                        @Override
                        public final void onSuccess(File file) {
                            callback.onSuccess(file);
                        }

                        @Override
                        public final void onError(String msg) {
                            callback.onError(msg);
                        }
                    });
                    // The listener is set first so progress from the very start reaches the
                    // callback.
                    downloadService.startDownload(DownloadLauncher.this.url);
                }

                @Override
                public final void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        Intent serviceIntent = new Intent(context, DownloadService.class);
        // The download starts in onServiceConnected, not here.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
