/*
 * Lists color and picture themes, marks the current one, and lets the user download URL picture
 * themes before applying them. Each ThemeViewHolder listens to download events keyed by its
 * theme's picture path and moves its DownloadProgressView through states 0 to 3. A row can be
 * applied only when its progress view is at state 3. Applying runs the theme's prepare step on a
 * background task and then sets the theme as current on the main thread.
 */
package adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.color.AppUtil;
import app.download2.DownloadFacade;
import app.download2.DownloadListener;
import app.executor.BackgroundTask;
import app.update3.UpdateManager;

import audio.mp3.music.player.R;

import com.prisario.music.model.download.DownloadProgressView;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.model.theme.PictureColorTheme;

import util.DensityUtils;
import util.MainThreadExecutor;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;

import app.image.transform.ThemeManager;

import java.util.Arrays;
import java.util.List;

public class ThemeAdapter2 extends RecyclerView.Adapter {

    private final Activity activity;
    private List themes;
    private LayoutInflater inflater;

    public void bindTheme(ThemeViewHolder themeViewHolder, int position) {
        // Casts each element to DefaultColorTheme; onBindViewHolder routes here.
        themeViewHolder.bindTheme((DefaultColorTheme) themes.get(position));
    }

    public ThemeAdapter2(Activity activity, LayoutInflater layoutInflater) {
        this.activity = activity;
        inflater = layoutInflater;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        DefaultColorTheme theme;
        ImageView image;
        ImageView selectView;
        private DownloadProgressView progressView;
        /**
         * Pixel sizes for the selection frame background, computed once per holder from 1.5dp and
         * 4dp.
         */
        int strokeWidth;
        int cornerRadius;

        ThemeViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_theme_image);
            selectView = (ImageView) view.findViewById(R.id.item_theme_select);
            view.setOnClickListener(this);
            cornerRadius = DensityUtils.dpToPx(view.getContext(), 4.0f);
            strokeWidth = DensityUtils.dpToPx(view.getContext(), 1.5f);
            progressView = (DownloadProgressView) view.findViewById(R.id.theme_progress);
            progressView.setOnClickListener(this);
        }

        private Drawable createRippleBackground(int radius, int strokeWidth, int strokeColor, int fillColor, int rippleColor) {
            GradientDrawable contentDrawable = new GradientDrawable();
            contentDrawable.setStroke(strokeWidth, strokeColor);
            contentDrawable.setCornerRadius(radius);
            contentDrawable.setColor(fillColor);

            // RoundRectShape takes eight values, an x and a y radius for each of the four corners.
            // The shape acts as the ripple mask, which keeps the ripple inside the rounded
            // outline.
            float[] radiusFloat = new float[8];
            Arrays.fill(radiusFloat, radius);
            RoundRectShape roundRectShape = new RoundRectShape(radiusFloat, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

            return new RippleDrawable(ColorStateList.valueOf(rippleColor), contentDrawable, shapeDrawable);
        }

        @Override
        public void onProgress(String key, long progress, long total) {
            // Holders are recycled, so events for a path other than the bound theme's are ignored.
            if (MusicUtil.isEqual(key, theme.getPicturePath())) {
                progressView.setState(2);
                // Progress is passed as a fraction; e.g. 250 of 1000 gives 0.25.
                progressView.setProgress((float) progress / total);
            }
        }

        @Override
        public void onStart(String key) {
            if (MusicUtil.isEqual(key, theme.getPicturePath())) {
                progressView.setState(2);
                progressView.setProgress(0);
            }
        }

        @Override
        public void onError(String key, int id) {
            if (MusicUtil.isEqual(key, theme.getPicturePath())) {
                // id 0 marks the download finished (state 3) with a success toast. id 1 resets to
                // state 0 with a failure toast. Any other id resets to state 0 and shows the
                // update dialog.
                if (id == 0) {
                    progressView.setState(3);
                    ToastUtil.show(activity, R.string.download_succeed);
                } else if (id == 1) {
                    progressView.setState(0);
                    ToastUtil.show(activity, R.string.download_failed);
                } else {
                    progressView.setState(0);
                    AppUtil.showUpdateDialog(activity);
                }
            }
        }


        public void bindTheme(DefaultColorTheme colorTheme) {
            this.theme = colorTheme;
            colorTheme.setCornerImage(image, DensityUtils.dpToPx(activity, 4));
            // The check mark shows only on the theme equal to ThemeManager's current theme.
            selectView.setVisibility(MusicUtil.isEqual(colorTheme, ThemeManager.getInstance().getCurrentTheme()) ? View.VISIBLE : View.GONE);
            // A white 1.5dp stroke over a 20% black fill (0x33000000); ripple color 0 leaves the
            // ripple transparent.
            ViewUtils.setBackground(selectView, createRippleBackground(cornerRadius, strokeWidth, Color.WHITE, 0x33000000, 0));
            selectView.setColorFilter(Color.WHITE);
            // Types 2 and above are treated as PictureColorTheme. Only URL pictures go through the
            // download states; every other theme is marked ready with state 3.
            if (colorTheme.getType() >= 2) {
                PictureColorTheme picture = (PictureColorTheme) colorTheme;
                if (picture.getType() == PictureColorTheme.TYPE_URL) {
                    // The state comes from UpdateManager's cached value for the path, and the
                    // holder registers for further events on that path.
                    progressView.setState(UpdateManager.getCachedValue(picture.getPicturePath()));
                    DownloadFacade.bindListener(picture.getPicturePath(), this);
                } else {
                    progressView.setState(3);
                }
            } else {
                progressView.setState(3);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == progressView) {
                // Only an idle view (state 0) starts a request; state 1 marks it pending until
                // onStart moves it to 2.
                if (progressView.getState() == 0) {
                    progressView.setState(1);
                    // 开始下载
                    UpdateManager.checkUpdate(theme.getPicturePath(), this );
                }
            } else if (progressView.getState() == 3 && !ThemeManager.getInstance().getCurrentTheme().equals(theme)) {
                // Copied into a final local so the background task applies this theme even if the
                // holder is rebound meanwhile.
                final DefaultColorTheme selectedTheme = theme;
                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // prepare runs off the main thread. The theme becomes current only if
                        // prepare returns true, and that call is posted back to the main thread.
                        if (selectedTheme.prepare(getOuter().activity)) {
                            MainThreadExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    app.image.ColorThemeFactory.getInstance().setCurrentTheme(selectedTheme);
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * Lets the anonymous Runnable reach the enclosing adapter's activity.
         */
        final ThemeAdapter2 getOuter() {
            return ThemeAdapter2.this;
        }
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ThemeViewHolder(inflater.inflate(R.layout.theme_item, viewGroup, false));
    }

    public void setThemes(List list) {
        this.themes = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return themes == null ? 0 : themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTheme((ThemeViewHolder) viewHolder, position);
    }
}
