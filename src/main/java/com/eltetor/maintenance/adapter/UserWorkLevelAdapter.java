/*
 * Lists work-level configurations in a RecyclerView, one row per UserWorkLevelCfg showing its
 * level name, a "V" badge with the level number and its experience text. The configs list is a
 * public field set from outside; until it is set the list shows no rows.
 */
package com.eltetor.maintenance.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.UserWorkLevelCfg;

import java.util.List;

public class UserWorkLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<UserWorkLevelCfg> configs;
    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_work_level, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserWorkLevelCfg data = configs.get(position);
        String levelName = data.getLevelName();
        int level = data.getLevel();
        String expContent = data.getExpContent();

        LevelViewHolder vh = (LevelViewHolder) holder;
        vh.txtName.setText(levelName);
        // the level number after "V" is drawn at half size
        RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
        SpannableString spannable = new SpannableString("V" + level);
        // The span covers index 1 to the end, so for level 12 the text "V12" keeps "V" at full
        // size and draws "12" at half size.
        spannable.setSpan(span, 1, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        vh.levelView.setText(spannable);
        vh.rightView.setText(expContent);
    }

    @Override
    public int getItemCount() {
        // A null configs list counts as empty.
        return configs == null ? 0 : configs.size();
    }

    final class LevelViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, levelView, rightView;

        public LevelViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            levelView = itemView.findViewById(R.id.txt_level);
            rightView = itemView.findViewById(R.id.txt_right);
        }
    }
}
