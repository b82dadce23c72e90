/*
 * Base class for the XML-RPC value serializers, giving them a shared empty attribute set and a
 * helper for extension-typed scalars.
 */
package xmlrpc.serializer;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class XmlRpcSerializer implements Serializer {
    public static final AttributesImpl EMPTY_ATTRIBUTES = new AttributesImpl();

    /**
     * Wraps the text in a value element and an inner element in the extensions namespace named by
     * localName and qName. value must be non-null.
     */
    public static void writeSimpleValue(ContentHandler contentHandler, String localName, String qName, String value) throws SAXException {
        contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
        contentHandler.startElement("http://ws.apache.org/xmlrpc/namespaces/extensions", localName, qName, EMPTY_ATTRIBUTES);
        char[] value2 = value.toCharArray();
        contentHandler.characters(value2, 0, value2.length);
        contentHandler.endElement("http://ws.apache.org/xmlrpc/namespaces/extensions", localName, qName);
        contentHandler.endElement("", "value", "value");
    }
}
