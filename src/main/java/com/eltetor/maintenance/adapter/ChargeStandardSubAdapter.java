/*
 * Binds a list of ChargeContentSub entries to rows that each show a price and a subtitle, using
 * one layout for every row. ChargeStandardAdapter fills the package-private items field after
 * attaching this adapter and then calls notifyDataSetChanged.
 */
package com.eltetor.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.ChargeContentSub;

import java.util.List;

public class ChargeStandardSubAdapter extends RecyclerView.Adapter {

    /**
     * Assigned directly from the same package; while it is null, getItemCount reports zero rows.
     */
    List<ChargeContentSub> items;

    private int typeTitle = 1;
    private int typeContent = 2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates a ChargeSubHolder whatever the
        // viewType.
        ChargeSubHolder viewHolder = (ChargeSubHolder) holder;
        viewHolder.txtPrice.setText(items.get(position).getPrice());
        viewHolder.txtSubtitle.setText(items.get(position).getSubtitle());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_charge_content_sub, parent, false);
        return new ChargeSubHolder(view);
    }

    final class ChargeSubHolder extends RecyclerView.ViewHolder {

        public TextView txtPrice;
        public TextView txtSubtitle;

        public ChargeSubHolder(View itemView) {
            super(itemView);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtSubtitle = itemView.findViewById(R.id.txt_subtitle);
        }
    }
}
