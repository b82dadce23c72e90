/*
 * Bit-mask helpers for int flag sets: OR flags in, test that every bit of a mask is set, and clear
 * bits.
 */
package app.util4;

public abstract class BitUtil {
	
	public static int combineFlags(int flags, int... otherFlags) {
		if (otherFlags != null) {
			for (int flag : otherFlags) {
				if (flags == 0) {
					flags = flag;
				} else {
					flags |= flag;
				}
			}
		}
		return flags;
	}

	public static boolean hasFlag(int flags, int flag) {
		// A zero flag always tests true.
		return ((flags & flag) == flag);
	}

	public static int clearFlags(int flags, int...otherFlags) {
		if (otherFlags != null) {
			for (int flag : otherFlags) {
				flags &= ~flag;
			}
		}
		return flags;
	}
}
