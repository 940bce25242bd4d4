/*
 * Shows the list of invited users, each row with an avatar, mobile number, registration time,
 * integral and note. Avatars load through Picasso, cropped by CircleTransform, with a placeholder
 * image while loading. The Context needed for Picasso and for string resources is taken from the
 * parent in onCreateViewHolder and then reused when binding.
 */
package com.eltetor.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.InviteItem;
import com.eltetor.maintenance.widget.CircleTransform;

import java.util.List;

public class InviteDetailAdapter extends RecyclerView.Adapter {

    public List<InviteItem> items;
    /**
     * Set in onCreateViewHolder, which always runs before any bind, so it is ready when
     * onBindViewHolder reads it.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteDetailHolder viewHolder = (InviteDetailHolder) holder;
        InviteItem item = items.get(position);
        // getAvatar() must not be null, since equals is called on it; an empty string skips the
        // Picasso request altogether.
        if (!item.getAvatar().equals("")) {
            // 加载头像
            Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.pic).into(viewHolder.imgAvatar, null);
        }
        viewHolder.txtMobile.setText(item.getMobile());
        // The label text from R.string.register_time is placed directly before the time value,
        // with no separator added here.
        viewHolder.txtRegisterTime.setText(context.getResources()
                .getString(R.string.register_time) + item.getRegisterTime());
        viewHolder.txtIntegral.setText(item.getIntegral());
        viewHolder.txtNote.setText(item.getNote());
    }

    /**
     * The list must not be null, because getItemCount calls size on it directly.
     */
    public InviteDetailAdapter(List<InviteItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_invite_detail, parent, false);
        return new InviteDetailHolder(view);
    }

    final class InviteDetailHolder extends RecyclerView.ViewHolder {

        ImageView imgAvatar;
        TextView txtMobile;
        TextView txtRegisterTime;
        TextView txtIntegral;
        TextView txtNote;

        public InviteDetailHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            txtMobile = itemView.findViewById(R.id.txt_mobile);
            txtRegisterTime = itemView.findViewById(R.id.txt_register_time);
            txtIntegral = itemView.findViewById(R.id.txt_integral);
            txtNote = itemView.findViewById(R.id.txt_note);
        }
    }
}
