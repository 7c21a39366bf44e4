package unnamed;

import java.util.Random;

import main.GameView;

public final class ObstacleSpawner {

	// 上次产生新的障碍物的时间
	private long lastSpawnTime = 0;
	// 用于产生新的障碍物坐标
	private Random random = new Random();
	private GameView view;
	
	public ObstacleSpawner(GameView v) {
		view = v;
	}
	
	/**
	 * Returns a new obstacle once more than 20 frame delays have passed (1000 ms at 50), and null
	 * otherwise. x stays below screenWidth - 40 so the 40-wide platform fits, and roughly one x in
	 * five makes it deadly.
	 */
	public final Obstacle spawn() {
		// 需要产生新的
		if ((System.currentTimeMillis() - lastSpawnTime) > (20 * Settings.frameDelay)) {
			lastSpawnTime = System.currentTimeMillis();
			final int x = random.nextInt(Settings.screenWidth - 40);
			final Obstacle obstacle = new Obstacle(x, Settings.screenHeight + 20, 40, 4, x % 5 == 0);
			obstacle.speed = 2 * view.speed;
			obstacle.moveMode = Sprite.RISE;
			return obstacle;
		}
		return null;
	}
	
}
