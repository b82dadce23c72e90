/*
 * Gives XML subtitle formats a streaming parse through Android's XmlPullParser. It opens the file,
 * sets the parser's input with the caller's encoding and lets the subclass's parseXml build the
 * nodes. Exceptions are logged and treated as no result. A null or leaf root gives null; otherwise
 * the root is wrapped in a RangeIndex. The stream is closed in the finally block.
 */
package app.subtitle2;

import android.util.Log;
import android.util.Xml;

import app.util4.IoUtils2;
import util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import range.index.RangeIndex;
import range.index.RangeNode;

public abstract class XmlSubtitleParser extends SubtitleParser {

    @Override
    public RangeIndex parse(String filepath, String encoding) {
        FileInputStream inputStream = null;
        RangeNode root = null;
        try {
            try {
                inputStream = new FileInputStream(filepath);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, encoding);
                root = parseXml(parser);
            } catch (Exception e) {
                Logger.error("BaseXmlSubtitleParser", e);
            }
        } finally {
            IoUtils2.closeQuietly(inputStream);
        }
        if (root == null || root.isLeaf()) {
            if (Logger.enabled) {
                Log.e("BaseXmlSubtitleParser", "subtitle parse error :" + filepath);
            }
            return null;
        } else {
            if (Logger.enabled) {
                Log.e("BaseXmlSubtitleParser", root.toString());
            }
            return new RangeIndex(filepath, root);
        }
    }

    /**
     * Receives a parser that has its input set but has not yet been advanced.
     */
    protected abstract RangeNode parseXml(XmlPullParser parser) throws IOException, XmlPullParserException;
}
