/*
 * Static helpers over the platform DynamicsProcessing audio effect and
 * MediaSessionManager.RemoteUserInfo, both added in API 28, so callers must check that level
 * first. A Config built with a() takes input gain and EQ stages made by c() through k, l, m and y.
 * It is then handed to f() to create the effect, whose post-EQ bands from d/w are applied with t/C
 * and which q and B switch on and off.
 */
package android.support.v4.media.session;

import android.media.audiofx.DynamicsProcessing;
import android.media.session.MediaSessionManager;

public abstract class m_2 {

    public static void D() {
    }

    public static DynamicsProcessing.Config.Builder a() {
        // One channel in the frequency-resolution variant; pre-EQ, multiband compressor and
        // post-EQ each have 10 bands and the limiter is in use, so valid band indices are 0 to 9.
        return new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                1,  // channel count
                true, 10,  // pre-EQ
                true, 10,  // MBC
                true, 10,  // post-EQ
                true       // limiter
        );
    }

    public static DynamicsProcessing.Eq c() {
        // In use and enabled with 10 bands, matching the stage sizes set in a().
        return new DynamicsProcessing.Eq(true, true, 10);
    }

    public static DynamicsProcessing.EqBand d(DynamicsProcessing.Eq eq) {
        // Index 4 is the fifth of c()'s 10 bands; w() reads the ninth, index 8.
        return eq.getBand(4);
    }

    public static DynamicsProcessing.EqBand w(DynamicsProcessing.Eq eq) {
        return eq.getBand(8);
    }

    public static DynamicsProcessing f(
            int audioSessionId, DynamicsProcessing.Config config) {
        // 1000 is the effect priority; the band indices t and C use exist only if config has
        // post-EQ stages of at least 9 bands, as a() gives.
        return new DynamicsProcessing(1000, audioSessionId, config);
    }

    public static void t(DynamicsProcessing dp, DynamicsProcessing.EqBand band) {
        dp.setPostEqBandAllChannelsTo(4, band);
    }

    public static void C(DynamicsProcessing dp, DynamicsProcessing.EqBand band) {
        dp.setPostEqBandAllChannelsTo(8, band);
    }

    public static MediaSessionManager.RemoteUserInfo g(
            int pid, int uid, String packageName) {
        // The platform constructor takes the package name first, so the arguments are reordered
        // here.
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void j() {
    }

    public static void k(DynamicsProcessing.Config.Builder builder) {
        // A gain of 0 dB leaves the input level unchanged; l() sets any other value.
        builder.setInputGainAllChannelsTo(0f);
    }

    public static void l(DynamicsProcessing.Config.Builder builder, float gain) {
        builder.setInputGainAllChannelsTo(gain);
    }

    public static void m(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPreEqAllChannelsTo(eq);
    }

    public static void x() {
    }

    public static void y(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPostEqAllChannelsTo(eq);
    }

    public static void q(DynamicsProcessing dp) {
        dp.setEnabled(true);
    }

    public static void n(DynamicsProcessing.Eq eq) {
        eq.setEnabled(true);
    }

    public static void o(DynamicsProcessing.EqBand band) {
        band.setEnabled(true);
    }

    public static void z(DynamicsProcessing.EqBand band) {
        band.setGain(0f);
    }

    public static void B(DynamicsProcessing dp) {
        dp.setEnabled(false);
    }
}
