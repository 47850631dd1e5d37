/*
 * Packs an int into four big-endian bytes, either in a new array or in a caller's array, which
 * must be exactly four long or fillBytes returns null.
 */
package app.device.identity;

public class ByteUtils {

	public static byte[] intToBytes(int i) {
		byte[] targets = new byte[4];
		// A negative int gives a negative remainder, but the byte cast keeps the same low eight
		// bits, so 258 gives {0,0,1,2} and -1 gives four 0xFF bytes.
		targets[3] = (byte) (i % 256);

		i = i >> 8;
		targets[2] = (byte) (i % 256);

		i = i >> 8;
		targets[1] = (byte) (i % 256);

		i = i >> 8;
		targets[0] = (byte) (i % 256);
		return targets;
	}

	public static byte[] fillBytes(byte[] b, int i) {
		if (b.length == 4) {
			b[3] = (byte) (i % 256);

			i = i >> 8;
			b[2] = (byte) (i % 256);

			i = i >> 8;
			b[1] = (byte) (i % 256);

			i = i >> 8;
			b[0] = (byte) (i % 256);
			return b;
		}

		return null;
	}

}
