/*
 * Stand-in for Google Play services' dynamic object wrapper (R8 name) that carries a media view's
 * scale type to the native ad delegate.
 */
package app.media.scale;

public final class ScaleTypeWrapper {
    public final Object value;

    public ScaleTypeWrapper(Object value) {
        this.value = value;
    }
}
