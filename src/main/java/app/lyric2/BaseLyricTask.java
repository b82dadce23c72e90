/*
 * Abstract base that every lyric source extends; it adds nothing to LyricSource.
 */
package app.lyric2;

public abstract class BaseLyricTask implements LyricSource {
}
