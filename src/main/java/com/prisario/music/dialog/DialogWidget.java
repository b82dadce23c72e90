/*
 * Shows a paged dialog of widget-adding tips, each page pairing a text resource with an image. The
 * root view is a square container whose ratio depends on orientation, set when the view is created
 * and again on configuration changes. The pager's adapter is filled from the same entry list the
 * dialog keeps, and that list's size bounds the arrow clicks, the dot row and onPageSelected.
 * onPageSelected keeps the selected dot, the tip text and the arrows' enabled state in step with
 * one position.
 */
package com.prisario.music.dialog;

import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.view.square.SquareFrameLayout;

import app.base.BaseActivity;

import app.sampler.SpectrumSource;

import volume.PageTransformer;

import java.util.ArrayList;

import app.dialog3.ResourceEntry;
import app.dialog3.DialogWidgetPagerAdapter;

import app.core2.ViewUtils;

import tint.ImageTint;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.common.AppUtils;
import app.dialog.CommonDialog;
import app.color.ColorUtils;

public class DialogWidget extends BaseDialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ArrayList items;
    public ViewPager pager;
    public LinearLayout indicatorLayout;
    public ImageView leftArrow, rightArrow;
    public TextView tipsView;
    public SquareFrameLayout squareLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_widget, container, false);

        // The inflated root is used as the square container; landscape uses 0.5625 and portrait
        // 1.56, the same values as in onConfigurationChanged, so change both together.
        squareLayout = (SquareFrameLayout) view;
        Configuration configuration = ((BaseActivity) baseActivity).getResources().getConfiguration();
        if (squareLayout != null) {
            SpectrumSource square = new PageTransformer(ViewUtils.isLandscapeConfig(configuration) ? 0.5625f : 1.56F);
            squareLayout.setSquare(square);
        }

        tipsView = view.findViewById(R.id.tips);
        leftArrow = view.findViewById(R.id.dialog_widget_left);
        leftArrow.setOnClickListener(this);
        rightArrow = view.findViewById(R.id.dialog_widget_right);
        rightArrow.setOnClickListener(this);

        pager = view.findViewById(R.id.dialog_widget_pager);
        pager.addOnPageChangeListener(this);
        DialogWidgetPagerAdapter adapter = new DialogWidgetPagerAdapter(this);
        pager.setAdapter(adapter);
        // The dialog keeps its own list because onClick and onPageSelected read its size and
        // entries, while the adapter holds a separate list filled from it below.
        items = new ArrayList();
        items.add(new ResourceEntry(R.string.dlg_add_widget_tips_1, R.drawable.widget_tips_01));
        items.add(new ResourceEntry(R.string.dlg_add_widget_tips_2, R.drawable.widget_tips_02));
        items.add(new ResourceEntry(R.string.dlg_add_widget_tips_3, R.drawable.widget_tips_03));
        items.add(new ResourceEntry(R.string.dlg_add_widget_tips_4, R.drawable.widget_tips_04));
        // The adapter's list is cleared before addAll, so it ends up holding exactly these four
        // entries in this order.
        ArrayList entries = adapter.list;
        entries.clear();
        entries.addAll(items);
        // notify the pager and the other observers of the adapter
        adapter.notifyDataSetChanged();

        indicatorLayout = view.findViewById(R.id.dialog_widget_indicator);
        // Dots are 6dp square with 10dp between them and none before the first, so four dots take
        // 4 × 6 + 3 × 10 = 54dp.
        final int indicatorWidth = ViewUtils.dpToPx(baseActivity, 6.0F);
        final int margin = ViewUtils.dpToPx(baseActivity, 10.0F);
        for (int i = 0; i < items.size(); i++) {
            AppCompatImageView imageView = new AppCompatImageView(baseActivity);
            imageView.setImageResource(R.drawable.shape_indicator_circle);
            // The tint uses the theme's hint colour normally and the accent form of the theme
            // colour when selected, which is the state onPageSelected sets on each dot.
            ImageTint.setTintList(imageView, ViewUtils.selectedColorStateList(ThemeManager.getInstance().getCurrentTheme().getHintColor(), ColorUtils.toAccentColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
            if (i > 0) {
                params.leftMargin = margin;
            }
            indicatorLayout.addView(imageView, params);
        }
        // The dots must exist before this call; at position 0 the first dot is selected, the first
        // tip is shown and the left arrow is disabled.
        onPageSelected(0);
        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_widget_left) {
            // The bounds check ignores clicks past either end: from page 0, left gives -1, and
            // from page 3 of 4, right gives 4, which is not below 4.
            int index = pager.getCurrentItem() - 1;
            if (index >= 0) {
                pager.setCurrentItem(index);
            }
        } else if (id == R.id.dialog_widget_right) {
            int index = pager.getCurrentItem() + 1;
            if (index < items.size()) {
                pager.setCurrentItem(index);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (squareLayout != null) {
            SpectrumSource square = new PageTransformer(ViewUtils.isLandscapeConfig(newConfig) ? 0.5625f : 1.56f);
            squareLayout.setSquare(square);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Views tagged "dialogArrow" get a tint list built from the icon colour and the accent
        // colour, so their colour follows the enabled state that onPageSelected sets; returning
        // true marks the tag as handled, and other tags go to the base class.
        if ("dialogArrow".equals(tag)) {
            int selectedColor = ColorUtils.toAccentColor(themeProvider.getThemeColor());
            int defaultColor = themeProvider.getIconColor();
            ImageTint.setTintList((ImageView) view, ViewUtils.disabledColorStateList(selectedColor, defaultColor));
            return true;
        }
        return super.applyThemeToView(themeProvider, tag, view);
    }

    @Override
    public final void onDestroy() {
        // Also dismisses the dialog that CommonDialog holds for this activity, before the base
        // class tears down.
        CommonDialog.dismissForActivity(baseActivity);
        super.onDestroy();
    }

    @Override
    public final void onPageSelected(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }
        tipsView.setText(((ResourceEntry) items.get(position)).textId);
        leftArrow.setEnabled(position > 0);
        rightArrow.setEnabled(position < items.size() - 1);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
