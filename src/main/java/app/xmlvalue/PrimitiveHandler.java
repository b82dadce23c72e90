/*
 * Converts element text into a typed value chosen by kind and stores it as the inherited parser
 * result. Bad text is reported as a SAXParseException tied to the inherited locator. Kind 0 is
 * boolean, 1 double, 2 integer, and anything else keeps the raw string.
 */
package app.xmlvalue;

import org.apache.xmlrpc.parser.AtomicParser;
import org.xml.sax.SAXParseException;

/**
 * An AtomicParser that recognizes primitives.
 */
public final class PrimitiveHandler extends AtomicParser {

    public PrimitiveHandler(int i) {
        super();
        this.kind = i;
    }

    public final int kind;

    /**
     * Basically converts the string value for the specified type.
     */
    @Override
    public final void setResult(String str) throws SAXParseException {
        switch (this.kind) {
            case 0: {
                String trim = str.trim();
                // Booleans accept only 1 or 0 after trimming, so "true" or empty text raises an
                // error.
                if ("1".equals(trim)) {
                    setResult(Boolean.TRUE);
                    return;
                }
                if ("0".equals(trim)) {
                    setResult(Boolean.FALSE);
                    return;
                } else {
                    throw new SAXParseException("Failed to parse boolean value: " + str, getDocumentLocator());
                }
            }
            case 1: {
                try {
                    // No trim is needed here because Double parsing ignores surrounding whitespace
                    // itself, so " 2.5 " becomes 2.5.
                    setResult(new Double(str));
                    return;
                } catch (NumberFormatException unused) {
                    throw new SAXParseException(new StringBuffer().append("Failed to parse double value: ").append(str).toString(), getDocumentLocator());
                }
            }
            case 2:
                try {
                    // Integer parsing rejects surrounding whitespace, hence the trim: " 42 "
                    // becomes 42, while "4.2" still fails.
                    setResult(new Integer(str.trim()));
                    return;
                } catch (NumberFormatException unused2) {
                    throw new SAXParseException(new StringBuffer().append("Failed to parse integer value: ").append(str).toString(), getDocumentLocator());
                }
            default:
                setResult((Object) str);
                return;
        }
    }

}
