/*
 * Stand-in for the binder interface of a Play Store service, under the name the program's code
 * gives it. No such service exists here.
 */
package billing.service;

import android.os.IInterface;

public interface ServiceContract extends IInterface {
}
