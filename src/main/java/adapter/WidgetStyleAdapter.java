/*
 * Shows widget layouts as preview images, each sized to its grid shape, with the adapter's payload
 * as the selected widget. Clicks on the already-selected widget are ignored; others go to the base
 * holder.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import util.DensityUtils;
import app.util4.LayoutUtils;
import util.MusicUtil;
import app.util4.ViewUtils;

import app.file.ImageUtils;
import app.file.RoundTransform;
import app.widget2.Widget;

public class WidgetStyleAdapter extends ObjectListAdapter {
    public WidgetStyleAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(this, inflater.inflate(R.layout.activity_widget_config_style_item, parent, false));
    }

    public int getSelectedPosition() {
        // Index of the selected widget in items, or -1 when either is null or the payload is not
        // in the list.
        return items != null && payload != null ? items.indexOf(payload) : -1;
    }

    public static class StyleViewHolder extends ObjectHolder {
        private final ImageView image;
        private final View select;
        private final View content;

        public StyleViewHolder(ObjectListAdapter adapter, View itemView) {
            super(adapter, itemView);
            image = itemView.findViewById(R.id.item_image);
            select = itemView.findViewById(R.id.item_select);
            content = itemView.findViewById(R.id.item_content);
        }

        @Override
        public void updateState() {
            boolean selected = MusicUtil.isEqual(item, getAdapter().getPayload());
            ViewUtils.setGone(select, !selected);
        }

        @Override
        public void bindItem(Object item) {
            bindStyle((Widget) item);
        }

        public void bindStyle(Widget widget) {
            Context context = itemView.getContext();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            String name = widget.getName();
            // A branch matches when the name is contained in its label, so checks run in this
            // order and the first label containing the name wins. Width follows from the height
            // resource and a fixed aspect ratio, cast down to an int: for 4*1 a height of 70px
            // gives 70 * 4.286 = 300.02, so 300px.
            if ("2*1".contains(name)) {
                params.height = LayoutUtils.getDimensionOffset(context, R.dimen.widget_config_style_h_2x1);
                params.width = params.height * 2;
            } else if ("3*2".contains(name)) {
                params.height = LayoutUtils.getDimensionOffset(context, R.dimen.widget_config_style_h_3x2);
                params.width = (int) (params.height * 1.38F);
            } else if ("4*1".contains(name)) {
                params.height = LayoutUtils.getDimensionOffset(context, R.dimen.widget_config_style_h_4x1);
                params.width = (int) (params.height * 4.286F);
            } else if ("4*2".contains(name)) {
                params.height = LayoutUtils.getDimensionOffset(context, R.dimen.widget_config_style_h_4x2);
                params.width = (int) (params.height * 2.26F);
            } else if ("4*3".contains(name)) {
                params.height = LayoutUtils.getDimensionOffset(context, R.dimen.widget_config_style_h_4x3);
                params.width = (int) (params.height * 1.38F);
            } else { // 设置4*4宽度
                params.height = LayoutUtils.getDimensionOffset(context, R.dimen.widget_config_style_h_4x4);
                params.width = (int) (params.height * 1.00F);
            }
            int margin = 0;
            // Uses equals, so only a name of exactly 4*1 gets the 16dp margin on all four sides;
            // every other widget resets the margins to 0, clearing values left by a recycled
            // holder.
            if ("4*1".equals(name)) { // 4*1 桌面小部件
                margin = DensityUtils.dp2px(context, 16);
            }
            params.topMargin = margin;
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;
            content.setLayoutParams(params);
            // Glide.with fails for a destroyed activity, so the preview is only requested while it
            // is alive; override decodes at the tile size computed above.
            if (!ImageUtils.isActivityDestroyed(context)) {
                int radius = DensityUtils.dp2px(itemView.getContext(), 6);
                com.bumptech.glide.Glide.with(context).load(widget.getVariant())
                        .transform(RoundTransform.forRadius(radius))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).override(params.width, params.height).into(image);
            }
        }

        @Override
        public void onClick(View view) {
            // An item equal to the payload is already selected, so the tap stops here.
            boolean selected = MusicUtil.isEqual(item, getAdapter().getPayload());
            if (selected) {
                return;
            }
            super.onClick(view);
        }
    }
}
