/*
 * Widget provider whose only customization is returning key "List" to BaseWidgetProvider.
 */
package com.prisario.music.widget;

import app.widget3.BaseWidgetProvider;

public class WidgetList extends BaseWidgetProvider {

    @Override
    public final String getWidgetKey() {
        return "List";
    }
}
