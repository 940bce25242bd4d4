/*
 * Helpers for CheckBoxes used as one choice group: one clears every box in the list, the other
 * reads the tag of the chosen box.
 */
package com.eltetor.maintenance.widget;

import android.widget.CheckBox;

import java.util.List;

/**
 * 多个CheckBox 同时存在时，解决单选问题
 */
public final class CheckBoxUtils {
    public static void uncheckAll(List<CheckBox> cbList) {
        for (CheckBox checkBox : cbList) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Returns the tag text of the first checked box that has a tag; untagged boxes are skipped,
     * and an empty string comes back when none qualifies.
     */
    public static String getCheckedTag(List<CheckBox> cbList) {
        String checkTag = "";
        for (CheckBox checkBox : cbList) {
            if (checkBox.getTag() != null) {
                if (checkBox.isChecked()) {
                    checkTag = checkBox.getTag().toString();
                    break;
                }
            }
        }
        return checkTag;
    }
}
