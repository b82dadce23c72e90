/*
 * Binds one of two kinds of list row, chosen by which constructor ran and kept in `mode`: a
 * feedback attachment thumbnail, or a widget style preview. The same `image`, `actionView` and
 * `contentView` fields point at different layout views in each mode. `bindItem` receives either a
 * `Uri` or a `WidgetRemoteViews` style and branches on `mode`. The attachment row either shows the image with
 * its remove button or shows the add tile. The style preview sizes its frame from the style's grid
 * type before loading a rounded drawable. Selection state and clicks go through the inherited
 * `tag` and `listener`.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.transform.ThemeManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.theme.ThemeProvider;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core2.ViewUtils;
import app.widget2.WidgetRemoteViews;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class AttachmentHolder extends SelectableHolder {

    // 0: feedback attachment item, 1: widget style preview item
    public final int mode;
    public final ImageView image;
    /**
     * In mode 0 these are the remove and add buttons. In mode 1 they are the select marker and the
     * preview frame.
     */
    public final View actionView;
    public final View contentView;

    public AttachmentHolder(AttachmentAdapter adapter, View itemView) {
        super(adapter, itemView);
        mode = 0;
        image = itemView.findViewById(R.id.item_image);
        actionView = itemView.findViewById(R.id.item_remove);
        contentView = itemView.findViewById(R.id.item_add);
        // Clearing the row's own listener leaves only the remove and add buttons clickable in
        // attachment mode.
        itemView.setOnClickListener(null);
        actionView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        int cornerRadius = ViewUtils.dpToPx(itemView.getContext(), 6.0F);
        ThemeProvider provider = ThemeManager.getInstance().getCurrentTheme();
        // Both color arguments are picked by theme: black-based translucent values on a light
        // theme, white-based ones on a dark theme, with the 6dp radius from above.
        contentView.setBackground(ViewUtils.makeRoundRectRipple(cornerRadius, provider.isLightTheme() ? 0x1A000000 : 0x1AFFFFFF, provider.isLightTheme() ? 0x26000000 : 0x33FFFFFF));
    }

    private final void noOp() {}

    @Override
    public final void updateSelectionState() {
        // Attachment rows have no selection state, so mode 0 does nothing here.
        switch (mode) {
            case 0:
                break;
            default:
                // `actionView` visibility depends on whether this row's `tag` equals the
                // listener's `selected` object, so only the selected style's marker state differs
                // from the rest.
                ViewUtils.setGoneOrVisible(actionView, !ViewUtils.objectsEqual(tag, listener.selectedItem));
                break;
        }
    }

    @Override
    public final void bindItem(Object object) {
        switch (mode) {
            case 0: {
                Uri uri = (Uri) object;
                // This is a reference comparison. It matches the same `Uri.EMPTY` instance that
                // `AttachmentAdapter.setItems` appends, so that entry shows only the add tile.
                if (uri == AttachmentAdapter.emptyUri) {
                    image.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    Context context = image.getContext();
                    // The image load is skipped when `com.bumptech.glide.d_2.isActivityDestroyed(context)` returns
                    // true, but the visibility changes below still run.
                    if (!com.bumptech.glide.d_2.isActivityDestroyed(context)) {
                        Glide.with(context).load(uri).into(image);
                    }
                    image.setVisibility(View.VISIBLE);
                    actionView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                WidgetRemoteViews widgetStyle = (WidgetRemoteViews) object;
                Context context = itemView.getContext();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                int type = widgetStyle.id;
                // Types 18 to 20 match no assignment and keep this `"4*4"` default.
                String size = "4*4";
                switch (type) {
                    case 0:
                    case 1:
                        size = "2*1";
                        break;
                    case 2:
                    case 3:
                        size = "3*2";
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        size = "4*1";
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        size = "4*2";
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        size = "4*3";
                        break;
                    case 18:
                    case 19:
                    case 20:
                        break;
                    default:
                        // Types outside 0 to 20 become `"List"`. That matches none of the checks
                        // below, so it takes the same 4x4 height and 1:1 width as `"4*4"`.
                        size = "List";
                        break;
                }
                // Preview size follows the widget's configured height and aspect ratio
                if ("2*1".contains(size)) {
                    // Each check asks whether the fixed literal contains `size`. Since `size` is
                    // always one of those literals, this acts as an equality test. The height is
                    // assigned first, and the width is then derived from it.
                    layoutParams.width = (layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.widget_config_style_h_2x1))
                            * 2;
                } else if ("3*2".contains(size)) {
                    layoutParams.width = (int) ((layoutParams.height = context.getResources().getDimensionPixelSize(
                            R.dimen.widget_config_style_h_3x2)) * 1.38F);
                } else if ("4*1".contains(size)) {
                    // Example: type 5 gives `"4*1"`. If the 4x1 dimension is 70px, the height is
                    // 70 and the width is `(int)(70 * 4.286F)`, which is 300.
                    layoutParams.width = (int) ((layoutParams.height = context.getResources().getDimensionPixelSize(
                            R.dimen.widget_config_style_h_4x1)) * 4.286F);
                } else if ("4*2".contains(size)) {
                    layoutParams.width = (int) ((layoutParams.height = context.getResources().getDimensionPixelSize(
                            R.dimen.widget_config_style_h_4x2)) * 2.26F);
                } else if ("4*3".contains(size)) {
                    layoutParams.width = (int) ((layoutParams.height = context.getResources().getDimensionPixelSize(
                            R.dimen.widget_config_style_h_4x3)) * 1.38F);
                } else {
                    layoutParams.width = (int) ((layoutParams.height = context.getResources().getDimensionPixelSize(
                            R.dimen.widget_config_style_h_4x4)) * 1.0F);
                }
                int margin = 0;
                // Only the wide 4x1 previews get a 16dp margin on every side. All other sizes
                // reset the margins to 0, so a recycled row never keeps an old margin.
                if ("4*1".equals(size)) {
                    margin = ViewUtils.dpToPx(context, 16.0F);
                }
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                // The params are written back before the load below, which reuses
                // `layoutParams.width` and `height` as its target size.
                contentView.setLayoutParams(layoutParams);
                if (!com.bumptech.glide.d_2.isActivityDestroyed(context)) {
                    // The request combines the chosen drawable with
                    // rounded corners of `cornerRadius`, `DiskCacheStrategy.AUTOMATIC` and the frame
                    // size computed above, then targets `image`. Like the attachment branch, it is
                    // skipped when `d_2.isActivityDestroyed(context)` is true.
                    int cornerRadius = ViewUtils.dpToPx(itemView.getContext(), 6.0F);
                    RequestManager requestManager = Glide.with(context);
                    int drawableRes;
                    switch (widgetStyle.id) {
                        case 0:
                            drawableRes = R.drawable.widget_2x1_1;
                            break;
                        case 1:
                            drawableRes = R.drawable.widget_2x1_2;
                            break;
                        case 2:
                            drawableRes = R.drawable.widget_3x2_1;
                            break;
                        case 3:
                            drawableRes = R.drawable.widget_3x2_2;
                            break;
                        case 4:
                            drawableRes = R.drawable.widget_4x1_1;
                            break;
                        case 5:
                            drawableRes = R.drawable.widget_4x1_2;
                            break;
                        case 6:
                            drawableRes = R.drawable.widget_4x1_3;
                            break;
                        case 7:
                            drawableRes = R.drawable.widget_4x1_4;
                            break;
                        case 8:
                            drawableRes = R.drawable.widget_4x2_1;
                            break;
                        case 9:
                            drawableRes = R.drawable.widget_4x2_2;
                            break;
                        case 10:
                            drawableRes = R.drawable.widget_4x2_3;
                            break;
                        case 11:
                            drawableRes = R.drawable.widget_4x2_4;
                            break;
                        case 12:
                            drawableRes = R.drawable.widget_4x3_1;
                            break;
                        case 13:
                            drawableRes = R.drawable.widget_4x3_2;
                            break;
                        case 14:
                            drawableRes = R.drawable.widget_4x3_3;
                            break;
                        case 15:
                            drawableRes = R.drawable.widget_4x3_4;
                            break;
                        case 16:
                            drawableRes = R.drawable.widget_4x3_5;
                            break;
                        case 17:
                            drawableRes = R.drawable.widget_4x3_6;
                            break;
                        case 18:
                            drawableRes = R.drawable.widget_4x4_1;
                            break;
                        case 19:
                            drawableRes = R.drawable.widget_4x4_2;
                            break;
                        case 20:
                            drawableRes = R.drawable.widget_4x4_3;
                            break;
                        default:
                            // Any type outside 0 to 20, the same set sized as `"List"` above,
                            // shows the queue drawable.
                            drawableRes = R.drawable.widget_queue;
                            break;
                    }
                    requestManager.load(drawableRes).transform(new RoundedCorners(cornerRadius))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(layoutParams.width, layoutParams.height).into(image);
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                // A style row that is already selected ignores clicks. Any other click is passed
                // to the superclass.
                if (!ViewUtils.objectsEqual(tag, listener.selectedItem)) {
                    super.onClick(view);
                }
                return;
            default:
                super.onClick(view);
                return;
        }
    }

    /**
     * Widget style constructor. Unlike the attachment constructor, it sets no click listeners and
     * no ripple background here.
     */
    public AttachmentHolder(ThemeListAdapter adapter, View itemView) {
        super(adapter, itemView);
        mode = 1;
        image = itemView.findViewById(R.id.item_image);
        actionView = itemView.findViewById(R.id.item_select);
        contentView = itemView.findViewById(R.id.item_content);
    }
}
