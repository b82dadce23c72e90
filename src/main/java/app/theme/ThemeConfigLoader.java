/*
 * Builds a ThemeConfig from theme_config.xml and gives the asset, online and external-storage
 * locations that AbstractConfigSource uses for that file. parseStream reads the pull-parser events
 * in a single pass. Each group element becomes the current group, and the picture and gradient
 * themes that follow are attached to it. After the pass, the groups are rearranged according to
 * mode. Mode 1 flattens every group into one theme list with the default picture first. Mode 0
 * keeps the groups, moves the "Colors" group into the colours list and fills an "All" group. Any
 * other mode returns an empty config.
 */
package app.theme;

import android.util.Xml;

import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.model.theme.PictureColorTheme;

import app.util4.FileUtil;
import util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.image.transform.ThemeManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import onlineconfig.AbstractConfigSource;

import skin.ThemeServer;

import app.color.ColorUtils;

import app.image.ColorThemeFactory;

import com.lb.library.CollectionUtils;

public class ThemeConfigLoader extends AbstractConfigSource {

    /**
     * Chooses the layout built after parsing: 1 gives a flat theme list, 0 gives groups plus an
     * All group, and any other value returns a ThemeConfig with all three lists empty.
     */
    private final int mode;

    public ThemeConfigLoader(int mode) {
        this.mode = mode;
    }

    @Override
    protected String getAssetsPath() {
        return "skin/theme_config.xml";
    }

    @Override
    protected String getOnlineUrl(boolean debug) {
        return ThemeServer.url(debug, "theme_config.xml");
    }

    @Override
    protected String getSdcardPath(boolean debugMode) {
        // In debug mode the file is read from a Test/Skins folder under the external files path
        // instead of the plain Skins folder.
        return debugMode ? FileUtil.getExternalFilesPath() + "Test/Skins/theme_config.xml" : FileUtil.getExternalFilesPath() + "Skins/theme_config.xml";
    }

    @Override
    protected ThemeConfig parseStream(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int type = xmlPullParser.getEventType();

        List<ThemeGroup> themeGroups = new ArrayList<>();
        ThemeGroup themeGroup = null;
        // Base URL used as a prefix for picture "name" attributes. A themes element can replace it
        // only outside debug mode, and only pictures parsed after that element see the new value.
        String skinUrl = ThemeServer.base(Logger.debug);

        // The first picture whose final path is the bundled skin/res/default_img.jpg. Each layout
        // later pins it to the front.
        PictureColorTheme defaultTheme = null;
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("themes".equals(xmlPullParser.getName())) {
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            if ("server".equals(attrName) && !Logger.debug) {
                                skinUrl = xmlPullParser.getAttributeValue(i);
                            }
                        }
                    } else if ("group".equals(xmlPullParser.getName())) {
                        String name = xmlPullParser.getAttributeValue(null, "name");
                        // Each group element replaces the current group. Groups are never closed
                        // on END_TAG, so every later theme goes to the most recent group. Themes
                        // that come before any group are not added to a group.
                        themeGroup = new ThemeGroup();
                        themeGroup.setName(name);
                        themeGroups.add(themeGroup);
                    } else if ("picture".equals(xmlPullParser.getName())) {
                        PictureColorTheme colorTheme = new PictureColorTheme();
                        colorTheme.setSurfaceColor(100);
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String key = xmlPullParser.getAttributeName(i);
                            String value = xmlPullParser.getAttributeValue(i);
                            // Both url and name set the picture path, so whichever attribute comes
                            // later wins. url is used as is, while name is appended to skinUrl
                            // (base + "a.jpg").
                            if ("url".equals(key)) {
                                colorTheme.setPicturePath(value);
                            } else if ("themeColor".equals(key)) {
                                // A themeColor that cannot be parsed falls back to 0xFFFFCC00, and
                                // the accent colour always copies the text colour.
                                colorTheme.setTextColor(ColorUtils.parseColorOr(value, 0xFFFFCC00));
                                colorTheme.setAccentColor(colorTheme.getTextColor());
                            } else if ("name".equals(key)) {
                                colorTheme.setPicturePath(skinUrl + value);
                            } else if ("bottomControlColor".equals(key)) {
                                // A parsed value of 0, whether from the fallback or a literal
                                // zero, leaves the style id at its default.
                                int color = ColorUtils.parseColorOr(value, 0);
                                if (color != 0) {
                                    colorTheme.setStyleId(color);
                                }
                            } else if ("dialogBgColor".equals(key)) {
                                // Unlike the other colours, dialogBgColor is written even when
                                // parsing fails, which sets it to 0.
                                colorTheme.setBackgroundColor(ColorUtils.parseColorOr(value, 0));
                            }
                        }
                        if (themeGroup != null) {
                            themeGroup.addTheme(colorTheme);
                        }
                        // The match is made on the path left after every attribute has been
                        // applied, and only the first matching picture becomes the default.
                        if (defaultTheme == null && "skin/res/default_img.jpg".equals(colorTheme.getPicturePath())) {
                            defaultTheme = colorTheme;//默认的图片配色
                        }
                    } else if ("gradient".equals(xmlPullParser.getName())) {
                        DefaultColorTheme colorTheme = new DefaultColorTheme();
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            String key = xmlPullParser.getAttributeName(i);
                            String value = xmlPullParser.getAttributeValue(i);
                            if ("topColor".equals(key)) {
                                int color = ColorUtils.parseColorOr(value, 0);
                                if (color != 0) {
                                    colorTheme.setPrimaryColor(color);
                                }
                            } else if ("centerColor".equals(key)) {
                                int color = ColorUtils.parseColorOr(value, 0);
                                if (color != 0) {
                                    colorTheme.setGradientColor2(color);
                                }
                            } else if ("themeColor".equals(key)) {
                                colorTheme.setTextColor(ColorUtils.parseColorOr(value, 0xFFFFCC00));
                                colorTheme.setAccentColor(colorTheme.getTextColor());
                            } else if ("bottomColor".equals(key)) {
                                int color = ColorUtils.parseColorOr(value, 0);
                                if (color != 0) {
                                    colorTheme.setGradientColor3(color);
                                }
                            } else if ("bottomControlColor".equals(key)) {
                                int color = ColorUtils.parseColorOr(value, 0);
                                if (color != 0) {
                                    colorTheme.setStyleId(color);
                                }
                            } else if ("dialogBgColor".equals(key)) {
                                colorTheme.setBackgroundColor(ColorUtils.parseColorOr(value, 0));
                            }
                        }
                        // A gradient is kept only when both topColor and bottomColor parsed to
                        // non-zero values. centerColor is optional.
                        if (themeGroup != null && colorTheme.getPrimaryColor() != 0 && colorTheme.getGradientColor3() != 0) {
                            themeGroup.addTheme(colorTheme);
                        }
                    }
                    break;
            }
            // Attributes are only read on START_TAG, so every other event just advances the
            // parser.
            type = xmlPullParser.next();
        }
        ThemeConfig config = new ThemeConfig();
        ColorThemeFactory themeFactory = ColorThemeFactory.getInstance();
        if (mode == 1) {
            for (ThemeGroup group : themeGroups) {
                if (defaultTheme != null) {
                    // On the first group the default is added at index 0. It is then removed from
                    // each group so it is not added a second time when that group's themes are
                    // appended. If there are no groups, the default never reaches the list.
                    if (!config.getThemes().contains(defaultTheme)) {
                        config.getThemes().add(defaultTheme);
                    }
                    group.getThemes().remove(defaultTheme);
                }
                config.getThemes().addAll(group.getThemes());
            }
        } else if (mode == 0) {
            // A group named "All" in the XML is reused and keeps its position in the document.
            // Otherwise a new one is created and added first so it leads the group list.
            ThemeGroup all = CollectionUtils.findFirst(themeGroups, ThemeGroup::isAll);
            if (all == null) {
                all = new ThemeGroup();
                all.setName("All");
                config.getGroups().add(all);
            }
            for (ThemeGroup group : themeGroups) {
                // The "Colors" group feeds only the colours list. It is neither listed as a group
                // nor merged into All.
                if ("Colors".equals(group.getName())) {
                    config.getColors().addAll(group.getThemes());
                } else {
                    config.getGroups().add(group);
                    // All is skipped here so its own themes are not appended to itself a second
                    // time.
                    if (group != all) {
                        all.getThemes().addAll(group.getThemes());
                    }
                }
            }

            // Moves the default to index 0 of All. For example, with Nature [A,B], Space [D] and
            // default A, All becomes [A,B,D].
            if (defaultTheme != null) {
                all.getThemes().remove(defaultTheme);
                all.getThemes().add(0, defaultTheme);
            }
            try {
                // Pictures from loadPictureThemes are inserted ahead of the default, so [P] turns
                // [A,B,D] into [P,A,B,D]. If loading throws, the error is logged and the config is
                // returned without those pictures.
                List<PictureColorTheme> list = ColorThemeFactory.loadPictureThemes();
                if (!list.isEmpty()) {
                    all.getThemes().addAll(0, list);
                }
            } catch (Exception e) {
                Logger.error("ThemeConfigHandler", e);
            }
        }
        return config;
    }

}
