package app.data;

import check.Preconditions;

import resource.DataResource;

/**
 * Holds a byte array as a resource.
 */
public class ByteArrayData implements DataResource<byte[]> {
  private final byte[] bytes;

  public ByteArrayData(byte[] bytes) {
    this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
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
