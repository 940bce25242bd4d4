/*
 * Shows a two-level picker of maintenance types and, once a second-level type is chosen, lists its
 * charge standards. initWindow fetches the level-1 types in the background and stores them.
 * Tapping the first selector opens a popup of their names, and choosing one loads that type's
 * children as the level-2 list and resets the level-2 choice. Choosing a level-2 type requests its
 * charge standards, flattens each standard's title and rows into contentItems and shows them
 * through a fresh ChargeStandardAdapter. Both popups and their adapters are built on first use and
 * then reused, and each arrow image turns 180 degrees while its popup is open.
 */
package com.eltetor.maintenance.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.ChargeStandardAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ChargeContent;
import com.eltetor.maintenance.bean.ChargeStandard;
import com.eltetor.maintenance.bean.MaintainType;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeStandardActivity extends BaseActivity1 {

    /**
     * -1 means nothing is chosen. The item listeners compare against these ids, so picking the
     * already selected entry does nothing but close the popup.
     */
    private int selectedLevel1Id = -1;
    private int selectedLevel2Id = -1;


    /**
     * Empty until the level-1 request succeeds. level2Types is replaced by the children of each
     * newly chosen level-1 type.
     */
    private List<MaintainType> level1Types = new ArrayList<>();
    private List<MaintainType> level2Types = new ArrayList<>();

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;


    @BindView(R.id.txt_type_level_1)
    TextView txtTypeLevel1;
    @BindView(R.id.txt_type_level_2)
    TextView txtTypeLevel2;


    @BindView(R.id.layout_type_level_1)
    ConstraintLayout layoutTypeLevel1;

    @BindView(R.id.img_type_level_1)
    ImageView imgTypeLevel1;


    @BindView(R.id.layout_type_level_2)
    ConstraintLayout layoutTypeLevel2;

    @BindView(R.id.img_type_level_2)
    ImageView imgTypeLevel2;


    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * Created lazily on the first tap and reused afterwards, so their listeners are attached only
     * once.
     */
    private ListPopupWindow level1Popup = null;
    private TypeListAdapter level1Adapter = null;
    /**
     * Display names parallel to level1Types by index; a popup position indexes both arrays.
     */
    private String[] level1Names = new String[0];


    private ListPopupWindow level2Popup = null;
    private TypeListAdapter level2Adapter = null;
    private String[] level2Names = new String[0];


    /**
     * Flat mix of title strings and ChargeContent rows in display order. It is handed to
     * ChargeStandardAdapter.
     */
    List<Object> contentItems = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_standard;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWindow() {
        // The request is signed by CommonUtils.md5Sign over no parameters, sent on an io thread
        // and answered on the main thread, so onNext may touch the fields directly.
        Observable observable = ApiClientProvider.getApiService().getMaintainTypes(CommonUtils.md5Sign(null))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                Log.d("sqkx", "getRepairOrderType onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // On failure level1Types stays as it was. With no earlier success, the level-1
                // selector keeps doing nothing when tapped.
                Log.d("sqkx", "getRepairOrderType onError");
            }

            @Override
            public void onNext(Object o) {
                ResultBean resultBean = (ResultBean) o;
                Log.d("sqkx", "getRepairOrderType responseBody: " + resultBean.toString());

                // The response data is taken as the list of types. From here on
                // showTypeLvl1ListPopupWindow has entries to show.
                level1Types = (List<MaintainType>)resultBean.getData();
            }
        });
    }

    @OnClick({R.id.btn_return,
            R.id.layout_type_level_1,
            R.id.layout_type_level_2})
    public void onClick(View view) {
        // One handler serves all three ids bound by the annotation, and each popup is anchored to
        // the layout that was tapped.
        switch (view.getId()) {
            case R.id.btn_return: {
                this.finish();
                break;
            }
            case R.id.layout_type_level_1: {
                showTypeLvl1ListPopupWindow(layoutTypeLevel1);
                break;
            }

            case R.id.layout_type_level_2: {
                showTypeLvl2ListPopupWindow(layoutTypeLevel2);
                break;
            }
        }
    }

    public void showTypeLvl1ListPopupWindow(View anchorView) {
        // Returns without opening when the types have not arrived yet or the server sent none.
        if (level1Types.size() == 0) { return; }

        if (level1Popup == null) {
            level1Popup = new ListPopupWindow(this);
        }

        // The names are rebuilt from level1Types each time the popup opens.
        level1Names = new String[level1Types.size()];
        for (int i = 0; i < level1Types.size(); i++) {
            level1Names[i] = level1Types.get(i).getName();
        }

        if (level1Adapter == null) {
            level1Adapter = new TypeListAdapter(
                    this,
                    android.R.layout.simple_list_item_1,
                    level1Names);
            level1Popup.setAdapter(level1Adapter);

            level1Popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new level-1 choice invalidates the level-2 choice, because the old level-2
                    // id belongs to another parent.
                    if (level1Types.get(position).getId() != selectedLevel1Id) {
                        //更新UI-1
                        txtTypeLevel1.setText(level1Adapter.names[position]);

                        //更新数据-1
                        selectedLevel1Id = level1Types.get(position).getId();

                        //更新UI-2
                        selectedLevel2Id = -1;
                        // Resetting to -1 also means the next level-2 pick always counts as new
                        // and triggers a fetch.
                        txtTypeLevel2.setText(R.string.please_choose_level_2);

                        //更新数据-2
                        level2Types = level1Types.get(position).getChilds();
                        // For example, a parent with three children gives a three-name array. If
                        // the level-2 adapter does not exist yet, showTypeLvl2ListPopupWindow
                        // creates it from this array; otherwise the existing adapter gets the
                        // array and refreshes.
                        level2Names = new String[level2Types.size()];
                        for (int i = 0; i < level2Types.size(); i++) {
                            level2Names[i] = level2Types.get(i).getName();
                        }
                        if (level2Adapter != null) {
                            level2Adapter.names = level2Names;
                            level2Adapter.notifyDataSetChanged();
                        }
                    }

                    level1Popup.dismiss();
                }
            });

            level1Popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Turns the arrow back when the popup closes, whether by a pick or by a tap
                    // outside the modal popup.
                    imgTypeLevel1.animate().setDuration(500).rotation(0).start();
                }
            });
        }

        level1Popup.setAnchorView(anchorView);
        // Places the popup 5 dp below the anchor, converted with dp2px, and makes it as wide as
        // the anchor is at this moment.
        level1Popup.setVerticalOffset(dp2px(this, 5));
        level1Popup.setWidth(anchorView.getWidth());
        level1Popup.setModal(true);
        level1Popup.show();

        // Turns the arrow to 180 degrees each time the popup opens; the dismiss listener turns it
        // back to 0.
        imgTypeLevel1.animate().setDuration(500).rotation(180).start();
    }

    public void showTypeLvl2ListPopupWindow(View anchorView) {
        // Empty until a level-1 type with children has been picked.
        if (level2Types.size() == 0) { return; }

        if (level2Popup == null) {
            level2Popup = new ListPopupWindow(this);
        }

        if (level2Adapter == null) {
            level2Adapter = new TypeListAdapter(
                    this,
                    android.R.layout.simple_list_item_1,
                    level2Names);
            level2Popup.setAdapter(level2Adapter);

            level2Popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a different level-2 id triggers a request; picking the one already
                    // shown just closes the popup.
                    if (level2Types.get(position).getId() != selectedLevel2Id) {
                        //更新UI-2
                        txtTypeLevel2.setText(level2Adapter.names[position]);


                        //更新数据-2
                        selectedLevel2Id = level2Types.get(position).getId();
                        MaintenanceApi api = ApiClientProvider.getApiService();
                        Map<String, String> paramsMap = new HashMap<>();
                        // The signature covers orderType with the same id that is passed as the
                        // request's argument, so the two must stay in step.
                        paramsMap.put("orderType", String.valueOf(selectedLevel2Id));

                        Observable observable = api.getChargeStandards(
                                CommonUtils.md5Sign(paramsMap),
                                selectedLevel2Id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        observable.subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                        Log.d("sqkx", "getRepairOrderObjectTypeList onCompleted");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("sqkx", "getRepairOrderObjectTypeList onError");
                                        // Nothing was fetched, so picking the same type again
                                        // fetches anew.
                                        selectedLevel2Id = -1;
                                        Toast.makeText(ChargeStandardActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        ResultBean resultBean = (ResultBean) o;
                                        Log.d("sqkx", "getRepairOrderObjectTypeList responseBody: " + resultBean.toString());

                                        List<ChargeStandard> standardList =
                                                (List<ChargeStandard>)resultBean.getData();


                                        // Flattens in server order, title first. Two standards, A
                                        // with rows a1 and a2 and B with row b1, give [A, a1, a2,
                                        // B, b1], five items for the adapter.
                                        contentItems = new ArrayList<>();
                                        for (int i = 0; i < standardList.size(); i++) {
                                            ChargeStandard item = standardList.get(i);

                                            contentItems.add(item.getTitle());

                                            List<ChargeContent> contents = item.getContent();

                                            for (int j = 0; j < contents.size(); j++) {
                                                contentItems.add(contents.get(j));
                                            }
                                        }


                                        // A new adapter, item animator and layout manager are set
                                        // on every response, replacing the previous list entirely.
                                        ChargeStandardAdapter itemAdapter = new ChargeStandardAdapter();
                                        recyclerView.setAdapter(itemAdapter);
                                        itemAdapter.items = contentItems;
                                        itemAdapter.notifyDataSetChanged();
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setLayoutManager(
                                                new LinearLayoutManager(ChargeStandardActivity.this));

                                    }
                                });


                    }

                    // Closes the popup whether or not a fetch started. The result arrives later
                    // and fills the list then.
                    level2Popup.dismiss();

                }
            });

            level2Popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgTypeLevel2.animate().setDuration(500).rotation(0).start();
                }
            });
        }


        level2Popup.setAnchorView(anchorView);
        level2Popup.setVerticalOffset(dp2px(this, 5));
        level2Popup.setWidth(anchorView.getWidth());
        level2Popup.setModal(true);
        level2Popup.show();

        imgTypeLevel2.animate().setDuration(500).rotation(180).start();
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 5 dp gives 5 * 2 + 0.5 = 10.5, cast to 10; at
     * density 1.5 it gives 8.
     */
    private static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Serves a plain String array that can be swapped. The ArrayAdapter base is given no objects,
     * so getCount and getItem read names instead, and a caller may assign names and then call
     * notifyDataSetChanged.
     */
    final class TypeListAdapter extends ArrayAdapter {
        private LayoutInflater inflater;
        private int layoutResId;
        String[] names = new String[0];

        public TypeListAdapter(Context context, int layout, String[] objects) {
            super(context, layout);

            inflater = LayoutInflater.from(context);
            layoutResId = layout;
            names = objects;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a row when one is given; otherwise a new one is inflated without a
                // parent.
                convertView = inflater.inflate(layoutResId, null);
            }

            // simple_list_item_1 provides a TextView with id text1. Each row is styled here in
            // black at 13 scaled pixels.
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(names[position]);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(13);

            return convertView;
        }

    }


}
