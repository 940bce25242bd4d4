/*
 * Read-only screen showing one service order. initView pulls the two type names, three amounts,
 * the content text and up to four image URLs from the launching intent and fills the bound views.
 * The image URLs load through Picasso into four fixed slots, and unused slots are hidden.
 * getLayoutId names the layout, ServiceContentActivity_ViewBinding fills the view fields, and the
 * return button closes the screen.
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

public class ServiceContentActivity extends BaseActivity1 {

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.txt_service_content)
    TextView txtServiceContent;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.layout_pic)
    ConstraintLayout layoutPic;
    @BindView(R.id.txt_maintenance_type)
    TextView txtMaintenanceType;
    @BindView(R.id.txt_maintenance_part)
    TextView txtMaintenancePart;
    @BindView(R.id.txt_maintain_fee)
    TextView txtMaintainFee;
    @BindView(R.id.txt_parts_fee)
    TextView txtPartsFee;
    @BindView(R.id.total_fee)
    TextView totalFee;

    @Override
    public void initWindow() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        Intent intent = getIntent();

        String content = intent.getStringExtra("content");
        String orderTypeLv1AndLv2Name = intent.getStringExtra("orderTypeLv1AndLv2Name");
        String orderTypeLv3AndLv4Name = intent.getStringExtra("orderTypeLv3AndLv4Name");
        // Missing amounts default to 0.0 and are shown through String.valueOf, so 100 appears as
        // "100.0" and 120.5 as "120.5"; no currency formatting is applied.
        double moneyWork = intent.getDoubleExtra("moneyWork", 0.0);
        double moneyOther = intent.getDoubleExtra("moneyOther", 0.0);
        double moneyAll = intent.getDoubleExtra("moneyAll", 0.0);
        // URLs are matched by index to the image slots, so entry j goes into slot j.
        List<String> images = intent.getStringArrayListExtra("images");


        txtMaintenanceType.setText(orderTypeLv1AndLv2Name);
        txtMaintenancePart.setText(orderTypeLv3AndLv4Name);
        txtMaintainFee.setText(String.valueOf(moneyWork));
        txtPartsFee.setText(String.valueOf(moneyOther));
        totalFee.setText(String.valueOf(moneyAll));


        // A missing or empty content string shows the no_content resource instead.
        if (content != null && !content.equals("")) {
            txtServiceContent.setText(content);
        } else {
            txtServiceContent.setText(R.string.no_content);
        }


        if (images.size() == 0) {
            // INVISIBLE hides the picture area but keeps its space in the layout.
            layoutPic.setVisibility(View.INVISIBLE);
        } else {

            // Four slots in order; the loop below indexes this array directly, so the intent is
            // expected to carry at most four URLs.
            ImageView[] imageViews = new ImageView[]{img1, img2, img3, img4};

            for (int j = 0; j < images.size(); j++) {

                // An empty URL is skipped, so its slot stays visible with whatever the layout
                // gives it.
                if (!"".equals(images.get(j))) {
                    Picasso.with(this)
                            .load(images.get(j))
                            .placeholder(R.mipmap.pic)
                            .into(imageViews[j], null);
                }
            }

            // Slots past the last URL are removed from the layout; with two URLs, img3 and img4
            // become GONE.
            for (int k = images.size(); k < imageViews.length; k++) {
                imageViews[k].setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_content;
    }


    @OnClick(R.id.btn_return)
    public void onClick() {
        finish();
    }
}
