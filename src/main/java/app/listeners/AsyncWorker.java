/*
 * doInBackground and onPostExecute switch on the same type, so the background result must be what
 * the matching branch casts it to. For type 0 that is an audio format or null, and the target is
 * the audio editor activity. Type 0 first tries the format chosen by file extension and then scans
 * the other factories. Its UI step fills the editor's info line, wave view and time limits. (The
 * ad-URL task that R8 merged in as another type is the ads SDK's own.)
 */
package app.listeners;

import android.net.Uri;

import java.io.IOException;

// Type 0 loads an audio file for the editor.
public final class AsyncWorker extends android.os.AsyncTask {
    /**
     * Chooses the branch in both phases and stays fixed after construction.
     */
    public final int type;
    public final Object target;

    public AsyncWorker(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (type) {
            case 0:
                // Only the first Music in params is loaded.
                app.equalizer2.Music track = (app.equalizer2.Music) params[0];
                app.audio.FormatFactory[] all =
                        app.audio.AudioFormats.factories;
                try {
                    // The extension taken from the track's file path is the key into
                    // formatsByExtension. An unknown extension gives a null hint, which goes
                    // straight to the scan.
                    String ext = app.core2.ViewUtils.getFileExtension(track.filePath, false);
                    app.audio.FormatFactory hint =
                                    app.audio.AudioFormats.formatsByExtension.get(ext);
                    app.audio.AudioFormats fmt = null;
                    // Try the hinted format first
                    if (hint != null) {
                        app.audio.AudioFormats attempt =
                                hint.createFormat();
                        try {
                            // Any exception from the hinted read is caught here. It leaves
                            // fmt null, so the scan below runs.
                            attempt.readFile(track);
                            fmt = attempt;
                        } catch (Exception ioEx) {
                            app.core2.ViewUtils.stackTraceToString(ioEx);
                            boolean inCompany = app.core2.AppLog.inCompany;
                        }
                    }
                    // Fallback scan
                    if (fmt == null) {
                        app.audio.FormatFactory[] fb =
                                app.audio.AudioFormats.factories;
                        // Every factory is tried, in array order. The hinted one
                        // is skipped because it was already tried. The first candidate that reads
                        // the file without any exception is kept; if none does, fmt stays null.
                        for (int k = 0; k < fb.length; k++) {
                            app.audio.FormatFactory factory = fb[k];
                            if (factory != hint) {
                                app.audio.AudioFormats cand =
                                        factory.createFormat();
                                try {
                                    cand.readFile(track);
                                } catch (Exception ignored) {
                                    cand = null;
                                }
                                if (cand != null) {
                                    fmt = cand;
                                    break;
                                }
                            }
                        }
                    }
                    return fmt;
                } catch (OutOfMemoryError oom) {
                    System.gc();
                    return null;
                }
            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (type) {
            case 0:
                app.audio.AudioFormats fmt =
                        (app.audio.AudioFormats) result;
                com.prisario.music.activity.ActivityAudioEditor editor =
                        (com.prisario.music.activity.ActivityAudioEditor) target;
                // When the editor's wave view is null, nothing is updated at all, not even the
                // error toast.
                if (editor.waveView == null) {
                    return;
                }
                if (fmt != null) {
                    // Parts are appended only when known, and a missing part is dropped with its
                    // comma. An MP3 at 44100 Hz and 128 kbps lasting 26.1 s reads
                    // "MP3,44100Hz,128kbps,26.1 seconds".
                    StringBuilder info = new StringBuilder();
                    String extName = app.core2.ViewUtils
                            .getFileExtension(fmt.source.filePath, false);
                    if (extName != null) {
                        info.append(extName.toUpperCase());
                        info.append(",");
                    }
                    int rate = fmt.getSampleRate();
                    if (rate > 0) {
                        info.append(rate);
                        info.append("Hz,");
                    }
                    int kbps = fmt.getBitrate();
                    if (kbps > 0) {
                        info.append(kbps);
                        info.append("kbps,");
                    }
                    // Milliseconds are frames*1000/rate*samplesPerFrame, truncated to an int. That
                    // number is integer-divided by 100 and then divided by 10.0, keeping one
                    // truncated decimal. For example, 1000 frames at 44100 Hz with 1152 samples
                    // per frame give 26122 ms, then 261, then 26.1.
                    float dur = ((int) ((fmt.getFrameCount() * 1000.0f) / rate
                            * (float) fmt.getSamplesPerFrame())) / 100 / 10.0f;
                    if (dur > 0.0f) {
                        info.append(dur);
                        info.append(" seconds");
                    }
                    editor.infoText.setText(info.toString());
                    // The wave view must get the format first, because both time limits below read
                    // waveView.getDuration().
                    editor.waveView.setSoundFile(fmt);
                    editor.updateButtons();
                    editor.setControlsEnabled(true);
                    editor.startTimeEdit.setMaxTime(editor.waveView.getDuration());
                    editor.endTimeEdit.setMaxTime(editor.waveView.getDuration());
                    // The save task starts only after a successful load and setup.
                    editor.startSaveTask();
                } else {
                    app.core2.ViewUtils.showToastFromResId(
                            editor.getApplicationContext(),
                            audio.mp3.music.player.R.string.audio_editor_error);
                }
                return;
            default:
                return;
        }
    }
}
