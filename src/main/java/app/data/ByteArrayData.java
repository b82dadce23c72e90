/*
 * Wraps a non-null byte array as a Resource: get() returns that same array, getSize() its length
 * in bytes, and recycle() leaves it untouched, so the array stays usable afterwards.
 */
package app.data;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

/**
 * Holds a byte array as a resource.
 */
public class ByteArrayData implements Resource<byte[]> {
  private final byte[] bytes;

  public ByteArrayData(byte[] bytes) {
    this.bytes = Preconditions.checkNotNull(bytes);
  }

  @Override public void recycle() {
    // Do nothing.
  }

  @Override public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override public byte[] get() {
    return bytes;
  }

  @Override public int getSize() {
    return bytes.length;
  }
}
