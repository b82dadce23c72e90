/*
 * Gives XML subtitle formats a DOM-based parse. It opens the file, builds a Document using the
 * caller's encoding and passes it to the subclass's parseDocument, then wraps the returned node in
 * a RangeIndex. Any exception while opening or parsing is logged and treated as no result. A null
 * or leaf root also yields null, and the stream is always closed in the finally block.
 */
package app.subtitle2;

import android.util.Log;

import app.util4.IoUtils2;
import util.Logger;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import range.index.RangeIndex;
import range.index.RangeNode;

public abstract class DomSubtitleParser extends SubtitleParser {

    @Override
    public RangeIndex parse(String filepath, String encoding) {
        FileInputStream inputStream = null;
        RangeNode root = null;
        try {
            try {
                inputStream = new FileInputStream(filepath);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Keep external entities out where the parser supports it
                try {
                    // setFeature throws when the underlying parser does not know a feature; that
                    // exception is swallowed so parsing still proceeds.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource inputSource = new InputSource(inputStream);
                inputSource.setEncoding(encoding);
                Document document = builder.parse(inputSource);
                root = parseDocument(document);
            } catch (Exception e) {
                Logger.error("BaseDomSubtitleParser", e);
            }
        } finally {
            IoUtils2.closeQuietly(inputStream);
        }
        // A root for which isLeaf() is true is rejected the same way as a null root.
        if (root == null || root.isLeaf()) {
            if (Logger.enabled) {
                Log.e("BaseDomSubtitleParser", "subtitle parse error :" + filepath);
            }
            return null;
        } else {
            if (Logger.enabled) {
                Log.e("BaseDomSubtitleParser", root.toString());
            }
            return new RangeIndex(filepath, root);
        }
    }

    /**
     * Returns the node that becomes the RangeIndex root; null signals that nothing usable was
     * found.
     */
    protected abstract RangeNode parseDocument(Document document);
}
