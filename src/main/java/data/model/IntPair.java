/*
 * Mutable pair of ints built through of. isActive is true whenever major is nonzero, whatever
 * minor holds.
 */
package data.model;

public final class IntPair {

 public int major, minor;

 public static IntPair of(int major, int minor) {
  IntPair instance = new IntPair();
  instance.major = major;
  instance.minor = minor;
  return instance;
 }

 public boolean isActive() {
  return (major != 0);
 }

}
