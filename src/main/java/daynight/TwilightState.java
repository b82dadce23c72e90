/*
 * The last sunrise and sunset worked out for the night mode (the role of appcompat's own twilight
 * state): whether it is night now, the times around today, and when to work them out again.
 */
package daynight;

public final class TwilightState {
    public boolean isNight;
    public long yesterdaySunset;
    public long todaySunrise;
    public long todaySunset;
    public long tomorrowSunrise;
    public long nextUpdate;
}
