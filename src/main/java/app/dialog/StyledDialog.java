/*
 * Concrete dialog that builds one of three content kinds chosen by an int type: a caller-supplied
 * view, a material-style card with title, message and buttons, or a single-choice list. The static
 * show helpers look the dialog up in CommonDialog's registry by the params' cache key and create
 * it only on a miss. Because the constructor registers the new instance, repeated calls with equal
 * params show the same dialog. createContentView runs during construction, before the type field
 * is set, so it picks the content kind from the class of the params, which each helper pairs with
 * its type.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

public final class StyledDialog extends CommonDialog {

    /**
     * ViewDialogConfig params build TYPE_VIEW, MaterialDialogConfig params TYPE_MATERIAL, and any
     * other params the list.
     */
    private static final int TYPE_VIEW = 0;
    private static final int TYPE_MATERIAL = 1;
    private static final int TYPE_LIST = 2;
    public final int type;

    public StyledDialog(Activity activity, DialogParams params, int type) {
        // createContentView runs inside the super constructor, before type is set
        super(activity, params);
        this.type = type;
    }

    /**
     * Returns the registered dialog for these params, or constructs and registers a material one.
     * It never shows the dialog and skips the isFinishing check the show helpers make.
     */
    public static CommonDialog getOrCreate(Activity activity, MaterialDialogConfig config) {
        CommonDialog result = (CommonDialog) dialogs.get(config.getCacheKey(activity));
        if (result == null) {
            result = new StyledDialog(activity, config, TYPE_MATERIAL);
        }
        return result;
    }

    public static void showView(Activity activity, ViewDialogConfig config) {
        // A finishing activity gets no dialog at all, not even a registry entry.
        if (activity.isFinishing()) {
            return;
        }
        // A cached dialog is reused as is: it keeps the config it was built with, so changes in a
        // new config with the same cache key do not reach its views.
        CommonDialog dialog = (CommonDialog) dialogs.get(config.getCacheKey(activity));
        if (dialog == null) {
            dialog = new StyledDialog(activity, config, TYPE_VIEW);
        }
        dialog.show();
    }

    public static void showMaterial(Activity activity, MaterialDialogConfig params) {
        if (activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = (CommonDialog) dialogs.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new StyledDialog(activity, params, TYPE_MATERIAL);
        }
        dialog.show();
    }

    public static void showList(Activity activity, DialogBuilder dialogBuilder) {
        if (activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = (CommonDialog) dialogs.get(dialogBuilder.getCacheKey(activity));
        if (dialog == null) {
            dialog = new StyledDialog(activity, dialogBuilder, TYPE_LIST);
        }
        dialog.show();
    }

    @Override
    public final View createContentView(Context context, DialogParams par) {
        View result = null;
        int kind = par instanceof ViewDialogConfig ? TYPE_VIEW
                : par instanceof MaterialDialogConfig ? TYPE_MATERIAL : TYPE_LIST;
        switch (kind) {
            case StyledDialog.TYPE_VIEW: {
                // Padding comes from offsetX, paddingBottom, paddingTop and dismissCode as left,
                // top, right and bottom, the same order the other two branches use.
                ViewDialogConfig params = (ViewDialogConfig) par;
                LinearLayout rootView = new LinearLayout(context);
                rootView.setOrientation(LinearLayout.VERTICAL);
                rootView.setPadding(params.offsetX, params.paddingBottom,
                        params.paddingTop, params.dismissCode);
                if (params.view != null) {
                    // A View can have only one parent, so the supplied view is detached from any
                    // earlier parent before being added. That parent may be a previous dialog
                    // built from the same config.
                    if (params.view.getParent() != null) {
                        ((ViewGroup) params.view.getParent()).removeView(params.view);
                    }
                    LinearLayout.LayoutParams param =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Side margins only; vertical spacing comes from the root padding.
                    param.leftMargin = param.rightMargin = params.margin;
                    param.topMargin = param.bottomMargin = 0;
                    rootView.addView(params.view, param);
                }
                return rootView;
            }
            case StyledDialog.TYPE_MATERIAL: {
                MaterialDialogConfig builder = (MaterialDialogConfig) par;
                // offsetY holds the layout resource to inflate. A value of 0 yields an empty
                // LinearLayout with no title, message or buttons.
                if (builder.offsetY == 0) {
                    return new LinearLayout(context);
                }
                View rootView = View.inflate(context, builder.offsetY, null);
                rootView.setPadding(
                        builder.offsetX, builder.paddingBottom,
                        builder.paddingTop, builder.dismissCode);
                TextView title;
                // Each section is made visible only when its value is non-null. Sizes are set in
                // pixels because MaterialDialogConfig.create already converts sp to px.
                if (builder.title != null) {
                    title = (TextView) rootView.findViewById(R.id.common_dialog_title);
                    title.setVisibility(View.VISIBLE);
                    title.setTextColor(builder.titleColor);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleSize);
                    title.setText(builder.title);
                    if (builder.titleTypeface != null) {
                        title.setTypeface(builder.titleTypeface);
                    }
                }
                TextView msgView;
                if (builder.message != null) {
                    msgView = (TextView) rootView.findViewById(R.id.common_dialog_msg);
                    msgView.setVisibility(View.VISIBLE);
                    msgView.setTextColor(builder.messageColor);
                    msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.messageSize);
                    msgView.setText(builder.message);
                    // No added extra, only the multiplier; the 1.2 from create spaces lines at 1.2
                    // times normal.
                    msgView.setLineSpacing(0, builder.messageLineSpacing);
                }
                if (builder.customView != null) {
                    if (builder.customView.getParent() != null) {
                        ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
                    }
                    FrameLayout customView = rootView.findViewById(R.id.common_dialog_custom_container);
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The custom view uses its own margins, paddingBottom2, paddingLeft and
                    // paddingRight, with no top margin.
                    layoutParam.bottomMargin = builder.paddingBottom2;
                    layoutParam.leftMargin = builder.paddingLeft;
                    layoutParam.rightMargin = builder.paddingRight;
                    layoutParam.topMargin = 0;
                    customView.addView(builder.customView, layoutParam);
                    customView.setVisibility(View.VISIBLE);
                }
                if (builder.positiveText != null || builder.negativeText != null) {
                    View btnContainer = rootView.findViewById(R.id.common_dialog_button_container);
                    TextView btnNegative;
                    if (builder.negativeText != null) {
                        btnNegative = (TextView) btnContainer.findViewById(R.id.common_dialog_negative);
                        btnNegative.setTextColor(builder.negativeColor);
                        btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonSize);
                        // With draggable set, button text is upper-cased, so "Cancel" shows as
                        // "CANCEL". create turns draggable on, so its configs get upper-case
                        // buttons.
                        btnNegative.setText(builder.draggable ? builder.negativeText.toUpperCase() : builder.negativeText);
                        if (builder.buttonTypeface != null) {
                            btnNegative.setTypeface(builder.buttonTypeface);
                        }
                        btnNegative.setBackground(builder.negativeBackground);
                        // Handler type 0 routes to the negative listener and 1 to the positive
                        // one. The button bar is made visible as soon as either button has text.
                        btnNegative.setOnClickListener(new ButtonClickHandler(this, builder, 0));
                        btnNegative.setVisibility(View.VISIBLE);
                        btnContainer.setVisibility(View.VISIBLE);
                    }
                    TextView btnPositive;
                    if (builder.positiveText != null) {
                        btnPositive = (TextView) btnContainer.findViewById(R.id.common_dialog_positive);
                        btnPositive.setTextColor(builder.positiveColor);
                        btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonSize);
                        if (builder.buttonTypeface != null) {
                            btnPositive.setTypeface(builder.buttonTypeface);
                        }
                        btnPositive.setText(builder.draggable ? builder.positiveText.toUpperCase() : builder.positiveText);
                        btnPositive.setBackground(builder.positiveBackground);
                        btnPositive.setOnClickListener(new ButtonClickHandler(this, builder, 1));
                        btnPositive.setVisibility(View.VISIBLE);
                        btnContainer.setVisibility(View.VISIBLE);
                    }
                }
                result = rootView;
                break;
            }
            default: {
                DialogBuilder builder = (DialogBuilder) par;
                // Same rule as the material branch: a layout id of 0 gives an empty LinearLayout
                // with no title or list.
                if (builder.offsetY == 0) {
                    result = new LinearLayout(context);
                    break;
                }
                View rootView = View.inflate(context, builder.offsetY, null);
                rootView.setPadding(
                        builder.offsetX, builder.paddingBottom,
                        builder.paddingTop, builder.dismissCode);
                TextView title;
                if (builder.title != null) {
                    title = (TextView) rootView.findViewById(R.id.common_dialog_title);
                    title.setVisibility(View.VISIBLE);
                    title.setTextColor(builder.titleColor);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleSize);
                    title.setText(builder.title);
                    if (builder.titleTypeface != null) {
                        title.setTypeface(builder.titleTypeface);
                    }
                }
                // The list appears when the builder has items or its own adapter. A missing
                // adapter is created once and stored back on the builder, so a dialog rebuilt from
                // the same builder reuses it.
                if (builder.items != null || builder.adapter != null) {
                    ListView listView = rootView.findViewById(R.id.common_dialog_list_view);
                    listView.setVisibility(View.VISIBLE);
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    if (builder.adapter == null) {
                        builder.adapter = new ChoiceAdapter(context, builder);
                    }
                    listView.setAdapter(builder.adapter);
                    listView.setOnItemClickListener(builder.onItemClickListener);
                    listView.setOnItemLongClickListener(null);
                    // An out-of-range selectedIndex, including -1, leaves the list at its top.
                    if (builder.selectedIndex >= 0 && builder.selectedIndex < builder.adapter.getCount()) {
                        listView.setSelection(builder.selectedIndex);
                    }
                    // Row height is sampled from a freshly built first row measured with 0 specs,
                    // which Android reads as UNSPECIFIED. Every row is then assumed to be that
                    // tall. An empty list has no row to sample and wraps its content.
                    int itemHeight = 0;
                    if (builder.adapter.getCount() > 0) {
                        View viewItem = builder.adapter.getView(0, null, null);
                        viewItem.measure(0, 0);
                        itemHeight = viewItem.getMeasuredHeight();
                    }
                    int listViewHeight = Math.max(1, builder.adapter.getCount()) * itemHeight;
                    // The cap is two thirds of the screen height in portrait and half in
                    // landscape. Example: a 1920px portrait screen caps at 1280. Twenty 120px rows
                    // need 2400, so the list gets 1280 and scrolls, while five rows (600) wrap
                    // their content.
                    int determinedMaxHeight = ViewUtils.getScreenHeight(
                            getContext()) * 2 / (
                            ViewUtils.isLandscapeContext(getContext()) ? 4 : 3);
                    boolean overMaxHeight = listViewHeight >= determinedMaxHeight;
                    final int targetHeight = overMaxHeight ? determinedMaxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                    LinearLayout.LayoutParams param =
                            (LinearLayout.LayoutParams) listView.getLayoutParams();
                    param.height = targetHeight;
                    listView.setLayoutParams(param);
                    listView.setVisibility(View.VISIBLE);
                }
                result = rootView;
                break;
            }
        }
        return result;
    }
}
