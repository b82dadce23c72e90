/*
 * Builds a bottom-sheet dialog around one fixed layout holding a title area, a RecyclerView and a
 * bottom area. createContentView reads the arguments, inflates the layout, keeps the list, then
 * calls addTitleView, initRecyclerView and addBottomView in that order; subclasses fill these
 * hooks and supply createItems and onItemClick. It also themes views tagged dialogItem or
 * dialogItemBackground.
 */
package app.ui.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import util.DrawableUtils;
import app.util4.ViewUtils;

import java.util.List;

import theme.ColorTheme;

public abstract class ListDialogBase extends BaseThemedDialog {
    protected RecyclerView recyclerView;

    @Override
    protected int getAnimationStyle() {
        return R.style.DialogFadeAnim;
    }

    /**
     * Called from createContentView before any view is inflated, and only when arguments are
     * present, so it must not touch views.
     */
    public void readArguments(Bundle bundle) {
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        // Tags other than the two handled here return false and leave the view unchanged.
        if (!"dialogItem".equals(tag)) {
            if ("dialogItemBackground".equals(tag)) {
                ViewUtils.setBackgroundDrawable(view, DrawableUtils.createSelector(0, colorTheme.getPressedColor()));
                return true;
            }
            return false;
        }
        // TextViews get the primary text color and ImageViews a tint of it; other views are left
        // alone but the tag still counts as handled.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colorTheme.getTextColorPrimary());
        } else if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getTextColorPrimary()));
        }
        return true;
    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
        // Inflated with no parent, so the root layout's own layout_ attributes are ignored.
        this.contentView = layoutInflater.inflate(R.layout.dialog_base_bottom_recycler_menu, (ViewGroup) null);
        LinearLayout linearLayout = (LinearLayout) this.contentView.findViewById(R.id.bottom_recycler_title_container);
        RecyclerView recyclerView = (RecyclerView) this.contentView.findViewById(R.id.bottom_recycler_view);
        // Stored before the hooks run so that subclasses can use the field from them.
        this.recyclerView = recyclerView;
        LinearLayout linearLayout2 = (LinearLayout) this.contentView.findViewById(R.id.bottom_recycler_bottom_container);
        addTitleView(layoutInflater, linearLayout);
        initRecyclerView(layoutInflater, this.recyclerView);
        addBottomView(layoutInflater, linearLayout2);
        return this.contentView;
    }

    protected abstract List createItems();

    protected abstract void onItemClick(DialogItem dialogItem);

    protected void addTitleView(LayoutInflater layoutInflater, LinearLayout linearLayout) {
    }

    protected void initRecyclerView(LayoutInflater layoutInflater, RecyclerView recyclerView) {
    }

    protected void addBottomView(LayoutInflater layoutInflater, LinearLayout linearLayout) {
    }

    @Override
    protected void requestDisallowIntercept(boolean disallow) {
        super.requestDisallowIntercept(disallow);
        // Null until createContentView runs, so earlier calls only reach the parent class.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Also asks the list's parents not to intercept its touch events.
            recyclerView.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * A range item built by of(min, max); label is never set here.
     */
    public static class DialogItem {
        protected int max;
        protected int min;
        protected String label;

        protected DialogItem() {
        }

        public static DialogItem of(int min, int max) {
            DialogItem dialogItem = new DialogItem();
            dialogItem.min = min;
            dialogItem.max = max;
            return dialogItem;
        }

        public int getMax() {
            return this.max;
        }

        public int getMin() {
            return this.min;
        }
    }
}
