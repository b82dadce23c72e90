/*
 * UrlHasher subclass whose createHasher returns a new CharSetXMLWriter on every call; the int is
 * passed to the super constructor.
 */
package xmlrpc.serializer;

import app.hashing.UrlHasher;
import org.apache.ws.commons.serialize.CharSetXMLWriter;
import org.apache.ws.commons.serialize.XMLWriter;

public final class SerializerFactory extends UrlHasher {

    @Override
    public final XMLWriter createHasher() {
	return new CharSetXMLWriter();
    }

    public SerializerFactory(int i) {
        super(i);
    }
}
