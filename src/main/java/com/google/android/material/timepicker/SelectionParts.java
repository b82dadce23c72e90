/*
 * Reaches the time picker's selection hook (hour or minute chosen) from outside its package, for
 * NavigationClickListener's time-picker kinds: the picker view's listener and its call.
 */
package com.google.android.material.timepicker;

import java.lang.reflect.Field;

public final class SelectionParts {

    private SelectionParts() {
    }

    /** The picker view's selection listener, or null when none is set or it can't be read. */
    public static Object listener(Object timePickerView) {
        try {
            Field field = TimePickerView.class.getDeclaredField("onSelectionChangeListener");
            field.setAccessible(true);
            return field.get(timePickerView);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void onSelectionChanged(Object listener, int selection) {
        ((TimePickerView.OnSelectionChange) listener).onSelectionChanged(selection);
    }
}
