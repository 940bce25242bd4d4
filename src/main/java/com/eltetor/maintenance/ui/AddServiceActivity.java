/*
 * Lets the user build the service list for one repair order: it loads the order's models and each
 * model's rows from the server, shows the chosen model's rows, and sends the selected rows back.
 * The `items` field always holds the current model's rows. Every action (tapping a row, deleting,
 * adding or editing a part, switching model) changes rows in `items` or in `serviceBean`. Each
 * action then re-reads the list, redoes the header subtotal pass and hands the list to the
 * adapter. The model picker and the part editor share one bottom-sheet dialog, and only one is
 * open at a time. Submitting reads the selected rows from `serviceBean`, so changes must be
 * written back there first.
 */
package com.eltetor.maintenance.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.eltetor.maintenance.adapter.recycler.ServiceItemAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.service.Item;
import com.eltetor.maintenance.bean.service.Model;
import com.eltetor.maintenance.bean.service.RepairOrderObject;
import com.eltetor.maintenance.bean.service.ServiceBean;
import com.eltetor.maintenance.bean.service.ServiceBeanForServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.SlideRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wx.wheelview.widget.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Screen state lives in fields shared by the list listener, the two bottom-sheet dialogs and the
 * network subscribers, all of which run on the main thread.
 */
public class AddServiceActivity extends BaseActivity1 {

    @BindView(R.id.layout_select_type)
    ConstraintLayout layoutSelectType;
    @BindView(R.id.txt_select_type)
    TextView txtSelectType;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layoutBottom;
    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;
    @BindView(R.id.layout_add_part)
    ConstraintLayout layoutAddPart;
    @BindView(R.id.layout_add_part_wrapper)
    ConstraintLayout layoutAddPartWrapper;

    /**
     * One dialog instance, created by whichever sheet opens first and reused by both the model
     * picker and the part editor; setContentView swaps in the new content each time.
     */
    BottomSheetDialog bottomSheetDialog = null;

    /**
     * Taken from the launching intent in initView, -1 when absent; it is sent with both the load
     * request and the submission.
     */
    private int orderId = -1;
    /**
     * Rows of the model at modelIndex. The rows are re-read from serviceBean after every change.
     */
    List<Item> items = new ArrayList<>();
    /**
     * Index into both serviceBean.getModels() and serviceBean.getRepairOrderObjects(), which the
     * code treats as parallel lists; -1 means no model yet, which hides the add-part area and
     * bottom bar.
     */
    int modelIndex = -1;
    /**
     * The pending wheel choice. It is applied to modelIndex only on confirm.
     */
    int selectedModelIndex = 0;
    /**
     * State of the part dialog currently open; showPartEditDialog resets it on each call and its
     * confirm handler reads it.
     */
    private boolean addingNewPart = false;
    /**
     * Quantity shown in the part dialog; starts at 0 when adding and at the row's num when
     * editing, and never drops below 0.
     */
    private int partCount = 0;
    /**
     * Row being edited, or -1 when the dialog adds a new part.
     */
    private int editingIndex = -1;

    @BindView(R.id.service_recycler_view)
    SlideRecyclerView serviceRecyclerView;
    /**
     * Receives the list again through setList after every recalculation, so it always shows the
     * current model's rows.
     */
    ServiceItemAdapter itemAdapter;

    /**
     * Null until the load returns code 0; the model picker does nothing while it is null.
     */
    ServiceBean serviceBean;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_add_service;
    }

    @Override
    public final void initWindow() {
    }

    @Override
    public final void initData() {
    }

    /**
     * Sets up the list and its swipe-menu listener first, then starts the load, whose result fills
     * the list on the main thread.
     */
    @Override
    public final void initView() {
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_inset));
        // A negative index makes RecyclerView append the decoration after any existing ones.
        serviceRecyclerView.addItemDecoration(divider, -1);

        // The adapter starts with the still-empty field list; setList replaces it once the load
        // has picked a model.
        itemAdapter = new ServiceItemAdapter(this, items);
        serviceRecyclerView.setAdapter(itemAdapter);

        // Every position passed to these callbacks indexes the `items` field, which matches what
        // the adapter shows after each setList.
        itemAdapter.actionListener = new ServiceItemAdapter.ServiceItemActionListener() {
            @Override
            public void onItemClick(View v, int position) {

                Item item = items.get(position);

                // Tapping a custom row does not toggle it; custom rows change only through the
                // swipe menu's edit and delete actions.
                if (item.getIsCustom() == 1) {
                    // 自定义配件
                } else {
                    // Selecting a row whose multiGroup is "1" is refused while any other row in
                    // the list is custom.
                    if (item.getIsSelect() == 0 && item.getMultiGroup() != null && item.getMultiGroup().equals("1")) {
                        for (int i = 0; i < items.size(); i++) {
                            Item row = items.get(i);
                            if (i != position && row.getIsCustom() == 1) {
                                // 自定义配件未删除
                                Toast.makeText(AddServiceActivity.this, R.string.please_delete_custom_part_first, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Selecting an ungrouped row (multiGroup null or empty) is refused while any
                    // other row with multiGroup "1" is selected.
                    if (item.getIsSelect() == 0 && (item.getMultiGroup() == null || item.getMultiGroup().equals(""))) {
                        for (int i = 0; i < items.size(); i++) {
                            Item row = items.get(i);
                            if (i != position && row.getMultiGroup() != null && row.getMultiGroup().equals("1") && row.getIsSelect() == 1) {
                                // 选择单个配件
                                Toast.makeText(AddServiceActivity.this, R.string.please_cancel_select_goto_door_fee_2, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // With isSelect kept at 0 or 1, this flips it: 0 becomes 1 and 1 becomes 0.
                    int newIsSelect = 1 - item.getIsSelect();
                    item.setIsSelect(newIsSelect);
                    String thisSingleGroup = item.getSingleGroup();
                    // A non-empty singleGroup acts like a radio group. Selecting one row clears
                    // every other row with the same singleGroup, while deselecting leaves the
                    // others untouched.
                    if (newIsSelect == 1 && thisSingleGroup != null && !thisSingleGroup.equals("")) {
                        for (int i = 0; i < items.size(); i++) {
                            Item row = items.get(i);
                            if (i == position) continue;

                            if (row.getSingleGroup() != null && row.getSingleGroup().equals(thisSingleGroup)) {
                                row.setIsSelect(0);
                            }
                        }
                    }

                    // Selecting a multiGroup "1" row clears every other row whose multiGroup is
                    // null or empty, which matches the refusal rule above.
                    if (newIsSelect == 1 && item.getMultiGroup() != null && item.getMultiGroup().equals("1")) {
                        for (int i = 0; i < items.size(); i++) {
                            Item row = items.get(i);
                            if (i == position) continue;

                            if (row.getMultiGroup() == null || row.getMultiGroup().equals("")) {
                                row.setIsSelect(0);
                            }
                        }
                    }

                    // A quantity-priced row with num 0 would add money * 0 to its section, so it
                    // starts at 1; e.g. money 20 then contributes 20.
                    if (newIsSelect == 1 && item.getIsNumMulti() == 1 && item.getNum() == 0) {
                        item.setNum(1);
                    }

                    // Refresh: the add-part area and bottom bar show only when a model is chosen,
                    // and the rows are re-read from that model.
                    layoutAddPartWrapper.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                    layoutBottom.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                    if (modelIndex == -1) {
                        txtSelectType.setText(R.string.please_select_model);
                    } else {
                        txtSelectType.setText(serviceBean.getModels().get(modelIndex).getModelName());
                        items = serviceBean.getRepairOrderObjects().get(modelIndex).getList();
                        Log.d("sqkx", "pqwpjy mList: " + items);
                    }

                    // 重新遍历计算价格
                    double total = 0;
                    double accumulate = 0;
                    Item lastHead = null;
                    // Rows are grouped into sections, each starting at a row with itemType 1.
                    // Selected rows after a header add money, or money * num when isNumMulti is
                    // not 0. When the next header or the end of the list is reached, the running
                    // sum becomes the previous header's money and is added to total. Example:
                    // header A, selected 10, selected quantity row 5 x 2, header B, unselected 3
                    // gives A 20, B 0, total 20. Rows before the first header are summed, but the
                    // sum is reset at that header and never counted.
                    for (int i = 0; i < items.size(); i++) {
                        Item row = items.get(i);
                        if (row.getItemType() == 1) {
                            if (lastHead != null) {
                                lastHead.setMoney(accumulate);
                                total += accumulate;
                            }

                            accumulate = 0;
                            lastHead = row;
                        } else {
                            if (row.getIsSelect() == 1) {
                                if (row.getIsNumMulti() == 0) {
                                    accumulate += row.getMoney();
                                } else {
                                    accumulate += row.getMoney() * row.getNum();
                                }
                            }
                        }
                    }
                    // Closes the last section; without this step the final header keeps a stale
                    // money value and its rows are missing from the total.
                    if (lastHead != null) {
                        lastHead.setMoney(accumulate);
                        total += accumulate;
                    }
                    itemAdapter.setList(items);
                    // The total is appended as a raw double, so 20 shows as "20.0" and no rounding
                    // is applied here.
                    txtTotalPrice.setText("合计：￥" + total);
                }

                // Closes any open swipe menu after the tap, including the case where a rule
                // refused it.
                serviceRecyclerView.closeMenu();
            }

            @Override
            public void onEdit(View v, int position) {
                // Opens the part dialog in edit mode for this row; showPartEditDialog may refuse
                // it while a multiGroup "1" row is selected.
                Item item = items.get(position);
                showPartEditDialog(item, position);

                serviceRecyclerView.closeMenu();
            }

            @Override
            public void onDelete(View v, final int position) {
                // 删除
                new AlertDialogBuilder(AddServiceActivity.this)
                        .build()
                        .setTitle(R.string.delete_part_or_not)
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position here is the deleted row, captured when the dialog was
                                // built. modelIndex is the model.
                                items.remove(position);
                                // Writes the shortened list back into the model's
                                // RepairOrderObject, which is where submitOrder and model
                                // switching read rows from.
                                serviceBean.getRepairOrderObjects().get(modelIndex).setList(items);

                                layoutAddPartWrapper.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                                layoutBottom.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                                if (modelIndex == -1) {
                                    txtSelectType.setText(R.string.please_select_model);
                                } else {
                                    txtSelectType.setText(serviceBean.getModels().get(modelIndex).getModelName());
                                    items = serviceBean.getRepairOrderObjects().get(modelIndex).getList();
                                    Log.d("sqkx", "pqwpjy mList: " + items);
                                }

                                // 重新遍历计算价格
                                double total = 0;
                                double accumulate = 0;
                                Item lastHead = null;
                                // Same header-subtotal pass as in onItemClick, so headers after
                                // the removed row show their new sums.
                                for (int i = 0; i < items.size(); i++) {
                                    Item row = items.get(i);
                                    if (row.getItemType() == 1) {
                                        if (lastHead != null) {
                                            lastHead.setMoney(accumulate);
                                            total += accumulate;
                                        }

                                        accumulate = 0;
                                        lastHead = row;
                                    } else {
                                        if (row.getIsSelect() == 1) {
                                            if (row.getIsNumMulti() == 0) {
                                                accumulate += row.getMoney();
                                            } else {
                                                accumulate += row.getMoney() * row.getNum();
                                            }
                                        }
                                    }
                                }
                                if (lastHead != null) {
                                    lastHead.setMoney(accumulate);
                                    total += accumulate;
                                }

                                itemAdapter.setList(items);
                                txtTotalPrice.setText("合计：￥" + total);

                                serviceRecyclerView.closeMenu();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                serviceRecyclerView.closeMenu();
                            }
                        })
                        .show();
            }
        };

        // The same id is reused by submitOrder.
        orderId = getIntent().getIntExtra("orderId", -1);

        MaintenanceApi apiService = ApiClientProvider.getApiService();
        Map<String, String> postData = new HashMap();
        postData.put("orderId", String.valueOf(orderId));
        // The sign covers only the orderId entry; the request sends it together with the id.
        String sign = CommonUtils.md5Sign(postData);

        // 指定订阅线程与回调线程
        Observable repairOrderObjectList = apiService.getOrderObjects(
                sign,
                orderId
        )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        // A failed request and a reply with a nonzero code are only logged. In both cases
        // serviceBean stays null, the list stays empty and the model picker stays inert.
        Subscriber repairOrderObjectListSubscriber = new Subscriber() {

            @Override
            public void onCompleted() {
                Log.d("sqkx", "repairOrderObjectList onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "repairOrderObjectList onError");
            }

            @Override
            public void onNext(Object o) {
                ResultBean resultBean = (ResultBean) o;
                Log.d("sqkx", "repairOrderObjectList responseBody: " + resultBean.toString());

                if (resultBean.getCode() == 0) {
                    // 请求成功
                    AddServiceActivity.this.serviceBean = (ServiceBean) resultBean.getData();

                    // Initial model: the first one with selected == 1, or else the only model when
                    // there is exactly one; otherwise modelIndex stays -1 and the user must pick.
                    // E.g. selected flags [0, 1, 1] choose index 1.
                    List<Model> models = AddServiceActivity.this.serviceBean.getModels();
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).getSelected() == 1) {
                            modelIndex = i;
                            break;
                        }
                    }
                    if (modelIndex == -1) {
                        if (models.size() == 1) modelIndex = 0;
                    }

                    layoutAddPartWrapper.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                    layoutBottom.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                    if (modelIndex == -1) {
                        txtSelectType.setText(R.string.please_select_model);
                    } else {
                        txtSelectType.setText(AddServiceActivity.this.serviceBean.getModels().get(modelIndex).getModelName());
                        items = AddServiceActivity.this.serviceBean.getRepairOrderObjects().get(modelIndex).getList();
                        Log.d("sqkx", "pqwpjy mList: " + items);
                    }

                    // 重新遍历计算价格
                    double total = 0;
                    double accumulate = 0;
                    Item lastHead = null;
                    // The pass runs before the first setList so header rows already show their
                    // section sums when the list first appears.
                    for (int i = 0; i < items.size(); i++) {
                        Item row = items.get(i);
                        if (row.getItemType() == 1) {
                            if (lastHead != null) {
                                lastHead.setMoney(accumulate);
                                total += accumulate;
                            }

                            accumulate = 0;
                            lastHead = row;
                        } else {
                            if (row.getIsSelect() == 1) {
                                if (row.getIsNumMulti() == 0) {
                                    accumulate += row.getMoney();
                                } else {
                                    accumulate += row.getMoney() * row.getNum();
                                }
                            }
                        }
                    }
                    if (lastHead != null) {
                        lastHead.setMoney(accumulate);
                        total += accumulate;
                    }
                    itemAdapter.setList(items);
                    txtTotalPrice.setText("合计：￥" + total);

                }

            }
        };
        repairOrderObjectList.subscribe(repairOrderObjectListSubscriber);
    }

    /**
     * Handles the four buttons on the screen; the commit button assumes a model has been chosen.
     */
    @OnClick({R.id.layout_select_type, R.id.layout_add_part, R.id.btn_commit, R.id.btn_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_select_type: {
                // Nothing to pick until the order's models have loaded.
                if (serviceBean == null) break;
                // Labels follow model order, so a wheel position is also a model index.
                List<String> types = new ArrayList<>();
                for (int i = 0; i < serviceBean.getModels().size(); i++) {
                    types.add(serviceBean.getModels().get(i).getModelName());
                }

                View dialogView = View.inflate(this, R.layout.dialog_maintain_type_picker, null);

                TextView textView_cancel = dialogView.findViewById(R.id.cancel);
                TextView textView_confirm = dialogView.findViewById(R.id.confirm);
                WheelView wheelView = dialogView.findViewById(R.id.wheel_view);
                // 设置按钮点击事件
                textView_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });
                // Confirm closes the sheet and, when the choice changed, swaps `items` to the new
                // model's rows and recalculates.
                textView_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        // Confirming without moving the wheel keeps the current model, because
                        // selectedModelIndex was reset to modelIndex when the picker opened.
                        if (selectedModelIndex == modelIndex) return;

                        // Stores the current rows back into the old model before switching, so
                        // selections and custom parts survive switching back.
                        if (modelIndex != -1) {
                            serviceBean.getRepairOrderObjects().get(modelIndex).setList(items);
                        }
                        // From here `items` points at the new model's list, and the refresh below
                        // recalculates its header sums.
                        modelIndex = selectedModelIndex;

                        txtSelectType.setText(serviceBean.getModels().get(modelIndex).getModelName());
                        items = serviceBean.getRepairOrderObjects().get(modelIndex).getList();

                        layoutAddPartWrapper.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                        layoutBottom.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                        if (modelIndex == -1) {
                            txtSelectType.setText(R.string.please_select_model);
                        } else {
                            txtSelectType.setText(serviceBean.getModels().get(modelIndex).getModelName());
                            items = serviceBean.getRepairOrderObjects().get(modelIndex).getList();
                            Log.d("sqkx", "pqwpjy mList: " + items);
                        }

                        // 重新遍历计算价格
                        double total = 0;
                        double accumulate = 0;
                        Item lastHead = null;
                        for (int i = 0; i < items.size(); i++) {
                            Item row = items.get(i);
                            if (row.getItemType() == 1) {
                                if (lastHead != null) {
                                    lastHead.setMoney(accumulate);
                                    total += accumulate;
                                }

                                accumulate = 0;
                                lastHead = row;
                            } else {
                                if (row.getIsSelect() == 1) {
                                    if (row.getIsNumMulti() == 0) {
                                        accumulate += row.getMoney();
                                    } else {
                                        accumulate += row.getMoney() * row.getNum();
                                    }
                                }
                            }
                        }
                        if (lastHead != null) {
                            lastHead.setMoney(accumulate);
                            total += accumulate;
                        }
                        itemAdapter.setList(items);
                        txtTotalPrice.setText("合计：￥" + total);
                    }
                });

                WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
                style.backgroundColor = Color.LTGRAY;
                style.textColor = Color.DKGRAY;
                style.textSize = 15;
                wheelView.setStyle(style);
                wheelView.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(this));
                wheelView.setSkin(WheelView.Skin.Holo);
                wheelView.setSelection(modelIndex);
                // Resetting the pending choice to the current model makes confirm a no-op unless
                // onItemSelected reports a different position.
                selectedModelIndex = modelIndex;
                wheelView.setWheelData(types);
                // Shows three rows of the wheel at a time.
                wheelView.setWheelSize(3);
                wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, Object o) {
                        selectedModelIndex = position;
                    }
                });
                // Made non-cancelable only when first created here; showPartEditDialog sets the
                // same flag on every open.
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = new BottomSheetDialog(this);
                    bottomSheetDialog.setCancelable(false);
                }
                bottomSheetDialog.setContentView(dialogView);

                // 设置弹窗所在容器的 BottomSheetBehavior
                View parent = (View) dialogView.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                // With dragging off and the dialog non-cancelable, only the cancel and confirm
                // buttons close the sheet.
                behavior.setDraggable(false);

                bottomSheetDialog.show();
                break;
            }
            case R.id.layout_add_part: {
                // Index -1 puts the part dialog in add mode.
                showPartEditDialog(null, -1);
                break;
            }
            case R.id.btn_commit: {
                submitOrder();
                break;
            }
            case R.id.btn_return: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the part sheet: with item null it adds a custom part, otherwise it edits the row at
     * index. The confirm handler writes into `items`, recalculates the sums and closes the sheet.
     */
    private void showPartEditDialog(Item item, int index) {
        // Refused outright while any row other than the one being edited is a selected multiGroup
        // "1" row, so custom parts and such rows never coexist as selected.
        for (int i = 0; i < items.size(); i++) {
            Item row = items.get(i);
            if (i == index) continue;

            if (row.getMultiGroup() != null && row.getMultiGroup().equals("1") && row.getIsSelect() == 1) {
                // 选择单个配件
                Toast.makeText(AddServiceActivity.this, R.string.please_cancel_select_goto_door_fee_1, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        editingIndex = index;

        View dialogView = View.inflate(AddServiceActivity.this, R.layout.dialog_add_part, null);
        ImageView btn_cancel = dialogView.findViewById(R.id.img_cancel);
        EditText partName = dialogView.findViewById(R.id.part_name);
        EditText partPrice = dialogView.findViewById(R.id.part_price);
        TextView partCountText = dialogView.findViewById(R.id.part_count);
        TextView totalPrice = dialogView.findViewById(R.id.total_price);
        TextView btn_add = dialogView.findViewById(R.id.btn_add);
        TextView btn_reduce = dialogView.findViewById(R.id.btn_reduce);
        Button btn_add_confirm = dialogView.findViewById(R.id.btn_commit);

        if (item == null) {
            btn_add_confirm.setText(R.string.add);
            partCount = 0;
            partCountText.setText("" + partCount);
            totalPrice.setText("总计: ￥0");
            addingNewPart = true;
        } else {
            btn_add_confirm.setText(R.string.modify);
            // Name and price stay editable only for custom rows; for other rows just the quantity
            // can change.
            partName.setFocusable(item.getIsCustom() == 1);
            partPrice.setFocusable(item.getIsCustom() == 1);
            partName.setText(item.getTitle());
            // These values are set before the price watcher is attached, so the initial total
            // comes from the line below, not from the watcher.
            partPrice.setText("" + item.getMoney());
            partCount = item.getNum();
            partCountText.setText("" + partCount);
            totalPrice.setText("总计: ￥" + item.getMoney() * item.getNum());
            addingNewPart = false;
        }


        // 设置按钮点击事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        // Any price edit recomputes the shown total from the current partCount; empty or
        // unparseable text counts as price 0.
        partPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入的文本
                String priceText = partPrice.getText().toString();
                Double price = 0.0;

                if (priceText != null && !priceText.equalsIgnoreCase("")) {
                    try {
                        price = Double.parseDouble(priceText);
                    } catch (Exception e) {
                    }
                }

                // The product is rounded to two places, half up, then parsed back to a double for
                // display; e.g. 3 * 2.5 gives "7.50", shown as 7.5.
                totalPrice.setText("总计: ￥" + Double.parseDouble(new BigDecimal(partCount * price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus button raises the quantity by one and recomputes the total with the
                // same rounding.
                partCount++;
                partCountText.setText(String.valueOf(partCount));

                // 输入的文本
                String priceText = partPrice.getText().toString();
                Double price = 0.0;

                if (priceText != null && !priceText.equalsIgnoreCase("")) {
                    try {
                        price = Double.parseDouble(priceText);
                    } catch (Exception e) {
                    }
                }

                totalPrice.setText("总计: ￥" + Double.parseDouble(new BigDecimal(partCount * price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
            }
        });
        btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                partCount--;
                // The quantity is clamped at 0, so pressing minus at 0 leaves it at 0.
                if (partCount < 0) {
                    partCount = 0;
                }
                partCountText.setText(String.valueOf(partCount));

                // 输入的文本
                String priceText = partPrice.getText().toString();
                Double price = 0.0;

                if (priceText != null && !priceText.equalsIgnoreCase("")) {
                    try {
                        price = Double.parseDouble(priceText);
                    } catch (Exception e) {
                    }
                }

                totalPrice.setText("总计: ￥" + Double.parseDouble(new BigDecimal(partCount * price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
            }
        });
        // Confirm validates name, price and quantity in that order and stops at the first failure
        // with a toast.
        btn_add_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = partName.getText().toString();
                if (name == null || name.equals("")) {
                    Toast.makeText(AddServiceActivity.this, "请填写配件或服务名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                Double price = 0.0;
                try {
                    price = Double.parseDouble(partPrice.getText().toString());
                } catch (Exception e) {
                }
                // Rejects zero, negative and sub-0.001 prices; unparseable text stays at 0.0 and
                // is rejected here too.
                if (price - 0 < 0.001) {
                    Toast.makeText(AddServiceActivity.this, "请填写配件或服务价格", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (partCount == 0) {
                    Toast.makeText(AddServiceActivity.this, "请填写配件数量或服务次数", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new custom part is appended after every existing row of the current model's
                // list.
                if (addingNewPart) {
                    Item customPart = new Item(
                            2, name, price,
                            -1, -1, 1,
                            2, 1, partCount, "", "",
                            1
                    );
                    items.add(items.size(), customPart);
                } else {
                    // Edit mode changes the row object in place and forces it selected, so the new
                    // quantity and price are counted by the pass below.
                    Item thisItem = items.get(editingIndex);
                    Log.d("sqkx", "pqwpjy before item: " + thisItem.toString());
                    thisItem.setTitle(name);
                    thisItem.setNum(partCount);
                    thisItem.setMoney(price);
                    thisItem.setIsSelect(1);
                    items.set(editingIndex, thisItem);
                    Log.d("sqkx", "pqwpjy after item: " + items.get(editingIndex).toString());
                }

                layoutAddPartWrapper.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                layoutBottom.setVisibility(modelIndex == -1 ? View.INVISIBLE : View.VISIBLE);
                if (modelIndex == -1) {
                    txtSelectType.setText(R.string.please_select_model);
                } else {
                    txtSelectType.setText(serviceBean.getModels().get(modelIndex).getModelName());
                    items = serviceBean.getRepairOrderObjects().get(modelIndex).getList();
                    Log.d("sqkx", "pqwpjy mList: " + items);
                }

                // 重新遍历计算价格
                double total = 0;
                double accumulate = 0;
                Item lastHead = null;
                for (int i = 0; i < items.size(); i++) {
                    Item row = items.get(i);
                    if (row.getItemType() == 1) {
                        if (lastHead != null) {
                            lastHead.setMoney(accumulate);
                            total += accumulate;
                        }

                        accumulate = 0;
                        lastHead = row;
                    } else {
                        if (row.getIsSelect() == 1) {
                            if (row.getIsNumMulti() == 0) {
                                accumulate += row.getMoney();
                            } else {
                                accumulate += row.getMoney() * row.getNum();
                            }
                        }
                    }
                }
                if (lastHead != null) {
                    lastHead.setMoney(accumulate);
                    total += accumulate;
                }

                itemAdapter.setList(items);
                txtTotalPrice.setText("合计：￥" + total);
                // Scrolls to the last row, which in add mode is the part just appended.
                serviceRecyclerView.smoothScrollToPosition(items.size() - 1);

                // Closes the sheet only after a successful add or edit; validation failures leave
                // it open.
                bottomSheetDialog.dismiss();
            }
        });

        // The shared dialog is created on first use; either sheet may create it.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(AddServiceActivity.this);
        }
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setCancelable(false);

        // 设置弹窗所在容器的 BottomSheetBehavior
        View parent = (View) dialogView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setDraggable(false);

        bottomSheetDialog.show();
    }

    /**
     * Posts the chosen model's selected rows as JSON; the activity closes only when the server
     * answers with code 0.
     */
    private void submitOrder() {
        Gson gson = new GsonBuilder().create();

        // Requires a chosen model. With modelIndex at -1 this lookup throws.
        RepairOrderObject repairOrderObject = serviceBean.getRepairOrderObjects().get(modelIndex);
        // This local list hides the field of the same name; rows are read from the stored
        // RepairOrderObject, not from `items`.
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < repairOrderObject.getList().size(); i++) {
            Item item = repairOrderObject.getList().get(i);
            // Only isSelect decides which rows are sent, so any row with isSelect 1 goes out,
            // whatever its itemType.
            if (item.getIsSelect() == 1) {
                items.add(item);
            }
        }
        String json = gson.toJson(new ServiceBeanForServer(repairOrderObject.getModelId(), orderId, items));
        Log.d("sqkx", "pqwpjy str: " + json);

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        // Unlike the load request, the sign here is computed from a null map instead of the
        // request fields.
        String sign = CommonUtils.md5Sign(null);

        MaintenanceApi apiService = ApiClientProvider.getApiService();
        // 指定订阅线程与回调线程
        Observable repairOrderObjectsAdd = apiService.addOrderObject(
                sign,
                body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        // The server's message is always shown as a toast. A failed call is only logged, and the
        // activity stays open either way unless the code is 0.
        Subscriber repairOrderObjectsAddSubscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                ResultBean resultBean = (ResultBean) o;
                Log.d("sqkx", "repairOrderObjectsAdd onNext resultBean: " + resultBean.toString());
                Toast.makeText(AddServiceActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();

                if (resultBean.getCode() == 0) {
                    finish();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "repairOrderObjectsAdd onError: " + e.toString());
            }
        };
        repairOrderObjectsAdd.subscribe(repairOrderObjectsAddSubscriber);
    }
}
