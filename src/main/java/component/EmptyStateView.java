/*
 * Switches between a RecyclerView and a lazily inflated empty view, and controls a loading bar
 * found in the list's parent. The first showEmptyView inflates the ViewStub and applies the
 * button, text, image and theme settings stored in fields beforehand. setEmptyImage, emptyText and
 * applyTheme store their value and also update the view if it already exists. Visibility changes
 * are posted to the RecyclerView through VisibilityRunnable. The empty layout stays invisible
 * until it reports a nonzero size, and then a DeferredTask is posted.
 */
package component;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.tasks.DeferredTask;

import com.lb.library.configuration.ConfigurationLinearLayout;

import drawable.DrawableTint;

import layout.ViewSizeListener;

/**
 * 列表空状态控制：在 RecyclerView 与空视图之间切换，并管理加载进度条。
 */
public final class EmptyStateView implements ViewSizeListener {
    public final RecyclerView recyclerView;
    public final ViewStub viewStub;

    public View emptyView;
    public ConfigurationLinearLayout emptyLayout;
    public ProgressBar progressBar;

    /**
     * One shared instance, so setLoading can cancel a pending delayed show with removeCallbacks; a
     * fresh instance each time could not be cancelled.
     */
    public final VisibilityRunnable progressRunnable = new VisibilityRunnable(this, 2);

    public int emptyImageRes;
    public boolean showButton;
    public String buttonText;
    public Drawable buttonIcon;
    public View.OnClickListener buttonClickListener;

    public boolean showHideButton;
    public String hideButtonText;
    public View.OnClickListener hideClickListener;

    public boolean showExtraText;
    public ThemeProvider theme;
    public String emptyMessage;

    public int pendingShowDelay;

    public EmptyStateView(RecyclerView recyclerView, ViewStub viewStub) {
        this.recyclerView = recyclerView;
        this.viewStub = viewStub;
        // The bar is found by id in the list's parent, so it stays null when the list has no
        // parent yet or the layout lacks it, and every progress method then does nothing.
        View view = (View) recyclerView.getParent();
        if (view != null && (progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar)) != null) {
            Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
            if (indeterminateDrawable != null) {
                // The spinner drawable is tinted with SRC_ATOP, in a color picked by whether the
                // current theme is light.
                DrawableTint.setTintMode(indeterminateDrawable, PorterDuff.Mode.SRC_ATOP);
                DrawableTint.setTintList(indeterminateDrawable, ColorStateList.valueOf(ThemeManager.getInstance().getTheme().isLightTheme() ? 1711276032 : -1));
            }
        }
    }

    public final void hideEmptyView() {
        // Nothing is posted before the empty view has been inflated.
        if (this.emptyView != null) {
            final VisibilityRunnable runnable = new VisibilityRunnable(this, 1);
            this.recyclerView.post(runnable);
        }
    }

    public final void applyTheme(ThemeProvider themeProvider) {
        // The theme is kept so that a later inflation reuses it; an existing view is restyled now
        // through ThemeStyler(0).
        this.theme = themeProvider;
        final View view = this.emptyView;
        if (view != null) {
            ThemeManager.getInstance().applyTheme(view, themeProvider, new ThemeStyler(0));
        }
    }

    public final void onViewSizeChanged(View view, int width, int height) {
        // Only a real laid-out size counts, and the follow-up is posted rather than run inside the
        // size callback.
        if (width > 0 && height > 0) {
            view.post(new DeferredTask(1, this));
        }
    }

    public final void setEmptyImage(int img) {
        this.emptyImageRes = img;
        final View view = emptyView;
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.empty_image);
            int res = this.emptyImageRes;
            // A resource id of 0 clears the image instead of calling setImageResource.
            if (res != 0) {
                imageView.setImageResource(res);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    public final void emptyText(String message) {
        // The message is kept so that a later inflation applies it.
        emptyMessage = message;
        final View view = emptyView;
        if (view != null) {
            ((TextView) view.findViewById(R.id.empty_text)).setText(this.emptyMessage);
        }
    }

    /**
     * 显示时延迟 1 秒再展示进度条；隐藏时立即隐藏并不再使用该进度条。
     */
    public final void setLoading(boolean loading) {
        // Each call first cancels any pending delayed show. Example: setLoading(true), then
        // setLoading(false) 500 ms later, cancels the post so the bar never appears, hides it and
        // drops the reference; after that every call, including setLoading(true), does nothing.
        ProgressBar bar = progressBar;
        if (bar != null) {
            VisibilityRunnable visibilityRunnable = progressRunnable;
            bar.removeCallbacks(visibilityRunnable);
            ProgressBar current = this.progressBar;
            if (loading) {
                current.postDelayed(visibilityRunnable, 1000L);
                return;
            }
            current.setVisibility(View.GONE);
            this.progressBar = null;
        }
    }

    public final void showEmptyView() {
        // A ViewStub can inflate only once, so inflation happens just on the first call and later
        // calls only post the switch again.
        if (emptyView == null) {
            emptyView = viewStub.inflate();
            emptyLayout = (ConfigurationLinearLayout) emptyView.findViewById(R.id.empty_linear_layout);
            // INVISIBLE rather than GONE keeps the layout in measurement, so it can report a size
            // to onViewSizeChanged.
            emptyLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setOnViewSizeChangeListener(this);

            final View btnCreatePlay = emptyView.findViewById(R.id.empty_button);
            // Button settings are read only here, so changing them after the first inflation does
            // not affect the existing view.
            if (showButton) {
                if (this.buttonText != null) {
                    ((TextView) btnCreatePlay).setText(this.buttonText);
                }
                if (buttonIcon != null) {
                    TextView tvBtn = (TextView) btnCreatePlay;
                    tvBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(buttonIcon, null, null, null);
                }
                btnCreatePlay.setVisibility(View.VISIBLE);
                if (buttonClickListener != null) {
                    btnCreatePlay.setOnClickListener(buttonClickListener);
                }
            } else {
                btnCreatePlay.setVisibility(View.GONE);
            }

            final View btnExclude = emptyView.findViewById(R.id.hide_folder_button);
            if (showHideButton) {
                if (this.hideButtonText != null) {
                    ((TextView) btnExclude).setText(hideButtonText);
                }
                btnExclude.setVisibility(View.VISIBLE);
                if (this.hideClickListener != null) {
                    btnExclude.setOnClickListener(this.hideClickListener);
                }
            } else {
                btnExclude.setVisibility(View.GONE);
            }
            // The extra text shows only when showExtraText was set before inflation.
            emptyView.findViewById(R.id.empty_text_extra).setVisibility(showExtraText ? View.VISIBLE : View.GONE);
            if (this.emptyMessage != null) {
                ((TextView) emptyView.findViewById(R.id.empty_text)).setText(this.emptyMessage);
            }
            if (this.emptyImageRes != 0) {
                ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(emptyImageRes);
            }
            // Falls back to the theme manager's current theme when applyTheme was never called.
            if (this.theme == null) {
                applyTheme(ThemeManager.getInstance().getTheme());
            } else {
                applyTheme(theme);
            }
        }
        // Runs on every call, including the first, and is posted to the list's message queue
        // rather than applied at once.
        final VisibilityRunnable runnable = new VisibilityRunnable(this, 0);
        this.recyclerView.post(runnable);
    }
}
