/*
 * One of the program's merged "one class, many kinds" holders. The six-object form keeps the
 * providers from which the consent flow of com.bumptech.glide.d_2 builds a form loader; the empty
 * form is filled by its other users.
 */
package app.curve;

public class MetadataBuilder {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public MetadataBuilder() {
    }

    public MetadataBuilder(Object a, Object b, Object c, Object d, Object e, Object f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
