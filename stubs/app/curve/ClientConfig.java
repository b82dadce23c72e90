/*
 * Stand-in for the client settings of the Google Play services API framework (ClientSettings),
 * as app.util3.AppUtils.buildClient names them. No client is built here.
 */
package app.curve;

public final class ClientConfig {
}
