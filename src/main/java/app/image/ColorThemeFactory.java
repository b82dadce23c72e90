/*
 * Builds, stores and switches the app's color themes. It creates preset, picture-based and
 * fallback themes, and renders blurred preview bitmaps for picture themes. The chosen theme is
 * saved as JSON in a private SharedPreferences file and read back by loadFromPreference, so
 * saveToPreference and loadFromPreference must agree on every key. User picture paths live in
 * ThemeCache as one "&&"-joined string: loadPictureThemes splits it into fresh theme objects, and
 * the add, remove and replace methods rebuild and rewrite that whole string. Theme changes reach
 * the player through applyTheme, which notifies each AudioController listener and then refreshes
 * the notification.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.music.model.theme.DarkTheme;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.model.theme.PictureColorTheme;

import util.Logger;
import util.MainThreadExecutor;
import util.MusicUtil;
import util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme.ColorTheme;
import theme.ThemeAware;
import skin.ThemeFactory;

import app.color.AppUtil;
import app.color.MusicPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.base.MusicStateListener;
import app.update3.UpdateManager;
import app.task.ThreadPools;
import app.theme.ThemeConfigLoader;
import app.theme.ThemeVersionLoader;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;
import onlineconfig.ConfigCallback;
import onlineconfig.OnlineConfig;
import onlineconfig.OnlineConfigManager;
import player.AudioController;
import app.config2.VersionLimitPolicy;

public class ColorThemeFactory extends ThemeFactory {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never hands
     * out a half-built instance to another thread.
     */
    private static volatile ColorThemeFactory instance;

    /**
     * Created first in the constructor, before any early return, so getState never returns null.
     */
    private final ThemeViewApplier state;

    /**
     * Fifteen preset colors kept as signed packed ints, which is why opaque colors appear
     * negative; they are public for callers outside this class.
     */
    public static final int[] presetColors = {-15150244, -9710597, -2064142, -12918103, -1815553, -7514113, -555670, -125117, -556122, -29952, -7862, -12756226, -15058, -11214110, -639340};


    /**
     * Runs once, through getInstance. It decides whether to seed a first theme by comparing the
     * running version code with the install version recorded in MusicPreferences.
     */
    private ColorThemeFactory() {
        state = new ThemeViewApplier();
        SharedPreferences preferences = getPreferences();
        // Version code of the installed app; it is only compared with the thresholds 710 and 755
        // below.
        int installVersion = AppUtil.getVersionCode(AppActivityTracker.getInstance().getApplication());
        int oldInstallVersion = MusicPreferences.getInstance().getInstallVersion();
        // Users upgrading from older versions without a saved theme keep the dark default look
        if (installVersion >= 710 && oldInstallVersion == 100) {
            // Without this return, an oldInstallVersion of 100 would satisfy the first branch
            // below (100 < 710) and seed the default theme. Example: running 760 with stored 100
            // seeds nothing.
            return;
        }
        // Seeding happens only when no theme key has been saved yet. Example: stored 500 with no
        // key gives createDefaultTheme; stored 720 with no key gives createOldDefaultTheme; stored
        // 760 leaves loading to loadFromPreference and its fallback.
        if (oldInstallVersion < 710 && !preferences.contains("preference_color_theme")) {
            setCurrentTheme(createDefaultTheme());
        } else if (oldInstallVersion >= 710 && oldInstallVersion < 755 && !preferences.contains("preference_color_theme")) {
            setCurrentTheme(createOldDefaultTheme());
        }
    }

    /**
     * Decodes a small blurred preview sized to the screen's aspect ratio. It returns null if any
     * step throws, so callers must handle a missing bitmap.
     */
    public static Bitmap createThumbnail(Context context, PictureColorTheme theme) {
        try {
            int width = ScreenUtils.getScreenWidth(context);
            int height = ScreenUtils.getScreenHeight(context);
            // Width is rounded down to a multiple of 40 before the height is derived from it
            int originWidth = (int) Math.max(80, width - 40 * width / 50f) / 40 * 40;
            // Keeps the screen's proportions. Example: 200 / 1080 * 2340 = 433.3, truncated to
            // 433.
            int originHeight = (int) (originWidth / (float) width * height);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.config = Bitmap.Config.ARGB_8888;
            imageRequest.width = originWidth;
            imageRequest.height = originHeight;
            // Only asset themes use the "assets" scheme; SD-card and URL themes are both loaded as
            // files.
            imageRequest.scheme = (theme.getType() == PictureColorTheme.TYPE_ASSET ? "assets" : "file");
            if (theme.getType() == PictureColorTheme.TYPE_URL) {
                // URL themes are looked up through a key derived from their path rather than the
                // raw path.
                imageRequest.extra = UpdateManager.getKey(theme.getPicturePath());
            } else {
                imageRequest.extra = theme.getPicturePath();
            }
            imageRequest.transformation = new BitmapLoader.BlurTransformation(40);
            return ImageLoader.decodeBitmap((android.app.Application) context.getApplicationContext(), imageRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty or missing stored string yields an empty list. Each call builds new theme objects,
     * so the results share no state with earlier calls.
     */
    public static List loadPictureThemes() {
        List<PictureColorTheme> themeList = new ArrayList<>();
        String customList = ThemeCache.getInstance().getCustomUrls();
        if (!TextUtils.isEmpty(customList)) {
            String[] urls = customList.split("&&");
            for (String url : urls) {
                // Only non-empty absolute paths survive. Any other stored entry is dropped here,
                // and so is lost from storage the next time the list is rewritten.
                if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
                    themeList.add(createPictureTheme(url));
                }
            }
        }
        return themeList;
    }

    /**
     * The list holds fresh objects, so remove only succeeds if PictureColorTheme's equals matches
     * the given theme. The list is rewritten even when nothing was removed.
     */
    public static void removePictureTheme(PictureColorTheme theme) {
        List<PictureColorTheme> themeList = loadPictureThemes();
        themeList.remove(theme);
        ThemeCache.getInstance().setCustomUrls(joinThemePaths(themeList));
    }

    /**
     * A null theme is ignored. A JSONException is printed and nothing is written, so the
     * previously saved theme stays in place.
     */
    static void saveToPreference(DefaultColorTheme theme) {
        if (theme == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The JSON key names differ from the getter names ("id" holds the surface color,
            // "bottomPlayColor" holds the style id, and so on). loadFromPreference reads these
            // same keys, so a rename must be made in both places.
            jsonObject.put("id", theme.getSurfaceColor());
            jsonObject.put("type", theme.getType());
            jsonObject.put("leftTopColor", theme.getPrimaryColor());
            jsonObject.put("centerColor", theme.getGradientColor2());
            jsonObject.put("rightBottomColor", theme.getGradientColor3());
            jsonObject.put("themeColor", theme.getTextColor());
            jsonObject.put("presetThemeColor", theme.getAccentColor());
            // The picture path, alpha and blur are written only for picture themes. The loader
            // still reads "path" for every type and gets an empty string when it is absent.
            if (theme instanceof PictureColorTheme) {
                jsonObject.put("path", ((PictureColorTheme) theme).getPicturePath());
                jsonObject.put("alpha", ((PictureColorTheme) theme).getShadowColor());
                jsonObject.put("blur", ((PictureColorTheme) theme).getShadowOffset());
            }
            jsonObject.put("bottomPlayColor", theme.getStyleId());
            jsonObject.put("dialogBgColor", theme.getBackgroundColor());
            String content = jsonObject.toString();
            if (Logger.debug) {
                Log.i("ColorThemeFactory", "saveToSharedPreference:" + content);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            getPreferences().edit().putString("preference_color_theme", content).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * New themes go to the front of the list. If an equal theme is already present, nothing is
     * written, so the existing entry keeps its position.
     */
    public static void addRecentTheme(DefaultColorTheme theme) {
        List themeList = loadPictureThemes();
        if (!themeList.contains(theme)) {
            themeList.add(0, theme);
            ThemeCache.getInstance().setCustomUrls(joinThemePaths(themeList));
        }
    }

    private static void saveThemeList(List themeList) {
        ThemeCache.getInstance().setCustomUrls(joinThemePaths(themeList));
    }

    /**
     * The background color must be derived after the primary and third gradient colors are set,
     * because getDialogBgColor matches on exactly that pair. This pair hits the branch that
     * returns -16250577.
     */
    public static DefaultColorTheme createDefaultTheme() {
        DefaultColorTheme defaultColorTheme = new DefaultColorTheme();
        defaultColorTheme.setSurfaceColor(1);
        defaultColorTheme.setPrimaryColor(-16447961);
        defaultColorTheme.setGradientColor2(-15987657);
        defaultColorTheme.setGradientColor3(-14219416);
        defaultColorTheme.setStyleId(-14610595);
        defaultColorTheme.setBackgroundColor(getDialogBgColor(defaultColorTheme));
        defaultColorTheme.setTextColor(-13312);
        defaultColorTheme.setAccentColor(-13312);
        return defaultColorTheme;
    }

    /**
     * Same fields and values as createDefaultTheme except the background color, which is fixed
     * here instead of being looked up.
     */
    public static DefaultColorTheme createOldDefaultTheme() {
        DefaultColorTheme defaultColorTheme = new DefaultColorTheme();
        defaultColorTheme.setSurfaceColor(1);
        defaultColorTheme.setTextColor(-13312);
        defaultColorTheme.setAccentColor(-13312);

        defaultColorTheme.setPrimaryColor(-16447961);
        defaultColorTheme.setGradientColor2(-15987657);
        defaultColorTheme.setGradientColor3(-14219416);
        defaultColorTheme.setStyleId(-14610595);
        defaultColorTheme.setBackgroundColor(-14082498);
        return defaultColorTheme;
    }

    /**
     * A surface color of 100 marks themes built here; switchTheme checks that value to pick the
     * SD-card type. No background color is set here; loadFromPreference fills it in from saved
     * data or from getDialogBgColor.
     */
    public static PictureColorTheme createPictureTheme(String path) {
        PictureColorTheme pictureColorTheme = new PictureColorTheme();
        pictureColorTheme.setSurfaceColor(100);
        pictureColorTheme.setTextColor(-13312);
        pictureColorTheme.setAccentColor(-13312);
        pictureColorTheme.setPicturePath(path);
        pictureColorTheme.setStyleId(-14610595);
        return pictureColorTheme;
    }

    /**
     * Inverse of the split in loadPictureThemes. Example: paths "/a.jpg" and "/b.jpg" give
     * "/a.jpg&&/b.jpg". An empty list gives "". Every element must be a DefaultColorTheme, or the
     * cast throws.
     */
    private static String joinThemePaths(List themeList) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < themeList.size(); i++) {
            result.append(((DefaultColorTheme) themeList.get(i)).getPicturePath());
            if (i != themeList.size() - 1) {
                result.append("&&");
            }
        }
        return result.toString();
    }

    /**
     * Name-to-color lookup read by getNamedColor.
     */
    private static final Map colorsByName = new HashMap();

    public static ColorThemeFactory getInstance() {
        if (instance == null) {
            synchronized (ColorThemeFactory.class) {
                if (instance == null) {
                    instance = new ColorThemeFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Every theme preference lives in the private "preference_theme" file, looked up through the
     * tracked application each time.
     */
    private static SharedPreferences getPreferences() {
        return AppActivityTracker.getInstance().getApplication().getSharedPreferences("preference_theme", Context.MODE_PRIVATE);
    }

    /**
     * Picks the dialog background for a theme by looking it up. SD-card pictures return 0. Other
     * pictures are matched by path suffix, and any picture not matched gets the same value as
     * "bg001.webp". Non-picture themes are matched on the exact pair of primary and third gradient
     * colors, and any pair not listed gets the final constant. A non-SD-card picture theme needs a
     * non-null path, because endsWith is called on it.
     */
    private static int getDialogBgColor(DefaultColorTheme theme) {
        if (theme instanceof PictureColorTheme) {
            if (theme.getType() == PictureColorTheme.TYPE_SDCARD) {
                // loadFromPreference treats 0 as "not set", so SD-card themes pass through this
                // method again on every load and get 0 again.
                return 0;
            }
            String path = theme.getPicturePath();
            if (path.endsWith("bg001.webp")) {
                return -14723442;
            } else if (path.endsWith("images_01")) {
                return -8758466;
            } else if (path.endsWith("images_02")) {
                return -13679287;
            } else if (path.endsWith("images_03")) {
                return -14274738;
            } else if (path.endsWith("images_04")) {
                return -14334638;
            } else if (path.endsWith("images_05")) {
                return -12703205;
            } else if (path.endsWith("images_06")) {
                return -15785431;
            } else if (path.endsWith("images_07")) {
                return -14926004;
            } else if (path.endsWith("images_08")) {
                return -14334638;
            } else if (path.endsWith("images_09")) {
                return -9815795;
            } else if (path.endsWith("images_10")) {
                return -16308683;
            } else if (path.endsWith("image_11")) {
                return -13811329;
            } else if (path.endsWith("image_12")) {
                return -10019554;
            } else if (path.endsWith("image_13")) {
                return -15981765;
            } else if (path.endsWith("image_14")) {
                return -9596865;
            } else {
                return -14723442;
            }
        } else {
            // Only the primary and third gradient colors are compared. The middle gradient color
            // has no effect on the result.
            int primaryColor = theme.getPrimaryColor();
            int gradientColor3 = theme.getGradientColor3();
            if (primaryColor == -15263202 && gradientColor3 == -15263202) {
                return -13684427;
            } else if (primaryColor == -16038511 && gradientColor3 == -16038511) {
                return -16308152;
            } else if (primaryColor == -1542911 && gradientColor3 == -1542911) {
                return -4497919;
            } else if (primaryColor == -16554985 && gradientColor3 == -16554985) {
                return -14323404;
            } else if (primaryColor == -7007846 && gradientColor3 == -7007846) {
                return -7007846;
            } else if (primaryColor == -7470847 && gradientColor3 == -7470847) {
                return -7470847;
            } else if (primaryColor == -10146807 && gradientColor3 == -10146807) {
                return -8900347;
            } else if (primaryColor == -16740191 && gradientColor3 == -16740191) {
                return -15891824;
            } else if (primaryColor == -2404248 && gradientColor3 == -2404248) {
                return -2404248;
            } else if (primaryColor == -16178092 && gradientColor3 == -16178092) {
                return -15913627;
            } else if (primaryColor == -11196780 && gradientColor3 == -11196780) {
                return -10409812;
            } else if (primaryColor == -1 && gradientColor3 == -1) {
                return -1;
            } else if (primaryColor == -16316148 && gradientColor3 == -16442812) {
                return -15128501;
            } else if (primaryColor == -16447961 && gradientColor3 == -14219416) {
                return -16250577;
            } else if (primaryColor == -15466496 && gradientColor3 == -7272183) {
                return -12776436;
            } else if (primaryColor == -16754513 && gradientColor3 == -16772317) {
                return -16308152;
            } else if (primaryColor == -1734912 && gradientColor3 == -3660542) {
                return -9027567;
            } else if (primaryColor == -16509415 && gradientColor3 == -16750035) {
                return -16171481;
            } else if (primaryColor == -13238204 && gradientColor3 == -4051873) {
                return -10152130;
            } else if (primaryColor == -16764861 && gradientColor3 == -4046527) {
                return -11656665;
            } else if (primaryColor == -6009106 && gradientColor3 == -13631398) {
                return -12904615;
            } else if (primaryColor == -15466428 && gradientColor3 == -16742761) {
                return -13811329;
            } else if (primaryColor == -15787704 && gradientColor3 == -1159623) {
                return -12510423;
            } else if (primaryColor == -15789802 && gradientColor3 == -13483672) {
                return -14801608;
            } else if (primaryColor == -3199423 && gradientColor3 == -293824) {
                return -8774110;
            } else if (primaryColor == -15919554 && gradientColor3 == -8971440) {
                return -14082498;
            } else if (primaryColor == -16112511 && gradientColor3 == -6475848) {
                return -13558172;
            } else if (primaryColor == -16445655 && gradientColor3 == -8084296) {
                return -13483694;
            } else if (primaryColor == -16775386 && gradientColor3 == -16743057) {
                return -16764610;
            } else if (primaryColor == -16444633 && gradientColor3 == -7920165) {
                return -13360300;
            } else if (primaryColor == -1489832 && gradientColor3 == -11861951) {
                return -10676680;
            }
            return -13420352;
        }
    }

    /**
     * Derives the style id, which is saved under the "bottomPlayColor" key. The lookup follows
     * getDialogBgColor with a longer suffix table, and the SD-card case returns the same value as
     * an unmatched picture. For every listed color pair, the result is one of the two input
     * colors. The method reads no instance state.
     */
    private int getBottomPlayColor(DefaultColorTheme theme) {
        if (theme instanceof PictureColorTheme) {
            if (theme.getType() == PictureColorTheme.TYPE_SDCARD) {
                return -15829828;
            }
            String path = theme.getPicturePath();
            if (path.endsWith("bg001.webp")) {
                return -13742496;
            } else if (path.endsWith("images_01")) {
                return -12572634;
            } else if (path.endsWith("images_02")) {
                return -14997467;
            } else if (path.endsWith("images_03")) {
                return -14211793;
            } else if (path.endsWith("images_04")) {
                return -10994399;
            } else if (path.endsWith("images_05")) {
                return -13687519;
            } else if (path.endsWith("images_06")) {
                return -15783120;
            } else if (path.endsWith("images_07")) {
                return -11643087;
            } else if (path.endsWith("images_08")) {
                return -13613230;
            } else if (path.endsWith("images_09")) {
                return -12119536;
            } else if (path.endsWith("images_10")) {
                return -14407377;
            } else if (path.endsWith("image_11")) {
                return -14732965;
            } else if (path.endsWith("image_12")) {
                return -11004914;
            } else if (path.endsWith("image_13")) {
                return -14015711;
            } else if (path.endsWith("image_14")) {
                return -12431824;
            } else if (path.endsWith("default_img.jpg")) {
                return -15783307;
            } else if (path.endsWith("space_01")) {
                return -14867392;
            } else if (path.endsWith("space_02")) {
                return -13223606;
            } else if (path.endsWith("space_03")) {
                return -14405065;
            } else if (path.endsWith("space_04")) {
                return -12241874;
            } else if (path.endsWith("space_05")) {
                return -11655388;
            } else if (path.endsWith("space_06")) {
                return -13027013;
            } else if (path.endsWith("space_07")) {
                return -13753058;
            } else if (path.endsWith("space_08")) {
                return -14009022;
            } else if (path.endsWith("animal_01")) {
                return -13616317;
            } else if (path.endsWith("animal_02")) {
                return -12767458;
            } else if (path.endsWith("animal_03")) {
                return -12369118;
            } else if (path.endsWith("animal_04")) {
                return -11717349;
            } else if (path.endsWith("animal_05")) {
                return -13363704;
            } else if (path.endsWith("animal_06")) {
                return -16694950;
            } else if (path.endsWith("animal_07")) {
                return -13164271;
            } else if (path.endsWith("animal_08")) {
                return -12897751;
            } else if (path.endsWith("other_01")) {
                return -14207938;
            } else if (path.endsWith("other_02")) {
                return -15653841;
            } else if (path.endsWith("other_03")) {
                return -15910318;
            } else if (path.endsWith("other_04")) {
                return -14866894;
            } else if (path.endsWith("other_05")) {
                return -13813438;
            } else if (path.endsWith("other_06")) {
                return -13350838;
            } else if (path.endsWith("other_07")) {
                return -15388610;
            } else if (path.endsWith("other_08")) {
                return -9552315;
            } else if (path.endsWith("other_09")) {
                return -14077111;
            } else if (path.endsWith("other_010")) {
                return -11788772;
            }
            return -15829828;
        } else {
            int primaryColor = theme.getPrimaryColor();
            int gradientColor3 = theme.getGradientColor3();
            if (primaryColor == -15263202 && gradientColor3 == -15263202) {
                return -15263202;
            } else if (primaryColor == -16038511 && gradientColor3 == -16038511) {
                return -16038511;
            } else if (primaryColor == -1542911 && gradientColor3 == -1542911) {
                return -1542911;
            } else if (primaryColor == -16554985 && gradientColor3 == -16554985) {
                return -16554985;
            } else if (primaryColor == -7007846 && gradientColor3 == -7007846) {
                return -7007846;
            } else if (primaryColor == -7470847 && gradientColor3 == -7470847) {
                return -7470847;
            } else if (primaryColor == -10146807 && gradientColor3 == -10146807) {
                return -10146807;
            } else if (primaryColor == -16740191 && gradientColor3 == -16740191) {
                return -16740191;
            } else if (primaryColor == -2404248 && gradientColor3 == -2404248) {
                return -2404248;
            } else if (primaryColor == -16178092 && gradientColor3 == -16178092) {
                return -16178092;
            } else if (primaryColor == -11196780 && gradientColor3 == -11196780) {
                return -11196780;
            } else if (primaryColor == -1 && gradientColor3 == -1) {
                return -1;
            } else if (primaryColor == -16316148 && gradientColor3 == -16442812) {
                return -16442812;
            } else if (primaryColor == -16447961 && gradientColor3 == -14219416) {
                return -16447961;
            } else if (primaryColor == -15466496 && gradientColor3 == -7272183) {
                return -7272183;
            } else if (primaryColor == -16754513 && gradientColor3 == -16772317) {
                return -16772317;
            } else if (primaryColor == -1734912 && gradientColor3 == -3660542) {
                return -3660542;
            } else if (primaryColor == -16509415 && gradientColor3 == -16750035) {
                return -16750035;
            } else if (primaryColor == -13238204 && gradientColor3 == -4051873) {
                return -4051873;
            } else if (primaryColor == -16764861 && gradientColor3 == -4046527) {
                return -4046527;
            } else if (primaryColor == -6009106 && gradientColor3 == -13631398) {
                return -13631398;
            } else if (primaryColor == -15466428 && gradientColor3 == -16742761) {
                return -16742761;
            } else if (primaryColor == -15787704 && gradientColor3 == -1159623) {
                return -1159623;
            } else if (primaryColor == -15789802 && gradientColor3 == -13483672) {
                return -13483672;
            } else if (primaryColor == -3199423 && gradientColor3 == -293824) {
                return -293824;
            } else if (primaryColor == -15919554 && gradientColor3 == -8971440) {
                return -8971440;
            } else if (primaryColor == -16112511 && gradientColor3 == -6475848) {
                return -6475848;
            } else if (primaryColor == -16445655 && gradientColor3 == -8084296) {
                return -8084296;
            } else if (primaryColor == -16775386 && gradientColor3 == -16743057) {
                return -16743057;
            } else if (primaryColor == -16444633 && gradientColor3 == -7920165) {
                return -7920165;
            } else if (primaryColor == -1489832 && gradientColor3 == -11861951) {
                return -11861951;
            }
            return -16447961;
        }
    }

    /**
     * An unknown key yields 0 rather than null.
     */
    public static int getNamedColor(String key) {
        Integer color = (Integer) colorsByName.get(key);
        return color == null ? 0 : color;
    }

    /**
     * Starts an online fetch of theme configuration. Its id comes from the context's hashCode, so
     * cancelLoadThemes must receive the same context to cancel it. A count of exactly 1 forces an
     * online fetch; any other count does not.
     */
    public void loadThemes(Context context, int count, ConfigCallback configCallback) {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        builder.setId("loadThemes_" + context.hashCode());
        builder.setConfigHandler(new ThemeConfigLoader(count));
        builder.setVersionHandler(new ThemeVersionLoader());
        builder.setVersionOperator(new VersionLimitPolicy(755));
        builder.setForceOnline(count == 1);
        builder.setCallback(configCallback);
        OnlineConfigManager.getInstance().start(builder.build());
    }

    /**
     * Rebuilds the saved theme, or returns createFallbackTheme when nothing is saved or the JSON
     * cannot be parsed. Only the JSONObject constructor can throw here (the opt getters return
     * defaults), so a theme that has been created is always fully populated.
     */
    @Override
    public DefaultColorTheme loadFromPreference() {
        SharedPreferences preferences = getPreferences();
        int defaultColor = 0;
        DefaultColorTheme theme = null;
        String themeString = preferences.getString("preference_color_theme", null);
        if (Logger.debug) {
            Log.i("ColorThemeFactory", "loadFromSharedPreference:" + themeString);
        }
        if (themeString != null) {
            try {
                JSONObject jsonObject = new JSONObject(themeString);
                int type = jsonObject.optInt("type");
                // Type 99 is the dark theme. Any type from TYPE_ASSET to TYPE_URL inclusive
                // becomes a picture theme, and every other value, including 0 from a missing key,
                // becomes a plain DefaultColorTheme.
                if (type == 99) {
                    theme = new DarkTheme();
                } else if (type >= PictureColorTheme.TYPE_ASSET && type <= PictureColorTheme.TYPE_URL) {
                    PictureColorTheme pictureTheme = createPictureTheme(jsonObject.optString("path"));
                    theme = pictureTheme;
                    pictureTheme.setShadowColor(jsonObject.optInt("alpha"));
                    pictureTheme.setShadowOffset(jsonObject.optInt("blur"));
                } else {
                    theme = new DefaultColorTheme();
                }
                // This overwrites the 100 set by createPictureTheme with the saved surface color,
                // which was itself saved from getSurfaceColor, so the value survives the round
                // trip.
                theme.setSurfaceColor(jsonObject.optInt("id"));
                theme.setPrimaryColor(jsonObject.optInt("leftTopColor"));
                theme.setGradientColor2(jsonObject.optInt("centerColor"));
                theme.setGradientColor3(jsonObject.optInt("rightBottomColor"));
                theme.setTextColor(jsonObject.optInt("themeColor"));
                // When no accent was saved, it falls back to the text color that was just read.
                theme.setAccentColor(jsonObject.optInt("presetThemeColor", theme.getTextColor()));
                theme.setPicturePath(jsonObject.optString("path"));
                theme.setStyleId(jsonObject.optInt("bottomPlayColor", defaultColor));
                theme.setBackgroundColor(jsonObject.optInt("dialogBgColor", defaultColor));
                // Older saved themes lack these colors, so derive them from the theme itself
                if (theme.getStyleId() == 0) {
                    theme.setStyleId(getBottomPlayColor(theme));
                }
                // Dark themes keep a background of 0. Other types recompute it; for example, a
                // saved plain theme whose colors match a listed pair gets that pair's dialog
                // color.
                if (type != 99 && theme.getBackgroundColor() == 0) {
                    theme.setBackgroundColor(getDialogBgColor(theme));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (theme == null) {
            if (Logger.debug) {
                Log.i("ColorThemeFactory", "loadFromSharedPreference:default");
            }
            return createFallbackTheme();
        }
        return theme;
    }

    /**
     * Changes nothing unless the new path is absolute, because loadPictureThemes would drop any
     * other path. A matching entry is renamed in place and keeps its position, while a theme with
     * no match is appended at the end, unlike addRecentTheme, which inserts at the front.
     */
    public void replacePictureTheme(PictureColorTheme oldTheme, PictureColorTheme newTheme) {
        if (newTheme.getPicturePath().startsWith("/")) {
            List<PictureColorTheme> list = loadPictureThemes();
            PictureColorTheme exist = CollectionUtils.findFirst(list, input -> MusicUtil.isEqual(((DefaultColorTheme) input).getPicturePath(), oldTheme.getPicturePath()));
            if (exist != null) {
                exist.setPicturePath(newTheme.getPicturePath());
            } else {
                list.add(newTheme);
            }
            saveThemeList(list);
        }
    }

    /**
     * Dark mode copies the current theme as type 99. Light mode restores the SD-card type for
     * themes whose surface color is 100 and type 1 for the rest. prepare runs on the IO pool and
     * the switch is posted back to the main thread, so getCurrentTheme still returns the old theme
     * right after this call.
     */
    public void switchTheme(Context context, boolean isDarkTheme) {
        DefaultColorTheme from = (DefaultColorTheme) getCurrentTheme();
        DefaultColorTheme out = isDarkTheme ? from.copyForType(99, false) : from.copyForType(from.getSurfaceColor() == 100 ? PictureColorTheme.TYPE_SDCARD : 1, true);
        ThreadPools.getIoExecutor().execute(() -> {
            out.prepare(context);
            MainThreadExecutor.getInstance().post(() -> setCurrentTheme(out));
        });
    }

    /**
     * Keeps the current type, replaces only the text color and applies it at once on the calling
     * thread, unlike switchTheme.
     */
    public void setThemeColor(int color) {
        DefaultColorTheme from = (DefaultColorTheme) getCurrentTheme();
        DefaultColorTheme out;
        if (from instanceof PictureColorTheme) {
            out = ((PictureColorTheme) from).copyForType(from.getType(), true);
        } else {
            out = from.copyForType(from.getType(), true);
        }
        out.setTextColor(color);
        setCurrentTheme(out);
    }

    @Override
    public ThemeAware getState() {
        return state;
    }

    @Override
    public void applyTheme(ColorTheme colorTheme) {
        for (MusicStateListener l : (List<MusicStateListener>) AudioController.getInstance().getListeners()) {
            if (l != null) l.onThemeChanged(colorTheme);
        }
        AudioController.getInstance().refreshNotification();
    }

    @Override
    protected void saveTheme(ColorTheme colorTheme) {
        saveToPreference((DefaultColorTheme) colorTheme);
    }

    /**
     * Uses the same id format as loadThemes, so it matches only when the context has the same
     * hashCode.
     */
    public void cancelLoadThemes(Context context) {
        OnlineConfigManager.getInstance().cancel("loadThemes_" + context.hashCode());
    }

    @Override
    public DefaultColorTheme createFallbackTheme() {
        DefaultColorTheme pictureColorTheme = new PictureColorTheme();
        pictureColorTheme.setSurfaceColor(PictureColorTheme.TYPE_ASSET);
        pictureColorTheme.setTextColor(-13312);
        pictureColorTheme.setAccentColor(-13312);
        pictureColorTheme.setPicturePath("skin/res/default_img.jpg");
        pictureColorTheme.setStyleId(-14610595);
        pictureColorTheme.setBackgroundColor(-13811329);
        return pictureColorTheme;
    }

}
