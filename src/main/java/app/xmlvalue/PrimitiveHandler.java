/*
 * Converts element text into a typed value chosen by kind and stores it in the inherited value
 * field. Bad text is reported as a SAXParseException tied to the inherited locator. Kind 0 is
 * boolean, 1 double, 2 integer, and anything else keeps the raw string.
 */
package app.xmlvalue;

import org.xml.sax.SAXParseException;

/**
 * A ValueHandler that recognizes primitives.
 */
public final class PrimitiveHandler extends ValueHandler {

    public PrimitiveHandler(int i) {
        super();
        this.kind = i;
    }

    public final int kind;

    /**
     * Basically converts the string value for the specified type.
     */
    @Override
    public final void characters(String str) throws SAXParseException {
        switch (this.kind) {
            case 0: {
                String trim = str.trim();
                // Booleans accept only 1 or 0 after trimming, so "true" or empty text raises an
                // error.
                if ("1".equals(trim)) {
                    this.value = Boolean.TRUE;
                    return;
                }
                if ("0".equals(trim)) {
                    this.value = Boolean.FALSE;
                    return;
                } else {
                    throw new SAXParseException("Failed to parse boolean value: " + str, this.locator);
                }
            }
            case 1: {
                try {
                    // No trim is needed here because Double parsing ignores surrounding whitespace
                    // itself, so " 2.5 " becomes 2.5.
                    this.value = new Double(str);
                    return;
                } catch (NumberFormatException unused) {
                    throw new SAXParseException(new StringBuffer().append("Failed to parse double value: ").append(str).toString(), this.locator);
                }
            }
            case 2:
                try {
                    // Integer parsing rejects surrounding whitespace, hence the trim: " 42 "
                    // becomes 42, while "4.2" still fails.
                    this.value = new Integer(str.trim());
                    return;
                } catch (NumberFormatException unused2) {
                    throw new SAXParseException(new StringBuffer().append("Failed to parse integer value: ").append(str).toString(), this.locator);
                }
            default:
                this.value = str;
                return;
        }
    }

}
