/*
 * Describes one size choice by width, height and density, plus a mutable selected flag.
 */
package export;

public class ImageSize {

    private int width;
    private int height;
    private int density;
    private boolean selected;

    public ImageSize(int width, int height, int density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equality uses width, height and density only, so two sizes that differ only in their
     * selected flag are equal, and toggling selected never moves an entry in a HashMap or HashSet.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ImageSize imageSize = (ImageSize) object;

        if (width != imageSize.width) return false;
        if (height != imageSize.height) return false;
        return density == imageSize.density;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields with the usual 31 multiplier; for example 100 by 200 at
        // density 2 gives (100*31+200)*31+2 = 102302.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + density;
        return result;
    }
}
