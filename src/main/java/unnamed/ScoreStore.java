/*
 * Keeps the top nine score records in one record store held in a static field. openStore opens it,
 * saveScore adds or replaces a record, loadScores lists the records sorted and closeStore closes
 * it. Each record is a 16-character timestamp followed by the score digits.
 */
package unnamed;

import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreStore {

	private static RecordStore store = null;
	
	public static RecordStore openStore(String n, boolean b) {
		// Record store names are limited to 32 characters, so a longer name returns null without
		// an attempt to open.
		if (n.length() > 32) {
			return null;
		}
		try {
			store = RecordStore.openRecordStore(n, true);
			return store;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void closeStore() {
		try {
			store.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean saveScore(String record) {
		try {
			byte[] scoreByte = record.getBytes();
			// 记录数小于9
			if (store.getNumRecords() < 9) {
				store.addRecord(scoreByte, 0, scoreByte.length);
				return true;
			} else { // 寻找有无小于score的record，如果有则替换掉最小的那条
				int newScore = Integer.parseInt(record.substring(16), 10);
				int lowestScore = 0, lowestId = -1;
				boolean isFirst = true;
				// 遍历store里面的所有record并寻找分数最小的那条record
				RecordEnumeration recordEnum = store.enumerateRecords(null, null, false);
				int id;
				while(recordEnum.hasNextElement()) {
					id = recordEnum.nextRecordId();
					String str = new String(store.getRecord(id));
					int recordScore = Integer.parseInt(str.substring(16));
					if (isFirst) {
						lowestScore = recordScore;
						lowestId = id;
						isFirst = false;
					}
					// The first record seeds the minimum, and later ones replace it only when
					// strictly lower, so on a tie the earliest enumerated record stays the
					// minimum.
					if (recordScore < lowestScore) {
						lowestScore = recordScore;
						lowestId = id;
					}
				}
				recordEnum.destroy();
				// A score equal to the lowest is not kept; adding before deleting keeps the count
				// at nine.
				if (newScore > lowestScore) {
					store.addRecord(scoreByte, 0, scoreByte.length);
					store.deleteRecord(lowestId);
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static  StringItem[] loadScores(String n) {
		try {
			// Uses the store opened at construction, so closeStore's single close releases it; the
			// record store API counts opens.
			if (store == null) {
				store = RecordStore.openRecordStore(n, true);
			}
			final RecordEnumeration recordEnum = store.enumerateRecords(null, new ScoreComparator(), false);
			// The array is sized to the record count, and the enumeration fills it highest score
			// first through ScoreComparator.
			final StringItem[] items = new StringItem[store.getNumRecords()];
	        for(int j=0;recordEnum.hasNextElement();j++) {
	        	int id = recordEnum.nextRecordId();
	            String str = new String(store.getRecord(id));
	            String points = str.substring(16);
	            // Characters 2 to 15 drop the first two digits of the year, so the entry shows
	            // yy.MM.dd HH:mm after the score.
	            String time = str.substring(2, 16);
	            items[j] = new StringItem((j+1)+"", points + "  " + time);
	        }
	        recordEnum.destroy();
	        return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned if reading or parsing fails.
		return null;
	}
	
}
