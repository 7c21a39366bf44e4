/*
 * Checks the game's rules directly through ScoreStore, ScoreComparator, ScoreFormat and
 * ObstacleSpawner. Tests that need the record store or a GameView first launch the MIDlet with
 * FreeBallMIDletTest.start. The spawner test drives timing and bounds through the static Settings
 * fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import main.FreeBallMIDlet;
import main.FreeBallMIDletTest;
import main.GameView;

/**
 * The rules the game rests on: the nine-record store, the rank order, the score and timestamp
 * formats, and the obstacle spawner.
 */
public class RulesTest {

	@Test
	public void fullStoreReplacesItsLowestOnlyWithAHigherScore() throws Exception {
		final FreeBallMIDlet midlet = FreeBallMIDletTest.start();
		for (int i = 1; i <= 9; i++) {
			// Scores 1000 through 9000 fill the nine slots.
			assertTrue(ScoreStore.saveScore("2026.12.12 10:00" + (1000 * i)));
		}
		// A score equal to the lowest stored one is refused.
		assertFalse(ScoreStore.saveScore("2026.12.12 10:001000"));
		assertTrue(ScoreStore.saveScore("2026.12.12 10:001001"));
		final RecordStore store = RecordStore.openRecordStore("freeball", false);
		assertEquals(9, store.getNumRecords());
		// loadScores lists highest first, so index 8 is the lowest, now 1001 instead of 1000.
		assertEquals("1001  26.12.12 10:00", ScoreStore.loadScores("freeball")[8].getText());
		// A game's score can't beat the stored ones: it is not saved and the menu shows.
		FreeBallMIDletTest.select(midlet, 0);
		FreeBallMIDletTest.waitFor(midlet, GameView.class);
		FreeBallMIDletTest.waitFor(midlet, List.class);
		assertEquals(9, store.getNumRecords());
	}

	@Test
	public void comparatorPutsHigherScoresFirstAndMalformedRecordsEqual() {
		final ScoreComparator comparator = new ScoreComparator();
		final byte[] high = "2026.01.01 00:00200".getBytes();
		final byte[] low = "2026.12.31 23:5930".getBytes();
		// 200 precedes 30 despite its earlier timestamp, so only the score decides.
		assertEquals(RecordComparator.PRECEDES, comparator.compare(high, low));
		assertEquals(RecordComparator.FOLLOWS, comparator.compare(low, high));
		assertEquals(RecordComparator.EQUIVALENT, comparator.compare(low, low));
		// A record too short to hold a timestamp compares equal instead of throwing.
		assertEquals(RecordComparator.EQUIVALENT, comparator.compare("broken".getBytes(), high));
	}

	@Test
	public void scoreIsZeroPaddedAndTimestampHasSixteenCharacters() {
		ScoreFormat.clearBuffer();
		assertEquals("Score:0000", new String(ScoreFormat.formatScore(0)));
		// Scores are padded to four digits: 42 gives "Score:0042".
		assertEquals("Score:0042", new String(ScoreFormat.formatScore(42)));
		assertTrue(ScoreFormat.timestamp().matches(FreeBallMIDletTest.TIMESTAMP));
	}

	@Test
	public void spawnerWaitsTwentyFrameDelaysAndKeepsObstaclesOnScreen() throws Exception {
		final GameView view = (GameView) FreeBallMIDletTest.field(FreeBallMIDletTest.start(), "gameView");
		final ObstacleSpawner spawner = new ObstacleSpawner(view);
		Settings.screenWidth = 45;
		Settings.screenHeight = 100;
		Settings.frameDelay = 5;
		// The first call spawns at once, an immediate second call gets nothing, and after 20 frame
		// delays of 5 ms, plus 20 ms slack, spawning resumes.
		assertNotNull(spawner.spawn());
		assertNull(spawner.spawn());
		Thread.sleep(20 * 5 + 20);
		assertNotNull(spawner.spawn());
		// With no frame delay, the loop only sleeps 1 ms between tries.
		Settings.frameDelay = 0;
		view.speed = 3;
		for (int i = 0; i < 20; i++) {
			Obstacle o = null;
			while (o == null) {
				Thread.sleep(1);
				o = spawner.spawn();
			}
			assertTrue(o.x >= 0 && o.x + o.width < Settings.screenWidth);
			// An obstacle is deadly exactly when its x is a multiple of 5.
			assertEquals(o.x % 5 == 0, o.deadly);
			// With screenHeight 100, every obstacle starts at y 120, past the bottom edge.
			assertEquals(120, o.y);
			// Obstacle speed is twice the view's speed of 3.
			assertEquals(6, o.speed);
		}
	}

}
