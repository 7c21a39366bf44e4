/*
 * Builds the text for score records and for the on-screen score: a minute-precision timestamp and
 * a reused ten-character score buffer.
 */
package unnamed;

import java.util.Calendar;
import java.util.Random;

public final class ScoreFormat {

	private static char[] buffer = new char[10];
	private static Random random = new Random();
	
	public static String timestamp() {
		final Calendar calendar = Calendar.getInstance();
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		int i = calendar.get(Calendar.MONTH) + 1;
		String month = i < 10 ? new StringBuffer("0").append(i).toString() : String.valueOf(i);
		i = calendar.get(Calendar.DATE);
		String day = i < 10 ? new StringBuffer("0").append(i).toString() : String.valueOf(i);
		i = calendar.get(Calendar.HOUR_OF_DAY);
		String hour = i < 10 ? new StringBuffer("0").append(i).toString() : String.valueOf(i);
		i = calendar.get(Calendar.MINUTE);
		String minute = i < 10 ? new StringBuffer("0").append(i).toString() : String.valueOf(i);
		// Each field is zero-padded to two digits, giving yyyy.MM.dd HH:mm, which is 16 characters
		// for a four-digit year.
		return new StringBuffer(year).append(".").append(month).append(".").append(day).append(" ").append(hour).append(":").append(minute).toString();
	}
	
	public static void clearBuffer() {
		for (int i = 0; i < 10; i++) {
			buffer[i] = '0';
		}
	}
	
	/**
	 * Digits are written right to left from index 9 and the label fills indexes 0 to 5, so 1234
	 * gives Score:1234. The same array is returned on every call.
	 */
	public static char[] formatScore(int score) {
		for (int i = 9; score > 0; score /= 10, i--) {
			buffer[i] = (char) ((score % 10) + '0');
		}
		buffer[0] = 'S';
		buffer[1] = 'c';
		buffer[2] = 'o';
		buffer[3] = 'r';
		buffer[4] = 'e';
		buffer[5] = ':';
		return buffer;
	}
	
}
