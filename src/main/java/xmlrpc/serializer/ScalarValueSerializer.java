/*
 * Writes a single scalar as an XML-RPC value element, with the constructor's type code choosing
 * the element and the text form. Boolean, double, i4 and base64 use plain elements, the other
 * typed cases go through writeSimpleValue into the extensions namespace, and unknown codes write
 * toString as bare value text. Byte arrays and serialized objects are streamed through a
 * Base64.SAXEncoder that is given a char buffer and the same ContentHandler. Errors are unwrapped or
 * wrapped so that callers only see SAXException.
 */
package xmlrpc.serializer;

import java.io.IOException;
import java.io.ObjectOutputStream;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import org.apache.ws.commons.util.Base64;

public final class ScalarValueSerializer extends XmlRpcSerializer {
    public static final char[] TRUE_CHARS = new char[] {'1'};
    public static final char[] FALSE_CHARS = new char[] {'0'};
    /**
     * The type code is fixed at construction; codes 0 to 11 select an encoding and any other value
     * falls to the default branch.
     */
    public final int type;

    public ScalarValueSerializer(int type) {
        this.type = type;
    }

    @Override
    public final void serialize(ContentHandler contentHandler, Object data) throws SAXException {
        switch (type) {
	    case 0:
                char[] charArr;
                // data must be a non-null Boolean; true is written as 1 and false as 0.
                if (((Boolean) data).booleanValue()) {
                    charArr = TRUE_CHARS;
                } else {
                    charArr = FALSE_CHARS;
                }
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "boolean", "boolean", EMPTY_ATTRIBUTES);
                contentHandler.characters(charArr, 0, charArr.length);
                contentHandler.endElement("", "boolean", "boolean");
                contentHandler.endElement("", "value", "value");
                return;
            case 1:
                writeSimpleValue(contentHandler, "bigdecimal", "ex:bigdecimal", data.toString());
                return;
            case 2:
                writeSimpleValue(contentHandler, "biginteger", "ex:biginteger", data.toString());
                return;
            case 3:
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "base64", "base64", EMPTY_ATTRIBUTES);
                byte[] bytes = (byte[]) data;
                // An empty array writes an empty base64 element without creating a buffer.
                if (bytes.length > 0) {
                    int length;
                    if (bytes.length < 1024) {
                        // Rounds the byte count up to a multiple of four, so 5 bytes give 8 chars.
                        // The buffer is capped at 1024 chars for arrays of 1024 bytes or more.
                        length = ((bytes.length + 3) / 4) * 4;
                    } else {
                        length = 1024;
                    }
                    char[] chars = new char[length];
                    Base64.Encoder byteBufferBridge = new Base64.SAXEncoder(chars, 0, null, contentHandler);
                    try {
                        byteBufferBridge.write(bytes, 0, bytes.length);
                        byteBufferBridge.flush();
                    } catch (Base64.SAXIOException e2) {
                        throw e2.getSAXException();
                    } catch (IOException e3) {
                        throw new SAXException(e3);
                    }
                }
                contentHandler.endElement("", "base64", "base64");
                contentHandler.endElement("", "value", "value");
                return;
            case 4:
                // The text comes from toString, so a Double of 1e10 is written as 1.0E10.
                char[] regular = data.toString().toCharArray();
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "double", "double", EMPTY_ATTRIBUTES);
                contentHandler.characters(regular, 0, regular.length);
                contentHandler.endElement("", "double", "double");
                contentHandler.endElement("", "value", "value");
                return;
            case 5:
                writeSimpleValue(contentHandler, "float", "ex:float", data.toString());
                return;
            case 6:
                writeSimpleValue(contentHandler, "i1", "ex:i1", data.toString());
                return;
            case 7:
                writeSimpleValue(contentHandler, "i2", "ex:i2", data.toString());
                return;
            case 8:
                char[] chars2 = data.toString().toCharArray();
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("", "i4", "i4", EMPTY_ATTRIBUTES);
                contentHandler.characters(chars2, 0, chars2.length);
                contentHandler.endElement("", "i4", "i4");
                contentHandler.endElement("", "value", "value");
                return;
            case 9:
                writeSimpleValue(contentHandler, "i8", "ex:i8", data.toString());
                return;
            case 10:
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                // Writes an empty nil element. data is never read, so null is accepted.
                contentHandler.startElement("http://ws.apache.org/xmlrpc/namespaces/extensions", "nil", "ex:nil", EMPTY_ATTRIBUTES);
                contentHandler.endElement("http://ws.apache.org/xmlrpc/namespaces/extensions", "nil", "ex:nil");
                contentHandler.endElement("", "value", "value");
                return;
            case 11:
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.startElement("http://ws.apache.org/xmlrpc/namespaces/extensions", "serializable", "ex:serializable", EMPTY_ATTRIBUTES);
                Base64.Encoder byteBufferBridge2 = new Base64.SAXEncoder(new char[1024], 0, null, contentHandler);
                try {
                    // Java serialization output passes through Base64.EncoderOutputStream into the
                    // bridge. close flushes and closes that chain, and it runs only on success,
                    // before the closing tags.
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(new Base64.EncoderOutputStream(byteBufferBridge2));
                    objectOutputStream.writeObject(data);
                    objectOutputStream.close();
                } catch (Base64.SAXIOException e5) {
                    // An object that cannot be serialized raises NotSerializableException, an
                    // IOException, which surfaces below as a SAXException.
                    throw e5.getSAXException();
                } catch (IOException e6) {
                    throw new SAXException(e6);
                }
                contentHandler.endElement("http://ws.apache.org/xmlrpc/namespaces/extensions", "serializable", "ex:serializable");
                contentHandler.endElement("", "value", "value");
                return;
            default:
                // Any unknown type code writes data.toString directly inside value, with no type
                // element.
                char[] chars3 = data.toString().toCharArray();
                contentHandler.startElement("", "value", "value", EMPTY_ATTRIBUTES);
                contentHandler.characters(chars3, 0, chars3.length);
                contentHandler.endElement("", "value", "value");
                return;
        }
    }
}
