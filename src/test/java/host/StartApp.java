package host;

import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import audio.mp3.music.player.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.music.activity.FirstLaunchGuideActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.activity.RequestPermissionActivity;
import com.prisario.music.view.select.VerticalItemView;

/**
 * The start command (mvn -q -Pstart test), the host's part and not a test: it starts the manifest's launcher
 * activity as the launcher does, taps through the guide, grants the storage permission that the permission
 * screen asks for as the system dialog does, follows each screen started up to the main screen, and prints
 * each screen's class and the texts it shows. The device's songs are those of FolderMediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // the manifest's application
        System.out.println(app.getClass().getName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(FolderMediaStore.class, "media");
        Activity screen = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(screen instanceof MainActivity)) {
            print(screen);
            if (screen instanceof FirstLaunchGuideActivity) {
                while (!screen.isFinishing()) { // the user taps the shown page's button
                    shownTexts(screen.getWindow().getDecorView(), new ArrayList<>()).stream()
                            .filter(text -> text.getId() == R.id.start_btn).findFirst().get().performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    if (!screen.isFinishing()) print(screen);
                }
            }
            if (screen instanceof RequestPermissionActivity) { // the user allows; the system dialog grants what is asked
                screen.findViewById(R.id.allow_permission_view).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                System.out.println("   (granted: " + String.join(", ", request.requestedPermissions) + ")");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]); // each PERMISSION_GRANTED (0)
            }
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            screen = start(shadowOf(app).getNextStartedActivity());
        }
        // the list loads: until the first song by title (what an empty library shows, when none) is up
        String shown = screen.getString(R.string.folder_footer_tip_label);
        try (Cursor songs = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title"}, null, null, "title")) {
            if (songs.moveToFirst()) shown = songs.getString(0);
        }
        MainActivityTest.settle((MainActivity) screen, shown);
        print(screen);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getName());
        for (View shown : shownTexts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("   " + textOf(shown).replace('\n', ' '));
        }
    }

    /** The views on screen that show text (text views, tab strips, the bottom navigation's items), in the order of the view tree. */
    private static List<View> shownTexts(View view, List<View> found) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return found;
        if (view instanceof TabLayout || view instanceof VerticalItemView || view instanceof TextView && ((TextView) view).length() > 0) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static String textOf(View view) {
        if (view instanceof VerticalItemView) return ((VerticalItemView) view).text;
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> titles = new ArrayList<>(); // every tab of the strip, those scrolled out of sight too
        for (int i = 0; i < ((TabLayout) view).getTabCount(); i++) {
            View tab = ((TabLayout) view).getTabAt(i).getCustomView();
            titles.add(tab != null ? textOf(tab.findViewById(R.id.tv_title)) : String.valueOf(((TabLayout) view).getTabAt(i).getText()));
        }
        return "tabs: " + String.join(" | ", titles);
    }
}
