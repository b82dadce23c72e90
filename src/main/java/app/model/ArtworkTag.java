/*
 * Pairs an artwork request with a string tag; both final fields are set once by the constructor
 * and read through getters.
 */
package app.model;

import com.prisario.music.model.image.artwork.ArtworkRequest;

public class ArtworkTag {
    private final ArtworkRequest request;
    private final String tag;

    public ArtworkTag(ArtworkRequest request, String tag) {
        this.request = request;
        this.tag = tag;
    }

    public ArtworkRequest getRequest() {
        return request;
    }

    public String getTag() {
        return tag;
    }
}
