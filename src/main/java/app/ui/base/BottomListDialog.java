/*
 * Abstract base for bottom-sheet list dialogs: subclasses supply rows through createItems and
 * handle taps in onItemClick, and initRecyclerView shows the rows in a vertical list through
 * ItemAdapter. Each ItemViewHolder inflates the row layout, applies an optional fixed height from
 * getItemHeight, and runs the theme pass, so applyTheme here styles views by tag strings and
 * passes unknown tags up to the parent class. bind renders a plain DialogItem as icon and title
 * only, while a SheetItem can add a subtitle, a right icon, a selected state and a divider.
 * setupBehavior opens the sheet collapsed with a peek height based on screen size, and
 * getCornerRadii rounds only the top corners.
 */
package app.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lb.library.CollectionUtils;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import util.ScreenUtils;
import app.util4.ViewUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.util.Arrays;
import java.util.List;

import player.AudioController;

/**
 * 底部滑出列表对话框基类
 */
public abstract class BottomListDialog extends ListDialogBase {

    /**
     * Created in initRecyclerView; null before that.
     */
    private ItemAdapter adapter;

    /** 子类提供列表项高度 (px), 返回 0 使用默认高度 */
    protected int getItemHeight(Context context) {
        // Only positive values are written to the row; zero or a negative value keeps the height
        // from the row layout.
        return 0;
    }

    // ==================== 主题配色 ====================

    /**
     * 计算四个角的圆角半径.
     * 上方两个角为 16dp 圆角, 下方两个角半径为 0.
     */
    @Override
    protected float[] getCornerRadii() {
        // Eight values as x/y pairs per corner; filling indices 0 to 3 sets the first two corners
        // (the top pair in the usual corner order), and 4 to 7 stay 0.
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, DensityUtils.dpToPx(activity, 16.0F));
        return radii;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object theme, View view) {
        // Every branch except the last counts as handled; only the last one asks the parent class.
        boolean applied = true;
        if ("bottomTitleRightIcon".equals(theme)) {
            // Dark themes get a translucent black tint and other themes a translucent white one;
            // the second color in the tint list is a fixed value.
            int rightIconColor = colorTheme.isDark() ? 0x4D000000 : 0x80FFFFFF;
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createTintList(rightIconColor, 0xFFFF5A5A));
            ViewUtils.setBackground(view, DrawableUtils.createSelectableDrawable(0, colorTheme.getSelectedColor()));
        } else if ("dialogDivider".equals(theme)) {
            // Both divider tags use the same translucent color, chosen by isDark.
            view.setBackgroundColor(colorTheme.isDark() ? 0x0D000000 : 0x0DFFFFFF);
        } else if ("dialogItemDivider".equals(theme)) {
            view.setBackgroundColor(colorTheme.isDark() ? 0x0D000000 : 0x0DFFFFFF);
        } else if ("dialogTitle".equals(theme)) {
            if (view instanceof TextView) ((TextView) view).setTextColor(colorTheme.getTitleColor());
            else if (view instanceof ImageView) ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getTitleColor()));
        } else if ("dialogTitleExtra".equals(theme)) {
            if (view instanceof TextView) ((TextView) view).setTextColor(colorTheme.getSubtitleColor());
            else if (view instanceof ImageView) ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getSubtitleColor()));
        } else if ("dialogItemImage".equals(theme)) {
            int itemTint = colorTheme.isDark() ? 0x4D000000 : 0x99FFFFFF;
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(itemTint));
        } else if ("dialogItemText".equals(theme)) {
            ((TextView) view).setTextColor(colorTheme.getTitleColor());
        } else if ("dialogItemExtraText".equals(theme)) {
            ((TextView) view).setTextColor(colorTheme.getSubtitleColor());
        } else if ("dialogItemBackground".equals(theme)) {
            ViewUtils.setBackground(view, DrawableUtils.createItemBackground(0, colorTheme.getSelectedColor()));
        } else if ("dialogSelectBox".equals(theme)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createTintList(colorTheme.getSubtitleColor(), colorTheme.getTextColor()));
        } else {
            // Tags not listed here go to the parent class, and its result is returned.
            applied = super.applyTheme(colorTheme, theme, view);
        }
        return applied;
    }

    // ==================== 行为配置 ====================

    /**
     * 配置 BottomSheetBehavior: 折叠状态,
     * peekHeight 按标志取屏幕宽的 68% 或屏幕高的 90%.
     */
    @Override
    protected void setupBehavior(BottomSheetBehavior behavior, boolean isPictureTheme, boolean isBackgroundTransparent) {
        // The sheet starts collapsed, so it first shows at the peek height set below.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        float peekRatio, peekSize;
        if (isPictureTheme) {
            // Example: a picture theme on a 1080px-wide screen gives (int)(1080*0.68)=734px;
            // otherwise a 2400px-tall screen gives (int)(2400*0.9)=2160px.
            peekSize = ScreenUtils.getScreenWidth(activity);
            peekRatio = 0.68f;
        } else {
            peekSize = ScreenUtils.getScreenHeight(activity);
            peekRatio = 0.9f;
        }
        behavior.setPeekHeight((int) (peekSize * peekRatio));
    }

    // ==================== RecyclerView ====================

    /**
     * 配置 RecyclerView: 纵向列表 + 菜单项适配器.
     */
    @Override
    protected void initRecyclerView(LayoutInflater inflater, RecyclerView recyclerView) {
        // createItems is called once here, and the adapter keeps that list by reference.
        List<DialogItem> items = createItems();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ItemAdapter(inflater, items);
        recyclerView.setAdapter(adapter);
    }

    // ==================== 样式 ====================

    @Override
    public final int getStyleMode() {
        return ThemeManager.getInstance().getCurrentTheme().getDialogStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the current track to onMusicChanged once the view exists.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
    }

    /** 菜单项适配器 (内部类) */
    protected class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final LayoutInflater inflater;
        private final List<DialogItem> items;

        public ItemAdapter(LayoutInflater inflater, List<DialogItem> items) {
            this.inflater = inflater;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.sizeOf(items);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
            // The default payload overload calls the two-argument version, so payloads are ignored
            // and the row is fully rebound.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.dialog_base_bottom_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }
    }

    /** 列表项 ViewHolder (内部类) */
    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected final ImageView iconView;
        protected final ImageView rightIconView;
        protected final TextView titleView;
        protected final TextView subtitleView;
        protected final View dividerView;
        /**
         * Set in bind and read in onClick, so a tap reports the item last bound to this holder.
         */
        protected DialogItem item;

        public ItemViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.menu_item_image);
            rightIconView = view.findViewById(R.id.menu_item_right_icon);
            titleView = view.findViewById(R.id.menu_item_text);
            subtitleView = view.findViewById(R.id.menu_item_sub_text);
            dividerView = view.findViewById(R.id.menu_item_divider);
            view.setOnClickListener(this);
            // The fixed height goes on the inner menu_item_content view, not on the row root.
            int itemHeight = getItemHeight(view.getContext());
            if (itemHeight > 0) {
                view.findViewById(R.id.menu_item_content).getLayoutParams().height = itemHeight;
            }
            // Theming runs once per holder at creation, with this dialog as the handler, so row
            // tags reach applyTheme above; rebinding does not theme again.
            ThemeManager.getInstance().applyTheme(view, BottomListDialog.this);
        }

        /** 绑定菜单项数据 (SheetItem 支持附加字段; 默认 DialogItem 只显示 icon+title) */
        public void bind(DialogItem dialogItem) {
            item = dialogItem;
            // The left icon is set from getIconRes for both item kinds.
            iconView.setImageResource(dialogItem.getIconRes());

            if (dialogItem instanceof SheetItem) {
                SheetItem sheet = (SheetItem) dialogItem;
                // A non-null SheetItem title overrides getTitle.
                if (sheet.title != null) {
                    titleView.setText(sheet.title);
                } else {
                    titleView.setText(dialogItem.getTitle());
                }

                if (sheet.subtitle != null) {
                    subtitleView.setText(sheet.subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }

                // iconRes is the right icon; the create factories set only iconResId, so iconRes
                // stays 0 and the right icon stays hidden unless a subclass sets it.
                if (sheet.iconRes != 0) {
                    rightIconView.setImageResource(sheet.iconRes);
                    rightIconView.setVisibility(View.VISIBLE);
                } else {
                    rightIconView.setVisibility(View.GONE);
                }

                // Selected state is set even when the right icon is hidden.
                rightIconView.setSelected(sheet.selected);
                ViewUtils.setGone(dividerView, !sheet.isDividerShown());
            } else {
                titleView.setText(dialogItem.getTitle());
                ViewUtils.setGone(dividerView, true);
                rightIconView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Forwards to the dialog's onItemClick with the bound item.
            onItemClick(item);
        }
    }

    // ==================== SheetItem ====================

    /**
     * 底部菜单项 (继承 DialogItem, 增加副标题/右侧图标/选中/分隔线等 UI 字段)
     */
    public static class SheetItem extends DialogItem {
        protected String subtitle;
        protected int iconRes;
        protected boolean selected;
        protected boolean dividerShown;

        /**
         * Protected: instances come from the create factories or from subclasses.
         */
        protected SheetItem() { }

        /**
         * Divider defaults to hidden here; the three-argument factory sets it.
         */
        public static SheetItem create(int titleResId, int iconResId) {
            SheetItem item = new SheetItem();
            item.titleResId = titleResId;
            item.iconResId = iconResId;
            return item;
        }

        public static SheetItem create(int titleResId, int iconResId, boolean dividerShown) {
            SheetItem item = new SheetItem();
            item.titleResId = titleResId;
            item.iconResId = iconResId;
            item.dividerShown = dividerShown;
            return item;
        }

        public boolean isDividerShown() {
            return dividerShown;
        }

        /**
         * Returns the same instance so calls can be chained after create.
         */
        public SheetItem withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}
