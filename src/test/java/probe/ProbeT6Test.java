package probe;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeT6Test {
    @Test
    public void probe() throws Exception {
        String[] names = {"ActivityTheme","ActivityThemeSelect","ActivityThemeEdit","ActivityWidget","ActivityWidgetConfig","LockActivity","ActivityShortcutLauncher","SettingActivity","AppSettingActivity","AudioSettingActivity","HeadsetSettingActivity","ActivitySleep","ActivityFeedback","ActivityFaq","ActivitySelectLanguage","ActivityYoutubeMusic"};
        for (String n : names) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.prisario.music.activity." + n);
                Robolectric.buildActivity(c).setup();
                System.out.println("PROBE OK " + n);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("PROBE FAIL " + n + ": " + r);
                StackTraceElement[] st = r.getStackTrace();
                for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("    at " + st[i]);
            }
        }
    }
}
