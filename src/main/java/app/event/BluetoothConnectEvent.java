/*
 * Tells the settings pages that the Bluetooth-connect permission is now held, so the Bluetooth
 * auto-start switch can be turned on.
 */
package app.event;

public final class BluetoothConnectEvent {
}
