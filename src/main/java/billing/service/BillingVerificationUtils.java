/*
 * Holds one shared static Logger tagged PhoneskyVerificationUtils.
 */
package billing.service;

import logging.Logger;

public abstract class BillingVerificationUtils {
    public static final Logger LOGGER = new Logger("PhoneskyVerificationUtils");
}
