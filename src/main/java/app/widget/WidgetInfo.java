/*
 * Describes one widget type by key, provider class and cell size, and supplies the seven widget
 * keys in a fixed order.
 */
package app.widget;

public final class WidgetInfo {
    public final String name;
    public final Class providerClass;
    public final int cellX;
    public final int cellY;

    public WidgetInfo(String name, Class providerClass, int cellX, int cellY) {
        this.name = name;
        this.providerClass = providerClass;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    public static String[] getWidgetNames() {
        return new String[]{"2*1", "3*2", "4*1", "4*2", "4*3", "4*4", "List"};
    }
}
