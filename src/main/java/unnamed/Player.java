/*
 * The player's ball, whose supported flag tells the game loop whether it rests on an obstacle.
 */
package unnamed;

public final class Player extends Sprite {
	
	// 是否站在障碍物上
	public boolean supported = false;

	public Player(int x, int y, int w, int h) {
		super(x, 0, 10, 10);
	}

}
