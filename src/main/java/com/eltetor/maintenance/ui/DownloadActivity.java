/*
 * Shows an update dialog on start, filled from the launching Intent's version, description, status
 * and APK url extras. Cancelling stores the offered version under the key "ignore" and finishes
 * with RESULT_OK. Confirming starts the download through DownloadLauncher, but on Android O and
 * later it first sends the user to the unknown-sources settings if install permission is missing,
 * and onActivityResult resumes from there. Progress, errors and the finished file come back
 * through the DownloadCallback methods; on success the installer is opened for the file and the
 * process is killed.
 */
package com.eltetor.maintenance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.download.DownloadCallbacks;
import com.eltetor.maintenance.download.DownloadLauncher;
import com.eltetor.maintenance.util.PreferenceUtils;
import com.eltetor.maintenance.view.UpdateDialog;

import java.io.File;
import java.util.Locale;

public class DownloadActivity extends BaseActivity1 implements DownloadCallbacks.DownloadCallback {
    @BindView(R.id.main_textView)
    TextView mTextView;
    private UpdateDialog updateDialog;

    String apkUrl;
    DownloadLauncher apkDownloader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void initView() {
        // The launcher gets this activity, which implements DownloadCallback, plus the application
        // context that onCancel and onDestroy later read back from it.
        apkDownloader = new DownloadLauncher(this, getApplicationContext());

        String version = getIntent().getStringExtra("version");
        getIntent().getStringExtra("curVersion");
        String updateDescription = getIntent().getStringExtra("updateDescription");
        // A missing extra counts as 0, and the dialog's boolean argument is true only when
        // updateStatus is 0.
        int updateStatus = getIntent().getIntExtra("updateStatus", 0);
        apkUrl = getIntent().getStringExtra("apkUrl");

        // The null check keeps one dialog for the activity's lifetime if initView runs again.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, version, updateDescription, updateStatus == 0, new UpdateDialog.UpdateListener() {
                @Override
                public void onCancel() {
                    // 将忽略的版本信息存到本地
                    PreferenceUtils.putString(apkDownloader.context, "ignore", version);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onConfirm() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Install permission can only be checked from Android O; older versions
                        // skip straight to the download.
                        if (!getPackageManager().canRequestPackageInstalls()) {
                            //没有权限，需要去打开系统设置中设置允许安装未知来源
                            Uri packageUri = Uri.parse("package:" + getPackageName());
                            // The request code 10086 is the one onActivityResult checks before
                            // deciding whether to download.
                            startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                    packageUri), 10086);
                        } else {
                            apkDownloader.startDownload(apkUrl);
                        }
                    } else {
                        apkDownloader.startDownload(apkUrl);
                    }
                }
            });
        }

        //Dialog显示时拦截返回键
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed only while the dialog is showing, so the user must press
                    // cancel or confirm.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
        });

        //Dialog透明背景和居中显示
        Window updateDialogWindow = updateDialog.getWindow();
        updateDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = updateDialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        updateDialogWindow.setAttributes(layoutParams);
        updateDialog.show();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("pqwpjy", "request: " + requestCode + "; resultCode: " + resultCode);
        if (requestCode == 10086) {
            // resultCode is not used here; the permission is read again from the package manager,
            // and below Android O it is taken as granted.
            boolean authorize = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //是否已授权
                authorize = getPackageManager().canRequestPackageInstalls();
            }

            if (authorize) {
                //开始下载apk文件
                apkDownloader.startDownload(apkUrl);
                Log.d("sqkx", "downloadApk....");
            } else {
                // Without permission nothing further can be installed, so the whole process is
                // ended rather than only this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                Log.d("sqkx", "kill application......");
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // The doubled percent sign prints a literal one, so progress 42 shows as "42%".
        mTextView.setText(String.format(Locale.CHINESE, "%d%%", progress));
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(File file) {
        try {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app, or getUriForFile throws.
            Uri fileUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext().getPackageName() + ".provider",
                    file);
            Log.d("pqw", "MainActivity showComplete fileUri: " + fileUri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            startActivity(intent);
            // The process is ended right after the installer is launched.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The service is unbound only if the launcher holds a connection.
        if (apkDownloader.serviceConnection != null) {
            apkDownloader.context.unbindService(apkDownloader.serviceConnection);
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键，直接拦截
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(DownloadActivity.this, "正在下载，请稍后再退出吧~", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
