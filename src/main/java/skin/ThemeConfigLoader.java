/*
 * Parses the theme configuration XML into a ThemeCollection of picture and gradient themes.
 * parseStream walks the pull-parser events once: a themes tag may replace the picture server base,
 * each group tag starts a ThemeGroup that collects later picture and gradient tags, and a picture
 * whose url equals the bundled default image is kept as the preset. After parsing, mode sets the
 * shape of the result: 1 gives one flat list with the preset first, 0 gives named groups plus an
 * All group and a separate colors list, and any other value gives an empty collection. The
 * remaining overrides name the bundled asset, the online address and the local cache path, each
 * for test or normal resources.
 */
package skin;

import android.util.Xml;

import app.core.AppHub;
import app.core.ServerSwitchState;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;
import app.image.transform.ThemeManager;
import app.settings.AppHelper;
import app.shortcut.ResourceLoader;
import app.theme.ThemeHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import util.KeyUtils;

public final class ThemeConfigLoader extends ResourceLoader {
    /**
     * Read only in parseStream, after every tag has been collected.
     */
    public final int mode;

    static {
        // Runs once, on class load, and copies AppLog.inCompany into the debug flag of the hub's
        // server-switch state (the HTTP client's state).
        AppHub hub = AppHub.getInstance();
        ((ServerSwitchState) hub.state).debug = AppLog.inCompany;
    }

    public ThemeConfigLoader(int mode) {
        super(15);
        this.mode = mode;
    }

    @Override
    public final Object parseStream(InputStream stream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        int event = parser.getEventType();
        ArrayList<ThemeGroup> groups = new ArrayList<>();
        // Starting base for picture names: the theme server setting. When AppLog.useTestResource
        // is set, the test server is used and is never replaced.
        String server = ThemeServer.base(AppLog.useTestResource);
        ThemeGroup currentGroup = null;
        ImageSource presetItem = null;
        // A single forward pass: state carries from earlier tags to later ones. A group gathers
        // only the pictures and gradients that follow it, and the server base applies only to
        // pictures after the themes tag.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("themes".equals(parser.getName())) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        if ("server".equals(attrName)) {
                            if (!AppLog.useTestResource) {
                                // Only the normal base can be overridden from the file; in test
                                // mode the attribute is ignored.
                                server = parser.getAttributeValue(i);
                            }
                        }
                    }
                } else if ("group".equals(parser.getName())) {
                    String groupName = parser.getAttributeValue(null, "name");
                    // Closing tags are not tracked, so items keep going to the most recent group
                    // until the next group tag.
                    currentGroup = new ThemeGroup();
                    currentGroup.name = groupName;
                    groups.add(currentGroup);
                } else if ("picture".equals(parser.getName())) {
                    ImageSource image = new ImageSource();
                    // Every picture starts at alpha 100, whatever its attributes.
                    image.alpha = 100;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if ("url".equals(attrName)) {
                            image.path = attrValue;
                        } else if ("themeColor".equals(attrName)) {
                            image.themeColor = AppHelper.parseColorOrDefault(-13312, attrValue);
                            // presetThemeColor keeps a copy of the parsed theme color; -13312 is
                            // what parseColorOrDefault receives as the fallback.
                            image.presetThemeColor = image.themeColor;
                        } else if ("name".equals(attrName)) {
                            // name also writes image.path, so of url and name the later attribute
                            // wins. For example, url followed by name yields the address that
                            // KeyUtils.join builds from the server base.
                            image.path = KeyUtils.join(server, attrValue);
                        } else if ("bottomControlColor".equals(attrName)) {
                            int color = AppHelper.parseColorOrDefault(0, attrValue);
                            // Zero counts as unset, so a missing or unparsable value leaves
                            // bottomPlayColor unchanged.
                            if (color != 0) {
                                image.bottomPlayColor = color;
                            }
                        } else if ("dialogBgColor".equals(attrName)) {
                            // Unlike the other colors, dialogBgColor is assigned even when it
                            // parses to 0.
                            image.dialogBgColor = AppHelper.parseColorOrDefault(0, attrValue);
                        }
                    }
                    // A picture that appears before any group tag is stored in no group, though it
                    // can still become the preset.
                    if (currentGroup != null) {
                        currentGroup.items.add(image);
                    }
                    // Only the first picture whose url exactly equals the bundled default image
                    // becomes the preset. A name attribute that rewrote url prevents the match.
                    if (presetItem == null && "skin/res/default_img.jpg".equals(image.path)) {
                        presetItem = image;
                    }
                } else if ("gradient".equals(parser.getName())) {
                    ColorTheme colors = new ColorTheme();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if ("topColor".equals(attrName)) {
                            int color = AppHelper.parseColorOrDefault(0, attrValue);
                            if (color != 0) {
                                // Each gradient color is written only when it parses to a nonzero
                                // value.
                                colors.leftTopColor = color;
                            }
                        } else if ("centerColor".equals(attrName)) {
                            int color = AppHelper.parseColorOrDefault(0, attrValue);
                            if (color != 0) {
                                colors.centerColor = color;
                            }
                        } else if ("themeColor".equals(attrName)) {
                            colors.themeColor = AppHelper.parseColorOrDefault(-13312, attrValue);
                            colors.presetThemeColor = colors.themeColor;
                        } else if ("bottomColor".equals(attrName)) {
                            int color = AppHelper.parseColorOrDefault(0, attrValue);
                            if (color != 0) {
                                colors.rightBottomColor = color;
                            }
                        } else if ("bottomControlColor".equals(attrName)) {
                            int color = AppHelper.parseColorOrDefault(0, attrValue);
                            if (color != 0) {
                                colors.bottomPlayColor = color;
                            }
                        } else if ("dialogBgColor".equals(attrName)) {
                            colors.dialogBgColor = AppHelper.parseColorOrDefault(0, attrValue);
                        }
                    }
                    // A gradient is kept only when a group exists and both leftTopColor and
                    // rightBottomColor are nonzero; otherwise it is dropped without notice.
                    if (currentGroup != null && colors.leftTopColor != 0 && colors.rightBottomColor != 0) {
                        currentGroup.items.add(colors);
                    }
                }
            }
            event = parser.next();
        }

        ThemeCollection result = new ThemeCollection();
        ThemeManager manager = ThemeManager.getInstance();
        int validMode = this.mode;

        if (validMode == 1) {
            // 无分组模式
            ArrayList all = result.all;
            if (presetItem != null) {
                // The preset is added first so that it leads the flat list.
                result.all.add(presetItem);
            }
            for (ThemeGroup group : groups) {
                if (presetItem != null) {
                    // ArrayList.remove takes out the first equal item in each group, so the preset
                    // is not listed again after the front entry.
                    group.items.remove(presetItem);
                }
                all.addAll(group.items);
            }

        } else if (validMode == 0) {
            // 有分组模式
            ThemeGroup allGroup = null;
            // Reuses a parsed group named All if one exists; break takes the first such group.
            for (ThemeGroup group : groups) {
                if (group.isAll()) {
                    allGroup = group;
                    break;
                }
            }

            if (allGroup == null) {
                // Only a group built here is added at this point; a parsed All group enters
                // result.groups in the loop below, like any other non-Colors group.
                allGroup = new ThemeGroup();
                allGroup.name = "All";
                result.groups.add(allGroup);
            }
            ArrayList all = allGroup.items;
            for (ThemeGroup group : groups) {
                String name = group.name;
                ArrayList themeItems = group.items;
                // Items of a group named Colors go to result.colors, and that group appears
                // neither in result.groups nor in All.
                if ("Colors".equals(name)) {
                    result.colors.addAll(themeItems);
                } else {
                    result.groups.add(group);
                    if (group != allGroup) {
                        all.addAll(themeItems);
                    }
                }
            }
            if (presetItem != null) {
                // Moves the preset to the front of All, taking out its earlier position first.
                all.remove(presetItem);
                all.add(0, presetItem);
            }

            try {
                // Custom themes are placed ahead of everything, including the preset; two custom
                // themes, for example, push the preset to index 2. A failure here is swallowed and
                // the parsed themes are still returned.
                ArrayList loaded = ThemeManager.loadCustomThemes();
                if (!loaded.isEmpty()) {
                    all.addAll(0, loaded);
                }
            } catch (Exception e) {
                if (AppLog.inCompany) {
                }
            }
        }
        return result;
    }

    @Override
    public final String getAssetName() {
        return "skin/theme_config.xml";
    }

    @Override
    public final String getOnlineUrl(boolean isTest) {
        return ThemeServer.url(isTest, "theme_config.xml");
    }

    @Override
    public final String getLocalPath(boolean isTestResource) {
        // Test resources get their own Test/ subfolder under the app files directory, so test and
        // normal copies do not overwrite each other.
        return isTestResource ? ViewUtils.getAppFilesDir() + "Test/Skins/theme_config.xml" : ViewUtils.getAppFilesDir() + "Skins/theme_config.xml";
    }
}
