/*
 * Settings row that toggles the desktop lyrics display and its lock. The initial checkbox and lock
 * state come from MusicPreferences. After that, clicks only ask DesktopLyricsManager for a change.
 * The row updates when the manager calls onShowChanged or onLockChanged, which happens only while
 * it is attached and present in the manager's listener list.
 */
package com.prisario.music.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import app.renrevik.LyricsListener;
import app.renrevik.DesktopLyricsManager;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;

import common.AppUtils;

public class PreferenceRennoVioItemView extends ConstraintLayout implements View.OnClickListener, LyricsListener {
	public final ImageView lockView;
	public final ImageView checkboxView;

	public PreferenceRennoVioItemView(Context context) {
		this(context, null);
	}

	public PreferenceRennoVioItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.preference_desk_lrc_item, this);
		int padding = ViewUtils.dpToPx(context, 10);
		setPadding(0, padding, 0, padding);
		lockView = findViewById(R.id.desk_lrc_lock);
		checkboxView = findViewById(R.id.checkbox);
		lockView.setOnClickListener(this);
		setOnClickListener(this);
		lockView.setSelected(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
		setLrcViewShowState(MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false));
	}

	/**
	 * The lock icon is shown only while lyrics are shown.
	 */
	private void setLrcViewShowState(boolean isShow) {
		ImageView lockView = this.lockView;
		ImageView checkView = this.checkboxView;
		if (isShow) {
			checkView.setSelected(true);
			lockView.setVisibility(VISIBLE);
		} else {
			checkView.setSelected(false);
			lockView.setVisibility(GONE);
		}
	}

	@Override
	public final void onShowChanged(boolean isShow) {
		setLrcViewShowState(isShow);
	}

	@Override
	public final void onLockChanged(boolean lock) {
		lockView.setSelected(lock);
	}


	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			DesktopLyricsManager project = DesktopLyricsManager.getInstance();
			// Adds itself straight to the manager's list, checking first so a repeated attach does
			// not register it twice.
			ArrayList list = (ArrayList) project.listeners;
			if (!list.contains(this)) {
				list.add(this);
			}
			lockView.setSelected(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
			setLrcViewShowState(MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false));
		}
	}


	@Override
	public final void onClick(View v) {
		// Only the lock icon has this id; any other click, including one on the row itself,
		// toggles showing.
		if (v.getId() == R.id.desk_lrc_lock) {
			DesktopLyricsManager project = DesktopLyricsManager.getInstance();
			// The new lock value inverts the stored preference, not the icon's selected state; the
			// icon changes when onLockChanged arrives.
			project.setLocked(!MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
		} else {
			// The checkbox is not changed here; it follows onShowChanged.
			boolean newChecked = !checkboxView.isSelected();
			if (newChecked) {
				boolean contain = AppUtils.canDrawOverlays(getContext());
				// Without overlay permission, showing is not turned on and a request is made
				// instead; the cast requires this view's context to be an Activity.
				if (!contain) {
					if (ViewUtils.checkDebounce()) {
						AppUtils.showPermissionDialog((Activity) getContext(), getResources().getString(R.string.float_window_permission_tip), 20);
					}
					return;
				}
				DesktopLyricsManager.getInstance().setShowing(true);
			} else {
				DesktopLyricsManager.getInstance().setShowing(false);
			}
		}
	}


	@Override
	public final void onDetachedFromWindow() {
		if (!isInEditMode()) {
			DesktopLyricsManager project = DesktopLyricsManager.getInstance();
			ArrayList list = (ArrayList) project.listeners;
			// Pairs with the add in onAttachedToWindow so a detached row gets no callbacks.
			list.remove(this);
		}
		super.onDetachedFromWindow();
	}

}
