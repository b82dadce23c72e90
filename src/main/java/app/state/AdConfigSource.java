/*
 * Declares an abstract online config source for the ad configuration that adds no members of its
 * own.
 */
package app.state;

import onlineconfig.AbstractConfigSource;

public abstract class AdConfigSource extends AbstractConfigSource {
}
