/*
 * Lets the user restyle one home-screen widget, found by the classify key that widgetManager reads
 * from the launching intent. It builds a live preview of that widget's layout and offers two
 * lists: backgrounds, with a custom-picture slot first and built-in ones after it, and the styles
 * available for that widget size. Shared editing state lives in widgetManager: classify,
 * backgroundTarget (the WidgetState being edited), the last cropped picture path, and the saved
 * and modified flags. Picking a background copies it into backgroundTarget's style, redraws the
 * preview and moves the opacity bar to match. A cropped picture returns through onActivityResult,
 * is stored as this classify's custom background, and is then selected.
 */
package com.prisario.music.activity;

import app.adapter.BaseListAdapter;
import adapter.QueueListAdapter;
import app.adapter.ThemeListAdapter;
import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.router.AppDelegate;
import app.listeners.WidgetConfigClickListener;
import app.task.PlayerQueueManager;
import app.task.TaskRunnable;
import app.widget2.WidgetRemoteViews;
import seek.OpacitySeekListener;
import app.shortcut.ResourceLoader;
import app.theme.ThemeProvider;
import tint.ImageTint;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.widget.BackgroundStyle;
import app.widget.CustomBackground;
import app.widget.SpacingItemDecoration;
import app.widget.WidgetConfigState;
import app.widget.WidgetState;
import app.widget.WidgetUpdater;
import app.widget.WidgetUtils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.SeekBar;
import com.prisario.music.view.ZoomFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityWidgetConfig
        extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Created with this activity. loadFromIntent fills it, and every other method reads classify
     * and backgroundTarget from it.
     */
    public final WidgetConfigState widgetManager;
    /**
     * These listeners are built once here; showWidgetPreview attaches them to the background
     * adapter, the style adapter and the opacity seek bar.
     */
    public final AppDelegate themeSelectListener;
    public final TaggedHolder styleSelectListener;
    public final OpacitySeekListener opacityListener;
    public ZoomFrameLayout previewContainer;
    /**
     * Null until the first preview is shown, and replaced on every preview;
     * updatePreviewBackground does nothing while it is null.
     */
    public ImageView backgroundImage;
    public RecyclerView themeRecycler;
    public RecyclerView styleRecycler;
    public SeekBar opacitySeekBar;
    public TextView opacityText;
    public ThemeListAdapter themeAdapter;
    public ThemeListAdapter styleAdapter;

    public ActivityWidgetConfig() {
        widgetManager = new WidgetConfigState(this);
        themeSelectListener = new AppDelegate((Object) this);
        styleSelectListener = new TaggedHolder(3, this);
        opacityListener = new OpacitySeekListener(this);
    }

    /**
     * Recolors every known widget element under view for the current background. Text and icons
     * get getItemColor for light or dark, the queue list's adapter gets the new remote views and
     * redraws, and flippers switch child. Ids missing from a layout are skipped, so one id list
     * serves every widget size.
     */
    public static void applyWidgetColors(
            View view, WidgetRemoteViews widgetRemoteViews) {
        int[] ids =
                new int[] {
                        R.id.widget_title,
                        R.id.widget_artist,
                        R.id.widget_queue_info,
                        R.id.widget_favorite_unselected,
                        R.id.widget_previous,
                        R.id.widget_next,
                        R.id.widget_play,
                        R.id.widget_pause,
                        R.id.widget_mode_random,
                        R.id.widget_mode_loop,
                        R.id.widget_setting,
                        R.id.widget_queue,
                        R.id.widget_visualizer,
                        R.id.widget_progress_flipper,
                };
        // 1 on a dark background, 0 otherwise. It is both the dark flag passed to getItemColor and
        // the flipper child shown.
        int index = !widgetRemoteViews.background.isDarkBackground() ? 0 : 1;
        for (int id : ids) {
            View queueView = view.findViewById(id);
            if (queueView == null) {
                continue;
            }
            if (queueView instanceof TextView) {
                ((TextView) queueView).setTextColor(widgetRemoteViews.getItemColor(id, index != 0));
            } else if (queueView instanceof ImageView) {
                ImageTint.setTint((ImageView) queueView,
                        ColorStateList.valueOf(widgetRemoteViews.getItemColor(id, index != 0)));
            } else if (queueView instanceof ListView) {
                // At the call in showWidgetPreview the list has no adapter yet, so this branch
                // only acts on later recolors, such as from selectTheme.
                QueueListAdapter queueListAdapter = (QueueListAdapter) ((ListView) queueView).getAdapter();
                if (queueListAdapter != null) {
                    queueListAdapter.remoteViews = widgetRemoteViews;
                    queueListAdapter.notifyDataSetChanged();
                }
            } else if (queueView instanceof ViewFlipper) {
                ((ViewFlipper) queueView).setDisplayedChild(index);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_widget_config;
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        findViewById(R.id.widget_back).setOnClickListener(new WidgetConfigClickListener(this, 1));
        previewContainer = findViewById(R.id.widget_preview_container);
        // Both recyclers get the same start margin and item spacing.
        int requiredSpacingM = getResources().getDimensionPixelOffset(R.dimen.widget_config_content_margin_start);
        int item_type = getResources().getDimensionPixelOffset(R.dimen.widget_config_item_space);
        themeRecycler = findViewById(R.id.widget_theme_recycler);
        themeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        themeRecycler.addItemDecoration(new SpacingItemDecoration(requiredSpacingM, item_type));
        themeAdapter = new ThemeListAdapter(getLayoutInflater(), 4);
        themeRecycler.setAdapter(themeAdapter);
        // Order matters here. classify must be loaded before refreshThemeList reads it, and both
        // adapters and the seek bar must exist before loadWidgetFromIntent builds the preview,
        // which uses all of them.
        widgetManager.loadFromIntent(getIntent());
        refreshThemeList();
        styleRecycler = findViewById(R.id.widget_style_recycler);
        styleRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        styleRecycler.addItemDecoration(new SpacingItemDecoration(requiredSpacingM, item_type));
        styleAdapter = new ThemeListAdapter(getLayoutInflater(), 3);
        styleRecycler.setAdapter(styleAdapter);
        opacitySeekBar = findViewById(R.id.widget_opacity_seek);
        opacityText = findViewById(R.id.widget_opacity_seek_text);
        loadWidgetFromIntent();
    }

    @Override
    public final void initData() {
        super.initData();
        // 0 is View.VISIBLE, so the content shows once the base data setup is done.
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On RESULT_OK (-1) with a data uri, the picked result is posted to the UI thread as
        // TaskRunnable type 21; otherwise it is ignored.
        if (requestCode == 28929) {
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                runOnUiThread(new TaskRunnable(this, 21, intent));
            }
            return;
        }
        // Codes other than these two go to the base class.
        if (requestCode != 28930) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        if (resultCode == RESULT_OK && intent != null) {
            // The output file comes back as a uri under this extra. Without it, a widget target or
            // a path, nothing changes.
            Uri uri = (Uri) intent.getParcelableExtra("com.prisario.crop.OutputUri");
            if (uri == null) {
                return;
            }
            if (widgetManager.backgroundTarget == null) {
                return;
            }
            String path = uri.getPath();
            if (path == null) {
                return;
            }
            File file = new File(path);
            BackgroundStyle backgroundStyle = null;
            // Any picture cropped earlier in this session is removed before the new one takes its
            // place, so only the latest remains.
            if (widgetManager.previousBackgroundPath != null) {
                WidgetUtils.removeCustomBackground(widgetManager.previousBackgroundPath);
                widgetManager.previousBackgroundPath = null;
            }
            String classify = widgetManager.classify;
            // A custom style is built only for a non-empty classify and an existing, non-empty
            // file. Brightness is measured from the image, and alpha starts at 0.6.
            if (TextUtils.isEmpty(classify) || !file.exists() || file.length() <= 0) {
                backgroundStyle = null;
            } else {
                boolean isBright = WidgetUtils.isBright(file.getAbsolutePath());
                backgroundStyle = BackgroundStyle.ofCustom(file.getAbsolutePath(), 0.6f, isBright);
                // Entries for this classify go through removeByClassify, then the new one is put
                // first and the list is saved. It stores dark as !isBright, and refreshThemeList
                // reverses this by passing !dark back as the brightness.
                ArrayList<CustomBackground> arrayList = WidgetUtils.loadCustomBackgrounds(true);
                WidgetUtils.removeByClassify(classify, arrayList);
                arrayList.add(0, new CustomBackground(classify, file.getAbsolutePath(), !isBright));
                WidgetUtils.saveCustomBackgrounds(arrayList);
            }
            // With no style built, the method always returns here, after deleting the copied file
            // if it exists.
            if (backgroundStyle == null) {
                if (file.exists() && !file.delete() && AppLog.inCompany) {
                    return;
                } else {
                    return;
                }
            }
            // Remembered so the next crop removes it, as above.
            widgetManager.previousBackgroundPath = backgroundStyle.customPath;
            if (backgroundStyle != null) {
                // The list is rebuilt so the custom slot carries the new path before it is
                // selected. Then the adapter is scanned for the first item equal to the style, and
                // scrollToPosition is called with that position; no match means no call.
                refreshThemeList();
                selectTheme(backgroundStyle);
                int index = -1;
                Collection items = themeAdapter.items;
                if (ViewUtils.sizeOf(items) != 0) {
                    int position = 0;
                    for (BackgroundStyle item : (Collection<BackgroundStyle>) items) {
                        if (backgroundStyle.equals(item)) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                }
                if (index != -1) {
                    themeRecycler.scrollToPosition(index);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Runs only when the activity is really finishing, not when it is only being recreated.
        if (isFinishing()) {
            widgetManager.saveCustomBackground();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored so that later getIntent calls see the new one. The current custom
        // background is saved before the new classify replaces it, and then the list and preview
        // are rebuilt.
        setIntent(intent);
        widgetManager.saveCustomBackground();
        widgetManager.loadFromIntent(intent);
        refreshThemeList();
        loadWidgetFromIntent();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // If the user leaves with changes that were never saved, the real widget is redrawn from a
        // fresh WidgetState for this classify.
        if (!widgetManager.saved && widgetManager.modified && !TextUtils.isEmpty(widgetManager.classify)) {
            WidgetUpdater widgetUpdater = PlayerQueueManager.getInstance().widgetUpdater;
            widgetUpdater.updateWidget(widgetUpdater.createWidgetState(widgetManager.classify));
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider appTheme, Object tag, View view) {
        // Styles views by their theme tag and returns true for the tags handled here, false for
        // any other.
        if ("backButton".equals(tag)) {
            ImageTint.setTint((ImageView) view, ColorStateList.valueOf(appTheme.getPrimaryTextColor()));
            view.setBackground(ViewUtils.makeCircleRipple(0, appTheme.getDividerColor()));
            return true;
        }
        if ("saveButton".equals(tag)) {
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, appTheme.getAccentColor(), 872415231));
            return true;
        }
        if ("seekBar".equals(tag)) {
            // The track color depends on whether the theme is light; the progress uses the accent
            // color.
            LayerDrawable progressDrawable = ViewUtils.makeProgressDrawable(appTheme.isLightTheme() ? 637534208 : 654311423, appTheme.getAccentColor(), 20);
            ((SeekBar) view).setProgressDrawable(progressDrawable);
            return true;
        }
        return false;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider appTheme) {
        // A light theme gets one fixed color. Otherwise getPadding of 0 or 1 picks one value and
        // any other picks another.
        if (appTheme.isLightTheme()) {
            return 218103808;
        }
        return (appTheme.getPadding() == 1 || appTheme.getPadding() == 0) ? 855638016 : 1291845632;
    }

    public final void updatePreviewBackground(BackgroundStyle backgroundStyle) {
        if (backgroundImage == null) {
            return;
        }
        // If the custom file fails to decode, or a built-in has resId 0, the previous image stays.
        // Alpha is applied in every case.
        if (backgroundStyle.isCustom()) {
            Bitmap bitmap = BitmapFactory.decodeFile(backgroundStyle.customPath);
            if (bitmap != null) {
                backgroundImage.setImageBitmap(bitmap);
            }
        } else if (backgroundStyle.resId != 0) {
            backgroundImage.setImageResource(backgroundStyle.resId);
        }
        backgroundImage.setAlpha(backgroundStyle.alpha);
    }

    public final void loadWidgetFromIntent() {
        WidgetState widgetState;
        // With no classify, or no state for it, backgroundTarget is cleared and the activity
        // finishes, so the screen is never shown without a widget.
        if (TextUtils.isEmpty(widgetManager.classify)) {
            widgetState = null;
            widgetManager.backgroundTarget = null;
        } else {
            widgetState = PlayerQueueManager.getInstance().widgetUpdater.createWidgetState(widgetManager.classify);
            widgetManager.backgroundTarget = widgetState;
        }
        if (widgetState == null) {
            finish();
        } else {
            showWidgetPreview(widgetState);
        }
    }

    /**
     * Rebuilds the background list from scratch. Slot 0 is the custom entry (style -1), filled from
     * the first saved custom background whose classify matches, or left as constructed if none
     * matches. Then come the built-in rows.
     */
    public final void refreshThemeList() {
        BaseListAdapter baseListAdapter = themeAdapter;
        String classify = widgetManager.classify;
        ArrayList<BackgroundStyle> backgroundStyles = new ArrayList<>();
        // The first entry stands for the user's own background picture
        BackgroundStyle customStyle = new BackgroundStyle();
        customStyle.style = -1;
        ArrayList<BackgroundStyle> customStyles = new ArrayList<>();
        if (!TextUtils.isEmpty(classify)) {
            for (Object item : WidgetUtils.loadCustomBackgrounds(true)) {
                CustomBackground customBackground = (CustomBackground) item;
                if (classify.equals(customBackground.classify)) {
                    customStyles.add(BackgroundStyle.ofCustom(customBackground.path, 0.6F, !customBackground.dark));
                    break;
                }
            }
        }
        if (!customStyles.isEmpty()) {
            BackgroundStyle savedStyle = customStyles.get(0);
            customStyle.customPath = savedStyle.customPath;
            customStyle.alpha = savedStyle.alpha;
            customStyle.dark = savedStyle.isDarkBackground();
        }
        backgroundStyles.add(customStyle);
        int[][] builtInBackgrounds = WidgetUtils.BACKGROUND_RESOURCES;
        // Only the first 27 table rows are read. Each row holds style, resource index and
        // resource. Style 0 rows get alpha 0.7, style 1 rows get 0.6, and rows of any other style
        // are skipped.
        for (int i = 0; i < 27; i++) {
            int[] entry = builtInBackgrounds[i];
            int type = entry[0];
            if (type == 0) {
                BackgroundStyle backgroundStyle = new BackgroundStyle();
                backgroundStyle.style = type;
                backgroundStyle.resIndex = entry[1];
                backgroundStyle.resId = entry[2];
                backgroundStyle.alpha = 0.7F;
                backgroundStyles.add(backgroundStyle);
            } else if (1 == type) {
                BackgroundStyle backgroundStyle = new BackgroundStyle();
                backgroundStyle.style = type;
                backgroundStyle.resIndex = entry[1];
                backgroundStyle.resId = entry[2];
                backgroundStyle.alpha = 0.6F;
                backgroundStyles.add(backgroundStyle);
            }
        }
        baseListAdapter.setItems(backgroundStyles);
    }

    /**
     * Needs backgroundTarget set, as loadWidgetFromIntent does. A built-in choice goes to
     * discardCustomBackground and the list is rebuilt, so the custom slot reflects that.
     */
    public final void selectTheme(BackgroundStyle backgroundStyle) {
        if (!backgroundStyle.isCustom()) {
            widgetManager.discardCustomBackground();
            refreshThemeList();
        }
        widgetManager.backgroundTarget.style.background.copyFrom(backgroundStyle);
        widgetManager.modified = true;
        themeAdapter.setSelectedItem(backgroundStyle);
        updatePreviewBackground(widgetManager.backgroundTarget.style.background);
        applyWidgetColors(previewContainer, widgetManager.backgroundTarget.style);
        // Progress is alpha × max, so alpha 0.7 with a max of 100 gives 70.
        int progress = (int) (backgroundStyle.alpha * ((float) opacitySeekBar.getMax()));
        opacitySeekBar.setProgress(progress);
    }

    public final void showWidgetPreview(WidgetState widgetState) {
        String key = widgetState.key;
        WidgetRemoteViews widgetRemoteViews = widgetState.style;
        BackgroundStyle backgroundStyle = widgetRemoteViews.background;
        // Clears the old preview so that only one widget layout is ever shown.
        previewContainer.removeAllViews();
        int layoutId = widgetRemoteViews.getLayoutRes();
        View layoutView = getLayoutInflater().inflate(layoutId, previewContainer, false);
        int smallerSide = ViewUtils.getSmallerSide(this);
        int width;
        int heightRes;
        // Preview size by key. With a smaller screen side of 1080px, "2*1" is 486px wide and "3*2"
        // is 810px. "4*2", "4*3" and unknown keys use the full side minus twice the horizontal
        // margin. "4*4" and "List" use the 4x4 height dimension for both sides.
        if ("2*1".equals(key)) {
            width = (int) (smallerSide * 0.45f);
            heightRes = R.dimen.widget_2x1_height;
        } else if ("3*2".equals(key)) {
            width = (int) (smallerSide * 0.75f);
            heightRes = R.dimen.widget_3x2_height;
        } else if ("4*2".equals(key)) {
            width = smallerSide - getResources().getDimensionPixelOffset(R.dimen.widget_preview_margin_h) * 2;
            heightRes = R.dimen.widget_4x2_height;
        } else if ("4*3".equals(key)) {
            width = smallerSide - getResources().getDimensionPixelOffset(R.dimen.widget_preview_margin_h) * 2;
            heightRes = R.dimen.widget_4x3_height;
        } else if ("4*4".equals(key)) {
            width = getResources().getDimensionPixelOffset(R.dimen.widget_4x4_height);
            heightRes = R.dimen.widget_4x4_height;
        } else if ("List".equals(key)) {
            width = getResources().getDimensionPixelOffset(R.dimen.widget_4x4_height);
            heightRes = R.dimen.widget_4x4_height;
        } else {
            width = smallerSide - getResources().getDimensionPixelOffset(R.dimen.widget_preview_margin_h) * 2;
            heightRes = R.dimen.widget_4x1_height;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, getResources().getDimensionPixelSize(heightRes));
        params.gravity = Gravity.CENTER;
        previewContainer.addView(layoutView, params);
        applyWidgetColors(layoutView, widgetRemoteViews);
        ViewFlipper playPauseFlipper = previewContainer.findViewById(R.id.widget_flipper_play_pause);
        if (playPauseFlipper != null) {
            // The preview always shows child 1 of the play/pause flipper.
            playPauseFlipper.setDisplayedChild(1);
        }
        ListView listView = previewContainer.findViewById(R.id.widget_queue);
        if (listView != null) {
            // The adapter gets the remote views here, because the recolor above ran before the
            // list had an adapter.
            listView.setAdapter(new QueueListAdapter(getLayoutInflater(), widgetRemoteViews));
        }
        backgroundImage = previewContainer.findViewById(R.id.widget_background_image);
        updatePreviewBackground(backgroundStyle);
        themeAdapter.setSelectedItem(backgroundStyle);
        int index = -1;
        Collection items = themeAdapter.items;
        if (ViewUtils.sizeOf(items) != 0) {
            int position = 0;
            for (BackgroundStyle item : (Collection<BackgroundStyle>) items) {
                if (backgroundStyle.equals(item)) {
                    index = position;
                    break;
                }
                position++;
            }
        }
        if (index != -1) {
            // If the first visible position is more than 5 away from the target, the animator's move
            // duration is set to 0, otherwise to 250. For example, first visible 2 and target 10 gives a
            // distance of 8, so 0.
            RecyclerView.ItemAnimator itemAnimator = themeRecycler.getItemAnimator();
            if (itemAnimator != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) themeRecycler.getLayoutManager();
                if (linearLayoutManager != null && Math.abs(linearLayoutManager.findFirstVisibleItemPosition() - index) > 5) {
                    itemAnimator.setMoveDuration(0L);
                } else {
                    itemAnimator.setMoveDuration(250L);
                }
            }
            themeRecycler.scrollToPosition(index);
        }
        // Style names come from WIDGET_STYLES for this key, and each is built by StyleFactory; an
        // unknown key gives an empty list.
        ArrayList styles = new ArrayList<>();
        String[] styleNames = (String[]) WidgetUtils.SIZE_IMAGE_NAMES.get(key);
        if (styleNames != null) {
            for (String styleName : styleNames) {
                styles.add(ResourceLoader.getWidgetStyle(this, styleName));
            }
        }
        styleAdapter.setItems(styles);
        styleAdapter.setSelectedItem(widgetState.style);
        // indexOf the selected style; -1 when it is absent or nothing is selected, and then scrollToPosition is
        // not called.
        int styleIndex = -1;
        List styleItems = styleAdapter.items;
        if (styleItems != null) {
            Object selectedItem = styleAdapter.selectedItem;
            if (selectedItem != null) {
                styleIndex = styleItems.indexOf(selectedItem);
            }
        }
        if (styleIndex >= 0) {
            styleRecycler.scrollToPosition(styleIndex);
        }
        opacitySeekBar.setOnSeekBarChangeListener(opacityListener);
        opacitySeekBar.setProgress(Math.round(backgroundStyle.alpha * ((float) opacitySeekBar.getMax())));
        // Listeners are attached only after the initial selections and scroll positions are set.
        themeAdapter.listener = themeSelectListener;
        styleAdapter.listener = styleSelectListener;
        // The save button uses mode 0 of WidgetConfigClickListener; back uses mode 1.
        findViewById(R.id.widget_save).setOnClickListener(new WidgetConfigClickListener(this, 0));
    }
}
