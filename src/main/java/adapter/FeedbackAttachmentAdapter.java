/*
 * Shows feedback attachments as image tiles, followed by an add tile while there are fewer than
 * five. setItems copies the given Uris into its own list, appends the ADD_PLACEHOLDER marker when
 * there is room, and hands that list to the base adapter. Each holder then binds either the add
 * tile, or an image loaded with Glide together with a remove button.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.file.ImageLoader;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;

import util.DensityUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAttachmentAdapter extends ObjectListAdapter {
    /**
     * bindUri compares against this marker by reference, so only this exact instance turns a row
     * into the add tile.
     */
    public static final Uri ADD_PLACEHOLDER = Uri.EMPTY;
    private final List<Uri> attachments = new ArrayList();

    public FeedbackAttachmentAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    /**
     * Examples: 3 Uris give 4 rows with the add tile last, 5 Uris give 5 rows and no add tile, and
     * null gives only the add tile. The base adapter receives this same list object, so the next
     * call clears and refills what it shows.
     */
    @Override
    public void setItems(List items) {
        this.attachments.clear();
        if (items != null) {
            this.attachments.addAll(items);
        }
        if (this.attachments.size() < 5) {
            this.attachments.add(ADD_PLACEHOLDER);
        }
        super.setItems(this.attachments);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AttachmentViewHolder(this, this.inflater.inflate(R.layout.activity_feedback_attachment_item, viewGroup, false));
    }

    public static class AttachmentViewHolder extends ObjectHolder {
        private final ImageView imageView;
        private final View removeButton;
        private final View addButton;

        public AttachmentViewHolder(ObjectListAdapter objectListAdapter, View view) {
            super(objectListAdapter, view);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            removeButton = view.findViewById(R.id.item_remove);
            addButton = view.findViewById(R.id.item_add);
            // The row itself takes no clicks; the remove and add buttons send their clicks to the
            // holder's own click handling.
            view.setOnClickListener(null);
            removeButton.setOnClickListener(this);
            addButton.setOnClickListener(this);

            int radius = DensityUtils.dpToPx(view.getContext(), 6.0f);
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            // A pressed-state background with 6 dp corners, whose colors depend on whether the
            // theme at creation time is light.
            addButton.setBackground(DrawableUtils.createPressedDrawable(
                    theme.isLightTheme() ? 0x1A000000 : 0x1AFFFFFF,
                    theme.isLightTheme() ? 0x26000000 : 0x33FFFFFF,
                    radius
            ));
        }

        @Override
        public void updateState() {
        }

        @Override
        public void bindItem(Object o) {
            bindUri((Uri) o);
        }

        public void bindUri(Uri uri) {
            if (uri == FeedbackAttachmentAdapter.ADD_PLACEHOLDER) {
                imageView.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                return;
            }

            Context context = imageView.getContext();
            // Glide is skipped when the context's activity is destroyed, but the views are still
            // switched to image mode.
            if (!ImageLoader.isActivityDestroyed(context)) {
                Glide.with(context).load(uri).into(imageView);
            }
            imageView.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }
}
