/*
 * Holds a tab's title and whether a tap on it opens a popup, for SimpleDropMenu to read.
 */
package com.eltetor.maintenance.widget.simpleDropMenu;

/**
 * One tab of SimpleDropMenu. hasPopup: tapping the tab drops its popup view down over the
 * content (and the tab shows an arrow); without it the tab only selects.
 */
public class DropMenuItem {
    /**
     * Passed to OnTabClickListener as it is, without the arrow the tab text gets.
     */
    final String title;
    final boolean hasPopup;

    public DropMenuItem(String title, boolean hasPopup) {
        this.title = title;
        this.hasPopup = hasPopup;
    }
}
