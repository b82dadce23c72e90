/*
 * Keeps the app-wide current theme in one lazily created instance. On first construction it may
 * store a starting gradient theme for some older installs. It restores the saved theme from the
 * preference_theme store as JSON and writes it back in the same JSON shape when saved. Restore and
 * save share their keys and the type code from getPadding, so a theme saved as 99 comes back as
 * NightTheme and one saved as 2 to 4 comes back as ImageSource. Two lookup tables fill in
 * bottomPlayColor and dialogBgColor when a stored value is 0, and the class also starts theme-list
 * loading on the IO executor and builds image themes from stored custom file paths.
 * It is also the one theme engine of all screens: getCurrentTheme hands out the theme, and
 * applyTheme colors a view tree from it, giving each tagged view to the applier the caller passes
 * (a ThemeAware or a FragmentHost) and, when that one does not handle the tag, to the default
 * applier of the theme's kind.
 */
package app.image.transform;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.u0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.OnlineListener;
import app.callbacks4.ConfigLoader;
import app.callbacks4.Dispatcher;
import app.callbacks4.ResultListener;
import app.callbacks4.Task;
import app.media3.TaskDispatcher;
import app.task.PlayerQueueManager;
import app.settings.MusicPreferences;
import skin.ThemeConfigLoader;
import skin.ThemeVersionLoader;
import app.store.AppStore;
import app.theme.FragmentHost;
import app.theme.ThemeHolder;
import app.theme.ThemeProvider;
import app.support.AppHelper;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.image.ThemeViewApplier;
import theme.ThemeAware;

public final class ThemeManager extends ThemeHolder {
    /**
     * Fifteen fixed color values, filled by index in the static block right after the array is
     * created.
     */
    public static final int[] PRESET_COLORS;
    public static final HashMap themeCache;
    /**
     * Set only by getInstance; stays null until the first call.
     */
    public static volatile ThemeManager instance;
    /**
     * Built once per manager and handed out unchanged by createSettings.
     */
    public final ViewThemeApplier listeners;

    static {
        int[] iArr = new int[15];
        PRESET_COLORS = iArr;
        themeCache = new HashMap();
        iArr[0] = -15150244;
        iArr[1] = -9710597;
        iArr[2] = -2064142;
        iArr[3] = -12918103;
        iArr[4] = -1815553;
        iArr[5] = -7514113;
        iArr[6] = -555670;
        iArr[7] = -125117;
        iArr[8] = -556122;
        iArr[9] = -29952;
        iArr[10] = -7862;
        iArr[11] = -12756226;
        iArr[12] = -15058;
        iArr[13] = -11214110;
        iArr[14] = -639340;
    }

    /**
     * Reads the running versionCode, which stays 0 if the package lookup throws, and the stored
     * install_version, which is 100 when absent. Both decide whether to seed a starting theme.
     * Nothing is seeded when preference_color_theme already holds a value, so a stored choice is
     * never replaced here.
     */
    public ThemeManager() {
        this.listeners = new ViewThemeApplier(1);
        int i = 0;
        // Both this and the next line take the Application from ActivityTracker, so
        // construction requires it to be available already.
        SharedPreferences sharedPreferences = ActivityTracker.getInstance().getApplication().getSharedPreferences("preference_theme", Context.MODE_PRIVATE);
        Context application = ActivityTracker.getInstance().getApplication();
        try {
            i = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception unused) {
        }
        int installVersion = MusicPreferences.getInstance2().getInt("install_version", 100);
        // Installs from older versions without a saved theme get the default dark gradient
        if (i < 710 || installVersion != 100) {
            if (installVersion < 710 && !sharedPreferences.contains("preference_color_theme")) {
                ColorTheme colorTheme = new ColorTheme();
                colorTheme.id = 1;
                colorTheme.leftTopColor = -16447961;
                colorTheme.centerColor = -15987657;
                colorTheme.rightBottomColor = -14219416;
                colorTheme.bottomPlayColor = -14610595;
                // Taken from the table: the corner pair -16447961/-14219416 has its own entry in
                // getDialogBgColor and yields -16250577.
                colorTheme.dialogBgColor = getDialogBgColor(colorTheme);
                colorTheme.themeColor = -13312;
                colorTheme.presetThemeColor = -13312;
                setTheme(colorTheme, true);
            } else if (installVersion >= 710 && installVersion < 755 && !sharedPreferences.contains("preference_color_theme")) {
                ColorTheme colorTheme2 = new ColorTheme();
                colorTheme2.id = 1;
                colorTheme2.themeColor = -13312;
                colorTheme2.presetThemeColor = -13312;
                colorTheme2.leftTopColor = -16447961;
                colorTheme2.centerColor = -15987657;
                colorTheme2.rightBottomColor = -14219416;
                colorTheme2.bottomPlayColor = -14610595;
                colorTheme2.dialogBgColor = -14082498;
                setTheme(colorTheme2, true);
            }
        }
    }

    /**
     * Joins each theme's getTitle with "&&" between items and no separator after the last. Three
     * themes titled a, b and c give "a&&b&&c", and an empty list gives "". The list must be
     * non-null and hold only ColorTheme entries, or the get or the cast throws. loadCustomThemes
     * splits on the same separator.
     */
    public static String joinThemes(ArrayList arrayList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append(((ColorTheme) arrayList.get(i)).getTitle());
            if (i != arrayList.size() - 1) {
                sb.append("&&");
            }
        }
        return sb.toString();
    }

    /**
     * Lazily builds the single ThemeManager. The second null check inside the lock stops two
     * threads that both saw null from each running the constructor, which may store a starting
     * theme.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the bundled image theme used whenever no saved theme can be restored. Its
     * dialogBgColor is set here because default_img.jpg has no entry in getDialogBgColor and would
     * otherwise get that table's default.
     */
    public static ImageSource createDefaultTheme2() {
        ImageSource imageSource = new ImageSource();
        imageSource.id = 2;
        imageSource.themeColor = -13312;
        imageSource.presetThemeColor = -13312;
        imageSource.path = "skin/res/default_img.jpg";
        imageSource.bottomPlayColor = -14610595;
        imageSource.dialogBgColor = -13811329;
        return imageSource;
    }

    // Image themes are matched by their asset name, gradient themes by their corner colors
    public static int getDialogBgColor(ColorTheme colorTheme) {
        // Image themes of type 3 return 0 before their path is looked at. Other paths are matched
        // by suffix, and a path matching none of them gets the same value as bg001.webp. Example:
        // paths ending in images_04 and images_08 both yield -14334638.
        if (colorTheme instanceof ImageSource) {
            if (colorTheme.getPadding() == 3) {
                return 0;
            }
            ImageSource imageSource = (ImageSource) colorTheme;
            if (imageSource.path.endsWith("bg001.webp")) {
                return -14723442;
            }
            if (imageSource.path.endsWith("images_01")) {
                return -8758466;
            }
            if (imageSource.path.endsWith("images_02")) {
                return -13679287;
            }
            if (imageSource.path.endsWith("images_03")) {
                return -14274738;
            }
            if (imageSource.path.endsWith("images_04")) {
                return -14334638;
            }
            if (imageSource.path.endsWith("images_05")) {
                return -12703205;
            }
            if (imageSource.path.endsWith("images_06")) {
                return -15785431;
            }
            if (imageSource.path.endsWith("images_07")) {
                return -14926004;
            }
            if (imageSource.path.endsWith("images_08")) {
                return -14334638;
            }
            if (imageSource.path.endsWith("images_09")) {
                return -9815795;
            }
            if (imageSource.path.endsWith("images_10")) {
                return -16308683;
            }
            // Entries from 11 on use the image_ spelling, so a path ending in images_11 matches
            // nothing and gets the default below.
            if (imageSource.path.endsWith("image_11")) {
                return -13811329;
            }
            if (imageSource.path.endsWith("image_12")) {
                return -10019554;
            }
            if (imageSource.path.endsWith("image_13")) {
                return -15981765;
            }
            if (imageSource.path.endsWith("image_14")) {
                return -9596865;
            }
            return -14723442;
        }
        // Gradient themes are keyed on the exact leftTop/rightBottom pair, and centerColor never
        // affects the result. The first block lists themes whose two corners are equal. Example:
        // leftTop -1 with rightBottom -1 returns -1.
        int leftTop = colorTheme.leftTopColor;
        int rightBottom = colorTheme.rightBottomColor;
        if (leftTop == -15263202 && rightBottom == -15263202) {
            return -13684427;
        }
        if (leftTop == -16038511 && rightBottom == -16038511) {
            return -16308152;
        }
        if (leftTop == -1542911 && rightBottom == -1542911) {
            return -4497919;
        }
        if (leftTop == -16554985 && rightBottom == -16554985) {
            return -14323404;
        }
        if (leftTop == -7007846 && rightBottom == -7007846) {
            return -7007846;
        }
        if (leftTop == -7470847 && rightBottom == -7470847) {
            return -7470847;
        }
        if (leftTop == -10146807 && rightBottom == -10146807) {
            return -8900347;
        }
        if (leftTop == -16740191 && rightBottom == -16740191) {
            return -15891824;
        }
        if (leftTop == -2404248 && rightBottom == -2404248) {
            return -2404248;
        }
        if (leftTop == -16178092 && rightBottom == -16178092) {
            return -15913627;
        }
        if (leftTop == -11196780 && rightBottom == -11196780) {
            return -10409812;
        }
        if (leftTop == -1 && rightBottom == -1) {
            return -1;
        }
        // From here the two corners differ, and each must match exactly; a theme with its corners
        // swapped falls through to the default.
        if (leftTop == -16316148 && rightBottom == -16442812) {
            return -15128501;
        }
        if (leftTop == -16447961 && rightBottom == -14219416) {
            return -16250577;
        }
        if (leftTop == -15466496 && rightBottom == -7272183) {
            return -12776436;
        }
        if (leftTop == -16754513 && rightBottom == -16772317) {
            return -16308152;
        }
        if (leftTop == -1734912 && rightBottom == -3660542) {
            return -9027567;
        }
        if (leftTop == -16509415 && rightBottom == -16750035) {
            return -16171481;
        }
        if (leftTop == -13238204 && rightBottom == -4051873) {
            return -10152130;
        }
        if (leftTop == -16764861 && rightBottom == -4046527) {
            return -11656665;
        }
        if (leftTop == -6009106 && rightBottom == -13631398) {
            return -12904615;
        }
        if (leftTop == -15466428 && rightBottom == -16742761) {
            return -13811329;
        }
        if (leftTop == -15787704 && rightBottom == -1159623) {
            return -12510423;
        }
        if (leftTop == -15789802 && rightBottom == -13483672) {
            return -14801608;
        }
        if (leftTop == -3199423 && rightBottom == -293824) {
            return -8774110;
        }
        if (leftTop == -15919554 && rightBottom == -8971440) {
            return -14082498;
        }
        if (leftTop == -16112511 && rightBottom == -6475848) {
            return -13558172;
        }
        if (leftTop == -16445655 && rightBottom == -8084296) {
            return -13483694;
        }
        if (leftTop == -16775386 && rightBottom == -16743057) {
            return -16764610;
        }
        if (leftTop == -16444633 && rightBottom == -7920165) {
            return -13360300;
        }
        if (leftTop == -1489832 && rightBottom == -11861951) {
            return -10676680;
        }
        // Result for any corner pair not listed above.
        return -13420352;
    }

    public static int getBottomPlayColor(ColorTheme colorTheme) {
        // Follows the same scheme as getDialogBgColor but with its own table and more image
        // suffixes. Here type 3 returns -15829828, the same value unknown image paths get at the
        // end of this branch.
        if (colorTheme instanceof ImageSource) {
            if (colorTheme.getPadding() == 3) {
                return -15829828;
            }
            ImageSource imageSource = (ImageSource) colorTheme;
            if (imageSource.path.endsWith("bg001.webp")) {
                return -13742496;
            }
            if (imageSource.path.endsWith("images_01")) {
                return -12572634;
            }
            if (imageSource.path.endsWith("images_02")) {
                return -14997467;
            }
            if (imageSource.path.endsWith("images_03")) {
                return -14211793;
            }
            if (imageSource.path.endsWith("images_04")) {
                return -10994399;
            }
            if (imageSource.path.endsWith("images_05")) {
                return -13687519;
            }
            if (imageSource.path.endsWith("images_06")) {
                return -15783120;
            }
            if (imageSource.path.endsWith("images_07")) {
                return -11643087;
            }
            if (imageSource.path.endsWith("images_08")) {
                return -13613230;
            }
            if (imageSource.path.endsWith("images_09")) {
                return -12119536;
            }
            if (imageSource.path.endsWith("images_10")) {
                return -14407377;
            }
            if (imageSource.path.endsWith("image_11")) {
                return -14732965;
            }
            if (imageSource.path.endsWith("image_12")) {
                return -11004914;
            }
            if (imageSource.path.endsWith("image_13")) {
                return -14015711;
            }
            if (imageSource.path.endsWith("image_14")) {
                return -12431824;
            }
            // The bundled default image and the space_, animal_ and other_ sets have entries only
            // in this table, not in getDialogBgColor.
            if (imageSource.path.endsWith("default_img.jpg")) {
                return -15783307;
            }
            if (imageSource.path.endsWith("space_01")) {
                return -14867392;
            }
            if (imageSource.path.endsWith("space_02")) {
                return -13223606;
            }
            if (imageSource.path.endsWith("space_03")) {
                return -14405065;
            }
            if (imageSource.path.endsWith("space_04")) {
                return -12241874;
            }
            if (imageSource.path.endsWith("space_05")) {
                return -11655388;
            }
            if (imageSource.path.endsWith("space_06")) {
                return -13027013;
            }
            if (imageSource.path.endsWith("space_07")) {
                return -13753058;
            }
            if (imageSource.path.endsWith("space_08")) {
                return -14009022;
            }
            if (imageSource.path.endsWith("animal_01")) {
                return -13616317;
            }
            if (imageSource.path.endsWith("animal_02")) {
                return -12767458;
            }
            if (imageSource.path.endsWith("animal_03")) {
                return -12369118;
            }
            if (imageSource.path.endsWith("animal_04")) {
                return -11717349;
            }
            if (imageSource.path.endsWith("animal_05")) {
                return -13363704;
            }
            if (imageSource.path.endsWith("animal_06")) {
                return -16694950;
            }
            if (imageSource.path.endsWith("animal_07")) {
                return -13164271;
            }
            if (imageSource.path.endsWith("animal_08")) {
                return -12897751;
            }
            // Checked on its own suffix; a path ending in other_010 does not end with other_01, so
            // the order of these two checks does not change any result.
            if (imageSource.path.endsWith("other_010")) {
                return -11788772;
            }
            if (imageSource.path.endsWith("other_01")) {
                return -14207938;
            }
            if (imageSource.path.endsWith("other_02")) {
                return -15653841;
            }
            if (imageSource.path.endsWith("other_03")) {
                return -15910318;
            }
            if (imageSource.path.endsWith("other_04")) {
                return -14866894;
            }
            if (imageSource.path.endsWith("other_05")) {
                return -13813438;
            }
            if (imageSource.path.endsWith("other_06")) {
                return -13350838;
            }
            if (imageSource.path.endsWith("other_07")) {
                return -15388610;
            }
            if (imageSource.path.endsWith("other_08")) {
                return -9552315;
            }
            if (imageSource.path.endsWith("other_09")) {
                return -14077111;
            }
            return -15829828;
        }
        // For gradients the result is usually the right-bottom corner itself. Example: leftTop
        // -15466496 with rightBottom -7272183 returns -7272183. The pair -16447961/-14219416 is
        // the exception and returns its left-top color.
        int leftTop = colorTheme.leftTopColor;
        int rightBottom = colorTheme.rightBottomColor;
        if (leftTop == -15263202 && rightBottom == -15263202) {
            return -15263202;
        }
        if (leftTop == -16038511 && rightBottom == -16038511) {
            return -16038511;
        }
        if (leftTop == -1542911 && rightBottom == -1542911) {
            return -1542911;
        }
        if (leftTop == -16554985 && rightBottom == -16554985) {
            return -16554985;
        }
        if (leftTop == -7007846 && rightBottom == -7007846) {
            return -7007846;
        }
        if (leftTop == -7470847 && rightBottom == -7470847) {
            return -7470847;
        }
        if (leftTop == -10146807 && rightBottom == -10146807) {
            return -10146807;
        }
        if (leftTop == -16740191 && rightBottom == -16740191) {
            return -16740191;
        }
        if (leftTop == -2404248 && rightBottom == -2404248) {
            return -2404248;
        }
        if (leftTop == -16178092 && rightBottom == -16178092) {
            return -16178092;
        }
        if (leftTop == -11196780 && rightBottom == -11196780) {
            return -11196780;
        }
        if (leftTop == -1 && rightBottom == -1) {
            return -1;
        }
        if (leftTop == -16316148 && rightBottom == -16442812) {
            return -16442812;
        }
        if (leftTop == -16447961 && rightBottom == -14219416) {
            return -16447961;
        }
        if (leftTop == -15466496 && rightBottom == -7272183) {
            return -7272183;
        }
        if (leftTop == -16754513 && rightBottom == -16772317) {
            return -16772317;
        }
        if (leftTop == -1734912 && rightBottom == -3660542) {
            return -3660542;
        }
        if (leftTop == -16509415 && rightBottom == -16750035) {
            return -16750035;
        }
        if (leftTop == -13238204 && rightBottom == -4051873) {
            return -4051873;
        }
        if (leftTop == -16764861 && rightBottom == -4046527) {
            return -4046527;
        }
        if (leftTop == -6009106 && rightBottom == -13631398) {
            return -13631398;
        }
        if (leftTop == -15466428 && rightBottom == -16742761) {
            return -16742761;
        }
        if (leftTop == -15787704 && rightBottom == -1159623) {
            return -1159623;
        }
        if (leftTop == -15789802 && rightBottom == -13483672) {
            return -13483672;
        }
        if (leftTop == -3199423 && rightBottom == -293824) {
            return -293824;
        }
        if (leftTop == -15919554 && rightBottom == -8971440) {
            return -8971440;
        }
        if (leftTop == -16112511 && rightBottom == -6475848) {
            return -6475848;
        }
        if (leftTop == -16445655 && rightBottom == -8084296) {
            return -8084296;
        }
        if (leftTop == -16775386 && rightBottom == -16743057) {
            return -16743057;
        }
        if (leftTop == -16444633 && rightBottom == -7920165) {
            return -7920165;
        }
        if (leftTop == -1489832 && rightBottom == -11861951) {
            return -11861951;
        }
        // Unlisted pairs get -16447961, the same value the pair of the seeded starting theme
        // returns.
        return -16447961;
    }

    public static void loadThemes(Context context, int i, ResultListener resultListener) {
        // One key per Context instance, so a repeat call from the same Context supersedes the
        // earlier request rather than running beside it.
        String key = "loadThemes_" + context.hashCode();
        ThemeConfigLoader themeConfigLoader = new ThemeConfigLoader(i);
        ThemeVersionLoader themeVersionLoader = new ThemeVersionLoader(15);
        TaskDispatcher taskDispatcher = new TaskDispatcher(16);
        // Only i == 1 sets the request's a flag; i also goes to ThemeConfigLoader unchanged.
        boolean z = i == 1;
        Dispatcher dispatcher = Dispatcher.getInstance();
        u0_2 request = new u0_2();
        request.b = key;
        request.a = z;
        request.d = themeConfigLoader;
        request.c = themeVersionLoader;
        request.v = taskDispatcher;
        request.w = resultListener;
        // The dispatcher's delegate serves as the key-to-loader map; the cast throws if it holds
        // any other type.
        HashMap hashMap = (HashMap) dispatcher.delegate;
        ConfigLoader configLoader = (ConfigLoader) hashMap.get(key);
        // When an earlier loader under this key exists and its cancellation's c() returns false,
        // b() is called on it. Its request's w is also set to null, so the superseded loader no
        // longer holds the earlier ResultListener.
        if (configLoader != null && !configLoader.store.c()) {
            configLoader.store.b();
            configLoader.source.w = null;
        }
        ConfigLoader newLoader = new ConfigLoader(request);
        // The new loader is started on the IO executor and then stored under the key, replacing
        // any earlier entry.
        AppHelper.getIoExecutor().execute(new Task(0, newLoader));
        hashMap.put(request.b, newLoader);
    }

    /**
     * Rebuilds custom image themes from theme_custom_urls, which holds "&&"-separated paths; a
     * null or empty value gives an empty list. Only pieces starting with "/" are kept. Example:
     * "/a.jpg&&b.jpg&&&&/c.png" splits into four pieces and yields two themes, for /a.jpg and
     * /c.png. Each gets id 100 and the same default colors a restored image theme starts with,
     * while dialogBgColor stays 0.
     */
    public static ArrayList loadCustomThemes() {
        ArrayList arrayList = new ArrayList();
        String stringPref = ((AppStore) android.support.v4.media.a_2.c().a).getStringPref("theme_custom_urls", null);
        if (!TextUtils.isEmpty(stringPref)) {
            for (String str : stringPref.split("&&")) {
                if (!TextUtils.isEmpty(str) && str.startsWith("/")) {
                    ImageSource imageSource = new ImageSource();
                    imageSource.id = 100;
                    imageSource.themeColor = -13312;
                    imageSource.presetThemeColor = -13312;
                    imageSource.path = str;
                    imageSource.bottomPlayColor = -14610595;
                    arrayList.add(imageSource);
                }
            }
        }
        return arrayList;
    }

    /**
     * Records an edited image theme in the custom list under "theme_custom_urls": the entry with
     * the old theme's path takes the new path, or else the new theme is appended. Only local
     * paths (starting with "/") are listed.
     */
    public final void replacePictureTheme(ColorTheme oldTheme, ColorTheme newTheme) {
        if (newTheme.path.startsWith("/")) {
            ArrayList list = loadCustomThemes();
            ColorTheme found = null;
            for (Object item : list) {
                if (app.core2.ViewUtils.isEqual(((ColorTheme) item).path, oldTheme.path)) {
                    found = (ColorTheme) item;
                    break;
                }
            }
            if (found != null) {
                found.path = newTheme.path;
            } else {
                list.add(newTheme);
            }
            ((AppStore) android.support.v4.media.a_2.c().a).putString("theme_custom_urls", joinThemes(list));
        }
    }

    @Override // app.theme.ThemeHolder
    public final ThemeProvider createFallbackTheme() {
        // Returns a new default image theme on every call, never a shared object.
        return createDefaultTheme2();
    }

    @Override // app.theme.ThemeHolder
    public final ViewThemeApplier createSettings() {
        // Returns the adapter built in the constructor, the same object on every call.
        return this.listeners;
    }

    @Override // app.theme.ThemeHolder
    public final ThemeProvider createDefaultTheme() {
        // Restores the theme written by onThemeSaved. With no stored string, or one that fails to
        // parse as JSON, it falls through to the bundled default image theme.
        String string = ActivityTracker.getInstance().getApplication().getSharedPreferences("preference_theme", Context.MODE_PRIVATE).getString("preference_color_theme", null);
        boolean inCompany = AppLog.inCompany;
        if (string != null) {
            try {
                JSONObject jSONObject = new JSONObject(string);
                int optInt = jSONObject.optInt("type");
                ColorTheme colorTheme;
                // The stored type picks the class: 99 gives NightTheme, 2 to 4 give ImageSource,
                // and any other value, including a missing type read as 0, gives a plain
                // ColorTheme.
                if (optInt == 99) {
                    colorTheme = new NightTheme();
                } else {
                    if (optInt >= 2 && optInt <= 4) {
                        String optString = jSONObject.optString("path");
                        ImageSource imageSource = new ImageSource();
                        // The id and bottomPlayColor set here are replaced by the shared reads
                        // below. Only alpha and blur from this branch survive, and no other type
                        // restores them.
                        imageSource.id = 100;
                        imageSource.themeColor = -13312;
                        imageSource.presetThemeColor = -13312;
                        imageSource.path = optString;
                        imageSource.bottomPlayColor = -14610595;
                        imageSource.alpha = jSONObject.optInt("alpha");
                        imageSource.blur = jSONObject.optInt("blur");
                        colorTheme = imageSource;
                    } else {
                        colorTheme = new ColorTheme();
                    }
                }
                // Missing int keys read as 0, and the path read below becomes an empty string when
                // absent.
                colorTheme.id = jSONObject.optInt("id");
                colorTheme.leftTopColor = jSONObject.optInt("leftTopColor");
                colorTheme.centerColor = jSONObject.optInt("centerColor");
                colorTheme.rightBottomColor = jSONObject.optInt("rightBottomColor");
                int themeColor = jSONObject.optInt("themeColor");
                colorTheme.themeColor = themeColor;
                // Saves without presetThemeColor fall back to the stored themeColor.
                colorTheme.presetThemeColor = jSONObject.optInt("presetThemeColor", themeColor);
                colorTheme.path = jSONObject.optString("path");
                colorTheme.bottomPlayColor = jSONObject.optInt("bottomPlayColor", 0);
                colorTheme.dialogBgColor = jSONObject.optInt("dialogBgColor", 0);
                // A stored 0 counts as not set, and the value is recomputed from the lookup tables
                // using the corner colors or path just restored.
                if (colorTheme.bottomPlayColor == 0) {
                    colorTheme.bottomPlayColor = getBottomPlayColor(colorTheme);
                }
                // Night themes keep whatever dialogBgColor was stored, including 0.
                if (optInt != 99 && colorTheme.dialogBgColor == 0) {
                    colorTheme.dialogBgColor = getDialogBgColor(colorTheme);
                }
                return colorTheme;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean inCompanyOnFallback = AppLog.inCompany;
        return createDefaultTheme2();
    }

    @Override // app.theme.ThemeHolder
    public final void onThemeApplied(ThemeProvider themeProvider) {
        // The cast takes PlayerQueueManager's listeners to be a LinkedList of OnlineListener; null
        // entries are skipped rather than called.
        for (OnlineListener onlineListener : (LinkedList<OnlineListener>) PlayerQueueManager.getInstance().listeners) {
            if (onlineListener != null) {
                onlineListener.onThemeChanged(themeProvider);
            }
        }
        PlayerQueueManager musicManager = PlayerQueueManager.getInstance();
        // After all listeners are told, the widget is refreshed with the current position and
        // queue size.
        musicManager.widgetUpdater.setIndex(musicManager.getPosition(), musicManager.getQueueSize(), true);
    }

    @Override // app.theme.ThemeHolder
    public final void onThemeSaved(ThemeProvider themeProvider) {
        ColorTheme colorTheme = (ColorTheme) themeProvider;
        if (colorTheme == null) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", colorTheme.id);
            // getPadding supplies the type code createDefaultTheme uses to choose the class on
            // restore, for example 99 for NightTheme.
            jSONObject.put("type", colorTheme.getPadding());
            jSONObject.put("leftTopColor", colorTheme.leftTopColor);
            jSONObject.put("centerColor", colorTheme.centerColor);
            jSONObject.put("rightBottomColor", colorTheme.rightBottomColor);
            jSONObject.put("themeColor", colorTheme.themeColor);
            // getStrokeWidth is stored instead of the field, so a preset of 0 is saved as the
            // current themeColor.
            jSONObject.put("presetThemeColor", colorTheme.getStrokeWidth());
            // Path, alpha and blur are written only for image themes, NightTheme included since it
            // extends ImageSource.
            if (colorTheme instanceof ImageSource) {
                ImageSource imageSource = (ImageSource) colorTheme;
                jSONObject.put("path", imageSource.path);
                jSONObject.put("alpha", imageSource.alpha);
                jSONObject.put("blur", imageSource.blur);
            }
            jSONObject.put("bottomPlayColor", colorTheme.bottomPlayColor);
            jSONObject.put("dialogBgColor", colorTheme.dialogBgColor);
            String json = jSONObject.toString();
            boolean inCompany = AppLog.inCompany;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            ActivityTracker.getInstance().getApplication().getSharedPreferences("preference_theme", Context.MODE_PRIVATE).edit().putString("preference_color_theme", json).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the accent color. A copy of the current theme with the same type code gets the
     * new value and goes to setTheme, so the object currently held is not modified.
     */
    public final void setThemeColor(int color) {
        ColorTheme colorTheme = (ColorTheme) getTheme();
        if (colorTheme instanceof ImageSource) {
            colorTheme = ((ImageSource) colorTheme).copyForType(colorTheme.getPadding(), true);
        } else {
            colorTheme = colorTheme.copyForType(colorTheme.getPadding(), true);
        }
        colorTheme.themeColor = color;
        setTheme(colorTheme, true);
    }

    public final ThemeProvider getCurrentTheme() {
        return getTheme();
    }

    /**
     * Saves the theme as the current one and tells every listener.
     */
    public final void setCurrentTheme(ThemeProvider theme) {
        setTheme(theme, true);
    }

    public final void applyTheme(ThemeProvider theme) {
        setTheme(theme, true);
    }

    /**
     * Colors the view and all views below it from the current theme with the default applier.
     */
    public final void applyTheme(View view) {
        applyTheme(view, getTheme(), (Object) null);
    }

    /**
     * As applyTheme(View), asking the applier (a ThemeAware or a FragmentHost, or null) first.
     */
    public final void applyTheme(View view, Object applier) {
        applyTheme(view, getTheme(), applier);
    }

    public final void applyTheme(View view, ThemeAware applier) {
        applyTheme(view, getTheme(), (Object) applier);
    }

    public final void applyTheme(View view, theme.ColorTheme theme, ThemeAware applier) {
        applyTheme(view, theme, (Object) applier);
    }

    /**
     * Colors the view and all views below it from the given theme. Each view with a tag goes to
     * the applier with that tag, and to the default applier when the applier leaves it.
     */
    public final void applyTheme(View view, theme.ColorTheme theme, Object applier) {
        if (view == null || theme == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag != null) {
            applyTag(view, theme, applier, tag);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme, applier);
            }
        }
    }

    /**
     * Colors this one view from the current theme as if it carried the tag, for views that can't
     * carry one in their layout (lists, edit fields).
     */
    public final void applyTheme(View view, Object applier, String tag) {
        if (view != null) {
            applyTag(view, getTheme(), applier, tag);
        }
    }

    public final boolean applyTheme(View view, theme.ColorTheme theme, Object applier, Object tag) {
        return view != null && theme != null && applyTag(view, theme, applier, tag);
    }

    private boolean applyTag(View view, theme.ColorTheme theme, Object applier, Object tag) {
        if (applier instanceof ThemeAware && ((ThemeAware) applier).applyTheme(theme, tag, view)) {
            return true;
        }
        if (theme instanceof ThemeProvider) {
            ThemeProvider provider = (ThemeProvider) theme;
            if (applier instanceof FragmentHost && ((FragmentHost) applier).applyThemeToView(provider, tag, view)) {
                return true;
            }
            return this.listeners.applyThemeToView(provider, tag, view);
        }
        // The theme entries of the pickers are no ThemeProvider; their own applier colors them.
        return new ThemeViewApplier().applyTheme(theme, tag, view);
    }
}
