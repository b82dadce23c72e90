/*
 * Runs a music library scan through the shared ScanManager singleton and mirrors its progress on
 * screen. initView registers the activity as a scan listener and at once replays the manager's
 * current state; onDestroy unregisters it. Each state change switches the ViewFlipper page, the
 * progress widgets and the start/stop label. The exclusion limits are edited in seconds and
 * kilobytes and saved to MusicPreferences in milliseconds and bytes when a scan starts or the idle
 * screen is left. After a scan completes, the report for the scan paths is loaded on an IO
 * executor and shown on the UI thread.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.scan.MusicScanProgressView;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import util.DensityUtils;
import util.MusicUtil;
import util.EditTextUtil;
import app.util4.FeatureUtil;
import util.Logger;
import app.util4.StatusBarUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.ActivityDialogs;

import music.sync.ScanResult;

import theme.ColorTheme;

import app.color.AdHelper;
import app.color.MusicPreferences;
import app.color.ToolbarUtils;

import x9.ScanManager;
import x9.ScanStatus;
import x9.ThemeSkinListener;

/**
 * Also serves as the click handler for its own views and as the scan listener, and styles views by
 * their theme tags in applyTheme.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener, ThemeSkinListener {
    private ViewFlipper viewFlipper;
    private TextView pathText;
    private TextView startStopText;
    private MusicScanProgressView scanProgressView;
    private SeekBar progressBar;
    private EditText durationEdit;
    private EditText sizeEdit;
    /**
     * Set by open() and checked only in debug builds in initView; nothing here resets it, so once
     * set it stays true for the rest of the process.
     */
    private static boolean openedByOpenMethod = false;

    // Saves the duration and size thresholds; fails if either field is empty.
    private boolean applyExcludeFilters() {
        // Either blank field shows the same toast and returns false before anything is saved, so a
        // blank field leaves both preferences unchanged.
        if (TextUtils.isEmpty(durationEdit.getEditableText())) {
            ToastUtil.show(this, R.string.equalizer_edit_input_error);
            return false;
        }
        if (TextUtils.isEmpty(sizeEdit.getEditableText())) {
            ToastUtil.show(this, R.string.equalizer_edit_input_error);
            return false;
        }
        // 0 is passed as the fallback for text that cannot be parsed; with the three-character
        // limit set in initView, an entry of 999 is stored as 999000 ms and 999 KB as 1022976
        // bytes.
        int secs = MusicUtil.parseInt(EditTextUtil.getText(durationEdit, false), 0);
        MusicPreferences.getInstance().setExcludeDuration(secs * 1000);
        int kb = MusicUtil.parseInt(EditTextUtil.getText(sizeEdit, false), 0);
        MusicPreferences.getInstance().setExcludeSize(kb * 1024);
        return true;
    }

    /**
     * Puts the number in front of the plural noun chosen for it, so a count of 3 uses the
     * resource's plural form for three.
     */
    private String formatSongCount(int pluralResId, int count) {
        return count + " " + getResources().getQuantityString(pluralResId, count);
    }

    /**
     * Fills the three report lines from a ScanResult; any other object, null included, clears all
     * three lines.
     */
    private void showScanResult(Object obj) {
        TextView totalTv = findViewById(R.id.scan_report_songs);
        TextView addedTv = findViewById(R.id.scan_report_added);
        TextView ignoreTv = findViewById(R.id.scan_report_filtered);
        if (obj instanceof ScanResult) {
            ScanResult scanBean = (ScanResult) obj;
            totalTv.setText(getString(R.string.scan_result, formatSongCount(R.plurals.plurals_song, scanBean.totalCount)));
            addedTv.setText(getString(R.string.scan_result_1, formatSongCount(R.plurals.plurals_song, scanBean.addCount)));
            ignoreTv.setText(getString(R.string.scan_result_2, formatSongCount(R.plurals.plurals_song, scanBean.ignoreCount)));
            return;
        }
        totalTv.setText("");
        addedTv.setText("");
        ignoreTv.setText("");
    }

    /**
     * Passes a new ArrayList of the manager's scan paths to the background load, so the worker
     * thread does not read the manager's own list.
     */
    private void updateSongList() {
        ArrayList list = ScanManager.getInstance().getScanPaths();
        startDataLoad(new ArrayList<>(list));
    }


    /**
     * Reloads the scan report after the base class refresh.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        updateSongList();
    }

    /**
     * Sets the launch flag and calls prepare() on the manager before the activity starts; with
     * showAd, the start waits for the ad helper's callback.
     */
    public static void open(Activity activity, boolean showAd) {
        openedByOpenMethod = true;
        ScanManager.getInstance().prepare();
        if (showAd) {
            AdHelper.showFeatureAdWithCallback(activity, true, () -> AndroidUtil.start(activity, ScanMusicActivity.class));
            return;
        }
        AndroidUtil.start(activity, ScanMusicActivity.class);
    }

    /**
     * Stops the shared scan first, then closes the screen with AndroidUtil.end.
     */
    public void stopScanAndFinish() {
        ScanManager.getInstance().stopScan();
        AndroidUtil.end(this);
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // A fresh launch that bypasses open() throws in debug builds; recreated instances, which
        // have a non-null bundle, are exempt.
        if (Logger.debug && savedInstanceState == null && !openedByOpenMethod)
            throw new IllegalStateException("ScanMusicActivity can only be opened by open() method");
        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        ((TranslucentBarLinearLayout) findViewById(R.id.scan_music_layout)).setAllowNavigationBarPadding(!ActivityDialogs.enabled);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.scan_library);
        // The toolbar's back arrow goes through onBackPressed, so the guard against leaving during
        // a scan applies here too.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ToolbarUtils.applyAutoSize(toolbar);
        TextView select_folder = findViewById(R.id.select_folder);
        select_folder.getPaint().setFlags(select_folder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        select_folder.setOnClickListener(this);
        viewFlipper = findViewById(R.id.scan_view_flipper);


        ViewUtils.onNextPreDraw(viewFlipper, () -> // fix the flipper's height to its measured height
        {
            // Fixes the height at its first measured value, so pages of different heights do not
            // resize the flipper when it switches.
            ViewGroup.LayoutParams layoutParams = viewFlipper.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = viewFlipper.getHeight();
                viewFlipper.setLayoutParams(layoutParams);
            }
        });
        pathText = findViewById(R.id.scan_path);
        pathText.setMovementMethod(LinkMovementMethod.getInstance());
        startStopText = findViewById(R.id.scan_start_stop);
        startStopText.setOnClickListener(this);
        scanProgressView = findViewById(R.id.music_scan_progress);
        progressBar = findViewById(R.id.scan_progress);
        // The bar only shows progress: it is disabled so touches cannot move it, and it is hidden
        // until state 2 shows it.
        progressBar.setEnabled(false);
        progressBar.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.scan_hide_click_parent).setOnClickListener(this);
        rootView.findViewById(R.id.scan_delete_parent).setOnClickListener(this);
        durationEdit = findViewById(R.id.excludeDurationEditText);
        sizeEdit = findViewById(R.id.excludeSizeEditText);
        // The three checkboxes keep their on/off value in the view's selected state, which
        // onCheckedChanged toggles.
        findViewById(R.id.scan_checkbox).setSelected(MusicPreferences.getInstance().isIgnore60Seconds());
        // Stored milliseconds and bytes are turned back into seconds and kilobytes by integer
        // division, so 1500 ms shows as 1.
        int secs = MusicPreferences.getInstance().getExcludeDuration() / 1000;
        durationEdit.setText(String.valueOf(secs));
        EditTextUtil.setMaxLength(durationEdit, 3);
        findViewById(R.id.scan_checkbox2).setSelected(MusicPreferences.getInstance().isExcludeBySize());
        int kb = MusicPreferences.getInstance().getExcludeSize() / 1024;
        sizeEdit.setText(String.valueOf(kb));
        EditTextUtil.setMaxLength(sizeEdit, 3);
        findViewById(R.id.scan_checkbox3).setSelected(MusicPreferences.getInstance().isIgnoreRingtone());
        // Registering and then replaying the current state makes the screen match a scan that is
        // already running when it opens.
        ScanManager.getInstance().getListeners().addListener(this);
        onScanStateChanged(ScanManager.getInstance().getState(), ScanManager.getInstance().getStateData());
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_music;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the ScanSettingActivity launch in onClick; an OK result starts a
        // scan at once with the chosen paths, or with null if the intent or extra is missing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectFolders = data != null ? data.getStringArrayListExtra("selectPaths") : null;
            ScanManager.getInstance().startScan(selectFolders);
            updateSongList();
        }
    }

    @Override
    public void onBackPressed() {
        // During a scan, back opens dialog mode 5 instead of leaving, and only when
        // FeatureUtil.isClickAllowed permits. Otherwise the filters are saved and the screen
        // closes even if saving fails.
        if (ScanManager.getInstance().isScanning()) {
            if (FeatureUtil.isClickAllowed()) {
                ActivityDialogs.showModeDialog(5, this);
            }
        } else {
            applyExcludeFilters();
            AndroidUtil.end(this);
        }
    }

    /**
     * Flips the view's selected state and saves it; any view other than the first two checkbox ids
     * is treated as the ringtone option.
     */
    public void onCheckedChanged(View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);
        if (view.getId() == R.id.scan_checkbox) {
            MusicPreferences.getInstance().setIgnore60Seconds(selected);
        } else if (view.getId() == R.id.scan_checkbox2) {
            MusicPreferences.getInstance().setExcludeBySize(selected);
        } else {
            MusicPreferences.getInstance().setIgnoreRingtone(selected);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.scan_start_stop) {
            // State 0 starts a scan only if the filters were saved, state 4 behaves like back, and
            // every other state stops the scan.
            int state = ScanManager.getInstance().getState();
            if (state == 0) {
                if (applyExcludeFilters()) {
                    ScanManager.getInstance().startScan(null);
                }
            } else if (state == 4) {
                onBackPressed();
            } else {
                ScanManager.getInstance().stopScan();
            }
        } else if (viewId == R.id.scan_delete_parent) {
            ActivityDeletedMusic.start(this);
        } else if (viewId == R.id.scan_hide_click_parent) {
            ActivityHiddenFolders.start(this);
        } else if (viewId == R.id.select_folder) {
            // Folders can be chosen only while the manager is idle (0) or finished (4).
            if (ScanManager.getInstance().getState() == 0 || ScanManager.getInstance().getState() == 4) {
                ScanSettingActivity.start(this, ScanManager.getInstance().getScanPaths(), 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the singleton so it stops calling back into this activity after it is
        // destroyed.
        ScanManager.getInstance().getListeners().removeListener(this);
        super.onDestroy();
    }

    /** Loads the scan report of the paths off the main thread, then shows it. */
    private void startDataLoad(Object param) {
        app.task.ThreadPools.getIoExecutor().execute(() -> {
            Object result = loadData(param);
            runOnUiThread(() -> {
                // A result that arrives after the activity is destroyed is dropped.
                if (!isDestroyed()) {
                    onDataLoaded(param, result);
                }
            });
        });
    }

    /**
     * Runs on the IO executor, so the report query does not block the UI thread.
     */
    protected Object loadData(Object object) {
        List scanPaths = (List) object;
        return ScanManager.getInstance().loadReport(scanPaths);
    }

    protected void onDataLoaded(Object object, Object object2) {
        ScanStatus scanStatus = (ScanStatus) object2;
        // Acts only once the scan is finished (state 4). The deleted-songs row appears only for a
        // positive deleted count, and the hidden-folders row likewise for the hidden count. It
        // then shows report page 2. Reports that arrive in any other state are ignored.
        if (ScanManager.getInstance().getState() == 4) {
            boolean hasDeleted = scanStatus.deletedCount > 0;
            ViewUtils.setGone(findViewById(R.id.scan_delete_parent), !hasDeleted);
            if (hasDeleted) {
                TextView deleteReport = findViewById(R.id.scan_delete_details);
                deleteReport.setText(getString(R.string.scan_result_3, scanStatus.deletedCount + " " + getResources().getQuantityString(R.plurals.plurals_song, scanStatus.deletedCount)));
            }
            boolean hasHidden = scanStatus.hiddenCount > 0;
            ViewUtils.setGone(findViewById(R.id.scan_hide_parent), !hasHidden);
            showFlipperChild(2);
        }
    }

    @Override
    public void onScanStateChanged(int state, Object object) {
        switch (state) {
            case 0: //没开始扫描
                scanProgressView.stop();
                showFlipperChild(0);
                progressBar.setVisibility(View.GONE);
                pathText.setText("");
                startStopText.setText(R.string.scan_start);
                break;
            case 1:
                scanProgressView.start();
                showFlipperChild(1);
                progressBar.setVisibility(View.GONE);
                if (object != null) {
                    pathText.setText(object.toString());
                }
                startStopText.setText(R.string.scan_stop);
                break;
            case 2: //扫描中
                scanProgressView.requestStop();
                showFlipperChild(1);
                progressBar.setVisibility(View.VISIBLE);
                if (object != null) {
                    pathText.setText(getString(R.string.parse_file) + object + "%");
                    // In state 2 the payload is the percentage as an Integer, so a payload of 40
                    // shows the parse text followed by "40%" and sets the bar to 40.
                    progressBar.setProgress((int) object);
                } else {
                    pathText.setText("");
                }
                startStopText.setText(R.string.scan_stop);
                break;
            case 3: //写入扫描结果
                scanProgressView.requestStop();
                progressBar.setVisibility(View.INVISIBLE);
                showFlipperChild(1);
                progressBar.setVisibility(View.GONE);
                pathText.setText(R.string.write_to_database);
                startStopText.setText(R.string.scan_stop);
                break;
            case 4: //扫描完成
                scanProgressView.requestStop();
                progressBar.setVisibility(View.GONE);
                showScanResult(object);
                startStopText.setText(R.string.scan_end);
                updateSongList();
                break;
        }
    }

    /**
     * Switches only when the page differs, so repeated callbacks for the same state do not
     * re-trigger the flipper.
     */
    private void showFlipperChild(int position) {
        if (viewFlipper.getDisplayedChild() != position) {
            viewFlipper.setDisplayedChild(position);
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object object, View view) {
        // Each tag string selects one styling; tags not matched here go to the base class.
        if ("themeStrokeButton".equals(object)) {
            // Stroked background with a 1.5 dp border in the theme color, filled with the
            // background color.
            ViewUtils.setBackground(view, DrawableUtils.createStrokeDrawable(1000, DensityUtils.dp2px(view.getContext(), 1.5f),
                    colorTheme.getThemeColor(), colorTheme.getBackgroundColor()));
            ((TextView) view).setTextColor(colorTheme.getTextColor());
            return true;
        }
        if ("MusicScanProgressView".equals(object)) {
            ((MusicScanProgressView) view).setColor(colorTheme.getThemeColor());
            return true;
        }
        if ("progressBar".equals(object)) {
            int round = DensityUtils.dp2px(this, 8.0f);
            // The track is the text color at alpha 77 of 255 (about 30%) and the progress is the
            // theme color, both with 8 dp rounded ends.
            Drawable drawable = DrawableUtils.createProgressDrawable(ColorUtils.setAlphaComponent(colorTheme.getTextColor(), 77), colorTheme.getThemeColor(), round);
            ((SeekBar) view).setProgressDrawable(drawable);
            return true;
        }
        if ("underLine".equals(object)) {
            view.setBackgroundColor(colorTheme.getTextColor());
            return true;
        }
        if ("lineBackground".equals(object)) {
            ViewUtils.tintBackground(view, colorTheme.getThemeColor());
            return true;
        }
        if ("themeColor".equals(object)) {
            // Text or image gets the theme color, while the background is always tinted with the
            // text color.
            if (view instanceof TextView) ((TextView) view).setTextColor(colorTheme.getThemeColor());
            else if (view instanceof ImageView)
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getThemeColor()));
            ViewUtils.tintBackground(view, colorTheme.getTextColor());
            return true;
        }
        return super.applyTheme(colorTheme, object, view);
    }

    @Override
    public boolean isImmersive() {
        // Reflects the same ActivityDialogs flag that disabled navigation bar padding in initView.
        return ActivityDialogs.enabled;
    }
}
