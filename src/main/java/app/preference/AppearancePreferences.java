/*
 * Handles the appearance rows: the accent colour and library-order rows open dialogs, and the
 * dark-mode row replaces the current theme with a copy of another type. onStateChanged keeps the
 * dark-mode switch selected exactly when the active theme is a NightTheme.
 */
package app.preference;

import android.app.Application;
import android.view.View;

import app.base.BaseActivity;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.task.ThreadPools;
import app.theme.ThemeHolder;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.image.transform.ColorTheme;
import app.image.transform.NightTheme;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogAccentColorPicker;
import com.prisario.music.dialog.DialogTabManager;
import com.prisario.music.view.PreferenceItemView;

public final class AppearancePreferences extends PreferencePage implements View.OnClickListener {

    public final PreferenceItemView darkMode;

    public AppearancePreferences(BaseActivity activity) {
        super(activity);

        activity.findViewById(R.id.preference_accent_color).setOnClickListener(this);
        darkMode = activity.findViewById(R.id.preference_dark_mode);
        darkMode.setOnClickListener(this);
        PreferenceItemView libraryOrder = activity.findViewById(R.id.preference_library_order);
        // The row is optional in the layout. When present, its summary lists the five tabs in
        // their default order joined by ", ", with no separator after the last.
        if (libraryOrder != null) {
            ActivityTracker instance = ActivityTracker.getInstance();
            Application application = instance.getApplication();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                sb.append(com.bumptech.glide.d_2.t(application, ((home.list.IntBoolPair) com.bumptech.glide.d_2.p().get(i)).id));
                if (i != 4)
                    sb.append(", ");
            }
            libraryOrder.setSummeryOn(activity.getString(R.string.library_order_custom_tip, sb.toString()));
            libraryOrder.setOnClickListener(this);
        }
    }


    @Override
    public void onStateChanged(ThemeProvider theme) {
        darkMode.setSelected(theme instanceof NightTheme);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_accent_color) {
            if (ViewUtils.checkDebounce()) {
                new DialogAccentColorPicker().show(activity.getSupportFragmentManager(), null);
            }
        } else if (v.getId() == R.id.preference_dark_mode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ThemeHolder theme = themeManager;
            // The choice hangs on getPadding(). When it is not 99, the copy gets type 99 with
            // false; otherwise it gets type 1, or 3 when the base theme id is 100, with true.
            boolean night = theme.getTheme().getPadding() != 99;
            int themeType;
            ColorTheme baseTheme = (ColorTheme) theme.getTheme();
            ColorTheme newTheme;
            if (night) {
                newTheme = baseTheme.copyForType(99, false);
            } else {
                themeType = baseTheme.id != 100 ? 1 : 3;
                newTheme = baseTheme.copyForType(themeType, true);
            }
            // Unlike the other rows there is no debounce check. The swap runs on the IO executor
            // with the old holder, the new theme and the activity, so the click returns at once.
            ThreadPools.getIoExecutor().execute(new androidx.emoji2.text.k_2(6, theme, newTheme, activity));
        } else if (v.getId() == R.id.preference_library_order) {
            if (ViewUtils.checkDebounce()) {
                new DialogTabManager().show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
