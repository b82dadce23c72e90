/*
 * Posted on the event bus when the "show resume status" video setting is switched, so that the
 * video lists reload and show or hide each video's played progress.
 */
package app.value;

public final class ResumeStatusEvent {
}
