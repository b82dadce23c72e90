/*
 * A picture the user chose as the background of one widget size: classify is the widget key
 * ("4*1", "List", ...; null for records of the older format), path the saved picture, and dark
 * whether the picture is dark (the widget then uses light text).
 */
package app.widget;

public final class CustomBackground {
    public final String classify;
    public final String path;
    public final boolean dark;

    public CustomBackground(String classify, String path, boolean dark) {
        this.classify = classify;
        this.path = path;
        this.dark = dark;
    }
}
