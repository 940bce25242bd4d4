/*
 * Shows an order's text and up to four pictures passed in the intent under "content" and "images".
 * initView shows the text, or a fallback string when the content is null or empty. It then loads
 * picture i into the i-th image view with Picasso and hides the image views past the end of the
 * list. The return button finishes the activity.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;

import java.util.List;

public class OrderContentActivity extends BaseActivity1 {

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.txt_content) TextView txtContent;
    @BindView(R.id.img_1) ImageView img1;
    @BindView(R.id.img_2) ImageView img2;
    @BindView(R.id.img_3) ImageView img3;
    @BindView(R.id.img_4) ImageView img4;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_order_content;
    }

    @Override
    public final void initView() {
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        if (content != null && !content.equals("")) {
            txtContent.setText(content);
        } else {
            txtContent.setText(R.string.no_content);
        }
        List<String> images = intent.getStringArrayListExtra("images");
        ImageView[] imgViews = new ImageView[] {
                img1, img2, img3, img4
        };
        // Example: with images ["u1", "", "u3"], img1 and img3 load and show the placeholder while
        // loading, img2 stays visible but loads nothing, and img4 is hidden by the loop below.
        for (int i = 0; i < images.size(); i++) {
            if (!"".equals(images.get(i))) {
                Picasso.with(this)
                        .load(images.get(i))
                        .placeholder(R.mipmap.pic)
                        .into(imgViews[i], null);
            }
        }
        // An empty list hides all four views; a list of four hides none.
        for (int i = images.size(); i < imgViews.length; i++) {
            imgViews[i].setVisibility(View.GONE);
        }
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initWindow() {

    }

    @OnClick(R.id.btn_return)
    public void onClick() {
        finish();
    }
}
