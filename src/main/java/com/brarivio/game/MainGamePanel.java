/*
 * Runs a sixty-second touch game on a SurfaceView. MainThread draws the background, timer and
 * score through onDraw each frame, then calls handleTouchEvents and either updateGameItems or
 * showGameOverMessage. The constructor reads settings from the default SharedPreferences, and
 * surfaceCreated calls startGame. startGame resets the round, starts MainThread once and starts a
 * tick thread whose messages count timer down through timerHandler. When timer reaches zero, the
 * next handleTouchEvents call switches MainThread to game-over drawing, and the start button
 * begins a new round. finish, reached from the exit button or surfaceDestroyed, stops the loop,
 * music and timer, frees the bitmaps and closes the Activity.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.brarivio.game.handlers.SingleTouchHandler;
import com.brarivio.game.handlers.TouchEvent;
import com.brarivio.game.items.GameItemData;
import com.brarivio.game.items.GameItemManager;
import com.brarivio.game.sprite.AnimatedSprite;
import com.brarivio.game.sprite.AnimatedSpriteFactory;

import java.util.List;

public class MainGamePanel extends SurfaceView implements
		SurfaceHolder.Callback {

	private MainThread thread;
	private static final String TAG = MainGamePanel.class.getSimpleName();

	private Bitmap mainGameBitmap;

	private String screenSize;
	private int screenWidth;
	private int screenHeight;
	private Point startButton1;
	private Point startButton2;

	private Point saveButton1;
	private Point saveButton2;

	private Point exitButton1;
	private Point exitButton2;

	private Activity parent;
	private SharedPreferences sp;
	// Game Level
	private GameLevel gameLevel;

	/**
	 * Round length in seconds, because the tick thread sleeps 1000 ms between ticks.
	 */
	private final int GAME_TIME = 60;

	private boolean finishFlag;

	private GameItemManager gameItemManager;

	/**
	 * Seconds left in the round; the tick thread's loop condition reads it.
	 */
	private int timer;
	private MediaPlayer mediaPlayer = null;

	/**
	 * gameOverFlag is set by timerHandler when time runs out; processGameOver records that
	 * gameTimeOver has already run for this round, so it runs only once.
	 */
	private boolean gameOverFlag = false;
	private boolean processGameOver = false;

	private AnimatedSprite gameOverSprite;

	private boolean retry;

	private AnimatedSpriteFactory animatedSpriteFactory;
	/**
	 * Set while a touch is processed; updateGameItems skips the item manager while it is true.
	 */
	private boolean inTouchFlag = false;

	private boolean music = true;

	private String timerStr = "0:00";

	private int totalPoint = 0;
	/**
	 * Score at the moment addSprites last added enemies.
	 */
	private int lastTotalPoint = 0;

	private Thread gameTimer;

	private Boolean sound;

	private SoundPlayer soundPlayer = null;

	private SingleTouchHandler touchHandler;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the panel, so each
	 * tick is handled there rather than on the tick thread.
	 */
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			timer--;
			updateTimer();
			if (timer <= 0)
				gameOverFlag = true;
		}
	};

	public MainGamePanel(Context context, int screenWidth, int screenHeight) {

		super(context);
		getHolder().addCallback(this);

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		parent = (Activity) context;

		sp = PreferenceManager.getDefaultSharedPreferences(context);

		// Must run before the sprite factory, the item manager and MainThread are built, because
		// each is given gameLevel or reads it in its constructor.
		setGameLevel();
		initBackground();

		// GameScreenSize
		screenSize = sp.getString("screen", "normal");

		animatedSpriteFactory = new AnimatedSpriteFactory(this, gameLevel);
		// screen size
		gameItemManager = new GameItemManager(this, screenWidth, animatedSpriteFactory, gameLevel, screenSize);

		thread = new MainThread(getHolder(), this);

		initGameData();
		setFocusable(true);

		touchHandler = new SingleTouchHandler(this);
	}

	private void setGameLevel() {
		String gameLevelStr = sp.getString("gameLevel", "easy");
		this.gameLevel = GameLevel.getEnumByStrValue(gameLevelStr);
	}

	private void initBackground() {
		// Any stored value other than grass or mountain, including the default, falls through to
		// the desert background.
		int bgType = sp.getInt("bgType", GameBackground.DESERT.getValue());

		if (bgType == GameBackground.GRASS.getValue())
			this.mainGameBitmap = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.grassbackground),
					this.screenWidth, this.screenHeight, true);
		else if (bgType == GameBackground.MOUNTAIN.getValue()) {
			this.mainGameBitmap = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.mountansbackground), this.screenWidth,
					this.screenHeight, true);
		} else {
			this.mainGameBitmap = Bitmap
					.createScaledBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.desertbackground),
							this.screenWidth, this.screenHeight, true);
		}

	}

	public String getScreenSize() {
		return screenSize;
	}

	/**
	 * Loads sound ids 1 to 5, which runSound plays, only when the sound preference is on;
	 * otherwise soundPlayer stays null.
	 */
	private void initGameData() {
		gameItemManager.init();

		this.startButton1 = new Point(ScreenUtils.getX(this.getContext(), 610),
				ScreenUtils.getY(this.getContext(), 255));
		this.startButton2 = new Point(ScreenUtils.getX(this.getContext(), 745),
				ScreenUtils.getY(this.getContext(), 285));

		this.exitButton1 = new Point(ScreenUtils.getX(this.getContext(), 630),
				ScreenUtils.getY(this.getContext(), 360));
		this.exitButton2 = new Point(ScreenUtils.getX(this.getContext(), 725),
				ScreenUtils.getY(this.getContext(), 400));

		this.saveButton1 = new Point(ScreenUtils.getX(this.getContext(), 625),
				ScreenUtils.getY(this.getContext(), 310));
		this.saveButton2 = new Point(ScreenUtils.getX(this.getContext(), 740),
				ScreenUtils.getY(this.getContext(), 340));

		sound = sp.getBoolean("sound", true);
		if (sound) {
			soundPlayer = new SoundPlayer();
			soundPlayer.addSound(1, R.raw.item,
					this.getContext());
			soundPlayer.addSound(2,
					R.raw.kapkan, this.getContext());
			soundPlayer.addSound(3, R.raw.luk,
					this.getContext());
			soundPlayer.addSound(4,
					R.raw.oboroten, this.getContext());
			soundPlayer.addSound(5, R.raw.zmey,
					this.getContext());
		}

		music = sp.getBoolean("music", true);

	}

	/**
	 * MediaPlayer.create can return null, and in that case the round runs without music.
	 */
	private void startMusic() {
		if (music) {
			if (mediaPlayer != null)
				mediaPlayer.reset();

			mediaPlayer = MediaPlayer.create(getContext(), R.raw.yellowmusic);

			if (mediaPlayer != null) {
				mediaPlayer.setLooping(true);
				mediaPlayer.setVolume(1.0f, 1.0f);
				mediaPlayer.start();
			}
		}
	}

	private void stopMusic() {
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * Called from surfaceCreated and from the start button after game over. A Thread can be
	 * started only once, so a live MainThread is reused and only its flags are reset.
	 */
	private void startGame() {
		if (gameOverSprite != null) {
			gameOverSprite.freeResource();
			gameOverSprite = null;
		}

		System.gc();

		thread.setRunning(true);
		thread.setGameOver(false);
		if (!thread.isAlive())
			thread.start();

		timerStr = "0:00";
		timer = GAME_TIME;

		totalPoint = 0;
		lastTotalPoint = 0;
		inTouchFlag = false;
		gameOverFlag = false;
		processGameOver = false;
		finishFlag = false;

		animatedSpriteFactory.init();

		startMusic();

		// Each call stops the previous tick thread and starts a new one. With GAME_TIME 60 it sends
		// ticks 59 down to 0, then one more to -1, which ends its loop.
		startTimer();

		gameItemManager.startGame();
	}

	public GameLevel getGameLevel() {
		return gameLevel;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startGame();
	}

	private void startTimer() {
		// A tick thread still sleeping after game over would go on counting the new round.
		if (gameTimer != null)
			gameTimer.interrupt();

		gameTimer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The loop re-reads timer on every pass, so it ends once the handler has taken
					// the value below zero.
					while (timer >= 0) {
						timerHandler.sendMessage(timerHandler
								.obtainMessage());
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gameTimer.start();
	}

	/**
	 * For example, 7 gives 0:07 and 42 gives 0:42. A negative value keeps the last string shown.
	 */
	private void updateTimer() {
		if (timer >= 0) {
			if (timer < 10)
				timerStr = "0:0" + timer;
			else
				timerStr = "0:" + timer;
		}
	}

	/**
	 * With zero the loop check still passes, so one more tick follows; it takes timer to -1, sets
	 * gameOverFlag and ends the tick loop.
	 */
	private void stopTimer() {
		timer = 0;
	}

	// a value of 0 resets a positive total
	public void updateTotal(int value) {
		// For example, total 12 with value 0 gives 0, total -3 with value 0 stays -3, and any
		// other value is added.
		if (value == 0 && totalPoint > 0)
			totalPoint = value;
		else
			totalPoint += value;

	}

	/**
	 * After this, MainThread draws the game-over sprite instead of updating items, the music is
	 * released and the sprite starts at design point (220, 200).
	 */
	private void gameTimeOver() {
		thread.setGameOver(true);
		stopMusic();
		gameItemManager.setGameOver();
		gameOverSprite = animatedSpriteFactory.createGameOverSprite();
		gameOverSprite.setXY(ScreenUtils.getX(getContext(), 220),
				ScreenUtils.getY(getContext(), 200));
		gameOverSprite.processStep1();
	}

	/**
	 * Does nothing before gameTimeOver creates the sprite or after startGame clears it.
	 */
	public void showGameOverMessage(Canvas canvas) {
		if (gameOverSprite != null) {
			gameOverSprite.draw(canvas);
			gameOverSprite.update();
		}
	}

	/**
	 * finish clears running, so the join waits only for the current frame; an interrupted join is
	 * retried.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		retry = true;
		finish();
		// shutdown gameLoop thread
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Start button during play: only the timer and score reset, while the tick thread, items and
	 * added sprites carry on.
	 */
	private void restartGame() {
		timerStr = "0:00";
		timer = GAME_TIME;

		totalPoint = 0;
		lastTotalPoint = 0;
	}

	private void freeResources() {
		if (mainGameBitmap != null) {
			mainGameBitmap.recycle();
			mainGameBitmap = null;
		}
		gameItemManager.freeResources();
		System.gc();
	}

	/**
	 * onDraw and updateGameItems share this lock, so the bitmap is never recycled during one of
	 * their calls.
	 */
	public synchronized void finish() {

		this.finishFlag = true;
		thread.setRunning(false);

		stopMusic();
		stopTimer();
		freeResources();

		parent.finish();
	}

	public synchronized void updateGameItems(Canvas canvas) {
		if (!inTouchFlag && !finishFlag)
			gameItemManager.update(canvas);
	}

	/**
	 * On EASY nothing is added. Example: last 0 and total 16 add the enemies and set last to 16,
	 * so the next addition needs a total above 31.
	 */
	private void addSprites() {
		if (gameLevel == GameLevel.MEDIUM) {
			if (totalPoint - lastTotalPoint > 15) {
				lastTotalPoint = totalPoint;
				animatedSpriteFactory.addBomba();
			}
		}
		if (gameLevel == GameLevel.HARD) {
			if (totalPoint - lastTotalPoint > 15) {
				lastTotalPoint = totalPoint;
				animatedSpriteFactory.addBomba();
				animatedSpriteFactory.addZmey();
			}
		}
	}

	/**
	 * Runs on MainThread through touch handling, so the toast is posted to the UI thread.
	 */
	private void save() {
		parent.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(parent, "Supports in full version",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/**
	 * All five regular items share sound 1; the other ids match those registered in initGameData.
	 */
	public void runSound(GameItemData itemData) {
		if (sound) {
			switch (itemData) {
			case ITEM1:
			case ITEM2:
			case ITEM3:
			case ITEM4:
			case ITEM5:
				soundPlayer.play(1, false);
				break;
			case ZMEY:
				soundPlayer.play(5, false);
				break;
			case LUK:
				soundPlayer.play(3, false);
				break;
			case KAPKAN:
				soundPlayer.play(2, false);
				break;
			case OBOROTEN:
				soundPlayer.play(4, false);
				break;
			}
		}

	}

	/**
	 * Called every frame by MainThread. On the first frame after time runs out it runs
	 * gameTimeOver instead of reading touches. From then on processGameOver lets touches through
	 * again, so the start button can begin a new round.
	 */
	public void handleTouchEvents() {

		if (!gameOverFlag || processGameOver) {

			List<TouchEvent> touchEvents = touchHandler.getTouchEvents();
			for (TouchEvent touchEvent : touchEvents) {
				handleTouchEvent(touchEvent);
			}
		}
		else {
			gameTimeOver();
			processGameOver = true;
		}
	}

	private void handleTouchEvent(TouchEvent touchEvent) {
		inTouchFlag = true;

		int x = touchEvent.x;
		int y = touchEvent.y;

		Point touchP = new Point(x, y);

		if (Point.inside(touchP, startButton1, startButton2)) {
			if (gameOverFlag)
				startGame();
			else
				restartGame();
		}
		else if (Point.inside(touchP, exitButton1, exitButton2)) {
			finish();
		}
		else if (Point.inside(touchP, saveButton1, saveButton2)) {
			save();
		}

		// After game over a touch reaches only the buttons; during play the touched item, if any,
		// is scored.
		if (!gameOverFlag) {
			GameItemData itemData = gameItemManager.getItemData(x, y);

			if (itemData != null) {
				runSound(itemData);

				// a point value of -1 resets a positive total
				int itemValue = itemData.getPoint();
				// For example, total 8 with -1 gives 0, and total 0 with -1 gives -1.
				if (itemValue == -1 && totalPoint > 0)
					totalPoint = 0;
				else
					totalPoint += itemValue;
				addSprites();
			} else {
				// A miss leaves the score unchanged but must still clear the flag before the early
				// return.
				inTouchFlag = false;
				return;
			}
		}

		inTouchFlag = false;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// The canvas is null when the surface cannot be locked. The bitmap is null after
		// freeResources(), which finish() runs under the same lock, also from the UI thread.
		if (canvas == null || mainGameBitmap == null)
			return;

		canvas.drawBitmap(mainGameBitmap, 1, 1, null);

		// The timer is drawn at design point (610, 173) and the score at (610, 55), both over the
		// background.
		Glyphs.drawNumbers(canvas, timerStr,
				ScreenUtils.getX(getContext(), 610),
				ScreenUtils.getY(getContext(), 173));

		Glyphs.drawNumbers(canvas, ("" + totalPoint),
				ScreenUtils.getX(getContext(), 610),
				ScreenUtils.getY(getContext(), 55));
	}
}
