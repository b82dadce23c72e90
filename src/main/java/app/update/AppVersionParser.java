/*
 * Reads an XML stream with a pull parser and returns the app_version attribute of the first item
 * element as an AppVersionInfo.
 */
package app.update;

import android.util.Xml;

import util.MusicUtil;
import util.Logger;

import http.InputStreamParser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class AppVersionParser implements InputStreamParser {
    @Override
    public AppVersionInfo parseStream(InputStream inputStream, String charset) {
        AppVersionInfo entity = new AppVersionInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The stream is decoded as UTF-8 whatever charset is passed in.
            parser.setInput(inputStream, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String xmlTag = parser.getName();
                        if ("item".equals(xmlTag)) {
                            // 0 is the fallback value, and a version of 0 makes AppVersionChecker
                            // keep its state unset.
                            int version = MusicUtil.parseInt(parser.getAttributeValue(null, "app_version"), 0);
                            entity.setVersion(version);
                            // Stops at the first item tag, so later items are never read.
                            return entity;
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            Logger.log("ZhangSanLog", "APP更新版本号-解析报错: ");
        }
        // If a parse error occurs or no item is found, the entity is returned with version 0.
        return entity;
    }
}
