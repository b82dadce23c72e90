/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package service;

import analytics.ServiceClient;
import analytics.AppMetadata;
import analytics.UploadRecord;

public class ServiceRunnable {

    public ServiceRunnable(ServiceClient a0, AppMetadata a1, UploadRecord a2, int a3, boolean a4) {
    }
}
