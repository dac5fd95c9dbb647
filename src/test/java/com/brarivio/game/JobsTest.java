/*
 * Drives each job end to end under Robolectric, from the manifest's launcher intent through taps
 * at the 800x480 reference coordinates. Each test checks what the next screen, the stored
 * preferences, the sound pool, the toast or the saved file then shows. Round tests call
 * surfaceCreated themselves so the loop thread and clock run. The panel they start is kept in
 * running, so the @After step can bring that loop to a frame boundary, or to its end, before the
 * surface is destroyed.
 */
package com.brarivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brarivio.game.items.GameItem;
import com.brarivio.game.items.GameItemData;
import com.brarivio.game.items.GameItemManager;
import com.brarivio.game.sprite.AnimatedSprite;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * One test a job of the program, each started as a user starts it.
 */
public class JobsTest extends GameTestSupport {

	/**
	 * Set only by startRound; null means no loop was started, so destroySurface returns at once.
	 */
	private MainGamePanel running;

	/** The host's part: the game's surface is created, so its loop and clock run. */
	private MainGamePanel startRound() {
		running = newGame();
		// Nothing in the test creates the surface, so the callback is invoked here; without it no
		// loop thread or clock would run.
		running.surfaceCreated(running.getHolder());
		return running;
	}

	/** The host destroys the surface once the loop has finished the frame it is in. */
	@After
	public void destroySurface() throws Exception {
		if (running == null)
			return;
		// A finishing activity means the loop was told to leave, as after the exit tap in the save
		// test, so the thread is joined for up to five seconds instead of tapped.
		if (((Activity) running.getContext()).isFinishing()) {
			((Thread) get(running, "thread")).join(5000);
		} else {
			// Queues one tap; the list becomes empty only when the loop's getTouchEvents has taken
			// it, which shows the loop has come round to a new frame.
			tap((Activity) running.getContext(), 790, 470);
			Object handler = get(running, "touchHandler");
			List<?> pending = get(handler, "touchEvents");
			await(() -> {
				// Same monitor that onTouch and the synchronized getTouchEvents use, so the check
				// never reads the list while it changes.
				synchronized (handler) {
					return pending.isEmpty();
				}
			});
		}
		// Runs last, so the surface goes away only after the loop has passed a frame boundary or
		// ended.
		running.surfaceDestroyed(running.getHolder());
	}

	@Test
	public void launchShowsSplashStoresScreenClassAndHoldsWakeLock() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
		assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
		// The qualifiers on GameTestSupport make the stored screen class "normal".
		assertEquals("normal", prefs().getString("screen", null));
		Bitmap splash = BitmapFactory.decodeResource(app().getResources(), R.drawable.zastavka);
		// One pixel of the drawn splash view must match the same pixel of the zastavka drawable.
		assertEquals(splash.getPixel(400, 10), draw(controller.get().splashScreenVew).getPixel(400, 10));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The latest wake lock is held after setup and must be released by pause.
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void startButtonOpensFullScreenGame() {
		Activity game = press(launch(), 385, 155);
		assertTrue(content(game) instanceof MainGamePanel);
		// Both checks follow from FullScreenActivity.onCreate, which sets FLAG_FULLSCREEN and asks
		// for no title.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNull(game.getActionBar());
	}

	@Test
	public void optionsButtonOpensOptions() {
		assertTrue(content(press(launch(), 400, 285)) instanceof OptionsScreenVew);
	}

	@Test
	public void bestButtonOpensBestResults() {
		BestVew best = (BestVew) content(press(launch(), 400, 360));
		// The true that BestActivity passes must arrive as bestFlag.
		assertTrue(best.bestFlag);
	}

	@Test
	public void rulesButtonOpensRulesAndItsExitClosesThem() {
		Activity rules = press(launch(), 50, 42);
		assertTrue(content(rules) instanceof RulesVew);
		// The tap lands on the rules screen's exit, which must finish that activity.
		tap(rules, 720, 445);
		assertTrue(rules.isFinishing());
	}

	@Test
	public void exitButtonFinishesSplash() {
		SplashScreenActivity splash = launch();
		tap(splash, 390, 427);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void chosenLevelMusicAndEffectsReachTheNextGame() {
		SplashScreenActivity splash = launch();
		Activity options = press(splash, 400, 285);
		// Three choices, then (646, 425) closes options; the assertions below check that every
		// choice reached the next game.
		tap(options, 400, 247);
		tap(options, 417, 357);
		tap(options, 425, 435);
		tap(options, 646, 425);
		assertTrue(options.isFinishing());
		assertEquals("hard", prefs().getString("gameLevel", null));
		MainGamePanel game = (MainGamePanel) content(press(splash, 385, 155));
		assertEquals(GameLevel.HARD, game.getGameLevel());
		// HARD shows in the loop thread's threadTimeOut of 20 and in the first item's itemTimeOut
		// of 100.
		assertEquals(20, (int) get(get(game, "thread"), "threadTimeOut"));
		GameItemManager manager = get(game, "gameItemManager");
		assertEquals(100, (int) get(manager.getGameItemList().get(0), "itemTimeOut"));
		// A null soundPlayer and a false music flag show that both sound choices were turned off.
		assertNull(get(game, "soundPlayer"));
		assertFalse((Boolean) get(game, "music"));
	}

	@Test
	public void chosenBackgroundIsDrawnByTheNextGame() {
		SplashScreenActivity splash = launch();
		Activity options = press(splash, 400, 285);
		Activity unchosen = press(options, 711, 105);
		// Closing the picker before choosing must leave bgType absent from the preferences.
		tap(unchosen, 387, 403);
		assertTrue(unchosen.isFinishing());
		assertFalse(prefs().contains("bgType"));
		Activity picker = press(options, 711, 105);
		tap(picker, 400, 145);
		tap(picker, 387, 403);
		assertTrue(picker.isFinishing());
		// Choosing at (400, 145) and then closing stores MOUNTAIN's value.
		assertEquals(GameBackground.MOUNTAIN.getValue(), prefs().getInt("bgType", 0));
		MainGamePanel game = (MainGamePanel) content(press(splash, 385, 155));
		Bitmap shot = draw(game);
		Bitmap mountains = BitmapFactory.decodeResource(app().getResources(), R.drawable.mountansbackground);
		// The game's background pixel at (5, 470) must match the mountain drawable's.
		assertEquals(mountains.getPixel(5, 470), shot.getPixel(5, 470));
	}

	@Test
	public void roundScoresATappedItemWithItsSoundWhileMusicLoops() throws Exception {
		// Registers a 1000 ms length for the music resource so ShadowMediaPlayer can prepare it;
		// without media info the shadow cannot play that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.brarivio.game/" + R.raw.yellowmusic),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainGamePanel game = startRound();
		MediaPlayer music = get(game, "mediaPlayer");
		assertTrue(music.isPlaying() && music.isLooping());
		GameItemManager manager = get(game, "gameItemManager");
		// A new round fills the grid with 12 items.
		assertEquals(12, manager.getGameItemList().size());
		GameItem[] hit = new GameItem[1];
		await(() -> (hit[0] = scoringItemInProgress(manager)) != null);
		GameItemData kind = hit[0].getGameItemData();
		// Items are placed by their top-left corner, so adding 40 to each coordinate taps inside
		// the item.
		tap((Activity) game.getContext(), (int) get(hit[0], "x") + 40, (int) get(hit[0], "y") + 40);
		await(() -> (int) get(game, "totalPoint") != 0);
		SoundPool effects = get(get(game, "soundPlayer"), "soundPool");
		// The expected sound depends on the item's kind: ZMEY and OBOROTEN have their own, every
		// other kind plays R.raw.item.
		int sound = kind == GameItemData.ZMEY ? R.raw.zmey : kind == GameItemData.OBOROTEN ? R.raw.oboroten : R.raw.item;
		await(() -> shadowOf(effects).wasResourcePlayed(sound));
	}

	/** An item just begun, whose tap changes the score. */
	private static GameItem scoringItemInProgress(GameItemManager manager) {
		for (GameItem item : manager.getGameItemList()) {
			AnimatedSprite sprite = get(item, "currentSprite");
			// A frame below 5 keeps to items just begun, as the helper's comment says. OBOROTEN is
			// admitted on its own even when its point value is 0, because its tap still changes
			// the score.
			if (GameItem.State.INPROGRESS == get(item, "currentState") && sprite.getCurrentFrame() < 5
					&& (item.getGameItemData().getPoint() != 0 || item.getGameItemData() == GameItemData.OBOROTEN))
				return item;
		}
		return null;
	}

	@Test
	public void startResetsDuringPlayAndBeginsANewRoundAfterTheClockRunsOut() throws Exception {
		MainGamePanel game = startRound();
		Activity activity = (Activity) game.getContext();
		set(game, "totalPoint", 7);
		// Pressing start during play must reset the score of 7 to 0.
		tap(activity, 677, 270);
		await(() -> (int) get(game, "totalPoint") == 0);
		Handler clock = get(game, "timerHandler");
		while ((int) get(game, "timer") > 0) {
			// Each message counts timer down by one, and idle lets the main looper handle it
			// before timer is read again; from 60 that takes up to 60 passes.
			clock.sendEmptyMessage(0);
			idle();
		}
		assertEquals("0:00", get(game, "timerStr"));
		// The loop notices the clock at zero and shows the game-over sprite; every item's sprite
		// is then left without an animation.
		await(() -> get(game, "gameOverSprite") != null);
		GameItemManager manager = get(game, "gameItemManager");
		assertNull(get(get(manager.getGameItemList().get(0), "currentSprite"), "currentAnimation"));
		Thread oldClock = get(game, "gameTimer");
		tap(activity, 677, 270);
		// A second press of start ends game over, clears the sprite and sets the clock back to 60.
		// The earlier gameTimer thread must then end rather than keep counting alongside the new
		// one.
		await(() -> !(Boolean) get(game, "gameOverFlag"));
		assertNull(get(game, "gameOverSprite"));
		assertEquals(60, (int) get(game, "timer"));
		await(() -> !oldClock.isAlive());
	}

	@Test
	public void saveShowsFullVersionNoticeAndExitLeavesTheGame() throws Exception {
		MainGamePanel game = startRound();
		Activity activity = (Activity) game.getContext();
		tap(activity, 682, 325);
		await(() -> {
			// Runs the main looper on each poll, so anything queued there is handled before the
			// toast text is read.
			idle();
			return "Supports in full version".equals(ShadowToast.getTextOfLatestToast());
		});
		tap(activity, 677, 380);
		await(activity::isFinishing);
	}

	@Test
	public void saveAppendsTheNamedResult() throws Exception {
		// The level stored here is written after the score in the saved line.
		prefs().edit().putString("gameLevel", "medium").commit();
		SaveActivity save = (SaveActivity) start(new Intent(app(), SaveActivity.class).putExtra("Total", "42"));
		EditText name = get(save, "text");
		name.setText("Ann");
		((LinearLayout) name.getParent()).getChildAt(0).performClick();
		assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(save.isFinishing());
		// Expected line for name "Ann", total "42" and level medium: two spaces after the name,
		// one before and after the level, then a newline.
		assertEquals("Ann  42 medium \n", new String(Files.readAllBytes(app().getFileStreamPath("data.txt").toPath())));
	}

	@Test
	public void bestListDrawsFiveResultsAndExitClosesIt() throws Exception {
		try (FileOutputStream out = app().openFileOutput("data.txt", Activity.MODE_PRIVATE)) {
			// Six results are stored, but only the first five rows may be drawn.
			out.write("Ann  1 easy \nBob  2 easy \nCid  3 easy \nDan  4 easy \nEve  5 easy \nFay  6 easy \n".getBytes());
		}
		Activity best = press(launch(), 400, 360);
		Bitmap shot = draw(content(best));
		for (int row = 0; row < 6; row++)
			assertEquals("row " + row, row < 5, ink(shot, 40, 40 + row * 35, 100, 60 + row * 35));
		tap(best, 395, 400);
		assertTrue(best.isFinishing());
	}
}
