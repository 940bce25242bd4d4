/*
 * Shows a list of money detail records, one row each, with remark, status name, creation time and
 * amount. The status text colour depends on the record's status code. The list is given once in
 * the constructor and read directly by position.
 */
package com.eltetor.maintenance.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.MoneyDetailItem;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, because getItemCount calls size on it without a check.
     */
    public List<MoneyDetailItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder viewHolder = (DetailHolder) holder;
        MoneyDetailItem item = items.get(position);
        viewHolder.txtTitle.setText(item.getRemark());
        viewHolder.txtStatus.setText(item.getStatusName());
        viewHolder.txtTime.setText(item.getCreatTime());
        viewHolder.txtMoney.setText(item.getMoneyStr());
        // Status 1 gets the first colour and every other status the second. The colour is set on
        // every bind, so a recycled row never keeps the colour of the record it showed before.
        if (item.getStatus() == 1) {
            viewHolder.txtStatus.setTextColor(Color.parseColor("#FB8966"));
        } else {
            viewHolder.txtStatus.setTextColor(Color.parseColor("#9D9D9D"));
        }
    }

    public DetailAdapter(List<MoneyDetailItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail, parent, false);
        return new DetailHolder(view);
    }

    final class DetailHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtTime;
        TextView txtMoney;
        TextView txtStatus;

        public DetailHolder(View itemView) {
            super(itemView);
            // Each text view is looked up once per holder by its id in item_detail, so binding
            // needs no further lookups.
            txtTitle = itemView.findViewById(R.id.title);
            txtTime = itemView.findViewById(R.id.time);
            txtStatus = itemView.findViewById(R.id.status);
            txtMoney = itemView.findViewById(R.id.money);
        }
    }
}
