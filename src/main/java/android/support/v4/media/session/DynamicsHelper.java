/*
 * Static helpers over the platform DynamicsProcessing audio effect and
 * MediaSessionManager.RemoteUserInfo, both added in API 28, so callers must check that level
 * first. A Config built with newConfigBuilder() takes input gain and EQ stages made by newEq() through
 * resetInputGain, setInputGain, setPreEq and setPostEq. It is then handed to create() to make the
 * effect, whose post-EQ bands from d/w are applied with t/C and which enable and disable switch on
 * and off.
 */
package android.support.v4.media.session;

import android.media.audiofx.DynamicsProcessing;
import android.media.session.MediaSessionManager;

public abstract class DynamicsHelper {

    public static void D() {
    }

    public static DynamicsProcessing.Config.Builder newConfigBuilder() {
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

    public static DynamicsProcessing.Eq newEq() {
        // In use and enabled with 10 bands, matching the stage sizes set in newConfigBuilder().
        return new DynamicsProcessing.Eq(true, true, 10);
    }

    public static DynamicsProcessing.EqBand d(DynamicsProcessing.Eq eq) {
        // Index 4 is the fifth of newEq()'s 10 bands; w() reads the ninth, index 8.
        return eq.getBand(4);
    }

    public static DynamicsProcessing.EqBand w(DynamicsProcessing.Eq eq) {
        return eq.getBand(8);
    }

    public static DynamicsProcessing create(
            int audioSessionId, DynamicsProcessing.Config config) {
        // 1000 is the effect priority; the band indices t and C use exist only if config has
        // post-EQ stages of at least 9 bands, as newConfigBuilder() gives.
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

    public static void resetInputGain(DynamicsProcessing.Config.Builder builder) {
        // A gain of 0 dB leaves the input level unchanged; setInputGain() sets any other value.
        builder.setInputGainAllChannelsTo(0f);
    }

    public static void setInputGain(DynamicsProcessing.Config.Builder builder, float gain) {
        builder.setInputGainAllChannelsTo(gain);
    }

    public static void setPreEq(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPreEqAllChannelsTo(eq);
    }

    public static void x() {
    }

    public static void setPostEq(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPostEqAllChannelsTo(eq);
    }

    public static void enable(DynamicsProcessing dp) {
        dp.setEnabled(true);
    }

    public static void enableEq(DynamicsProcessing.Eq eq) {
        eq.setEnabled(true);
    }

    public static void enableBand(DynamicsProcessing.EqBand band) {
        band.setEnabled(true);
    }

    public static void clearGain(DynamicsProcessing.EqBand band) {
        band.setGain(0f);
    }

    public static void disable(DynamicsProcessing dp) {
        dp.setEnabled(false);
    }
}
