/*
 * Row holder that caches child views by id, so repeated binds of a recycled row skip findViewById.
 */
package com.eltetor.maintenance.adapter.recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class ItemViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> viewCache;

    ItemViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>();
    }

    final View findView(int viewResId) {
        View view = viewCache.get(viewResId);
        // A miss stores whatever the lookup returned, so an id absent from the layout is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewResId);
            viewCache.put(viewResId, view);
        }
        return view;
    }
}
