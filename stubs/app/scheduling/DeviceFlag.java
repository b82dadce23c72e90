/*
 * Stand-in for a scheduling flag of the Firebase transport runtime (datatransport) that R8 moved
 * into this package: a device state an upload waits for. Nothing is sent.
 */
package app.scheduling;

public enum DeviceFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
