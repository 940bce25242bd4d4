/*
 * RecyclerView adapter that shows one row per BluetoothItem with its name, device id and remark.
 * Taps on the select button go to the listener's onSelect, taps on the remark icon or the remark
 * text go to onRemark, each with the row position; with no listener set, taps do nothing. The list
 * is kept by reference, so the owner must change it and call the RecyclerView notify methods to
 * refresh rows.
 */
package com.eltetor.maintenance.bluetooth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.BluetoothItem;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BluetoothItem> items;

    public DeviceListAdapter(List<BluetoothItem> list) {
        items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; inflating against
        // the parent still applies its layout params.
        return new ViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.item_blue_device, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;

        BluetoothItem bluetoothItem = items.get(position);
        viewHolder.txtName.setText(bluetoothItem.getName());
        viewHolder.txtMac.setText(bluetoothItem.getDeviceId());
        viewHolder.txtRemark.setText(bluetoothItem.getRemark());

        // Listeners are replaced on every bind, so a recycled row never keeps the previous item's
        // handlers; the position is the one bound here, so rows must be rebound when items move
        // for it to stay correct.
        viewHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (DeviceListAdapter.this.onItemClickListener != null) {
                    DeviceListAdapter.this.onItemClickListener.onSelect(view, position);
                }
            }
        });
        viewHolder.btnRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DeviceListAdapter.this.onItemClickListener != null) {
                    DeviceListAdapter.this.onItemClickListener.onRemark(view, position);
                }
            }
        });
        viewHolder.txtRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DeviceListAdapter.this.onItemClickListener != null) {
                    DeviceListAdapter.this.onItemClickListener.onRemark(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtMac;
        TextView txtRemark;
        ImageView btnRemark;
        Button btnSelect;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
            txtMac = view.findViewById(R.id.txt_mac);
            txtRemark = view.findViewById(R.id.txt_remark);
            btnRemark = view.findViewById(R.id.btn_remark);
            btnSelect = view.findViewById(R.id.btn_select);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onSelect(View view, int position);
        void onRemark(View view, int position);
    }
}
