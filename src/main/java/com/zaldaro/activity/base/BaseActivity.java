/*
 * Base of the equalizer screen of the other line of the program. It runs on the program's own
 * Application, which tracks its activities itself; the window takes the current theme's
 * background behind the view getWallpaperView names, and the volume keys change the music volume.
 */
package com.zaldaro.activity.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.zaldaro.model.wallpaper.WallpaperAware;

import app.image.transform.ThemeManager;

public abstract class BaseActivity extends Activity implements WallpaperAware {
	
	protected MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (MyApplication) getApplication();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		applyWallpaper();
	}
	
	protected abstract View getWallpaperView();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			am.adjustSuggestedStreamVolume(
					keyCode == KeyEvent.KEYCODE_VOLUME_UP?AudioManager.ADJUST_RAISE:AudioManager.ADJUST_LOWER,
					AudioManager.STREAM_MUSIC,
					AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void applyWallpaper() {
		View view = getWallpaperView();
		if(view != null)
			view.setBackground(ThemeManager.getInstance().getTheme().getBackgroundDrawable());
	}

}
