/*
 * Starts, resumes or restages a track, holding PlayerController.lock for the whole decision. It
 * reads the player state under the player's own lock. It then either keeps the loaded media and
 * only chooses between starting playback and a fade, or cancels a running fade, resets the player,
 * assigns the music and starts it. Every path ends in startPlayback, fadeVolume(true), or a
 * message 1 to the handler.
 */
package app.playback2;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.playback3.VolumeFader;
import app.task6.PrioritizedTask;

/**
 * Background task launched from {@link PlayerController#play(int, Music)} to
 * start or continue a track on the underlying {@link AudioPlayer}.
 *
 * <p>When the track is neither reloaded ({@code 4} unset, {@link #force} unset)
 * and the player is in state {@code 2}, only the play / fade decision is made;
 * otherwise any running fade is cancelled and the music is staged again, with
 * flag {@code 8} leaving the player in state {@code 3} instead of starting it.
 * Flag {@code 16} suppresses the state message when nothing else follows.</p>
 */
public final class PlayMusicTask extends PrioritizedTask {

    public final PlayerController controller;
    public final int flags;
    public final boolean force;
    public final Music music;

    public PlayMusicTask(PlayerController controller, int flags, boolean force, Music music) {
        super(64, null);
        this.controller = controller;
        this.flags = flags;
        this.force = force;
        this.music = music;
    }

    @Override
    public final void onExecute() {
        Music music = this.music;
        boolean force = this.force;
        int options = this.flags;
        PlayerController controller = this.controller;
        try {
            PlayerController.lock.lock();
            boolean prepareOnly = ViewUtils.hasFlag(options, 4);
            boolean play = ViewUtils.hasFlag(options, 1);
            boolean forcePause = ViewUtils.hasFlag(options, 8);
            boolean forcePlay = ViewUtils.hasFlag(options, 2);
            AudioPlayer player = controller.player;
            boolean crossFade = false;
            player.unused = false;
            int state;
            synchronized (player.lock) {
                state = player.state;
            }
            boolean fadeIn;
            // Example: flags 2, same song so force is false, and state 2: fadeIn becomes
            // isPlaying(); if the player is not playing, crossFade is true and startPlayback runs
            // below.
            if (!prepareOnly && !force && state == 2) {
                if (music.equals(controller.queue.current())) {
                    controller.queue.clear();
                }
                if (forcePlay) {
                    fadeIn = controller.player.isPlaying();
                    crossFade = !fadeIn;
                } else if (play) {
                    fadeIn = false;
                    crossFade = true;
                } else {
                    // Neither play bit is set, so the method ends in fadeVolume(true).
                    fadeIn = true;
                }
                // playing records whether playback is wanted; message 1 reads it when no
                // Boolean payload is given.
                controller.player.playing = crossFade;
            } else {
                VolumeFader fader = controller.fader;
                // A running fade is cancelled and the volume restored to 1 before the reset, so no
                // pending fade step acts on the new media.
                if (fader.fadeState != 0) {
                    fader.handler.removeCallbacks(fader.fadeTask);
                    fader.volume.setVolume(1.0f);
                    fader.fadeState = 0;
                }
                AudioPlayer target = controller.player;
                target.playing = play || forcePlay;
                boolean slot = AppLog.inCompany;
                target.resetPlayer();
                target.nextMedia = music;
                if (forcePause) {
                    // Setting state 3 directly skips startCurrentMedia, and forcePause also forces
                    // crossFade false below.
                    target.state = 3;
                } else {
                    target.startCurrentMedia();
                }
                int playerState = controller.player.getState();
                // Playback starts only if the media reached state 2 after startCurrentMedia and
                // bit 1 or 2 was set.
                crossFade = !forcePause
                        && playerState == 2
                        && (play || forcePlay);
                fadeIn = false;
            }
            if (crossFade) {
                PlayerController.startPlayback(controller);
            } else if (fadeIn) {
                controller.fader.fadeVolume(true);
            } else if (!ViewUtils.hasFlag(options, 16)) {
                controller.handler.sendEmptyMessage(1);
            }
        } catch (Exception slot) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            PlayerController.lock.unlock();
        }
    }
}
