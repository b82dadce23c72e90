/*
 * Mutable holder pairing a byte array with an int length, without behavior.
 */
package app.audio;

public final class ByteBlock {
	public byte[] data;
	public int length;
}
