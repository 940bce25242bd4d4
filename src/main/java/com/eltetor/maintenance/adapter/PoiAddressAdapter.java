/*
 * Fills a ListView with AMap POI search results, showing each point's title, snippet and distance
 * from the device's current location, and reports taps to OnAddressClickListener by position. Rows
 * are recycled: their views are looked up once, stored in an AddressViewHolder attached as the
 * row's tag, then rebound for each position. setList swaps the whole result list and redraws.
 */
package com.eltetor.maintenance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public final class PoiAddressAdapter extends BaseAdapter {
    private List<PoiItem> list;
    private Context mContext;
    private LayoutInflater inflater;
    private OnAddressClickListener listener;

    public final void setList(List<PoiItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public PoiAddressAdapter(List<PoiItem> list, Context context, OnAddressClickListener listener) {
        this.list = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.list.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so ids do not stay with an item across setList calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A fresh row needs its views found and the holder attached; a recycled row already
        // carries its holder as the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_address, parent, false);
            holder = new AddressViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.addressView = convertView.findViewById(R.id.tv_address);
            holder.distanceView = convertView.findViewById(R.id.tv_distance);
            holder.itemLayout = convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        PoiItem poiItem = this.list.get(position);

        holder.nameView.setText(poiItem.getTitle());
        // the first entry is highlighted
        if (position == 0) {
            holder.nameView.setTextColor(Color.parseColor("#FB8966"));
        } else {
            // Reset explicitly because a recycled row may still carry the first entry's highlight
            // colour.
            holder.nameView.setTextColor(Color.parseColor("#2F2F2F"));
        }
        holder.addressView.setText(poiItem.getSnippet());
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        double meters = CommonUtils.calculateDistance(latLonPoint.getLongitude(), latLonPoint.getLatitude(),
                LocationManager.getInstance().longitude, LocationManager.getInstance().latitude);
        // Distances of 1000 m or more show in kilometres with two decimals, smaller ones as whole
        // metres: 2500 m gives "2.50km", 845.6 m gives "846m".
        String distanceStr = meters >= 1000 ?
                new DecimalFormat("#.00").format(meters / 1000) + "km" :
                new DecimalFormat("######0").format(meters) + "m";
        holder.distanceView.setText(distanceStr);

        // The listener is replaced on every bind so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });

        return convertView;
    }

    public interface OnAddressClickListener {
        void onItemClick(int position);
    }

    final class AddressViewHolder {
        TextView nameView;
        TextView addressView;
        TextView distanceView;
        ConstraintLayout itemLayout;
    }
}
