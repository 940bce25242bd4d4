/*
 * Binds a list of service Items that mixes header rows and selectable entries from the
 * item_service layout. An item with itemType 1 shows only the title block with its name and price.
 * Any other item shows the entry block with a selection icon, its title and price, and a tap on it
 * reports onItemClick. Entries whose isNumMulti is 1 also get an edit button and the next icon,
 * plus a delete button when isCustom is 1. Every handler goes through actionListener, with the
 * position kept in the clicked view's tag.
 */
package com.eltetor.maintenance.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.service.Item;

import java.util.List;

public class ServiceItemAdapter extends BaseItemAdapter<Item> {
    public interface ServiceItemActionListener {
        void onItemClick(View view, int position);

        void onEdit(View view, int position);

        void onDelete(View view, int position);
    }

    public ServiceItemAdapter(Context context, List<Item> items) {
        super(context, items, R.layout.item_service);
    }

    public ServiceItemActionListener actionListener;

    @Override
    protected void bindItem(ItemViewHolder holder, Item item, int position) {
        View btn_delete = holder.findView(R.id.btn_delete);
        View btn_edit = holder.findView(R.id.btn_edit);
        ConstraintLayout layout_title = (ConstraintLayout) holder.findView(R.id.layout_title);
        ConstraintLayout layout_item = (ConstraintLayout) holder.findView(R.id.layout_item);
        ImageView icon_next = (ImageView) holder.findView(R.id.icon_next);
        // Both branches set the visibility of both blocks and both buttons, because a recycled
        // view may last have shown the other kind of row.
        if (item.getItemType() == 1) {
            layout_title.setVisibility(View.VISIBLE);
            layout_item.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            ((TextView) holder.findView(R.id.title)).setText(item.getTitle());
            ((TextView) holder.findView(R.id.txt_title_price)).setText("￥" + item.getMoney());
        } else {
            layout_title.setVisibility(View.GONE);
            layout_item.setVisibility(View.VISIBLE);
            ((ImageView) holder.findView(R.id.img_select)).setImageResource(item.getIsSelect() == 1 ? R.mipmap.icon_choose : R.mipmap.icon_nochoose);
            String title = item.getTitle();
            String price = "￥" + item.getMoney();
            // The quantity is appended only for multi-count entries above one. For example, title
            // Oil with money 30 and num 2 shows Oil*2 and ￥30*2, while num 1 shows just Oil and
            // ￥30.
            if (item.getIsNumMulti() == 1 && item.getNum() > 1) {
                title += "*" + item.getNum();
                price += "*" + item.getNum();
            }
            ((TextView) holder.findView(R.id.content)).setText(title);
            ((TextView) holder.findView(R.id.txt_price)).setText(price);
            // The tag is refreshed on each bind while the listener is attached only once, so a
            // recycled row reports its current position.
            layout_item.setTag(position);
            if (!layout_item.hasOnClickListeners())
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null)
                            actionListener.onItemClick(view, (int) view.getTag());
                    }
                });

            if (item.getIsNumMulti() == 1) {
                icon_next.setVisibility(View.VISIBLE);

                // Delete is offered only for custom multi-count entries; a non-custom one hides
                // the button here, which also clears a state left by a recycled row.
                if (item.getIsCustom() == 1) {
                    btn_delete.setVisibility(View.VISIBLE);
                    btn_delete.setTag(position);
                    if (!btn_delete.hasOnClickListeners())
                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (actionListener != null)
                                    actionListener.onDelete(view, (int) view.getTag());
                            }
                        });
                } else {
                    btn_delete.setVisibility(View.GONE);
                }

                btn_edit.setVisibility(View.VISIBLE);
                // The edit tag is refreshed here for the same reason as the row tag, before the
                // one-time listener check.
                btn_edit.setTag(position);
                if (!btn_edit.hasOnClickListeners())
                    btn_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (actionListener != null)
                                actionListener.onEdit(view, (int) view.getTag());
                        }
                    });
            } else {
                // Entries that are not multi-count show no buttons and no next icon, even if a
                // recycled row had shown them.
                icon_next.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
            }
        }
    }

}
