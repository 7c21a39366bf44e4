package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.ScoreStore;

/**
 * Top-level MIDlet: owns the menu list, the rank form and the game canvas, and routes every
 * command through commandAction.
 */
public class FreeBallMIDlet extends MIDlet implements CommandListener{

	private Display display;
	private GameView gameView;
	private SplashScreen splash = new SplashScreen(this);
	private List menu;
	private Form rankForm;
	private Command backCommand;
	private Command exitCommand = new Command("Exit", Command.EXIT, 0);
	
	/** Creates a new instance of the Midlet. */
	public FreeBallMIDlet() {
		menu = new List("FREE BALL", List.IMPLICIT);
		menu.append("Start", null);
		menu.append("Rank", null);
		menu.addCommand(exitCommand);
		menu.setCommandListener(this);
		// The score store stays open from construction until destroyApp closes it; saveScore
		// relies on it being open.
		ScoreStore.openStore("freeball", true);
	}
	
	/** This method is called to start the Midlet. */
	protected void startApp() {
		// The canvas and the splash are set up on the first start only; a resume after pause keeps
		// the current screen and any running game.
		if (display == null) {
			gameView = new GameView(this);
			display = Display.getDisplay(this);
			display.setCurrent(splash);
		}
	}
	
	/** This method is called to pause the Midlet. */
	protected void pauseApp() {
	}
	
	/** This method is called to destroy the Midlet. */
	protected void destroyApp(boolean unconditional) {
		ScoreStore.closeStore();
		notifyDestroyed();
	}
	
	public final void showMenu() {
		display.setCurrent(menu);
	}
	
	public final void showRank() {
		// loadScores returns null if the store fails, and a Form built from a null item array may
		// throw.
		StringItem[] items = ScoreStore.loadScores("freeball");
		rankForm = new Form("Rank", items);
		// A fresh Back command is made on each call; commandAction compares against the latest
		// one, which is the only one attached to the current form.
		backCommand = new Command("Back", Command.BACK, 1);
		rankForm.addCommand(backCommand);
		rankForm.setCommandListener(this);
		display.setCurrent(rankForm);
	}

	public void commandAction(Command c, Displayable d) {
		// Only the IMPLICIT menu list sends SELECT_COMMAND, so the cast to List holds.
		if (c == List.SELECT_COMMAND) {
			switch (((List) d).getSelectedIndex()) {
			case 0:
				gameView.init();
				display.setCurrent(gameView);
				break;
			case 1:
				showRank();
				break;
			}
		} else if (c == backCommand) {
			showMenu();
		} else if (c == exitCommand) {
			destroyApp(false);
		}
	}
	
}
