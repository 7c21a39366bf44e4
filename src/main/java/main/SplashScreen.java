/*
 * Fades a centred logo in over a background that brightens from black toward white. A thread
 * started by the constructor draws into an offscreen image, and paint copies that image to the
 * screen. When the fade ends, it asks the MIDlet to show the menu.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable {

	private Image logo;
	private Image buffer;
	private Graphics bufferGraphics;
	private int brightness = 0;
	private int brightnessStep = 15;
	private int screenWidth ;
	private int screenHeight ;
	private int logoX ;
	private int logoY ;
	private FreeBallMIDlet midlet;
	
	public SplashScreen(FreeBallMIDlet m) {
		setFullScreenMode(true);
		midlet = m;
		screenWidth = getWidth();
		screenHeight = getHeight();
		buffer = Image.createImage(screenWidth, screenHeight);
		bufferGraphics = buffer.getGraphics();
		try {
			logo = Image.createImage("/images/splash.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		logoX = (screenWidth - logo.getWidth()) / 2;
		logoY = (screenHeight - logo.getHeight()) / 2;
		new Thread(this).start();
	}
	
	public final void run() {
		while (brightness < 255) {
			bufferGraphics.setColor(((brightness & 0xff) << 16) | ((brightness & 0xff) << 8) | (brightness & 0xff));
			bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
			bufferGraphics.drawImage(logo, logoX, logoY, 0);
			brightness += brightnessStep;
			repaint();
			System.gc();
			try {
				// Frames are drawn at grey levels 0 to 240 in steps of 15. After the last one,
				// brightness reaches 255 and the pause lengthens to 500 ms, about 2.1 s in all.
				if (brightness != 255) {
					Thread.sleep(100);
				} else {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		midlet.showMenu();
	}
	
	protected final void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, 0);
	}
	
}
