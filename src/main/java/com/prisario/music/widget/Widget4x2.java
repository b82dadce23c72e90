/*
 * Widget provider whose only customization is returning key "3*2" to BaseWidgetProvider.
 */
package com.prisario.music.widget;

import app.widget3.BaseWidgetProvider;

public class Widget4x2 extends BaseWidgetProvider {

    @Override
    public final String getWidgetKey() {
        return "3*2";
    }
}
