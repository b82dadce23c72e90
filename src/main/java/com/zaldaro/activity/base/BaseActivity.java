package com.zaldaro.activity.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaldaro.activity.MyApplication;
import com.zaldaro.model.wallpaper.WallpaperAware;

public abstract class BaseActivity extends Activity implements WallpaperAware {
	
	protected MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (MyApplication) getApplication();
		app.activities.add(this);
		app.wallpaperListeners.add(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.activities.remove(this);
		app.wallpaperListeners.remove(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		applyWallpaper();
	}
	
	protected abstract View getWallpaperView();
	
	protected void onResume() {
		super.onResume();
		MyApplication.setForeground(true);
	}
	
	protected void onStop() {
		super.onStop();
		MyApplication.setForeground(false);
	}
	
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
			view.setBackgroundDrawable(app.getWallpaper());
	}

}
