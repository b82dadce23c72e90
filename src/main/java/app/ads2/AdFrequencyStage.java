/*
 * The ad frequency level of a stage (enter, banner, feature) as the stage changes report it: high
 * while the app is new (level 1), low once it has been opened often enough (level 0).
 */
package app.ads2;

public final class AdFrequencyStage {
    public static final String STAGE_AD_FREQUENCY_HIGH = "high";
    public static final String STAGE_AD_FREQUENCY_LOW = "low";

    private AdFrequencyStage() {
    }
}
