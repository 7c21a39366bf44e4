/*
 * Drives a headless MicroEmulator run of FreeBallMIDlet through its screens and checks what is
 * displayed and what lands in the "freeball" record store. Every test begins with start, which
 * launches the suite and polls until the splash and then the menu list are current. The tests then
 * steer it by firing commands through commandAction or key events through DisplayAccess, and poll
 * for the next screen with waitFor. The field helper reads private fields by reflection so the
 * tests can reach commands and sprites the MIDlet keeps to itself.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.ScoreStore;
import unnamed.Sprite;

/**
 * Launch, play, save score, rank and exit, each on a FreeBallMIDlet that MicroEmulator starts
 * headless with a fresh in-memory record store.
 */
public class FreeBallMIDletTest {

	/** The record's 16-character timestamp, YYYY.MM.DD HH:MM. */
	public static final String TIMESTAMP = "\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d";

	/** Starts the suite as the host does and waits for the splash, then the menu. */
	public static FreeBallMIDlet start() throws Exception {
		// The system class loader option lets the cast below, and the tests' direct calls to
		// ScoreStore and Settings, reach the same classes the MIDlet runs with.
		Headless.main(new String[] {"--usesystemclassloader", "main.FreeBallMIDlet"});
		final FreeBallMIDlet midlet = (FreeBallMIDlet) MIDletBridge.getCurrentMIDlet();
		// The splash must be seen first; if it has already given way to the list before the first
		// poll, this wait fails.
		waitFor(midlet, SplashScreen.class);
		waitFor(midlet, List.class);
		return midlet;
	}

	/**
	 * Polls the current screen up to 300 times, 50 ms apart (about 15 s), and returns the first
	 * one of the wanted class; fail throws, so the null return only satisfies the compiler.
	 */
	public static Displayable waitFor(FreeBallMIDlet midlet, Class shown) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			final Displayable d = Display.getDisplay(midlet).getCurrent();
			if (shown.isInstance(d)) {
				return d;
			}
			Thread.sleep(50);
		}
		fail(shown.getName() + " never shown");
		return null;
	}

	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field inherited from a
		// superclass is not found.
		final Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Picks a menu entry the way the phone does: SELECT_COMMAND on the implicit list. */
	public static void select(FreeBallMIDlet midlet, int index) {
		// Assumes a List is showing; any other screen throws ClassCastException here.
		final List menu = (List) Display.getDisplay(midlet).getCurrent();
		// The selection is set before the command so the MIDlet reads the chosen index when it
		// handles SELECT_COMMAND.
		menu.setSelectedIndex(index, true);
		midlet.commandAction(List.SELECT_COMMAND, menu);
	}

	@Test
	public void launchShowsSplashThenMenu() throws Exception {
		final FreeBallMIDlet midlet = start();
		final List menu = (List) Display.getDisplay(midlet).getCurrent();
		assertEquals("FREE BALL", menu.getTitle());
		assertEquals(2, menu.size());
		assertEquals("Start", menu.getString(0));
		assertEquals("Rank", menu.getString(1));
		// Pausing and resuming keeps the menu, not the finished splash.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		// Gives startApp time to switch screens if it were going to.
		Thread.sleep(500);
		assertSame(menu, Display.getDisplay(midlet).getCurrent());
	}

	@Test
	public void playMovesTheBallUntilGameOver() throws Exception {
		final FreeBallMIDlet midlet = start();
		select(midlet, 0);
		final GameView view = (GameView) waitFor(midlet, GameView.class);
		final Sprite player = (Sprite) field(view, "player");
		final DisplayAccess keys = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		final int x = player.x;
		// getKeyCode maps the game action to this device's key code; holding it 200 ms lets the
		// game loop move the player.
		keys.keyPressed(view.getKeyCode(Canvas.LEFT));
		Thread.sleep(200);
		keys.keyReleased(view.getKeyCode(Canvas.LEFT));
		// Only the direction is checked, not the distance moved.
		assertTrue(player.x < x);
		final int left = player.x;
		keys.keyPressed(view.getKeyCode(Canvas.RIGHT));
		Thread.sleep(200);
		keys.keyReleased(view.getKeyCode(Canvas.RIGHT));
		assertTrue(player.x > left);
		// With no further input the game ends by itself and a Form appears.
		waitFor(midlet, Form.class);
	}

	@Test
	public void gameOverSavesTheScoreAndShowsRank() throws Exception {
		final FreeBallMIDlet midlet = start();
		select(midlet, 0);
		final Form rank = (Form) waitFor(midlet, Form.class);
		// false opens only an existing store, so this throws if the game never saved.
		final RecordStore store = RecordStore.openRecordStore("freeball", false);
		assertEquals(1, store.getNumRecords());
		final String record = new String(store.getRecord(1));
		assertTrue(record, record.matches(TIMESTAMP + "[1-9]\\d*"));
		// The rank line is score, two spaces, then the timestamp without its first two year
		// digits, e.g. record "2026.12.31 23:59123" shows "123  26.12.31 23:59".
		assertEquals(record.substring(16) + "  " + record.substring(2, 16), ((StringItem) rank.get(0)).getText());
	}

	@Test
	public void rankListsScoresHighestFirstAndBackReturnsToMenu() throws Exception {
		final FreeBallMIDlet midlet = start();
		// Saved lowest first, so the ranking below has to reorder them.
		ScoreStore.saveScore("2026.01.02 03:0450");
		ScoreStore.saveScore("2026.12.31 23:59123");
		select(midlet, 1);
		final Form rank = (Form) waitFor(midlet, Form.class);
		assertEquals(2, rank.size());
		assertEquals("1", ((StringItem) rank.get(0)).getLabel());
		assertEquals("123  26.12.31 23:59", ((StringItem) rank.get(0)).getText());
		assertEquals("2", ((StringItem) rank.get(1)).getLabel());
		assertEquals("50  26.01.02 03:04", ((StringItem) rank.get(1)).getText());
		// The back command is private, so it is fetched by reflection.
		midlet.commandAction((Command) field(midlet, "backCommand"), rank);
		waitFor(midlet, List.class);
	}

	@Test(expected = RecordStoreNotOpenException.class)
	public void exitClosesTheStoreAndEndsTheMidlet() throws Exception {
		final FreeBallMIDlet midlet = start();
		// Opened before exit; the test passes only if getNumRecords then throws
		// RecordStoreNotOpenException.
		final RecordStore store = RecordStore.openRecordStore("freeball", false);
		midlet.commandAction((Command) field(midlet, "exitCommand"), Display.getDisplay(midlet).getCurrent());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		store.getNumRecords();
	}

}
