/*
 * Stand-in for an internal class of the Play Billing library that R8 moved into this package; it
 * holds only the members the program calls. Nothing is bought.
 */
package app.billing;

public class UpdateParams {

    public boolean skipOldPurchaseCheck;

    public int replacementMode;
}
