/*
 * Describes a widget size with its name, provider class and grid spans. getStyleNames builds a
 * fresh array of seven names on each call, and AppWidgetsHelper uses them as classify keys and
 * preference prefixes.
 */
package app.widget2;

public class WidgetSpec {
    private String name;
    private Class providerClass;
    private int columnSpan;
    private int rowSpan;

    public WidgetSpec(String name, Class providerClass, int columnSpan, int rowSpan) {
        this.name = name;
        this.providerClass = providerClass;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    public static String[] getStyleNames() {
        return new String[]{"2*1", "3*2", "4*1", "4*2", "4*3", "4*4", "List"};
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public Class getProviderClass() {
        return providerClass;
    }

    public String getName() {
        return name;
    }
}
