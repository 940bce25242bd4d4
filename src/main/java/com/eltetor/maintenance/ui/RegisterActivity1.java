/*
 * First registration screen, where the user picks a trade and that choice is passed on to
 * RegisterActivity2 as a numeric master type. Butter Knife binds the return button and the two
 * trade buttons and sends their clicks to onClick. getLayoutId names the layout, and the other
 * overrides are left empty.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;

public class RegisterActivity1 extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.btn_electrician)
    ImageButton btnElectrician;
    @BindView(R.id.btn_hydraulic_master)
    ImageButton btnHydraulicMaster;

    @Override
    public final void initWindow() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register1;
    }

    @Override
    public final void initView() {

    }

    @Override
    public final void initData() {

    }

    @OnClick({R.id.btn_return, R.id.btn_electrician, R.id.btn_hydraulic_master})
    public void onClick(View view) {
        // Ids other than the three bound buttons match no case and do nothing.
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_electrician:
                startRegisterActivity2(1);
                break;
            case R.id.btn_hydraulic_master:
                startRegisterActivity2(2);
                break;
        }
    }

    /**
     * masterType is 1 for the electrician button and 2 for the hydraulic master button;
     * bind_mobile is always false when started from this screen.
     */
    private void startRegisterActivity2(final int masterType) {
        Intent intent = new Intent(this, RegisterActivity2.class);
        intent.putExtra("bind_mobile", false);
        intent.putExtra("master_type", masterType);
        startActivityByMode(intent, 1);
    }
}
