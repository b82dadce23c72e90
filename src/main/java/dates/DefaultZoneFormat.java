/*
 * Abstract base for zone-aware formatters that stores the default time zone, read once at
 * construction.
 */
package dates;

import java.util.TimeZone;

import org.apache.xmlrpc.common.XmlRpcStreamConfig;

/**
 * <p>
 * Opakowywacz klasy do pracy ze strefami czasowymi.
 */
public abstract class DefaultZoneFormat implements ZonedFormatter, XmlRpcStreamConfig {

	/**
	 * Domyslna strefa czasowa.
	 */
	public final TimeZone defaultTimeZone;

	public DefaultZoneFormat() {
		super();
		this.defaultTimeZone = TimeZone.getDefault();
	}
}
