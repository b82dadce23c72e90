/*
 * Fades a content view as FragmentAlbumMusic's app bar collapses and, in light themes, switches
 * the status bar style halfway through the collapse.
 */
package app.music.list;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.music.activity.fragment.FragmentAlbumMusic;

import app.core2.ViewUtils;
import app.theme.ThemeProvider;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
   public final FragmentAlbumMusic fragment;
   public final View contentView;
   public final ThemeProvider settings;

   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
      int absOffset = Math.abs(offset);
      float totalScrollRange = appBarLayout.getTotalScrollRange();

      // Progress is the collapsed fraction from 0 to 1. With no scroll range it stays 0 and the
      // view stays opaque.
      double progress = 0.0f;
      if (totalScrollRange > 0.0f) {
         progress = Math.abs(absOffset) / totalScrollRange;
      }

      // Alpha follows 1 - sin(progress times 90°): at half collapse (offset -50 of a range of
      // 100), sin 45° ≈ 0.71 gives an alpha of about 0.29.
      float alpha = 1.0f - (float) Math.sin(Math.toRadians(progress * 90.0));
      contentView.setAlpha(alpha);

      if (settings.isLightTheme()) {
         ViewUtils.setLightStatusBar(fragment.baseActivity.getWindow(), progress >= 0.5d);
      }
   }

   public AppBarOffsetListener(FragmentAlbumMusic fragment, View contentView, ThemeProvider settings) {
      this.fragment = fragment;
      this.contentView = contentView;
      this.settings = settings;
   }
}
