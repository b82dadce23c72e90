/*
 * Supplies the fixed list of eleven FAQ entries. Each pairs a question and answer string resource
 * with an optional second answer and variant number. Each can also carry resources whose text
 * fills the answer's format arguments and is bolded by FaqTextFormatter.
 */
package app.music.ui;

import audio.mp3.music.player.R;

import java.util.Arrays;
import java.util.List;

/**
 * Declared abstract and has only a static method, so it is used without an instance.
 */
public abstract class FaqData {
    /**
     * Builds new FaqItem objects on every call, so expanded and level state set on one list does
     * not carry over to the next.
     */
    public static List<FaqItem> getFaqItems() {
        // Entries use three constructors: answer with bold resources, two answers with a variant,
        // or both forms together. Entry 5 passes null bolds, so its answer is loaded without
        // format arguments. Entry 4 has no second answer (0) but has variant 3.
        return Arrays.asList(
                new FaqItem(1, R.string.faq_q_download,
                        R.string.faq_a_download,
                        new int[]{R.string.faq_q_download_bold_1, R.string.faq_q_download_bold_2}),
                new FaqItem(2, R.string.faq_q_stop_playing,
                        R.string.faq_a_stop_playing_1, R.string.faq_a_stop_playing_2, 1),
                new FaqItem(3, R.string.faq_q_lyrics,
                        R.string.faq_a_lyrics,
                        new int[]{R.string.faq_q_lyrics_bold}),
                new FaqItem(4, R.string.faq_q_hide_files,
                        R.string.faq_a_hide_files, 0, 3, new int[]{R.string.hidden_folders}),
                new FaqItem(5, R.string.faq_q_shuffle_partial,
                        R.string.faq_a_shuffle_partial, null),
                new FaqItem(6, R.string.faq_q_play_mode,
                        R.string.faq_a_play_mode,
                        new int[]{R.string.faq_q_play_mode_bold}),
                new FaqItem(7, R.string.faq_q_songs_not_displayed,
                        R.string.faq_a_songs_not_displayed_1, R.string.faq_a_songs_not_displayed_2, 2,
                        new int[]{R.string.faq_q_songs_not_displayed_bold}),
                new FaqItem(8, R.string.faq_q_restore_deleted,
                        R.string.faq_a_restore_deleted,
                        new int[]{R.string.faq_q_restore_deleted_bold_1, R.string.faq_q_restore_deleted_bold_2}),
                new FaqItem(9, R.string.faq_q_eq_no_sound,
                        R.string.faq_a_eq_no_sound,
                        new int[]{R.string.faq_q_eq_no_sound_bold_1, R.string.faq_q_eq_no_sound_bold_2}),
                new FaqItem(10, R.string.faq_q_paid_new_device,
                        R.string.faq_a_paid_new_device,
                        new int[]{R.string.faq_q_paid_new_device_bold}),
                new FaqItem(11, R.string.faq_q_transfer,
                        R.string.faq_a_transfer,
                        new int[]{R.string.faq_q_transfer_bold})
        );
    }
}
