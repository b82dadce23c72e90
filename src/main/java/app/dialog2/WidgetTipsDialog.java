/*
 * Shows a paged guide to adding a widget: a ViewPager with one image per tip, a caption below it,
 * dot indicators and left/right arrows. onPageSelected keeps the dots, the caption and the arrow
 * enabled states in line with the current page, whether it changed by swipe or by arrow click. The
 * root layout's shape ratio is chosen by orientation on creation and again on each configuration
 * change. Destroying the view also calls CommonBaseDialog.dismissForActivity for the host
 * activity.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.square.SquareFrameLayout;
import volume.PageTransformer;

import util.DensityUtils;
import util.ScreenUtils;
import app.color.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;
import dialog.CommonBaseDialog;
import app.ui.base.ThemedDialog;

/**
 * Pages, caption and arrows are driven by tipList; the adapter keeps its own copy of that list.
 */
public class WidgetTipsDialog extends ThemedDialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private TextView tipsView;
    private LinearLayout indicatorLayout;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private SquareFrameLayout squareLayout;
    private List tipList;

    /**
     * Does nothing until onCreateView has set squareLayout. Landscape passes 0.5625 to
     * PageTransformer and portrait passes 1.56.
     */
    private void updateSquareSize(Configuration configuration) {
        if (squareLayout != null) {
            float ratio = 0;
            if (ScreenUtils.isLandscape(configuration)) {
                ratio = 0.5625f;
            } else {
                ratio = 1.56f;
            }
            PageTransformer square = new PageTransformer(ratio);
            squareLayout.setSquare(square);
        }
    }

    /**
     * Arrow tint follows the view's enabled state, so the arrows onPageSelected disables are drawn
     * differently.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View target) {
        if ("dialogArrow".equals(key)) {
            int selected = theme.getSelectedColor();
            int normal = theme.getNormalColor();
            ImageViewCompat.setImageTintList((ImageView) target, ColorUtils.createEnabledStateList(normal, selected));
            return true;
        }
        return super.applyTheme(theme, key, target);
    }

    /**
     * Moves one page at most and ignores clicks at either end, for example left on page 0 gives -1
     * and right on page 3 gives 4, which fails 4 < 4.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_widget_left) {
            int index = pager.getCurrentItem() - 1;
            if (index >= 0) {
                pager.setCurrentItem(index);
            }
        } else if (v.getId() == R.id.dialog_widget_right) {
            int index = pager.getCurrentItem() + 1;
            if (index < tipList.size()) {
                pager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSquareSize(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_widget, container, false);
        squareLayout = (SquareFrameLayout) view;
        // Applies the shape ratio for the current orientation before the first layout; later
        // changes come through onConfigurationChanged.
        updateSquareSize(((BaseActivity) activity).getResources().getConfiguration());
        tipsView = (TextView) view.findViewById(R.id.tips);

        leftArrow = (ImageView) view.findViewById(R.id.dialog_widget_left);
        leftArrow.setOnClickListener(this);
        rightArrow = (ImageView) view.findViewById(R.id.dialog_widget_right);
        rightArrow.setOnClickListener(this);

        pager = (ViewPager) view.findViewById(R.id.dialog_widget_pager);
        pager.addOnPageChangeListener(this);
        TipsPagerAdapter adapter = new TipsPagerAdapter();
        pager.setAdapter(adapter);

        // The list is filled after the adapter is attached; setItems copies it into the adapter
        // and notifies the pager.
        tipList = new ArrayList<>();
        tipList.add(new TipItem(R.string.dlg_add_widget_tips_1, R.drawable.widget_tips_01));
        tipList.add(new TipItem(R.string.dlg_add_widget_tips_2, R.drawable.widget_tips_02));
        tipList.add(new TipItem(R.string.dlg_add_widget_tips_3, R.drawable.widget_tips_03));
        tipList.add(new TipItem(R.string.dlg_add_widget_tips_4, R.drawable.widget_tips_04));
        adapter.setItems(tipList);

        indicatorLayout = (LinearLayout) view.findViewById(R.id.dialog_widget_indicator);
        // Each dot is 6 dp square, and every dot after the first gets a 10 dp left margin.
        int size = DensityUtils.dp2px(activity, 6);
        int width = DensityUtils.dp2px(activity, 10);
        // One dot per tip, so dot index and page index match in onPageSelected.
        for (int i = 0; i < tipList.size(); i++) {
            AppCompatImageView v = new AppCompatImageView(activity);
            v.setImageResource(R.drawable.shape_indicator_circle);
            ImageViewCompat.setImageTintList(v, ColorUtils.createSelectedStateList(
                    ThemeManager.getInstance().getCurrentTheme().getIndicatorColor(),
                    ThemeManager.getInstance().getCurrentTheme().getSelectedColor()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = width;
            }
            indicatorLayout.addView(v, params);
        }
        // Sets up the first page's dot, caption and arrows by hand; this needs the dots, caption
        // view, arrows and tipList to exist already.
        onPageSelected(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        CommonBaseDialog.dismissForActivity(activity);
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Selects only the dot at pos and shows that tip's caption. The left arrow is on for pos above
     * 0 and the right arrow for pos below the last index, for example page 3 of 4 turns the right
     * arrow off.
     */
    @Override
    public void onPageSelected(int pos) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View child = indicatorLayout.getChildAt(i);
            child.setSelected(i == pos);
        }
        TipItem item = (TipItem) tipList.get(pos);
        tipsView.setText(item.titleRes);
        leftArrow.setEnabled(pos > 0);
        rightArrow.setEnabled(pos < tipList.size() - 1);
    }

    /**
     * Holds one tip: titleRes is its caption and iconRes is its page image.
     */
    private class TipItem {
        private int iconRes;
        private int titleRes;

        public TipItem(int titleRes, int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }

    private class TipsPagerAdapter extends PagerAdapter {

        private final List items = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TipItem item = (TipItem) items.get(position);
            ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.dialog_widget_item,
                    container, false);
            view.setImageResource(item.iconRes);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        public void setItems(List list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
}
