/*
 * A positioned rectangle with a speed and a move mode. Each move call shifts it by speed once in
 * that direction, with y growing downward, so RISE lowers y.
 */
package unnamed;

public abstract class Sprite {
	
	public int x;
	public int y;
	public int width;
	public int height;
	public int speed;
	public int moveMode = NONE;
	
	public static final int NONE = 0;
	public static final int RISE = 1;
	public static final int DROP = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	
	public Sprite(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}
	
	public final void move() {
		switch (moveMode) {
		case NONE:
			break;
		case RISE:
			y -= speed;
			break;
		case DROP:
			y += speed;
			break;
		case LEFT:
			x -= speed;
			break;
		case RIGHT:
			x += speed;
			break;
		}
	}

}
