/*
 * Reaches the calendar's day/year selector from outside its package, for NavigationClickListener's
 * selector toggle: 1 is the day grid, 2 the year list.
 */
package com.google.android.material.datepicker;

import java.lang.reflect.Field;

public final class CalendarParts {

    private CalendarParts() {
    }

    /** The shown selector (1 day, 2 year), or 0 when it can't be read. */
    public static int selector(MaterialCalendar<?> calendar) {
        try {
            Field field = MaterialCalendar.class.getDeclaredField("calendarSelector");
            field.setAccessible(true);
            Object selector = field.get(calendar);
            return selector == null ? 0 : ((MaterialCalendar.CalendarSelector) selector).ordinal() + 1;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public static void setSelector(MaterialCalendar<?> calendar, int selector) {
        calendar.setSelector(MaterialCalendar.CalendarSelector.values()[selector - 1]);
    }
}
