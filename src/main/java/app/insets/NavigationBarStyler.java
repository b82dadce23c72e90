/*
 * Declares one callback that receives a navigation bar color as an int.
 */
package app.insets;

public interface NavigationBarStyler {
	void setNavigationBarColor(int navigationBarColor);
}
