/*
 * Shows maintenance types as chips in a RecyclerView and allows at most one to be chosen by
 * tapping, with the choice kept in the public selectedTypes list. The constructor rebuilds that
 * list from the passed selection by matching ids against maintainTypes, so it holds the adapter's
 * own objects; binding marks a chip selected when its id appears there. A click updates the list
 * and calls notifyDataSetChanged so every chip is redrawn from it.
 */
package com.eltetor.maintenance.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.MaintainType;

import java.util.ArrayList;
import java.util.List;

public class ServiceScopeAdapter extends RecyclerView.Adapter {
    List<MaintainType> maintainTypes;
    /**
     * Starts empty when the constructor gets null; after any click it holds zero or one entry.
     */
    public List<MaintainType> selectedTypes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mTextView.setText(maintainTypes.get(position).getName());
        int id = maintainTypes.get(position).getId();
        holder.itemView.setTag(id);
        // Set when a match is found so the unselected styling is applied only if no selected id
        // matches; the loop stops at the first match.
        boolean selected = false;
        for (MaintainType selectedType : selectedTypes) {
            if (id == selectedType.getId()) {
                holder.mTextView.setSelected(true);
                holder.mTextView.setBackgroundResource(R.drawable.service_scope_selected_bg);
                holder.mTextView.setTextColor(Color.WHITE);
                selected = true;
                break;
            }
        }
        if (!selected) {
            holder.mTextView.setSelected(false);
            holder.mTextView.setBackgroundResource(R.drawable.service_scope_normal_bg);
            holder.mTextView.setTextColor(Color.parseColor("#9D9D9D"));
        }

        // single selection: selecting an item replaces any previous selection
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!holder.mTextView.isSelected()) {
                    holder.mTextView.setSelected(true);
                    holder.mTextView.setBackgroundResource(R.drawable.service_scope_selected_bg);
                    holder.mTextView.setTextColor(Color.WHITE);
                    // Clearing first drops the previous choice, and the full redraw then restyles
                    // that chip as unselected.
                    selectedTypes.clear();
                    // Uses the position captured at this bind; notifyDataSetChanged rebinds every
                    // row, so each listener is rebuilt with a current position.
                    selectedTypes.add(maintainTypes.get(position));
                    notifyDataSetChanged();
                } else {
                    holder.mTextView.setSelected(false);
                    holder.mTextView.setBackgroundResource(R.drawable.service_scope_normal_bg);
                    holder.mTextView.setTextColor(Color.parseColor("#9D9D9D"));
                    selectedTypes.clear();
                    notifyDataSetChanged();
                }
            }
        });
    }

    public ServiceScopeAdapter(List<MaintainType> maintainTypes, List<MaintainType> selectedTypes) {
        this.maintainTypes = maintainTypes;
        this.selectedTypes = new ArrayList<>();
        if (selectedTypes != null) {
            // Only types present in maintainTypes are kept, each added once per matching id in the
            // given selection; given types whose id matches nothing are dropped.
            for (MaintainType sourceType : maintainTypes) {
                for (MaintainType type : selectedTypes) {
                    if (sourceType.getId() == type.getId()) {
                        this.selectedTypes.add(sourceType);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.maintainTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_scope, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.service_scope_tv);
        }
    }
}
