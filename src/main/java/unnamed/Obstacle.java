/*
 * A rising platform sprite; deadly ones end the round on contact.
 */
package unnamed;

public final class Obstacle extends Sprite {

	public boolean deadly = false;
	
	public Obstacle(int x, int y, int w, int h, boolean d) {
		super(x, y, 40, 4);
		deadly = d;
	}
	
}
