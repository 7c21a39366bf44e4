/*
 * Static values shared across the game: the screen size and the per-frame delay in ms.
 */
package unnamed;

public final class Settings {
		
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int frameDelay = 50;

}
