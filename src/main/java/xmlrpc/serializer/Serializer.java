/*
 * Contract for writing one Java object as XML-RPC value SAX events.
 */
package xmlrpc.serializer;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public interface Serializer {
    void serialize(ContentHandler contentHandler, Object obj) throws SAXException;
}
