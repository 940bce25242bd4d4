/*
 * Builds a vertical widget in code: a fixed-height row of equal-width tabs, and below it a frame
 * holding the optional content with a dimmed popup layer over it. setDropDownMenu must run once
 * before any tap, since it fills the items and popupViews lists that onTabTapped and closeMenu
 * index into. openPosition is the only open state: -1 when nothing shows, otherwise the index
 * whose popup and the dimmed layer are visible. Tab taps, layer taps and closeMenu all hide the
 * open popup first, so at most one popup is visible at a time.
 */
package com.eltetor.maintenance.widget.simpleDropMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip with a drop-down panel per tab. Tapping a tab selects it and reports it; a tab with
 * a popup also opens that popup over the content under the strip, on a dimmed layer. Tapping the
 * open tab again, the dimmed layer, or closeMenu() closes it.
 */
public class SimpleDropMenu extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#FB8966");
    private static final int COLOR_NORMAL = Color.parseColor("#2F2F2F");

    private final LinearLayout tabStrip;
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Set by setDropDownMenu; items.get(i) and popupViews.get(i) both describe tab i, so the lists
     * need the same length.
     */
    private List<DropMenuItem> items;
    private List<View> popupViews;
    private FrameLayout popupLayer;
    private int openPosition = -1;
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabClick(int position, String name);
    }

    public SimpleDropMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabStrip = new LinearLayout(context);
        tabStrip.setBackgroundColor(Color.WHITE);
        // The strip is 44 dp high, e.g. 132 px at density 3.0.
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (44 * getResources().getDisplayMetrics().density)));
    }

    /**
     * The popup of a tab that drops nothing down, to keep the lists paired by index.
     */
    public View createEmptyView() {
        return new View(getContext());
    }

    /**
     * items and popupViews pair by index; the first tab starts selected. A non-null contentView
     * fills the space under the strip and the popups open over it. With null, the content is a
     * sibling laid under this view (e.g. in a FrameLayout); the closed menu lets its touches through.
     */
    public void setDropDownMenu(List<DropMenuItem> items, List<View> popupViews, View contentView) {
        this.items = items;
        this.popupViews = popupViews;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            DropMenuItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // The arrow is only in the shown text; the listener still gets the bare title.
            tab.setText(item.hasPopup ? item.title + " \u25BE" : item.title);
            tab.setTextColor(i == 0 ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setOnClickListener(v -> onTabTapped(position));
            // Width 0 with weight 1 splits the strip evenly, e.g. three tabs each take a third.
            tabStrip.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }

        FrameLayout container = new FrameLayout(getContext());
        if (contentView != null) {
            container.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        popupLayer = new FrameLayout(getContext());
        popupLayer.setBackgroundColor(0x88000000);
        popupLayer.setOnClickListener(v -> closeMenu());
        popupLayer.setVisibility(GONE);
        for (View popup : popupViews) {
            // Taps inside a panel must not reach the dimmed layer, which would close it.
            popup.setClickable(true);
            popup.setVisibility(GONE);
            // The layer fills the frame while each popup only wraps its content, so a tap below a
            // popup lands on the layer and closes the menu.
            popupLayer.addView(popup, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        container.addView(popupLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDropDownMenuCallBack(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void closeMenu() {
        // With nothing open this does nothing, so callers need not check first.
        if (openPosition != -1) {
            popupViews.get(openPosition).setVisibility(GONE);
            popupLayer.setVisibility(GONE);
            openPosition = -1;
        }
    }

    /**
     * E.g. tabs A (popup) and B (none): tapping A opens it and reports (0, A); tapping A again
     * closes it without a report; tapping B then reports (1, B) with nothing open.
     */
    private void onTabTapped(int position) {
        // Tapping the open tab only closes it: the colours stay and the listener is not called.
        if (position == openPosition) {
            closeMenu();
            return;
        }
        closeMenu();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // A tab without a popup is selected and reported but leaves openPosition at -1, so tapping
        // it again reports it again.
        if (items.get(position).hasPopup) {
            popupViews.get(position).setVisibility(VISIBLE);
            popupLayer.setVisibility(VISIBLE);
            openPosition = position;
        }
        // The listener is optional; without one, taps still select tabs and open popups.
        if (listener != null) {
            listener.onTabClick(position, items.get(position).title);
        }
    }
}
