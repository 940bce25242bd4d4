/*
 * Shows a list of orders in a RecyclerView, one row per SimpleOrder, with title, time, address and
 * distance from the current location, and forwards taps on three parts of each row to an
 * OrderClickListener. The serverMode flag picks which order fields fill the title and time and,
 * through the view holder, whether the try-get button shows; showRight controls the right-hand
 * panel. The orders list is shared with callers through the public field, setList and appendList,
 * and the click handlers read it by layout position at tap time, so it must match what is
 * displayed.
 */
package com.eltetor.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.SimpleOrder;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Read at click time, not at bind time, so a setListener call takes effect for rows already on
     * screen; a null listener makes taps do nothing.
     */
    private OrderClickListener listener;
    /**
     * Fixed at construction; onCreateViewHolder also passes it to each holder, where it decides
     * try-get visibility and address width.
     */
    private boolean serverMode = false;
    private boolean showRight = false;
    public List<SimpleOrder> orders;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) viewHolder;
        SimpleOrder orderBean = orders.get(position);
        holder.txtAddress.setText(orderBean.getAddress());
        // distance from the current location in kilometres, to the metre: 845 m shows "0.845km"
        double distance = Math.round(CommonUtils.calculateDistance(orderBean.getLon(), orderBean.getLat(),
                LocationManager.getInstance().longitude, LocationManager.getInstance().latitude)) / 1000.0;
        holder.distanceView.setText(distance + "km");
        // Server mode shows the type name and server time; otherwise the order title and
        // reservation time.
        if (serverMode) {
            holder.titleView.setText(orderBean.getTypeName());
            holder.txtTime.setText(orderBean.getServerTime());
        } else {
            holder.titleView.setText(orderBean.getTitle());
            holder.txtTime.setText(orderBean.getReservationTime());
        }
    }

    public OrderAdapter(List<SimpleOrder> orders, OrderClickListener listener, boolean serverMode, boolean showRight) {
        this.orders = orders;
        this.listener = listener;
        this.serverMode = serverMode;
        this.showRight = showRight;
    }

    /**
     * Replaces the list reference and redraws every row; the given list is used directly, so later
     * appendList calls add to it.
     */
    public final void setList(List<SimpleOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Adds orders to the end of the current list, which must be mutable; positionStart comes from
     * the caller and should equal the old size so the announced range matches where addAll puts
     * the items. Null or empty input changes nothing and sends no notification.
     */
    public final void appendList(int positionStart, List<SimpleOrder> orders) {
        if (orders != null && orders.size() > 0) {
            this.orders.addAll(orders);
            notifyItemRangeInserted(positionStart, orders.size());
        }
    }

    public void setListener(OrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(v, serverMode, showRight);
    }

    final class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView txtTime;
        TextView txtAddress;
        TextView distanceView;

        private ConstraintLayout layoutContent;
        private TextView tryGetView;
        private ConstraintLayout rightLayout;

        public OrderViewHolder(View itemView, boolean showTryGet, boolean showRight) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.txtTime = itemView.findViewById(R.id.time);
            this.txtAddress = itemView.findViewById(R.id.address);
            // Server mode leaves room for the try-get button: 17 ems when it shows, 22 when it
            // does not.
            this.txtAddress.setMaxEms(showTryGet ? 19 - 2 : 19 + 3);
            this.distanceView = itemView.findViewById(R.id.distance);
            this.tryGetView = itemView.findViewById(R.id.try_get_order);
            // INVISIBLE keeps the button's space in the row, unlike the GONE used for the right
            // panel below.
            this.tryGetView.setVisibility(showTryGet ? View.VISIBLE : View.INVISIBLE);
            this.tryGetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The layout position is looked up at tap time, so the order passed on
                        // matches the row as currently laid out rather than as first bound.
                        int position = getLayoutPosition();
                        listener.onTryGetClick(v, position, orders.get(position));
                    }
                }
            });
            layoutContent = itemView.findViewById(R.id.layout_content);
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        listener.onContentClick(v, position, orders.get(position));
                    }
                }
            });
            rightLayout = itemView.findViewById(R.id.layout_right);
            // GONE removes the panel from the layout entirely when showRight is false.
            rightLayout.setVisibility(showRight ? View.VISIBLE : View.GONE);
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getLayoutPosition();
                        listener.onRightClick(v, position, orders.get(position));
                    }
                }
            });
        }
    }

    public interface OrderClickListener {
        void onContentClick(View view, int position, SimpleOrder data);

        void onTryGetClick(View view, int position, SimpleOrder data);

        void onRightClick(View view, int position, SimpleOrder data);
    }
}
