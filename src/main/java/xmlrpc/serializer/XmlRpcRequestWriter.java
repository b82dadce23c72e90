/*
 * Writes a whole XML-RPC methodCall document for one request to a SAX ContentHandler, from
 * startDocument to endDocument. Each parameter is wrapped in a param element and written by the
 * serializer that typeFactory finds for it with config. This is the same lookup
 * CompositeSerializer uses for nested values.
 */
package xmlrpc.serializer;

import org.apache.xmlrpc.client.XmlRpcClientRequestImpl;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;

public final class XmlRpcRequestWriter {
    public static final AttributesImpl EMPTY_ATTRIBUTES = new AttributesImpl();
    public final ContentHandler handler;
    public final TypeFactory typeFactory;
    public final XmlRpcStreamConfig config;

    public XmlRpcRequestWriter(XmlRpcStreamConfig zoneProvider, ContentHandler contentHandler, TypeFactory zoneHolder) {
        config = zoneProvider;
        handler = contentHandler;
        typeFactory = zoneHolder;
    }

    /**
     * Casts request to the library's client request, writes its method name as the methodName
     * text and its parameters, in order.
     */
    public final void writeRequest(XmlRpcRequest request) throws SAXException {
        handler.startDocument();
        XmlRpcClientRequestImpl clientRequest = (XmlRpcClientRequestImpl) request;
        boolean extensions = clientRequest.getConfig().isEnabledForExtensions();
        if (extensions) {
            handler.startPrefixMapping("ex", XmlRpcWriter.EXTENSIONS_URI);
        }
        handler.startElement("", "methodCall", "methodCall", EMPTY_ATTRIBUTES);
        handler.startElement("", "methodName", "methodName", EMPTY_ATTRIBUTES);
        String methodName = clientRequest.getMethodName();
        char[] charArr = methodName.toCharArray();
        handler.characters(charArr, 0, methodName.length());
        handler.endElement("", "methodName", "methodName");
        handler.startElement("", "params", "params", EMPTY_ATTRIBUTES);
        int length = clientRequest.getParameterCount();
        for (int i = 0; i < length; i++) {
            handler.startElement("", "param", "param", EMPTY_ATTRIBUTES);
            Object param = clientRequest.getParameter(i);
            TypeSerializer serializer = typeFactory.getSerializer(config, param);
            // An unsupported parameter aborts with a SAXException after the earlier params were
            // written, so the handler is left with an unfinished document.
            if (serializer == null) {
                throw new SAXException("Unsupported Java type: " + param.getClass().getName());
            }
            serializer.write(handler, param);
            handler.endElement("", "param", "param");
        }
        handler.endElement("", "params", "params");
        handler.endElement("", "methodCall", "methodCall");
        if (extensions) {
            handler.endPrefixMapping("ex");
        }
        handler.endDocument();
    }
}
