/*
 * A message from a web page whose payload is an ArrayBuffer: WebMessageCompat of androidx.webkit
 * 1.4 carries only string data, so the bytes are kept here. payloadOf asks the WebView for the
 * payload of a message, which the boundary interface of webkit 1.4 cannot ask.
 */
package app.compat;

import androidx.webkit.WebMessageCompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class WebMessageData extends WebMessageCompat {
    private final byte[] arrayBuffer;

    public WebMessageData(byte[] arrayBuffer) {
        super(null);
        this.arrayBuffer = arrayBuffer;
    }

    public byte[] getArrayBuffer() {
        return arrayBuffer;
    }

    /**
     * The payload handler of the WebView's message behind the handler: the WebView's own message
     * object is reached through its handler's delegate and asked getMessagePayload by name.
     */
    public static InvocationHandler payloadOf(InvocationHandler message) {
        try {
            Method getDelegate = message.getClass().getDeclaredMethod("getDelegate");
            getDelegate.setAccessible(true);
            Object delegate = getDelegate.invoke(message);
            return (InvocationHandler) delegate.getClass().getMethod("getMessagePayload").invoke(delegate);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
