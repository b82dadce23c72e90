/*
 * Parameters of an exit ad show, as the ad test screen lists them: the slot group and whether the
 * exit dialog is drawn dark.
 */
package exitad;

public final class ExitAdConfig {
    public String groupName;
    public boolean blackTheme;
}
