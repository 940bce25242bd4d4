/*
 * Shows a list of simplified orders with title, reservation time and an optional amount, and
 * reports clicks on the content area to a listener. The click handler is attached once per holder
 * and looks up the row's current position and order when the click happens.
 */
package com.eltetor.maintenance.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.SimpleOrder;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter {

    public List<SimpleOrder> orders;
    private OnOrderClickListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder viewHolder = (OrderHolder) holder;
        SimpleOrder order = orders.get(position);
        Log.d("sqkx", "ggm onBindViewHolder SimpleOrder title: " + order.getTypeName() + "; time: "
                + order.getServerTime() + "; money: " + order.getMoney());
        viewHolder.txtTitle.setText(order.getTitle());
        viewHolder.txtTime.setText(order.getReservationTime());

        // The float 0.0001f is widened to double for the comparison. An amount of 0.0 or below
        // hides the view as INVISIBLE, which still takes up its space, while 25.5 shows "￥25.5".
        double money = order.getMoney();
        viewHolder.txtMoney.setVisibility(money > 0.0001f ? View.VISIBLE : View.INVISIBLE);
        if (money > 0.0001f) {
            viewHolder.txtMoney.setText("￥" + order.getMoney());
        }
    }

    /**
     * The field is read at click time, so replacing the listener or setting it to null takes
     * effect for holders that already exist.
     */
    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public MyOrderAdapter(List<SimpleOrder> orders, OnOrderClickListener listener) {
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size is called on it directly.
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_order, parent, false);
        return new OrderHolder(view);
    }

    final class OrderHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtTime;
        TextView txtMoney;
        private ConstraintLayout layoutContent;

        public OrderHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.title);
            txtTime = itemView.findViewById(R.id.time);
            txtMoney = itemView.findViewById(R.id.money);
            layoutContent = itemView.findViewById(R.id.layout_content);
            // getLayoutPosition is read inside the click, so the reported position and order match
            // what the row shows now, not where it was when the holder was created.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        listener.onItemClick(v, position, orders.get(position));
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked view, its layout position and the SimpleOrder at that position in
     * orders.
     */
    public interface OnOrderClickListener {

        void onItemClick(View view, int position, SimpleOrder order);
    }
}
