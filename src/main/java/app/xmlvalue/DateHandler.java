/*
 * Parses trimmed element text with the supplied Iso8601DateFormat and stores the result as the
 * inherited parser result.
 */
package app.xmlvalue;

import java.text.ParseException;

import org.apache.xmlrpc.parser.AtomicParser;
import org.xml.sax.SAXParseException;

import dates.Iso8601DateFormat;

public final class DateHandler extends AtomicParser {

    public DateHandler(Iso8601DateFormat dateFormat) { this.format = dateFormat; }

    public final Iso8601DateFormat format;

    /**
     * Attempts to parse date into a format.
     */
    @Override
    public final void setResult(String str) throws SAXParseException {
        String stringValue = str.trim();
        // Whitespace-only text returns early, so the result keeps whatever it held before.
        if (stringValue.length() == 0) {
            return;
        }
        try {
            setResult(this.format.parseObject(stringValue));
        } catch (ParseException e) {
            int i = 0;
            // An offset of -1 means no position is known; otherwise offset 4 yields "... at
            // position 4", and the ParseException is kept as the cause.
            if (e.getErrorOffset() != -1) {
                i = e.getErrorOffset();
            }
            String message = "Failed to parse date value: ".concat(str);
            if (e.getErrorOffset() != -1) {
                message = new StringBuffer().append("Failed to parse date value ").append(str).append(" at position ").append(i).toString();
            }
            throw new SAXParseException(message, getDocumentLocator(), e);
        }
    }

}
