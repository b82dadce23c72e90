/*
 * Describes one widget type by key, provider class, title string and preview drawable, and
 * supplies the seven widget keys in a fixed order.
 */
package app.widget;

public final class WidgetInfo {
    public final String name;
    public final Class providerClass;
    public final int titleRes;
    public final int imageRes;

    public WidgetInfo(String name, Class providerClass, int titleRes, int imageRes) {
        this.name = name;
        this.providerClass = providerClass;
        this.titleRes = titleRes;
        this.imageRes = imageRes;
    }

    public static String[] getWidgetNames() {
        return new String[]{"2*1", "3*2", "4*1", "4*2", "4*3", "4*4", "List"};
    }
}
