/*
 * Wires the appearance rows of a preferences screen: the accent color row and the optional library
 * order row open dialogs, while the dark mode row switches the color theme through
 * ColorThemeFactory. The dark mode row's selected state is set only in onThemeChanged, from
 * whether the incoming theme is a DarkTheme, so the click handler changes the theme and leaves the
 * row's display to that callback.
 */
package app.preference;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.theme.DarkTheme;
import com.prisario.music.view.PreferenceItemView;

import app.dialog2.AccentColorDialog;
import app.dialog2.TabManagerDialog;
import app.image.ColorThemeFactory;
import app.util4.FeatureUtil;
import theme.ColorTheme;
import app.image.transform.ThemeManager;
import ui.MainTabs;

public class AppearancePreferenceHandler extends PreferenceHandler implements View.OnClickListener {
    private PreferenceItemView darkMode;

    public AppearancePreferenceHandler(BaseActivity activity) {
        super(activity);
        activity.findViewById(R.id.preference_accent_color).setOnClickListener(this);
        darkMode = activity.findViewById(R.id.preference_dark_mode);
        darkMode.setOnClickListener(this);
        // The library order row may be absent from the layout, so it is wired only when found; its
        // summary is filled once here and not refreshed by this handler.
        PreferenceItemView libraryOrder = activity.findViewById(R.id.preference_library_order);
        if (libraryOrder != null) {
            libraryOrder.setSummeryOn(getLibraryOrderSummary());
            libraryOrder.setOnClickListener(this);
        }
    }

    /**
     * Formats the custom-order tip string with the tab titles from MainTabs as its argument.
     */
    private String getLibraryOrderSummary() {
        return activity.getString(R.string.library_order_custom_tip, MainTabs.getTabTitles());
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        darkMode.setSelected(theme instanceof DarkTheme);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_accent_color) {
            if (FeatureUtil.isClickAllowed()) {
                AccentColorDialog accentColorDialog = new AccentColorDialog();
                accentColorDialog.show(activity.getSupportFragmentManager(), null);
            }
        } else if (v.getId() == R.id.preference_dark_mode) {
            ColorThemeFactory colorThemeFactory = ColorThemeFactory.getInstance();
            boolean dark = colorThemeFactory.getCurrentTheme().getType() != 99;
            colorThemeFactory.switchTheme(activity, dark);
        } else if (v.getId() == R.id.preference_library_order) {
            if (FeatureUtil.isClickAllowed()) {
                TabManagerDialog.newInstance().show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
