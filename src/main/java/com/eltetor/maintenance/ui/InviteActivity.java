/*
 * Shows an invite screen that lets the user share a link through WeChat, to a chat or to Moments,
 * or through QQ, and opens the invite-detail and rule screens. initView fetches the share title,
 * summary, link and image address from the server, then downloads that image into a byte array, so
 * a later share uses values already stored in fields. Tapping the invite image opens a bottom
 * sheet whose three entries call share with 1, 2 or 3 and then close it. initWindow creates the
 * WeChat and QQ clients, initData the QQ result listener, and onActivityResult hands results with
 * one request code to Tencent for that listener.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.ShareBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import okhttp3.ResponseBody;

public class InviteActivity extends BaseActivity1 {
    /**
     * tencent is created in initWindow and qqListener in initData; share and onActivityResult use
     * both.
     */
    Tencent tencent;
    IUiListener qqListener;

    /**
     * Created in initWindow and used by share for both WeChat scenes.
     */
    IWXAPI wxApi;

    /**
     * Holds the most recently shown bottom sheet; the sheet's listeners read this field when
     * clicked, so they dismiss that sheet.
     */
    BottomSheetDialog shareDialog=null;

    //标题栏图标
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    //邀请码查询按钮
    @BindView(R.id.btn_invite_detail)
    TextView btnInviteDetail;
    //点击分享好友
    @BindView(R.id.img_invite)
    ImageButton imgInvite;
    //活动规则文本
    @BindView(R.id.txt_activity_rule)
    TextView txtActivityRule;

    /**
     * These fields stay null until getShareInfo returns code 0, and thumbnail until its download
     * also finishes. A share before that sends whatever the fields hold at the time.
     */
    String title;       //分享的标题
    String content;     //分享的内容
    String url;         //分享的链接地址
    String image;       //分享的缩略图地址
    byte[] thumbnail;   //分享的缩略图

    //在activity加载时即发送网络请求，获取分享参数和分享缩略图，之后点击分享直接调用已获取的值并跳出分享界面

    @OnClick({R.id.btn_return, R.id.btn_invite_detail, R.id.img_invite,R.id.txt_activity_rule})
    public void onClick(final View view){
        switch (view.getId()){
            case R.id.img_invite:
                //点击时弹出底部分享对话框
                View dialogView = View.inflate(InviteActivity.this,R.layout.dialog_bottom_invite,null);
                ConstraintLayout layoutWechat = dialogView.findViewById(R.id.layout_wechat);
                ConstraintLayout layoutMoments = dialogView.findViewById(R.id.layout_moments);
                ConstraintLayout layoutQq = dialogView.findViewById(R.id.layout_qq);
                TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);

                layoutWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(1);
                        shareDialog.dismiss();
                    }
                });

                layoutMoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(2);
                        shareDialog.dismiss();
                    }
                });

                layoutQq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(3);
                        shareDialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("sqkx", "cancel");
                        shareDialog.dismiss();
                    }
                });



                // The listeners above were attached before this assignment; this works because
                // they read shareDialog only when clicked, by which time it refers to this dialog.
                shareDialog = new BottomSheetDialog(InviteActivity.this);
                shareDialog.setContentView(dialogView);
                shareDialog.show();
                break;

            case R.id.btn_invite_detail:
                //跳转到查看邀请码界面
                Intent intent = new Intent(this, InviteDetailActivity.class);
                startActivityByMode(intent, 1);
                break;

            case R.id.btn_return:
                finish();
                break;

            case R.id.txt_activity_rule:
                //邀请好友规则
                Intent ruleIntent = new Intent(this, AgreementActivity.class);
                // AgreementActivity receives the key shareRule under content and the rule title
                // from resources under title.
                ruleIntent.putExtra("content", "shareRule");
                ruleIntent.putExtra("title", getResources().getString(R.string.recommend_gift));
                startActivityByMode(ruleIntent, 1);
                break;

            default:
                break;
        }
    }

    //分享方式：1 微信好友，2 微信朋友圈，3 QQ
    private void share(int type) {
        Log.d("sqkx", "share type: " + type);
        // Types 1 and 2 build the same WeChat web-page message and differ only in scene; type 3
        // goes to QQ; any other value does nothing but the log line.
        if (type == 1 || type == 2) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage message = new WXMediaMessage(webpageObject);
            message.title = title;
            message.description = content;
            // WeChat gets the downloaded image bytes, while QQ below gets the image address, so a
            // failed download affects only the WeChat message.
            message.thumbData = thumbnail;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction string that identifies
            // this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wxApi.sendReq(req);
        } else if (type == 3) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            params.putString("imageUrl", image);
            tencent.shareToQQ(this, params, qqListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        //先获取三个参数信息
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        // No parameters are passed to the signer, because getShareInfo sends only the signature.
        String sign = CommonUtils.md5Sign(null);
        Observable<ResultBean<ShareBean>> observable = apiService.getShareInfo(sign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        Subscriber<ResultBean<ShareBean>> observer = new Subscriber<ResultBean<ShareBean>>() {
            @Override
            public void onNext(ResultBean<ShareBean> shareBeanResultBean) {
                // The data is read only when the code is 0.
                Log.d("sqkx", "getShareinfo onNext resultBean: "+shareBeanResultBean.toString());
                // Besides filling the fields, success starts the thumbnail download, so the
                // download only ever follows a good reply. A failure shows the server's message
                // and leaves the fields unchanged.
                if(shareBeanResultBean.getCode()==0){
                    ShareBean shareBean = shareBeanResultBean.getData();
                    title = shareBean.getTitle();
                    content = shareBean.getContent();
                    image = shareBean.getImage();
                    url = shareBean.getUrl();
                    //下载分享缩略图
                    Observable<ResponseBody> imageObservable = ApiClientProvider.getPlainApiService().downloadFile(image)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    Subscriber<ResponseBody> imageObserver = new Subscriber<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                // The whole body is read into the array in one call.
                                thumbnail = responseBody.bytes();
                            } catch (IOException e) {
                                // On a read error the field is reset to null, dropping any image
                                // from an earlier download.
                                thumbnail = null;
                                Log.d("sqkx", "downloadImage onNext exception happen");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    };
                    imageObservable.subscribe(imageObserver);
                }else{
                    Toast.makeText(InviteActivity.this, shareBeanResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {
                Log.d("sqkx", "getShareinfo onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d("sqkx", "getShareinfo onError");
                throwable.printStackTrace();
            }
        };
        observable.subscribe(observer);
    }

    @Override
    public void initData() {
        //qq分享回调
        qqListener = new IUiListener() {
            // QQ reports success, error and cancel through these three callbacks, both from
            // shareToQQ and from onActivityResult below; each one only logs.
            @Override
            public void onComplete(Object o) {
                Log.d("sqkx", "分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d("sqkx", "分享失败");
            }

            @Override
            public void onCancel() {
                Log.d("sqkx", "用户取消分享");
            }
        };

    }

    @Override
    public void initWindow() {
        //wx分享上下文
        final String WX_APP_ID = "YOUR_WX_APP_ID";
        // The false argument turns off signature checking in WXAPIFactory.createWXAPI.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID,false);
        //qq分享上下文
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }


    // 将QQ分享的结果交给Tencent处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("sqkx", "InviteActivity onActivityResult: requestCode="+requestCode+" resultCode="+resultCode);
        // Only this request code is handed to Tencent, which reports to qqListener; every result,
        // this one included, still reaches super.onActivityResult.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
