/*
 * Collects image header parsers in the order added; getParsers returns the list itself, so later
 * adds show up in it.
 */
package registry;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {

    private final List parsers = new ArrayList();

    public synchronized void add(ImageHeaderParser imageHeaderParser) {
        this.parsers.add(imageHeaderParser);
    }

    public synchronized List getParsers() {
        return this.parsers;
    }
}
