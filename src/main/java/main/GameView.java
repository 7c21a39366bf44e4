/*
 * Runs one round of a falling-ball game on a full-screen canvas. init resets state and starts a
 * thread whose run loop reads keys, draws the frame, drops the ball and collides it with rising
 * obstacles. When the round ends, run saves the score and hands control back to the MIDlet. Screen
 * size and frame delay pass through the static Settings fields, which the ObstacleSpawner also
 * reads.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Obstacle;
import unnamed.ObstacleSpawner;
import unnamed.Player;
import unnamed.ScoreFormat;
import unnamed.ScoreStore;
import unnamed.Settings;
import unnamed.Sprite;

public final class GameView extends GameCanvas implements Runnable{

	private FreeBallMIDlet midlet;
	private boolean gameOver; // 游戏状态
	private int score = 0; // 分数
	public int speed = 1; // 初始速度
	private Player player; // 主角
	private Vector obstacles; // 障碍物序列
	private ObstacleSpawner spawner; // 障碍物产生器
	private Graphics graphics;
	
	protected GameView(FreeBallMIDlet m) {
		super(true);
		midlet = m;
	}
	
	/**
	 * Must be called before the canvas is shown each round, because it resets the score buffer and
	 * the obstacle list and starts a new game thread.
	 */
	public final void init() {
		gameOver = false;
		score = 0;
		setFullScreenMode(true);
		Settings.screenWidth = getWidth();
		Settings.screenHeight = getHeight();
		Settings.frameDelay = 50;
		ScoreFormat.clearBuffer();
		graphics = getGraphics();
		obstacles = new Vector();
		spawner = new ObstacleSpawner(this);
		// An x of width / 2 - 5 centres the 10-pixel ball horizontally.
		player = new Player(Settings.screenWidth / 2 - 5, 0, 10, 10);
		player.speed = 3;
		player.moveMode = Sprite.DROP;
		new Thread(this).start();
	}

	public final void run() {
		while (!gameOver) {
			try {
				final long start = System.currentTimeMillis();
				// 移动主角
				final int keyStates = getKeyStates();
				if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
					player.moveMode = Sprite.LEFT;
					player.move();
				}
				if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
					player.moveMode = Sprite.RIGHT;
					player.move();
				}
				// 绘制画面
				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, Settings.screenWidth, Settings.screenHeight);
				// 主角
				graphics.setColor(0xffff00);
				graphics.fillRoundRect(player.x, player.y, player.width, player.height, player.width, player.width);
				// 分数
				graphics.setColor(0xffffff);
				graphics.drawChars(ScoreFormat.formatScore(score), 0, 10, 0, 0, Graphics.TOP | Graphics.LEFT);
				// 移动视野
				boolean falling = false;
				// supported still holds the previous frame's collision result, so an unsupported
				// ball drops 4 pixels and earns one point for that frame.
				if (!player.supported) {
					player.y += 4;
					falling = true;
				}
				// 更新分数和难度
				if (falling) {
					score++;
					// Each 100 points cuts the delay by 3 ms while it is above 15, so it goes 50,
					// 47, ... 17, 14 and stops at 14 after the twelfth cut, at score 1200.
					if (score % 100 == 0) {
						if (Settings.frameDelay > 15) {
							Settings.frameDelay -= 3;
						}
					}
				}
				// 更新、绘制已存在的障碍物
				boolean onObstacle = false;
				for (int i = 0; i < obstacles.size(); i++) {
					final Obstacle o = (Obstacle) obstacles.elementAt(i);
					o.move();
					graphics.setColor(0xffffff);
					graphics.fillRect(o.x, o.y + o.height / 2, o.width, o.height / 2);
					final int step = o.width / 8;
					if (o.deadly) {
						for (int j = 0; j < 8; j++) {
							graphics.fillTriangle(o.x + step * j, o.y + o.height / 2,
									o.x + (int) (step * (j + 0.5)), o.y + o.height / 2 - step / 2,
									o.x + step * (j + 1), o.y + o.height / 2);
						}
					}
					// 判断碰撞
					if (isIntersect(player, o)) {
						// Snapping the ball onto the obstacle's top lets it ride upward with the
						// platform.
						player.y = o.y - player.height;
						onObstacle = true;
						// 碰撞障碍物
						if (o.deadly) {
							gameOver = true;
						}
					}
				}
				player.supported = onObstacle;
				// 产生新的障碍物
				final Obstacle obstacle = spawner.spawn();
				if (obstacle != null) {
					obstacles.addElement(obstacle);
				}
				// 移除不可见的障碍物
				for (int i = 0; i < obstacles.size(); i++) {
					final Obstacle o = (Obstacle) obstacles.elementAt(i);
					// With a height of 4, o.y + 4 <= 0 means the obstacle is wholly above the top
					// edge.
					if ((o.y + 4) <= 0) {
						obstacles.removeElement(o);
					}
				}
				// 游戏结束
				if (player.y < 0 || player.y > Settings.screenHeight) {
					gameOver = true;
				}
				flushGraphics();
				// 控制帧速
				final long elapsed = System.currentTimeMillis() - start;
				// Sleeping only for the remainder keeps each frame near frameDelay ms whenever
				// drawing takes less time.
				if (elapsed < Settings.frameDelay) {
					Thread.sleep(Settings.frameDelay - elapsed);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		final String timestamp = ScoreFormat.timestamp();
		// The record is the 16-character timestamp followed by the score digits, the layout that
		// ScoreStore parses with substring(16).
		String record = new StringBuffer(timestamp).append(score).toString();
		if (ScoreStore.saveScore(record)) {
			midlet.showRank();
		} else {
			midlet.showMenu();
		}
		System.gc();
	}
	
	private static boolean isIntersect(Sprite s1, Sprite s2) {
		int w1 = s1.width;
		int h1 = s1.height;
		int w2 = s2.width;
		int h2 = s2.height;
		if (w1 <= 0 || h1 <= 0 || w2 <= 0 || h2 <= 0) {
			return false;
		}
		int x1 = s1.x;
		int y1 = s1.y;
		int x2 = s2.x;
		int y2 = s2.y;
		w1 += x1;
		h1 += y1;
		w2 += x2;
		h2 += y2;
		return (w1 < x1 || w1 > x2) && (h1 < y1 || h1 > y2)
				&& (w2 < x2 || w2 > x1) && (h2 < y2 || h2 > y1);
	}
	
}
