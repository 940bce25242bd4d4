/*
 * Lists reward configurations in a RecyclerView, one row per UserWorkRewardCfg, with the action
 * name on the left and the reward text on the right. The public configs list is assigned from
 * outside and read on each bind.
 */
package com.eltetor.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.UserWorkRewardCfg;

import java.util.List;

public class UserWorkRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<UserWorkRewardCfg> configs;
    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_work_reward, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserWorkRewardCfg data = configs.get(position);
        String actionName = data.getActionName();
        String rewardValueContent = data.getRewardValueContent();

        RewardViewHolder vh = (RewardViewHolder) holder;
        // Both texts are set on every bind, so a recycled row never keeps another entry's values.
        vh.leftView.setText(actionName);
        vh.rightView.setText(rewardValueContent);
    }

    @Override
    public int getItemCount() {
        // Null configs yields zero rows instead of failing.
        return configs == null ? 0 : configs.size();
    }

    final class RewardViewHolder extends RecyclerView.ViewHolder {
        public TextView leftView, rightView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.txt_left);
            rightView = itemView.findViewById(R.id.txt_right);
        }
    }
}
