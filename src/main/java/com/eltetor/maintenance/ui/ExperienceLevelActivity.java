/*
 * Shows two lists from one server request, work-level configurations and reward configurations,
 * each in its own RecyclerView. initWindow sends the signed request on the io scheduler and
 * handles the reply on the main thread. There, onNext builds a fresh adapter for each list and
 * fills it from the response. initView and initData do nothing, and the return control only
 * finishes the activity.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.UserWorkLevelAdapter;
import com.eltetor.maintenance.adapter.UserWorkRewardAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserWorkLevelCfg;
import com.eltetor.maintenance.bean.UserWorkLevelCfgBean;
import com.eltetor.maintenance.bean.UserWorkRewardCfg;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.List;

public class ExperienceLevelActivity extends BaseActivity1 {

    @BindView(R.id.recycler_view_level)
    RecyclerView recyclerViewLevel;
    @BindView(R.id.recycler_view_reward)
    RecyclerView recyclerViewReward;

    /**
     * Both stay null until the first reply reaches onNext, and each later reply replaces them.
     */
    private UserWorkLevelAdapter levelAdapter = null;
    private UserWorkRewardAdapter rewardAdapter = null;

    @Override
    public final void initView() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_experience_level;
    }

    @Override
    public final void initData() {

    }

    /**
     * Called by ExperienceLevelActivity_ViewBinding through a debouncing listener on btn_return.
     */
    @OnClick(R.id.btn_return)
    public void onViewClicked() {
        finish();
    }



    /**
     * The only place data is loaded. Both lists stay empty until the reply arrives.
     */
    @Override
    public final void initWindow(){
        // run the request in the background and handle the result on the main thread
        Observable<ResultBean<UserWorkLevelCfgBean>> observable = ApiClientProvider.getApiService()
                .getWorkLevelConfig(CommonUtils.md5Sign(null)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<ResultBean<UserWorkLevelCfgBean>>() {
            @Override
            public void onNext(ResultBean<UserWorkLevelCfgBean> responseBody) {
                Log.d("sqkx", "userWorkLevelCfgList responseBody: "+responseBody.toString());
                // If getData returns null, the next line throws inside onNext and neither list is
                // filled.
                UserWorkLevelCfgBean bean = responseBody.getData();
                List<UserWorkLevelCfg> userWorkLevelCfgList = bean.getUserWorkLevelList();
                // Each response creates a new adapter that replaces any earlier one. Its configs
                // is assigned the response's list directly.
                levelAdapter = new UserWorkLevelAdapter();
                recyclerViewLevel.setAdapter(levelAdapter);
                levelAdapter.configs = userWorkLevelCfgList;
                levelAdapter.notifyDataSetChanged();
                // The item animator and layout manager are set after the adapter. The list lays
                // out items only once a layout manager is attached, and each reply attaches a new
                // one.
                recyclerViewLevel.setItemAnimator(new DefaultItemAnimator());
                recyclerViewLevel.setLayoutManager(new LinearLayoutManager(ExperienceLevelActivity.this));

                List<UserWorkRewardCfg> userWorkRewardCfgList = bean.getUserWorkRewardList();
                rewardAdapter = new UserWorkRewardAdapter();
                recyclerViewReward.setAdapter(rewardAdapter);
                rewardAdapter.configs = userWorkRewardCfgList;
                rewardAdapter.notifyDataSetChanged();
                recyclerViewReward.setItemAnimator(new DefaultItemAnimator());
                recyclerViewReward.setLayoutManager(new LinearLayoutManager(ExperienceLevelActivity.this));
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "userWorkLevelCfgList onError");
            }

            @Override
            public void onCompleted() {
                Log.d("sqkx", "userWorkLevelCfgList onCompleted");
            }
        });
    }
}
