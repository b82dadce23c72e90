/*
 * UrlHasher subclass whose createHasher returns a new DefaultHasher on every call; the int is
 * passed to the super constructor.
 */
package xmlrpc.serializer;

import app.hashing.UrlHasher;
import xmlrpc.hashing.DefaultHasher;
import xmlrpc.hashing.Hasher;

public final class SerializerFactory extends UrlHasher {

    @Override
    public final Hasher createHasher() {
	return new DefaultHasher();
    }

    public SerializerFactory(int i) {
        super(i);
    }
}
