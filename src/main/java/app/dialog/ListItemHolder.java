/*
 * Caches the left icon, right icon and text views of one choice row so ChoiceAdapter finds them
 * without repeated lookups. It applies the builder's singleLine setting once, when the row is
 * created.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

public final class ListItemHolder {
    public final View root;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final TextView text;

    public ListItemHolder(View root, DialogBuilder config) {
        this.root = root;
        leftImage = root.findViewById(R.id.common_list_item_image_left);
        rightImage = root.findViewById(R.id.common_list_item_image_right);
        text = root.findViewById(R.id.common_list_item_text);
        text.setSingleLine(config.singleLine);
    }
}
