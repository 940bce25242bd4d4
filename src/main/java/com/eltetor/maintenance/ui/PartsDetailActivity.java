/*
 * Shows the parts of one order in a swipeable list and lets the user delete, open or add parts.
 * initView reads the edit flag, the order id and the starting part list from the launching intent.
 * It then builds the list and installs the adapter's actions. Delete asks for confirmation, calls
 * the delete API and removes the row only when the server returns code 0. Edit and the add button
 * both open EditPartActivity. When any started activity returns, an editable screen reloads the
 * whole list from the server. The parts list is shared by the adapter, the callbacks and the
 * reload, and each of them may replace or shrink it.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.recycler.PartAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.Part;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartsDetailActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.parts_list)
    SlideRecyclerView partsList;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;

    /**
     * The list shown by the adapter. It is first replaced by the intent's list, shrunk in place by
     * a successful delete, and replaced again by each server reload.
     */
    List<Part> parts = new ArrayList<>();
    PartAdapter partAdapter;
    /**
     * Stays -1 when the intent carries no orderId. It is passed unchanged to the add screen and to
     * the reload request.
     */
    private int orderId = -1;
    /**
     * One flag controls the add button's visibility, the adapter's mode, the edit action code, the
     * result sent back on return and whether the list reloads.
     */
    private boolean canEdit = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_parts_detail;
    }

    @Override
    public final void initView() {
        Intent intent = getIntent();
        canEdit = intent.getBooleanExtra("canEdit", false);
        // INVISIBLE, not GONE, so the hidden add button still takes its space in the layout.
        btnAdd.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        orderId = intent.getIntExtra("orderId", -1);
        // This is an unchecked cast: the launching intent must put a List<Part> under "parts".
        parts = (List<Part>) intent.getSerializableExtra("parts");
        Log.d("sqkx", "PartsDetailActivity mParts: " + parts + "mParts.size: " + parts.size());
        partsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Replaces the default divider drawable with the inset one, between rows of the vertical
        // list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                this, R.drawable.divider_inset));
        partsList.addItemDecoration(dividerItemDecoration);
        // The adapter gets the same list instance, so changes to parts and the setList calls act
        // on one shared list.
        partAdapter = new PartAdapter(this, parts, canEdit);
        partsList.setAdapter(partAdapter);
        partAdapter.actionListener = new PartAdapter.PartActionListener() {
            @Override
            public void onDelete(View v, final int position) {
                // Only the positive button sends a delete request. The negative button's handler
                // is empty.
                AlertDialogBuilder builder = new AlertDialogBuilder(PartsDetailActivity.this);
                builder.build().setTitle(R.string.delete_part_or_not)
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The part is looked up by the position passed to onDelete, at the
                                // moment confirm is tapped.
                                Part part = parts.get(position);
                                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                                Map<String, String> paramMap = new HashMap<>();
                                // The signature is computed over partId written as a decimal
                                // string. For example, id 42 signs {"partId"="42"}, and the same
                                // id is also passed to the call as a number.
                                paramMap.put("partId", String.valueOf(part.getId()));
                                Observable deleteOrderPart = maintenanceApi.deleteOrderPart(CommonUtils.md5Sign(paramMap), part.getId());
                                // The request runs on an IO thread. Its callbacks run on the main
                                // thread, which they need because they show toasts and change the
                                // adapter.
                                Observable observable = deleteOrderPart.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                observable.subscribe(new Subscriber() {

                                    @Override
                                    public void onCompleted() {
                                        Log.d("sqkx", "delPart onCompleted");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("sqkx", "delPart onError");
                                        // On a network failure only a toast is shown, and the list
                                        // is left unchanged.
                                        Toast.makeText(PartsDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(Object body) {
                                        // The server's message is shown whatever the code is. Only
                                        // code 0 changes the list.
                                        ResultBean result = (ResultBean) body;
                                        Toast.makeText(PartsDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        // The row is removed locally, with no reload. Deleting
                                        // position 1 of three parts leaves two, and the old
                                        // position 2 becomes 1.
                                        if (result.getCode() == 0) {
                                            parts.remove(position);
                                            partAdapter.setList(parts);
                                            // Closes the swiped-open row menu so it is not left
                                            // showing on the shifted rows.
                                            partsList.closeMenu();
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }

            @Override
            public void onEdit(View v, final int position) {
                // The part is sent whole as a Serializable in a bundle under "part_bundle", and no
                // orderId is added. The add path sends an orderId but no part.
                Part part = parts.get(position);
                Intent intent = new Intent(PartsDetailActivity.this, EditPartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("part_data", part);
                // 2 opens the part for editing, 3 only shows it
                bundle.putInt("part_action", PartsDetailActivity.this.canEdit ? 2 : 3);
                intent.putExtra("part_bundle", bundle);
                // Uses the same call and mode 0 as the add button, so onActivityResult handles
                // both returns the same way.
                startActivityByMode(intent, 0);
            }
        };
    }

    /**
     * Nothing is fetched here, because the first list comes from the intent in initView.
     */
    @Override
    public final void initData() {

    }

    @Override
    public final void initWindow() {

    }

    @OnClick({R.id.btn_return, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                // RESULT_OK is set only in edit mode. A read-only screen returns without setting a
                // result.
                if (canEdit) setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(PartsDetailActivity.this, EditPartActivity.class);
                Bundle bundle = new Bundle();
                // Action 1 opens the editor for a new part of this order. That is why it passes
                // orderId and no part_data.
                bundle.putInt("part_action", 1);
                bundle.putInt("orderId", orderId);
                intent.putExtra("part_bundle", bundle);
                startActivityByMode(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the part list after returning from the part editor
        if (canEdit) {
            MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("orderId", String.valueOf(orderId));
            Observable listParts = maintenanceApi.getOrderParts(CommonUtils.md5Sign(paramMap), orderId);
            Observable observable = listParts.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber() {

                @Override
                public void onCompleted() {
                    Log.d("sqkx", "listParts onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    // A failed reload only logs. Unlike the delete path, it shows no toast and
                    // leaves the current list in place.
                    Log.d("sqkx", "listParts onError");
                }

                @Override
                public void onNext(Object body) {

                    ResultBean result = (ResultBean) body;
                    Log.d("sqkx", "listParts responseBody: " + result.toString());
                    // A refusal (such as a lapsed login) carries no list, so the shown one stays.
                    if (result.getCode() != 0) {
                        Toast.makeText(PartsDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This is an unchecked cast: getData must hold a List<Part>. The reference is
                    // replaced, so later deletes act on the server's list, not the intent's.
                    parts = (List<Part>) result.getData();
                    Log.d("sqkx", "ggm mParts onNext length is: " + parts.size());
                    partAdapter.setList(parts);
                    partsList.closeMenu();
                }
            });
        }
    }
}
