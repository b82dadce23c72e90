/*
 * Writes a date as an extension-namespace dateTime value, using one static XsDateTimeFormat shared
 * by every instance.
 */
package xmlrpc.serializer;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import org.apache.ws.commons.util.XsDateTimeFormat;

public final class DateTimeSerializer extends XmlRpcSerializer {
    public static final XsDateTimeFormat formatter = new XsDateTimeFormat();

    @Override
    public final void serialize(ContentHandler contentHandler, Object data) throws SAXException {
        writeSimpleValue(contentHandler, "dateTime", "ex:dateTime", formatter.format(data));
    }
}
