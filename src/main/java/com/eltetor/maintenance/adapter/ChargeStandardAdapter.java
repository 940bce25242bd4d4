/*
 * Shows one flat list that mixes section titles and charge entries, picking the row layout from
 * each element's runtime class. Every ChargeContent row holds its own inner RecyclerView, which is
 * given a fresh ChargeStandardSubAdapter with that entry's sub-content list on each bind. All
 * inner lists share one RecycledViewPool, so sub-rows can be reused across content rows.
 */
package com.eltetor.maintenance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.ChargeContent;

import java.util.List;

public class ChargeStandardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Elements must be String (title rows) or ChargeContent (content rows); a null list shows zero
     * rows.
     */
    public List<Object> items;

    /**
     * These two values link getItemViewType to onCreateViewHolder; any other element type falls
     * through to super.getItemViewType and matches neither.
     */
    private int typeTitle = 1;
    private int typeContent = 2;
    /**
     * Set from the parent in onCreateViewHolder, which always runs before the first bind, and
     * later used to build the inner layout managers.
     */
    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return typeTitle;
        } else if (items.get(position) instanceof ChargeContent) {
            return typeContent;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == typeTitle) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_charge_title, parent, false);
            return new ChargeTitleHolder(view);
        } else if (viewType == typeContent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_charge_content, parent, false);
            return new ChargeContentHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChargeTitleHolder) {
            ChargeTitleHolder viewHolder = (ChargeTitleHolder) holder;
            String name = (String) items.get(position);
            viewHolder.txtSpecification.setText(name);
        } else if (holder instanceof ChargeContentHolder) {
            ChargeContentHolder viewHolder = (ChargeContentHolder) holder;
            ChargeContent content = (ChargeContent) items.get(position);
            viewHolder.txtTitle.setText(content.getScale());
            // A new sub-adapter is created on every bind, so a recycled holder drops the previous
            // entry's adapter instead of reusing it.
            ChargeStandardSubAdapter adapter = new ChargeStandardSubAdapter();
            viewHolder.recyclerView.setRecycledViewPool(viewPool);
            // Turning off nested scrolling keeps the inner list from scrolling on its own, so the
            // outer list drives all scrolling.
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            // Keeps up to 300 off-screen inner rows cached.
            viewHolder.recyclerView.setItemViewCacheSize(300);
            viewHolder.recyclerView.setAdapter(adapter);
            Log.d("sqkx", "onBindViewHolder position: " + position + "; contentList: " + content
                    .getSubcontentlist());
            // The list is assigned after setAdapter, so notifyDataSetChanged is needed for the
            // inner list to pick it up.
            adapter.items = content.getSubcontentlist();
            adapter.notifyDataSetChanged();
            viewHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Although it is declared after the methods, it is initialised with the adapter like any field
     * initialiser, so it exists before the first bind.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    final class ChargeTitleHolder extends RecyclerView.ViewHolder {

        public TextView txtSpecification;

        public ChargeTitleHolder(View itemView) {
            super(itemView);
            txtSpecification = itemView.findViewById(R.id.txt_specification);
        }
    }

    final class ChargeContentHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public RecyclerView recyclerView;

        public ChargeContentHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
