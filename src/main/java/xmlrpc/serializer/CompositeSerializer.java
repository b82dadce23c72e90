/*
 * Writes maps as XML-RPC struct values and sequences as array values. A serializer for every
 * nested value is looked up through typeFactory with config. The type code picks the shape in
 * serialize. serializeArrayItems and serializeValue handle the array items, and subclasses replace
 * serializeArrayItems to accept other sequence types.
 */
package xmlrpc.serializer;

import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.TypeSerializer;

public class CompositeSerializer extends XmlRpcSerializer {
    public final XmlRpcStreamConfig config;
    public final TypeFactory typeFactory;
    /**
     * 0 selects struct output from a Map; any other value selects array output.
     */
    public final int type;

    public CompositeSerializer(TypeFactory typeFactory, XmlRpcStreamConfig config, int type) {
        this.type = type;
        this.typeFactory = typeFactory;
        this.config = config;
    }

    @Override
    public final void serialize(ContentHandler contentHandler, Object data) throws SAXException {
        switch (type) {
	    case 0:
	        contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "struct", "struct", EMPTY_ATTRIBUTES);
                // Members follow the map's own iteration order. For example, {a=1} gives one
                // member whose name is a and whose value is written by the serializer found for 1.
                for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) data).entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    contentHandler.startElement("", "member", "member", EMPTY_ATTRIBUTES);
                    contentHandler.startElement("", "name", "name", EMPTY_ATTRIBUTES);
                    // Throws NullPointerException when config is null, after the name element is
                    // opened but before the key text is written.
                    config.getClass();
                    String keyName = key.toString();
                    contentHandler.characters(keyName.toCharArray(), 0, keyName.length());
                    contentHandler.endElement("", "name", "name");
                    TypeSerializer findSerializer = typeFactory.getSerializer(config, value);
                    // A value with no serializer stops the whole write with a SAXException naming
                    // its class, and earlier members have already reached the handler.
                    if (findSerializer == null) {
                        throw new SAXException("Unsupported Java type: " + value.getClass().getName());
                    }
                    findSerializer.write(contentHandler, value);
                    contentHandler.endElement("", "member", "member");
                }
                contentHandler.endElement("", "struct", "struct");
                contentHandler.endElement("", "value", "value");
                return;
            default:
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "array", "array", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "data", "data", EMPTY_ATTRIBUTES);
                serializeArrayItems(contentHandler, data);
                contentHandler.endElement("", "data", "data");
                contentHandler.endElement("", "array", "array");
                contentHandler.endElement("", "value", "value");
                return;
        }
    }

    /**
     * Default items come from an Object[]; data of any other type fails the cast.
     */
    public void serializeArrayItems(ContentHandler contentHandler, Object data) throws SAXException {
        Object[] d = (Object[]) data;
        for (int i = 0; i < d.length; i++) {
            serializeValue(contentHandler, d[i]);
        }
    }

    /**
     * Shared lookup and write for one item; the failure message names the item's runtime class.
     */
    public void serializeValue(ContentHandler contentHandler, Object data) throws SAXException {
        TypeSerializer findSerializer = typeFactory.getSerializer(config, data);
        if (findSerializer == null) {
            throw new SAXException("Unsupported Java type: " + data.getClass().getName());
        }
        findSerializer.write(contentHandler, data);
    }
}
