/*
 * Converts between slider progress in 0..1 and values for speed, pitch, tempo and semitones, and
 * packs the current speed and pitch into a PlaybackState. Progress 0.5 is the neutral point for
 * each scale: speed 1.0, pitch 1.0, tempo 1.0 and 0 semitones.
 */
package player;

import app.util4.BitUtil;

import math.MathUtil;

public abstract class MusicListUtil {
    /**
     * The argument is treated as a progress value and formatted through progressToTempo.
     */
    public static String formatTempo(float tempo) {
        return String.valueOf(progressToTempo(tempo));
    }

    public static String formatSemitones(float semitones) {
        semitones = MathUtil.lerp(-12, 12, semitones);
        return String.valueOf(Math.round(semitones));
    }

    public static float speedToProgress(float speed) {
        // Takes log2 of speed, halves it and shifts it, so 0.5 gives 0, 1 gives 0.5 and 2 gives 1.
        // This is the inverse of progressToSpeed.
        return (float) (Math.log(speed) / Math.log(2)) / 2.0f + 0.5f;
    }

    public static float progressToSpeed(float progress) {
        progress = MathUtil.lerp(-12, 12, progress);
        // Progress spans -12..12 semitones, and every 12 semitones doubles the speed.
        return (float) Math.pow(2, progress / 12.0f);
    }

    public static float pitchToProgress(float pitch) {
        if (pitch > 1.0f) {
            return MathUtil.inverseLerp(1.0f, 2.0f, pitch) / 2.0f + 0.5f;
        }
        return MathUtil.inverseLerp(0.5f, 1.0f, pitch) / 2.0f;
    }

    public static float progressToTempo(float progress) {
        float actualValue;
        if (progress < 0.5f) {
            // Below the midpoint, tempo is interpolated between 50 and 100 and divided by 100;
            // above it, between 10 and 20 and divided by 10.
            actualValue = MathUtil.lerpInt(50, 100, progress * 2.0f);
            return actualValue / 100.0f;
        } else {
            progress = MathUtil.lerpInt(10, 20, (progress - 0.5f) * 2.0f);
            return progress / 10f;
        }
    }

    public static PlaybackState getSavedParams() {
        // The pitch slot is filled from the controller's getVolume value.
        return new PlaybackState(speedToProgress(AudioController.getInstance().getSpeed()),
                pitchToProgress(AudioController.getInstance().getVolume()));
    }

    public static final class PlaybackState {
        private final float speed;
        private final float pitch;
        /**
         * Bit 1 enables speed and bit 2 enables pitch; the two-argument constructor sets both.
         */
        private final int booleanAttributes;

        public PlaybackState(float speed, float pitch) {
            this(speed, pitch, 1 | 2);
        }

        public float getSpeed() {
            return speed;
        }

        public float getPitch() {
            return pitch;
        }

        public boolean isSpeedEnabled() {
            return BitUtil.hasFlag(booleanAttributes, 1);
        }

        public boolean isPitchEnabled() {
            return BitUtil.hasFlag(booleanAttributes, 2);
        }

        public PlaybackState(float speed, float pitch, int booleanAttributes) {
            this.speed = speed;
            this.pitch = pitch;
            this.booleanAttributes = booleanAttributes;
        }
    }
}
