/*
 * Plays a section of one Music item, from startPosition to endPosition in milliseconds, on a
 * MediaPlayer that is prepared synchronously when the object is built. While playing, a
 * main-looper handler polls the position every 100 ms and sends it to the listener. When the
 * position reaches endPosition, the handler pauses and rewinds to startPosition. Every public
 * action first checks isReady(). Any exception releases the player, so later calls do nothing.
 * Call setEndPosition before playing: with its default of 0, the first tick pauses at once.
 */
package app.player2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prisario.music.entity.Music;

import util.Logger;

import java.io.IOException;

import app.color.MediaSourceUtil;

public    class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{
    private PlaybackListener playbackListener;
    private final Music music;
    private MediaPlayer mediaPlayer;
    private int startPosition, endPosition;

    // Reports progress while playing and stops at the end position
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick reschedules itself only while playing and short of the end. At the end it
            // clamps the reported value, so with endPosition 30000 a reading of 30050 is reported
            // as 30000.
            if(!isPlaying()){
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            if (position >= endPosition) {
                position = endPosition;
                pause();
                seekTo(startPosition);
            }else {
                sendEmptyMessageDelayed(0, 100);
            }
            if (playbackListener != null) playbackListener.onProgress(position);
        }
    };

    /**
     * The listener is always null here, so a failed prepare sends no state change to anyone. The
     * only sign of failure is isReady() returning false.
     */
    public SoundPlayer(Music music) {
        this.music = music;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);

            mediaPlayer.setOnErrorListener(this);
            MediaSourceUtil.setPlayerSource(mediaPlayer, music);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * This is the common failure path: it drops the player and tells the listener that playback
     * has stopped.
     */
    private void releasePlayer(){
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if(playbackListener!=null) playbackListener.onPlayStateChanged2(false);
    }


    public void fastForward() {
        try {
            if(!isReady()) return;
            progressHandler.removeMessages(0);
            mediaPlayer.pause();
            // Playback jumps 2 s ahead, capped at endPosition, and always resumes even if it was
            // paused. From 29000 with the end at 30000 it seeks to 30000, and the next tick
            // rewinds to the start.
            mediaPlayer.seekTo(Math.min(endPosition, mediaPlayer.getCurrentPosition() + 2000));
            mediaPlayer.start();
            progressHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public int getPosition() {
        try{
            // -1 means there is no player or the query failed.
            return isReady()? mediaPlayer.getCurrentPosition():-1;
        }catch (Exception e){
            e.printStackTrace();
            releasePlayer();
        }
        return -1;
    }

    public int getDuration() {
        return isReady()?mediaPlayer.getDuration():0;
    }

    public boolean isPlaying(){
        try{
            return isReady()?mediaPlayer.isPlaying():false;
        }catch (Exception e){
            e.printStackTrace();
            releasePlayer();
        }
        return false;
    }

    public boolean isReady(){
        return mediaPlayer!=null;
    }

    public void pause() {
        try {
            // Pending ticks are removed before the playing check, so no stale tick survives a
            // pause of an already paused player.
            progressHandler.removeMessages(0);
            if(!isPlaying()) return;
            mediaPlayer.pause();
            if(playbackListener!=null) playbackListener.onPlayStateChanged2(false);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void release() {
        try {
            // Only pause() may notify the listener here, and only if it was playing. Unlike
            // releasePlayer, this sends no final stopped event.
            pause();
            if(isReady())
            {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void rewind() {
        try {
            if(!isReady()) return;
            progressHandler.removeMessages(0);
            mediaPlayer.pause();
            // Playback jumps 2 s back but never before startPosition, then resumes.
            mediaPlayer.seekTo(Math.max(startPosition, mediaPlayer.getCurrentPosition() - 2000));
            mediaPlayer.start();
            progressHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void seekTo(int position) {
        try {
            if(!isReady()) return;
            mediaPlayer.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void playFrom(int position) {
        try {
            if(!isReady()) return;

            progressHandler.removeMessages(0);
            if(isPlaying()){
                mediaPlayer.pause();
            }
            // The position is not clamped to the start and end range. A position past endPosition
            // is paused and rewound on the first tick.
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
            progressHandler.sendEmptyMessage(0);
            if(playbackListener!=null) playbackListener.onPlayStateChanged2(true);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The media ended before endPosition was reached, so playback rewinds to the section start
        // ready for the next play.
        pause();
        seekTo(startPosition);
        if(playbackListener!=null) playbackListener.onPlayStateChanged2(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(Logger.DEBUG) Log.e("SoundPlayer", "onError what:"+what+" extra:"+extra);
        releasePlayer();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;

    }

    public void setListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setStartPosition(int startPosition) {
        // A repeated value is ignored. A new one moves the playhead and reports it as progress, so
        // the UI follows even while paused.
        if(this.startPosition==startPosition) return;
        this.startPosition = startPosition;
        seekTo(startPosition);
        if(playbackListener!=null) playbackListener.onProgress(startPosition);
    }

    public void togglePlayPause() {
        try {
            progressHandler.removeMessages(0);
            if(!isReady()) return;
            if(!isPlaying()){

                // Ticks start only after start(), because the handler returns at once unless the
                // player reports that it is playing.
                mediaPlayer.start();
                if(playbackListener!=null) playbackListener.onPlayStateChanged2(true);
                progressHandler.sendEmptyMessage(0);
            }else {
                mediaPlayer.pause();
                if(playbackListener!=null) playbackListener.onPlayStateChanged2(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * Positions are in milliseconds. onPlayStateChanged2(false) is also sent when the player is
     * released because of an error.
     */
    public interface PlaybackListener{
        void onProgress(int position);
        void onPlayStateChanged2(boolean playing);
    }

}
