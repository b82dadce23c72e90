/*
 * Two-step Runnable that applies a ColorTheme from ActivityThemeSelect. Action 0 checks
 * theme.isVisible; it shows a failure toast when false and otherwise posts a new task with action
 * 1 to the UI thread. Action 1 updates every ThemeProvider whose accent color differs from its
 * stroke width and recolors bound page holders if any changed. It then applies the theme through
 * ThemeManager, opens MainActivity with KEY_CLOSE_MENU and finishes.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.LightingColorFilter;

import app.adapter.ThemeSkinHolder;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import pager.RecycleHolder;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityThemeSelect;
import com.prisario.music.activity.MainActivity;
import java.util.ArrayList;

public final class ThemeSelectTask implements Runnable {

 public final ColorTheme theme;

 public final ActivityThemeSelect activity;

 public final int action;

 public ThemeSelectTask(ActivityThemeSelect activity, ColorTheme theme, int action) {
  this.action = action;
  this.activity = activity;
  this.theme = theme;
 }

 public void run() {
  int action = this.action;
  ColorTheme theme = this.theme;
  ActivityThemeSelect activity = this.activity;
  switch (action) {
   case 0:
    ActivityTracker.getInstance().getApplication();
    if (!theme.isVisible()) {
     ViewUtils.showToastFromResId(activity, R.string.failed);
    } else {
     // Reuses the same activity and theme, so the second step acts on the theme just checked.
     activity.runOnUiThread(new ThemeSelectTask(activity, theme, 1));
    }
    break;
   default:
    // Becomes true once any provider is updated, so holders are recolored only when something
    // changed.
    boolean IntVariableDefValue = false;
    ArrayList<ThemeProvider> providers = activity.adapter.items;
    if (providers != null) {
     for (ThemeProvider provider : providers) {
      int i = provider.getStrokeWidth();
      if (provider.getAccentColor() != i) {
       provider.onAlphaChanged(i);
       IntVariableDefValue = true;
      }
     }
    }
    if (IntVariableDefValue) {
     for (RecycleHolder holder : activity.adapter.inUse) {
      ThemeSkinHolder skinHolder = (ThemeSkinHolder) holder;
      // Holders without a bound theme are skipped, since themeColor is read from it.
      if (skinHolder.theme != null) {
       skinHolder.accentIcon.setColorFilter(new LightingColorFilter(skinHolder.theme.themeColor, 1));
      }
     }
    }
    ThemeManager.getInstance().setCurrentTheme(theme);
    Intent intent = new Intent(activity, MainActivity.class);
    intent.putExtra("KEY_CLOSE_MENU", true);
    activity.startActivity(intent);
    // Finished after MainActivity starts, so this screen does not stay behind it.
    activity.finish();
    break;
  }

 }
}
