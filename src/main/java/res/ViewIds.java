/*
 * Keys under which the app wall keeps values on views: imageUrlTag, the address of the picture an
 * image view waits for.
 */
package res;

import audio.mp3.music.player.R;

public final class ViewIds {
    public static final int imageUrlTag = R.id.gift_image_url_tag;

    private ViewIds() {
    }
}
