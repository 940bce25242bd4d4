/*
 * Shows service categories as toggleable chips in a RecyclerView and lets the user select up to
 * maxSelect of them, while categories already selected when the adapter was built stay locked on.
 * The constructor copies each category, so toggling changes the adapter's own public categories
 * list rather than the caller's objects, and it seeds selectedCount and selectedIds from the
 * selected flags. Click handlers restyle the chip and flip its flag directly, without notifying
 * the adapter.
 */
package com.eltetor.maintenance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.ServiceCategory;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryAdapter extends RecyclerView.Adapter {
    public List<ServiceCategory> categories = new ArrayList<>();
    /**
     * Ids selected at construction; clicks on these chips are refused.
     */
    List<Integer> selectedIds = new ArrayList<>();
    int maxSelect = 1;
    /**
     * Running count of chips whose flag is 1, kept in step by the constructor and by each accepted
     * click.
     */
    int selectedCount = 0;
    Context mContext = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ServiceCategory category = categories.get(position);
        holder.mTextView.setText(category.getName());
        int id = category.getId();
        holder.itemView.setTag(id);
        // Binding draws the chip purely from the flag, which accepted clicks keep current.
        if (category.getSelected() == 1) {
            holder.mTextView.setSelected(true);
            holder.mTextView.setBackgroundResource(R.drawable.service_scope_selected_bg);
            holder.mTextView.setTextColor(Color.WHITE);
        } else {
            holder.mTextView.setSelected(false);
            holder.mTextView.setBackgroundResource(R.drawable.service_scope_normal_bg);
            holder.mTextView.setTextColor(Color.parseColor("#9D9D9D"));
        }
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only adding a chip is capped: with maxSelect 2 and one preselected chip the
                // count starts at 1, a second selection brings it to 2 and a third is refused,
                // while deselecting passes this check.
                if (category.getSelected() == 0 && selectedCount >= maxSelect) {
                    Toast.makeText(mContext, "最多只能选择" + maxSelect + "个选项，先取消其他服务品类。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // categories selected at construction time cannot be deselected
                if (selectedIds.contains(category.getId())) {
                    Toast.makeText(mContext, "不能取消原先选择的服务品类", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (category.getSelected() == 1) {
                    selectedCount--;
                    holder.mTextView.setSelected(false);
                    holder.mTextView.setBackgroundResource(R.drawable.service_scope_normal_bg);
                    holder.mTextView.setTextColor(Color.parseColor("#9D9D9D"));
                } else {
                    selectedCount++;
                    holder.mTextView.setSelected(true);
                    holder.mTextView.setBackgroundResource(R.drawable.service_scope_selected_bg);
                    holder.mTextView.setTextColor(Color.WHITE);
                }
                // Flips the flag between 0 and 1 so a later rebind shows the same state the chip
                // now shows.
                category.setSelected(1 - category.getSelected());
            }
        });
    }

    public ServiceCategoryAdapter(List<ServiceCategory> categories, int maxSelect, Context context) {
        this.maxSelect = maxSelect;
        this.mContext = context;
        for (ServiceCategory item : categories) {
            ServiceCategory category = new ServiceCategory();
            category.setId(item.getId());
            category.setName(item.getName());
            category.setSelected(item.getSelected());
            // A category counts as selected only when its flag is exactly 1.
            if (item.getSelected() == 1) {
                selectedCount++;
                selectedIds.add(item.getId());
            }
            this.categories.add(category);
        }
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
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
