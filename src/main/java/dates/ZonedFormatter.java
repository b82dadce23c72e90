/*
 * Combines the XML-RPC library's XmlRpcConfig and XmlRpcStreamConfig into one type without adding
 * members of its own.
 */
package dates;

import org.apache.xmlrpc.XmlRpcConfig;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;

public interface ZonedFormatter extends XmlRpcConfig, XmlRpcStreamConfig {
}
