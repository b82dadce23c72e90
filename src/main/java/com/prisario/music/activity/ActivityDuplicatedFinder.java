/*
 * Shows a screen that scans the music library for duplicates and then lists the duplicate groups
 * for selection and deletion. DuplicateViewModel owns the scan state and the selected set, both
 * exposed as LiveData; initView wires the views, registers one observer for each, and starts a
 * scan if none is running. The scan-state observer flips between a progress page (child 0) and a
 * results page (child 1), and feeds groups to DuplicatedFinderAdapter, which also holds the view
 * model. Delete hands a copy of the selected set to ActivityDialogs, and back presses during a
 * scan ask for confirmation first.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DuplicatedFinderAdapter;

import app.config.ActivityDialogs;
import app.music.ui.DuplicateViewModel;
import app.music.ui.RecyclerEmptyModel;
import app.selection.MusicSelection;
import app.color.DialogFactory;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.scan.MusicScanProgressView;
import com.prisario.music.view.square.SquareFrameLayout;
import volume.PageTransformer;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import app.color.ColorUtils;
import util.DrawableUtils;
import app.util4.FeatureUtil;
import util.ScreenUtils;
import app.util4.StatusBarUtil;

import theme.ColorTheme;

import math.MathUtil;

import java.util.ArrayList;
import java.util.Set;

public class ActivityDuplicatedFinder extends BaseActivity {
    private DuplicateViewModel viewModel;
    private RecyclerEmptyModel emptyHelper;
    private RecyclerView recyclerView;
    private DuplicatedFinderAdapter adapter;
    private View selectAllView;
    private TextView selectText;
    private ViewFlipper flipper;
    private TextView scanningText;
    private TextView percentText;
    private MusicScanProgressView scanProgress;
    private View selectLayout;
    private View deleteView;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ActivityDuplicatedFinder.class));
    }

    /**
     * Built only from onBackPressed while a scan is loading; the positive button dismisses the
     * dialog and then finishes the activity, while the negative button just closes it.
     */
    private void showExitDialog() {
        MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(this);
        builder.title = getString(R.string.exit);
        builder.message = getString(R.string.scan_interrupt);
        builder.negativeText = getString(R.string.cancel);
        builder.positiveText = getString(R.string.exit);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityDuplicatedFinder.this.finish();
            }
        };
        MessageDialog2.display(this, builder);
    }

    /**
     * Themes views by their tag object, returning true when one of the three known tags is handled
     * so the base class is skipped; any other tag falls through to super.
     */
    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        if ("MusicScanProgressView".equals(obj)) {
            ((MusicScanProgressView) view).setColor(colorTheme.getPrimaryColor());
            return true;
        } else if ("buttonConfirm".equals(obj)) {
            ((TextView) view).setTextColor(ColorUtils.createTextColor(Color.WHITE, -2130706433));
            Drawable color1 = DrawableUtils.createRoundRect(colorTheme.getPrimaryColor(), 872415231, 1000.0F);
            Drawable color2 = DrawableUtils.createRoundRectColor(1000.0F, colorTheme.isDark() ? 637534208 : 872415231);
            // The pressed state is added before the enabled one because StateListDrawable picks
            // the first matching entry, so a pressed, enabled button shows the pressed color
            // rather than the normal one.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(ColorUtils.STATE_PRESSED, color2);
            stateListDrawable.addState(ColorUtils.STATE_ENABLED, color1);
            stateListDrawable.setState(ColorUtils.STATE_ENABLED);
            view.setBackground(stateListDrawable);
            return true;
        } else if ("selectAll".equals(obj)) {
            // When accent and primary are the same color, the tint list is built from secondary
            // and text colors; otherwise it is built from text and primary colors.
            ColorStateList tintList = colorTheme.getAccentColor() == colorTheme.getPrimaryColor() ? ColorUtils.createTintList(colorTheme.getSecondaryColor(), colorTheme.getTextColor()) : ColorUtils.createTintList(colorTheme.getTextColor(), colorTheme.getPrimaryColor());
            ImageViewCompat.setImageTintList((ImageView) view, tintList);
            return true;
        } else {
            return super.applyTheme(colorTheme, obj, view);
        }
    }

    /**
     * Public hook that only forwards to refineGroups on the view model; any screen update comes
     * through the observers registered in initView.
     */
    public void rescan() {
        viewModel.refineGroups();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // ViewModelProvider scopes the view model to this activity, so scan state and selection
        // survive a configuration change and the observers below get the current value again.
        viewModel = new ViewModelProvider(this).get(DuplicateViewModel.class);
        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the toolbar arrow through onBackPressed gives it the same
                // confirm-while-scanning rule as the system back button.
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new DuplicatedFinderAdapter(getLayoutInflater(), viewModel);
        recyclerView.setAdapter(adapter);
        emptyHelper = new RecyclerEmptyModel(recyclerView, (ViewStub) contentView.findViewById(R.id.layout_list_empty));
        emptyHelper.setMessage(getString(R.string.music_empty));

        selectLayout = contentView.findViewById(R.id.duplicated_finder_select_layout);
        selectAllView = contentView.findViewById(R.id.duplicated_finder_select_all);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.selectDuplicates();
            }
        });
        selectText = contentView.findViewById(R.id.duplicated_finder_select_text);
        deleteView = contentView.findViewById(R.id.duplicated_finder_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored unless FeatureUtil.isClickAllowed returns true, and nothing
                // happens if the selection is null or empty.
                if (!FeatureUtil.isClickAllowed()) return;
                Set<Music> musics = viewModel.getSelectedMusic().getValue();
                if (musics == null || musics.isEmpty()) return;
                // The set is copied into a new ArrayList, so the dialog receives a list built at
                // the moment of the click.
                ActivityDialogs.showDialogWithData(1, new MusicSelection().setMusics(new ArrayList<>(musics)), ActivityDuplicatedFinder.this);
            }
        });

        flipper = contentView.findViewById(R.id.duplicated_finder_flipper);
        scanningText = contentView.findViewById(R.id.duplicated_finder_text);
        percentText = contentView.findViewById(R.id.duplicated_finder_percent);
        scanProgress = contentView.findViewById(R.id.duplicated_finder_progress);
        // The size is only adjusted when the progress view sits directly in a SquareFrameLayout;
        // any other parent keeps its layout size.
        if (scanProgress.getParent() instanceof SquareFrameLayout) {
            SquareFrameLayout parent = (SquareFrameLayout) scanProgress.getParent();
            int width = ScreenUtils.getScreenWidth(this);
            // Shrink the progress square from full size at 320 down to 0.6 at 600 and wider
            float scale;
            if (width <= 320) scale = 1.0F;
            else if (width > 600) scale = 0.6F;
            else {
                // The inverted fraction is squared and then subtracted from 1 before lerp, so the
                // scale does not change by equal steps across the 320 to 600 range.
                float fraction = 1.0F - MathUtil.inverseLerp(320.0F, 600.0F, width);
                scale = MathUtil.lerp(1.0F, 0.6F, 1.0F - fraction * fraction);
            }
            PageTransformer square = new PageTransformer(0);
            square.scale = scale;
            parent.setSquare(square);
        }
        viewModel.getScanState().observe(this, value -> {
            DuplicateViewModel.ScanState state = value;
            if (state.loading) {
                // The flipper is switched only when a different child is showing, so repeated
                // progress updates do not keep resetting it.
                if (flipper.getDisplayedChild() != 0) flipper.setDisplayedChild(0);
                scanProgress.start();
                // The current item is counted with progress + 1, so progress 4 of total 10 shows
                // 50%. The check skips the text once progress reaches total, and when total is 0
                // with a non-negative progress it also avoids dividing by zero.
                if (state.progress < state.total)
                    percentText.setText((int) (((float) (state.progress + 1) / state.total) * 100F) + "%");
                if (state.currentMusic != null) scanningText.setText(state.currentMusic.getTitle());
                return;
            }
            // Any state that is not loading counts as finished: the progress animation stops and
            // the adapter gets the final groups.
            if (flipper.getDisplayedChild() != 1) flipper.setDisplayedChild(1);
            scanProgress.stop();
            adapter.setItems(state.groups);
            // With no groups, the empty message is shown and both the select row and the delete
            // button are hidden, so there is nothing to select or delete.
            if (adapter.getItemCount() == 0) {
                emptyHelper.inflateAndShow();
                selectLayout.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            } else {
                emptyHelper.showContent();
                selectLayout.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
            }
        });
        // Each selection change updates the count label, the select-all toggle and the adapter
        // rows, and enables delete only when at least one track is selected.
        viewModel.getSelectedMusic().observe(this, value -> {
            Set<Music> selectMusics = value;
            int size = selectMusics.size();
            selectText.setText(getString(R.string.duplicated_finder_select_all, size));
            selectAllView.setSelected(viewModel.getAllSelected());
            adapter.refreshSelection();
            deleteView.setEnabled(size > 0);
        });
        // Starting only when no scan is running keeps a re-created activity from restarting a scan
        // the retained view model is still doing.
        if (!viewModel.isScanning()) viewModel.startScan();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duplicated_finder;
    }

    @Override
    public void onBackPressed() {
        // A null state, which can occur before the first scan update, counts as not loading, so
        // back then leaves normally.
        DuplicateViewModel.ScanState state = viewModel.getScanState().getValue();
        if (state != null && state.loading) {
            if (!FeatureUtil.isClickAllowed()) return;
            showExitDialog();
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Asks CommonBaseDialog to dismiss dialogs for this activity before the base teardown
        // runs.
        CommonBaseDialog.dismissForActivity(this);
        super.onDestroy();
    }
}
