/*
 * Holds one shared static Logger tagged PhoneskyVerificationUtils.
 */
package billing.service;

import app.playcore.PlayLogger;

public abstract class BillingVerificationUtils {
    public static final PlayLogger LOGGER = new PlayLogger("PhoneskyVerificationUtils");
}
