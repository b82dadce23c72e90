/*
 * An immutable wrapper around one View, passed to addView to register that view for inset
 * dispatch.
 */
package app.insets;

import android.view.View;

public final class InsetsViewHolder {

	public final View view;

	public InsetsViewHolder(View view) {
		this.view = view;
	}
}
