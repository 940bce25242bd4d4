// Stand-in for the WheelView library's wheel: a ListView whose middle row is the selection; a stopped scroll or a tap selects.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView extends ListView {

    /**
     * Holo is the only skin here, whereas the library also offers Common and None.
     */
    public enum Skin {
        /** Lines above and below the selected row. */
        Holo
    }

    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.BLACK;
        /** In sp. */
        public int textSize = 16;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    private final int rowHeight;
    private final Paint linePaint = new Paint();
    private WheelViewStyle style = new WheelViewStyle();
    private ArrayWheelAdapter adapter;
    private Skin skin;
    private int wheelSize;
    private int current;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        setWheelSize(3);
        setOnItemClickListener((parent, view, position, id) -> pick(position));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    pick(centreRow());
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        invalidateViews();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<?> data) {
        adapter.setData(data);
        setSelection(current);
    }

    /** Rows shown at once; the selected one is in the middle. */
    public void setWheelSize(int wheelSize) {
        // An even or non-positive size is accepted here, unlike the library, which throws for a
        // wheel size that is not odd.
        this.wheelSize = wheelSize;
        int pad = rowHeight * (wheelSize / 2);
        setPadding(0, pad, 0, pad);
        requestLayout();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the given row to the middle; the listener hears of it when the selection changes. */
    @Override
    public void setSelection(int position) {
        // Callers refill their list in place before calling, so the count is refreshed first.
        adapter.notifyDataSetChanged();
        int count = adapter.getCount();
        if (count > 0) {
            position = Math.max(0, Math.min(position, count - 1));
        }
        boolean changed = position != current;
        current = position;
        if (count == 0) {
            return;
        }
        setSelectionFromTop(position, 0);
        if (changed && listener != null) {
            listener.onItemSelected(position, adapter.getItem(position));
        }
    }

    /** A tap or a stopped scroll selects the row: the listener hears of it even when it is already in the middle. */
    private void pick(int position) {
        current = -1;
        setSelection(position);
    }

    /** Used by the adapter: gives a row the wheel's height and style, the selected row fully opaque. */
    public void styleRow(TextView row, int position) {
        row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextColor(style.textColor);
        row.setTextSize(style.textSize);
        row.setAlpha(position == current ? 1f : 0.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            int top = getPaddingTop();
            linePaint.setColor(style.textColor);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
        }
    }

    private int centreRow() {
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= middle && child.getBottom() > middle) {
                return getFirstVisiblePosition() + i;
            }
        }
        return current;
    }
}
