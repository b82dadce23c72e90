/*
 * A builder that the build merged under this name; kind 28 is the purchase flow's product
 * parameters: the product details to buy and the offer token of the chosen offer.
 */
package sync;

public final class SubtitleTrack {
    public final int kind;
    public Object details;
    public String offerToken;

    public SubtitleTrack(int kind, boolean unused) {
        this.kind = kind;
    }
}
