/*
 * CompositeSerializer variant whose array items come from a List, walked by index, with each item
 * written through serializeValue.
 */
package xmlrpc.serializer;

import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;

public final class ArraySerializer extends CompositeSerializer {

    public ArraySerializer(TypeFactory typeFactory, XmlRpcStreamConfig config, int type) {
        super(typeFactory, config, type);
    }

    /**
     * Only reached on the array path, that is when type is not 0; a type of 0 writes a struct
     * instead.
     */
    @Override
    public final void serializeArrayItems(ContentHandler contentHandler, Object data) throws SAXException {
        List<Object> d = (List<Object>) data;
        for (int i = 0; i < d.size(); i++) {
            serializeValue(contentHandler, d.get(i));
        }
    }
}
