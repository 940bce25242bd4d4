/*
 * Shows the review left on one order. It reads the order id from the intent and requests that
 * order's comment with a signed request on the io scheduler. On the main thread it fills the
 * avatar, name, time, text and a row of five star images. A reply with a nonzero code shows the
 * server's message as a toast, while a network failure is only logged. The return button finishes
 * the screen.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.Comment;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.widget.CircleTransform;

import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class AppraiseActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.img_appraise_level_1)
    ImageView imgAppraiseLevel1;
    @BindView(R.id.img_appraise_level_2)
    ImageView imgAppraiseLevel2;
    @BindView(R.id.img_appraise_level_3)
    ImageView imgAppraiseLevel3;
    @BindView(R.id.img_appraise_level_4)
    ImageView imgAppraiseLevel4;
    @BindView(R.id.img_appraise_level_5)
    ImageView imgAppraiseLevel5;
    @BindView(R.id.txt_appraise)
    TextView txtAppraise;
    @BindView(R.id.txt_time)
    TextView txtTime;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_appraise;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initWindow() {

    }

    @Override
    public final void initView() {
        // Falls back to -1 when the extra is absent, and that value is still signed and sent.
        int orderId = getIntent().getIntExtra("orderId", -1);
        MaintenanceApi apiService = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        // The sign covers orderId as a decimal string, the same id passed to getOrderComment as an
        // int.
        String sign = CommonUtils.md5Sign(params);
        Observable<ResultBean<Comment>> observable = apiService.getOrderComment(sign, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean<Comment>>() {
            @Override
            public void onCompleted() {
                Log.d("sqkx", "getComment onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "getComment onError");
            }

            @Override
            public void onNext(ResultBean<Comment> bean) {
                Log.d("sqkx", "listParts responseBody: " + bean.toString());
                if (bean.getCode() == 0) {
                    Comment data = bean.getData();
                    // Loads the avatar only when it is not the empty string. Picasso shows the
                    // placeholder while loading, crops the image with CircleTransform and passes
                    // no callback.
                    if (!"".equals(data.getAvatar())) {
                        Picasso.with(AppraiseActivity.this)
                                .load(data.getAvatar())
                                .transform(new CircleTransform())
                                .placeholder(R.mipmap.pic)
                                .into(imgHead, null);
                    }
                    txtName.setText(data.getNickname());
                    txtTime.setText(data.getCreateTime());
                    txtAppraise.setText(data.getContent());
                    // The two loops together set all five images. For star 3, images 0 to 2 get
                    // icon_star and 3 to 4 get icon_star_grey; for star 0 the first loop is
                    // skipped and all five turn grey.
                    int star = data.getStar();
                    ImageView[] images = new ImageView[]{
                            imgAppraiseLevel1,
                            imgAppraiseLevel2,
                            imgAppraiseLevel3,
                            imgAppraiseLevel4,
                            imgAppraiseLevel5
                    };
                    for (int i = 0; i < star; i ++) {
                        images[i].setImageResource(R.mipmap.icon_star);
                    }
                    for (int i = star; i < images.length; i++) {
                        images[i].setImageResource(R.mipmap.icon_star_grey);
                    }
                } else {
                    // On a nonzero code the fields keep their layout values and the server's msg
                    // is toasted.
                    Toast.makeText(AppraiseActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.btn_return)
    public void onClick() {
        finish();
    }
}
