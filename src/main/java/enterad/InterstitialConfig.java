/*
 * Parameters of an enter ad show, as the ad test screen lists them: the slot group, whether the
 * screen closes once the ad opens, and whether the enter ad already ran.
 */
package enterad;

public final class InterstitialConfig {
    public String groupName;
    public boolean finishActivityWhenAdOpened;
    public boolean enterAdExecuted;
}
