package probe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ProbeT5Test {
    @org.junit.Before public void env() { org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); }
    @Test public void t0_VideoMainActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoMainActivity.class).setup(); }
    @Test public void t1_FolderVideoActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.FolderVideoActivity.class).setup(); }
    @Test public void t2_SearchVideoActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.SearchVideoActivity.class).setup(); }
    @Test public void t3_VideoEditActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoEditActivity.class).setup(); }
    @Test public void t4_HideVideoActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.HideVideoActivity.class).setup(); }
    @Test public void t5_LockVerifyActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.LockVerifyActivity.class).setup(); }
    @Test public void t6_LockSettingActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.LockSettingActivity.class).setup(); }
    @Test public void t7_QuestionActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.QuestionActivity.class).setup(); }
    @Test public void t8_VideoActivitySetting() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoActivitySetting.class).setup(); }
    @Test public void t9_ActivityRecoverVideo() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.ActivityRecoverVideo.class).setup(); }
    @Test public void t10_VideoActivityFilterDuplicate() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoActivityFilterDuplicate.class).setup(); }
    @Test public void t11_VideoSettingsActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoSettingsActivity.class).setup(); }
    @Test public void t12_CustomVideoSettingsActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.music.activity.video.CustomVideoSettingsActivity.class).setup(); }
    @Test public void t13_VideoPlayActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoPlayActivity.class).setup(); }
    @Test public void t14_VideoCutActivity() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoCutActivity.class).setup(); }
    @Test public void t15_VideoActivityEqualizer() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoActivityEqualizer.class).setup(); }
    @Test public void t16_VideoActivityLyricList() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoActivityLyricList.class).setup(); }
    @Test public void t17_VideoActivityLyricBrowser() { org.robolectric.Robolectric.buildActivity(com.prisario.video.activity.VideoActivityLyricBrowser.class, new android.content.Intent().putExtra("KEY_MEDIA_ITEM", item())).setup(); }
    static media.MediaItem item(){ media.MediaItem m=new media.MediaItem(); m.path="/sdcard/Movies/a.mp4"; m.title="a"; m.mediaType=1; return m; }
    @Test public void service() { org.robolectric.Robolectric.buildService(com.prisario.mediaplayer.service.VideoPlayService.class).create(); }
}
