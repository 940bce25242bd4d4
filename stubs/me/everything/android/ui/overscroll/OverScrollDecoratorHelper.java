// Stand-in for the overscroll-decor library: gives the scroll view the platform's over-scroll effect at both ends.
package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

public final class OverScrollDecoratorHelper {

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        // This stub only sets the platform's own edge over-scroll mode, unlike overscroll-decor,
        // which attaches its own bounce-back decorator to the view.
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
