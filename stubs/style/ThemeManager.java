/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package (an
 * ad component whose delegate reaches the ads scheduler); only the members the program calls. No
 * ad loads here.
 */
package style;

public class ThemeManager {
    public Object delegate;
}
