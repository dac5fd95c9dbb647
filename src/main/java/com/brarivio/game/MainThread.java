package com.brarivio.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Game loop: one frame is draw, input, update, then a fixed sleep.
 */
public class MainThread extends Thread {

	private static final String TAG = MainThread.class.getSimpleName();

	// surface holder that can access the physical surface
	private SurfaceHolder surfaceHolder;
	// the actual view that handles inputs
	// and draws to the surface
	private MainGamePanel gamePanel;

	// flag to hold game state
	private volatile boolean running;
	private volatile boolean gameOver = false;
	/**
	 * Delay in milliseconds between frames; a shorter delay gives faster play.
	 */
	private int threadTimeOut = 30;

	public void setRunning(boolean running) {
		this.running = running;
	}

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;

		gameOver = false;
		initGameLevel();
	}

	// frame delay per level: easy 30, medium 25, hard 20
	private void initGameLevel() {
		// The panel must have its level set before this thread is constructed.
		GameLevel gl = gamePanel.getGameLevel();
		switch (gl) {
		case EASY:
			threadTimeOut = 30;
			break;
		case MEDIUM:
			threadTimeOut = 25;
			break;
		case HARD:
			threadTimeOut = 20;
			break;
		default:
			threadTimeOut = 30;
		}
	}

	@Override
	public void run() {

		while (running) {

			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();

				synchronized (surfaceHolder) {
					gamePanel.onDraw(canvas);

					updateTargets(canvas);

					try {
						// The sleep happens while the canvas is still locked, so each frame is
						// posted only after the delay.
						sleep(threadTimeOut);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			} finally {
				// in case of an exception the surface is not left in
				// an inconsistent state

				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	public void setGameOver(boolean flag) {
		gameOver = flag;
	}

	private void updateTargets(Canvas canvas) {
		// Touches are applied before items move, so a hit is tested against the positions shown in
		// the last frame.
		gamePanel.handleTouchEvents();

		if (!gameOver)
			gamePanel.updateGameItems(canvas);
		else
			gamePanel.showGameOverMessage(canvas);
	}

}
