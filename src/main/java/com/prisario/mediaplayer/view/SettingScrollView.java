/*
 * A ScrollView that keeps its latest vertical scroll offset, updated on every scroll change, for
 * callers to read back through getPosition.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SettingScrollView extends ScrollView {

	public SettingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingScrollView(Context context) {
		super(context);
	}

	public int position;

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the vertical offset is kept; the horizontal one is dropped.
		position = t;
	}

	public int getPosition() {
		return position;
	}

}
