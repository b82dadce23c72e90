/*
 * Widget provider whose only customization is returning key "4*2" to BaseWidgetProvider.
 */
package com.prisario.music.widget;

import app.widget3.BaseWidgetProvider;

public class Widget2x2Transparent extends BaseWidgetProvider {

    @Override
    public final String getWidgetKey() {
        return "4*2";
    }
}
