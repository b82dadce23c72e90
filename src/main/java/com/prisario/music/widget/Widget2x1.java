/*
 * Widget provider whose only customization is returning key "2*1" to BaseWidgetProvider.
 */
package com.prisario.music.widget;

import app.widget3.BaseWidgetProvider;

public class Widget2x1 extends BaseWidgetProvider {

    @Override
    public final String getWidgetKey() {
        return "2*1";
    }
}
