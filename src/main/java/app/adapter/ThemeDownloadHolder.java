/*
 * Holder for a downloadable theme in a picker, linking a tap on the progress view to a download
 * request and the request's callbacks back to that view. Progress-view states as set here: 0 idle
 * or failed, 1 requested, 2 in progress, 3 succeeded. Once the state is 3, tapping the row queues
 * task 19 for its theme, unless the theme is already the current one.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.model.download.DownloadProgressView;

import app.common.ProgressCallback;
import app.core2.ViewUtils;
import util.DrawableUtils;
import app.image.transform.ColorTheme;
import app.listeners.MultiTypeAdapter;
import app.loader.AppUtils;
import app.settings.AppHelper;
import app.task3.RunnableTask;
import app.image.transform.ThemeManager;

public final class ThemeDownloadHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ProgressCallback {

    /**
     * Set from outside; every callback compares its title with the callback's relativePath.
     */
    public ColorTheme theme;
    public final ImageView imageView;
    public final ImageView selectImage;
    public final DownloadProgressView progressView;
    public final int itemWidth;
    public final int itemHeight;
    public final MultiTypeAdapter adapter;

    public ThemeDownloadHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = view.findViewById(R.id.item_theme_image);
        selectImage = view.findViewById(R.id.item_theme_select);
        view.setOnClickListener(this);
        itemWidth = ViewUtils.dpToPx(view.getContext(), 4);
        itemHeight = ViewUtils.dpToPx(view.getContext(), 1.5f);
        progressView = view.findViewById(R.id.theme_progress);
        progressView.setOnClickListener(this);
    }

    @Override
    public void onStatus(final int errorCode, final String relativePath) {
        final Activity activity = (Activity) adapter.host;
        // Callbacks are filtered by title, so a holder recycled onto another theme ignores reports
        // for the old one. Code 0 marks success, 1 a failed download, and any other code resets
        // the view and opens the update dialog.
        if (ViewUtils.objectsEqual(relativePath, theme.getTitle())) {
            if (errorCode == 0) {
                progressView.setState(3);
                ViewUtils.showToastFromResId(activity, R.string.download_succeed);
            } else if (errorCode == 1) {
                progressView.setState(0);
                ViewUtils.showToastFromResId(activity, R.string.download_failed);
            } else {
                progressView.setState(0);
                AppHelper.showUpdateDialog(activity);
            }
        }
    }

    @Override
    public void onError(final String relativePath) {
        if (ViewUtils.objectsEqual(relativePath, theme.getTitle())) {
            progressView.setState(2);
            progressView.setProgress(0);
        }
    }

    @Override
    public void onProgress(final long downloadedBytes, final long totalBytes, final String relativePath) {
        if (ViewUtils.objectsEqual(relativePath, theme.getTitle())) {
            progressView.setState(2);
            progressView.setProgress((float) downloadedBytes / (float) totalBytes);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == progressView) {
            // Only the idle state starts a request, and the state moves to 1 first, so repeated
            // taps do not send duplicate requests.
            if (progressView.getState() == 0) {
                progressView.setState(1);
                AppUtils.requestUpdateCheck(theme.getTitle(), this);
            }
        } else if (progressView.getState() == 3) {
            if (!ThemeManager.getInstance().getCurrentTheme().equals(theme)) {
                DrawableUtils.execute(new RunnableTask(19, theme));
            }
        }
    }
}
