/*
 * Receives download status, error and progress callbacks for themes and mirrors them on the theme
 * selection screen. Each callback is ignored unless the screen's selected theme has a title equal
 * to the reported model, so events for any other theme change nothing.
 */
package app.listeners;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityThemeSelect;

import app.common.ProgressCallback;
import app.settings.AppHelper;
import util.StringUtils;
import app.image.transform.ColorTheme;
import app.core2.ViewUtils;

public final class ThemeDownloadListener implements ProgressCallback {
    public final ActivityThemeSelect activity;

    public ThemeDownloadListener(ActivityThemeSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatus(int code, String model) {
        ActivityThemeSelect activity = this.activity;
        ColorTheme colorTheme = activity.selectedTheme;
        if (colorTheme != null && ViewUtils.objectsEqual(colorTheme.getTitle(), model)) {
            // Paging is unlocked for every status code.
            activity.viewPager.setNoScroll(false);
            // Codes 0 and 1 show a success or failure toast and then refresh the selected theme's
            // footer either way; any other code shows the update dialog instead.
            if (code == 0 || code == 1) {
                ViewUtils.showToastFromResId(activity, code == 0 ? R.string.download_succeed : R.string.download_failed);
                activity.updateDownloadState(activity.selectedTheme);
            } else {
                AppHelper.showUpdateDialog(activity);
            }
        }
    }

    @Override
    public final void onError(String model) {
        ActivityThemeSelect activity = this.activity;
        ColorTheme theme = activity.selectedTheme;
        if (theme != null && ViewUtils.objectsEqual(theme.getTitle(), model)) {
            // An error switches to flipper child 2, locks paging and resets the text and bar to 0.
            activity.viewFlipper.setDisplayedChild(2);
            activity.viewPager.setNoScroll(true);
            activity.downloadTextView.setText("0%");
            activity.downloadProgressBar.setProgress(0);
        }
    }

    @Override
    public final void onProgress(long progress, long total, String model) {
        ActivityThemeSelect activity = this.activity;
        ColorTheme theme = activity.selectedTheme;
        if (theme != null && ViewUtils.objectsEqual(theme.getTitle(), model)) {
            activity.viewFlipper.setDisplayedChild(2);
            // The percent is progress over total times 100, truncated to int; for example, 512 of
            // 2048 gives 25.
            int percent = (int) (((float) progress) / ((float) total) * 100.0f);
            StringUtils.setTextWithSuffix(percent, "%", activity.downloadTextView);
            activity.downloadProgressBar.setProgress((percent));
        }
    }
}
