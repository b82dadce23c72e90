/*
 * Writes a date as the standard XML-RPC dateTime.iso8601 value, with the text produced by the
 * Iso8601DateFormat given to the constructor.
 */
package xmlrpc.serializer;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import dates.Iso8601DateFormat;

public final class DateTimeIso8601Serializer extends XmlRpcSerializer {
    public final Iso8601DateFormat formatter;

    public DateTimeIso8601Serializer(Iso8601DateFormat formatter) {
        this.formatter = formatter;
    }

    @Override
    public final void serialize(ContentHandler contentHandler, Object data) throws SAXException {
        // Formatting happens before any element is started, so a formatter failure leaves no
        // partial value in the output.
        char[] value = formatter.format(data).toCharArray();
        contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
        contentHandler.startElement("", "dateTime.iso8601", "dateTime.iso8601", EMPTY_ATTRIBUTES);
        contentHandler.characters(value, 0, value.length);
        contentHandler.endElement("", "dateTime.iso8601", "dateTime.iso8601");
        contentHandler.endElement("", "value", "value");
    }
}
