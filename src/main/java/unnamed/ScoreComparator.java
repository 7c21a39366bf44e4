/*
 * Orders score records so that higher scores come first, reading each score from character 16
 * onward, after the timestamp. Records that fail to parse compare as equal.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;

final class ScoreComparator implements RecordComparator {
	
	public final int compare(byte[] rec1, byte[] rec2) {
		int a = 0, b = 0;
		try {
			String str1 = new String(rec1);
			String str2 = new String(rec2);
			a = Integer.parseInt(str1.substring(16));
			b = Integer.parseInt(str2.substring(16));
			a -= b;
			if (a == 0) {
				return EQUIVALENT;
			} else {
				return a < 0 ? FOLLOWS : PRECEDES;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Malformed records compare as equal.
		return EQUIVALENT;
	}

}
