/*
 * Read-only view of the same service Items using item_service_show, with no click handling. Header
 * rows (itemType 1) show a title and price. Other rows show a title and price, with the count
 * appended whenever it is above one. A divider line under an entry appears only when another entry
 * follows it, so the last entry before a header or at the end of the list draws none.
 */
package com.eltetor.maintenance.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.service.Item;

import java.util.List;

/**
 * 服务明细查看Adapter
 */
public class ServiceItemShowAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Public and read on every bind; onBindViewHolder looks one item ahead in it to decide where
     * dividers go.
     */
    public List<Item> items;

    public ServiceItemShowAdapter(Context context, List<Item> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.itemView.setTag(position);
        Item item = items.get(position);

        ConstraintLayout layout_title = (ConstraintLayout) viewHolder.findView(R.id.layout_title);
        ConstraintLayout layout_item = (ConstraintLayout) viewHolder.findView(R.id.layout_item);
        View line = viewHolder.findView(R.id.line);
        if (item.getItemType() == 1) {
            layout_title.setVisibility(View.VISIBLE);
            layout_item.setVisibility(View.GONE);
            ((TextView) viewHolder.findView(R.id.title)).setText(item.getTitle());
            ((TextView) viewHolder.findView(R.id.txt_title_price)).setText("￥" + item.getMoney());
            // Header rows always hide the divider, whatever a recycled row showed before.
            line.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.GONE);
            layout_item.setVisibility(View.VISIBLE);
            String title = item.getTitle();
            String price = "￥" + item.getMoney();
            // Unlike ServiceItemAdapter, the count is appended regardless of isNumMulti: num 3
            // with money 10 shows ￥10*3.
            if (item.getNum() > 1) {
                title += "*" + item.getNum();
                price += "*" + item.getNum();
            }
            ((TextView) viewHolder.findView(R.id.content)).setText(title);
            ((TextView) viewHolder.findView(R.id.txt_price)).setText(price);

            // The position check comes first so the last row never reads past the end: with 4
            // items, position 3 short-circuits before any get(4).
            if (position == items.size() - 1 || items.get(position + 1).getItemType() == 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_show, parent, false);
        return new ItemViewHolder(view);
    }
}
