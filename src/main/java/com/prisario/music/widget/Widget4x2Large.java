/*
 * Widget provider whose only customization is returning key "4*3" to BaseWidgetProvider.
 */
package com.prisario.music.widget;

import app.widget3.BaseWidgetProvider;

public class Widget4x2Large extends BaseWidgetProvider {

    @Override
    public final String getWidgetKey() {
        return "4*3";
    }
}
