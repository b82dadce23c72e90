/*
 * Writes a date as an extension-namespace dateTime value, using one static DateTimeFormat shared
 * by every instance.
 */
package xmlrpc.serializer;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import xmlrpc.util.DateTimeFormat;

public final class DateTimeSerializer extends XmlRpcSerializer {
    public static final DateTimeFormat formatter = new DateTimeFormat();

    @Override
    public final void serialize(ContentHandler contentHandler, Object data) throws SAXException {
        writeSimpleValue(contentHandler, "dateTime", "ex:dateTime", formatter.format(data));
    }
}
