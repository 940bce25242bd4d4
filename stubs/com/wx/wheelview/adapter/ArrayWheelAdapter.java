// Stand-in for the WheelView library's ArrayWheelAdapter: shows each item's text as a row of the wheel.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.Collections;
import java.util.List;

public class ArrayWheelAdapter extends BaseAdapter {

    private final Context context;
    private List<?> data = Collections.emptyList();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        // Each row is a plain TextView showing String.valueOf(item); the parent must be a
        // WheelView or the cast throws.
        row.setText(String.valueOf(data.get(position)));
        ((WheelView) parent).styleRow(row, position);
        return row;
    }
}
