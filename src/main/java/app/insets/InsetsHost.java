/*
 * Contract for registering view holders and switching navigation bar padding on or off.
 */
package app.insets;

public interface InsetsHost {
	void attachView(InsetsViewHolder holder);

	void setAllowNavigationBarPadding(boolean allowPadding);
}
