/*
 * Base for list adapters that inflate one fixed layout per row, wrap it in an ItemViewHolder and
 * hand each row's item to a subclass's bindItem. onCreateViewHolder inflates layoutResId and
 * registers the adapter itself as the row's click listener. onBindViewHolder stores the row
 * position as the view tag, then calls bindItem with items.get(position). setList swaps the whole
 * list and redraws every row.
 */
package com.eltetor.maintenance.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * recycler adapter基类
 */

abstract class BaseItemAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {
    public interface OnItemClickListener {
    }


    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Backing list, read on every bind and count and replaced by setList; it must not be null,
     * since getItemCount calls size on it.
     */
    private List<T> items;
    private int layoutResId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds an ItemViewHolder for every row.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    BaseItemAdapter(Context context, List<T> items, int layoutId) {
        this.mContext = context;
        this.items = items;
        this.layoutResId = layoutId;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutResId,
                parent, false);
        view.setOnClickListener(this);
        return new ItemViewHolder(view);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        // The position is boxed into the tag as an Integer, which onClick casts back when the row
        // is tapped.
        holder.itemView.setTag(position);
        bindItem(holder, items.get(position), position);
    }

    protected abstract void bindItem(ItemViewHolder holder, T item, int position);

    public void setList(List<T> items) {
        this.items = items;
        // No per-item change is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (this.itemClickListener != null) {
            // the position is read from the tag, but the listener has no callback to receive it
            ((Integer) v.getTag()).intValue();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
