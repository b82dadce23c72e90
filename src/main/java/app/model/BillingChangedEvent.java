/*
 * Posted after the purchase state was read again, so that screens showing paid features or ads
 * refresh them.
 */
package app.model;

public final class BillingChangedEvent {
}
