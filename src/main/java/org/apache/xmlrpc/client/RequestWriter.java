/*
 * Writer of an XML-RPC request body onto the transport's stream: the role of the XML-RPC client
 * library's request writer, whose own interface is hidden inside its stream transport. The
 * program's writers implement this one: the plain writer (app.core.AppHub), the buffering one
 * (SettingsDelegate) and the gzip one (android.support.v4.media.a_2).
 */
package org.apache.xmlrpc.client;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.xmlrpc.XmlRpcException;
import org.xml.sax.SAXException;

public interface RequestWriter {
    void write(OutputStream outputStream) throws XmlRpcException, IOException, SAXException;
}
