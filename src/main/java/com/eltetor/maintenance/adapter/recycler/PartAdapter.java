/*
 * Binds Part rows from the item_part layout, showing name, model, count, total price and the first
 * part image. In editable mode the delete and edit buttons report the tapped position to
 * actionListener. Otherwise both buttons are hidden, and a tap anywhere on layout_main reports
 * onEdit instead. Each click handler is attached once per recycled view and reads the position
 * from that view's tag. The tag is refreshed on every bind, so a reused row reports its current
 * position.
 */
package com.eltetor.maintenance.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.Part;

import java.util.List;

public class PartAdapter extends BaseItemAdapter<Part> {
    public interface PartActionListener {
        void onDelete(View view, int position);

        void onEdit(View view, int position);
    }

    public PartAdapter(Context context, List<Part> items, boolean isEditable) {
        super(context, items, R.layout.item_part);
        // The field initializer runs before this body, so the constructor argument always decides
        // the mode.
        this.editable = isEditable;
    }

    private boolean editable = true;

    /**
     * Read only when a click happens, so it can be set or replaced after rows are already bound.
     */
    public PartActionListener actionListener;

    @Override
    protected void bindItem(ItemViewHolder holder, Part item, int position) {
        View btn_delete = holder.findView(R.id.btn_delete);
        View btn_edit = holder.findView(R.id.btn_edit);
        ConstraintLayout layout_main = (ConstraintLayout) holder.findView(R.id.layout_main);

        if (editable) {
            btn_delete.setTag(position);
            // hasOnClickListeners stops a recycled button from gaining a new anonymous listener on
            // each bind; only the tag set just above changes.
            if (!btn_delete.hasOnClickListeners()) {
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null)
                            actionListener.onDelete(view, (int) view.getTag());
                    }
                });
            }
            btn_edit.setTag(position);
            if (!btn_edit.hasOnClickListeners()) {
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null)
                            actionListener.onEdit(view, (int) view.getTag());
                    }
                });
            }
        } else {
            // editable is set only in the constructor, so a row bound in this mode never needs
            // these buttons shown again.
            btn_delete.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);

            layout_main.setTag(position);
            if (!layout_main.hasOnClickListeners()) {
                layout_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null)
                            actionListener.onEdit(view, (int) view.getTag());
                    }
                });
            }
        }
        // getPartImgs must not return null, because size is called on it; only the first image is
        // ever shown.
        List<String> imgs = item.getPartImgs();
        // An empty list or a blank first entry loads nothing: the null path cancels the load a
        // recycled row may still have running and clears the image it shows.
        if (imgs.size() > 0 && !"".equals(imgs.get(0)))
            Picasso.with(holder.itemView.getContext()).load(imgs.get(0))
                    .into((ImageView) holder.findView(R.id.img_part), null);
        else
            Picasso.with(holder.itemView.getContext()).load((String) null)
                    .into((ImageView) holder.findView(R.id.img_part), null);

        ((TextView) holder.findView(R.id.part_name)).setText(item.getName());
        ((TextView) holder.findView(R.id.part_type)).setText(item.getModel());
        ((TextView) holder.findView(R.id.part_count)).setText(String.valueOf(item.getNum()));
        ((TextView) holder.findView(R.id.txt_totol_price)).setText(String.valueOf(item.getMoney()));

    }
}
