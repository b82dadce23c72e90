/*
 * Stand-in for an internal class of the Pangle ad SDK's event log (the stored events that it
 * uploads in pages) that R8 merged into the program's code; it holds only the members the program
 * calls. Nothing is logged or uploaded here.
 */
package app.media;

/** Decrypts a stored event. */
public interface MediaCipher {
    byte[] decrypt(byte[] data);
}
