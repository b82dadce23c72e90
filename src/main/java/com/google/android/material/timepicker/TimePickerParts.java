/*
 * Reaches the time picker's own parts from outside this package, for ActionTask's time-picker
 * roles: the presenter of the picker's current input mode (clock or keyboard), and the clock
 * face's layout pass that places its numbers on the circle.
 */
package com.google.android.material.timepicker;

import java.lang.reflect.Field;

public final class TimePickerParts {

    private TimePickerParts() {
    }

    /** The picker's active presenter, or null when it can't be read. */
    public static Object activePresenter(MaterialTimePicker picker) {
        try {
            Field field = MaterialTimePicker.class.getDeclaredField("activePresenter");
            field.setAccessible(true);
            return field.get(picker);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Lays the clock face's numbers out again; clockFace must be a ClockFaceView. */
    public static void updateLayout(Object clockFace) {
        ((ClockFaceView) clockFace).updateLayoutParams();
    }
}
