/*
 * Checks the rules behind the jobs by building a game without its surface, so no loop thread runs
 * and each test applies taps and updates itself. openGame empties the grid; place then adds one
 * started item of a chosen kind, and hit taps it and runs handleTouchEvents as one frame of the
 * loop would. Other tests cover the clock messages, the best-list order, refused saves, fallback
 * settings, the touch handler and the glyph font.
 */
package com.brarivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brarivio.game.handlers.SingleTouchHandler;
import com.brarivio.game.handlers.TouchEvent;
import com.brarivio.game.items.GameItem;
import com.brarivio.game.items.GameItemData;
import com.brarivio.game.items.GameItemManager;
import com.brarivio.game.sprite.AnimatedSprite;
import com.brarivio.game.sprite.AnimatedSpriteFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The rules the jobs rest on: scoring, the freeze, the clock, the best list, saving and the
 * stored settings.
 */
public class RulesTest extends GameTestSupport {

	/**
	 * The game built by openGame or newGame, whose loop never runs because no surface is created.
	 */
	private MainGamePanel game;
	private GameItemManager manager;

	/** A new game whose grid holds only the items the test places. */
	private void openGame() {
		game = newGame();
		manager = get(game, "gameItemManager");
		// Empties the grid so only items that place adds can take a tap or change the score.
		manager.freeResources();
	}

	/** An item at (x, y) that has begun, with the sprite the level's pool defines for its kind. */
	private GameItem place(GameItemData kind, int x, int y) {
		AnimatedSpriteFactory factory = get(game, "animatedSpriteFactory");
		List<AnimatedSprite> pool = get(factory, "freeSpriteList");
		// init refills the pool for the current level. Then every sprite but the last of the
		// wanted kind is dropped, so the new item can only take that one.
		factory.init();
		AnimatedSprite sprite = null;
		for (AnimatedSprite candidate : pool)
			if (candidate.getGameItemData() == kind)
				sprite = candidate;
		pool.clear();
		pool.add(sprite);
		GameItem item = new GameItem(manager, x, y, 800, factory, kind.name());
		manager.getGameItemList().add(item);
		// Updates until the item leaves its idle state, so it has begun and can be hit.
		while (item.isIdle())
			item.update();
		return item;
	}

	/** A tap on the item at (x, y), applied as the game loop applies it once a frame. */
	private void hit(int x, int y) {
		tap((Activity) game.getContext(), x + 40, y + 40);
		// With no loop running, the queued tap is applied here in the same way the loop applies it
		// once a frame.
		game.handleTouchEvents();
	}

	private int score() {
		return get(game, "totalPoint");
	}

	@Test
	public void itemsScoreTheirPointsAndZmeyResetsAPositiveScore() {
		openGame();
		// Items sit 130 px apart, so each tap at +40 lands on one item only.
		place(GameItemData.ITEM3, 10, 10);
		hit(10, 10);
		assertEquals(3, score());
		place(GameItemData.ZMEY, 140, 10);
		hit(140, 10);
		// ZMEY takes a positive score of 3 back to 0; from 0 it gives -1.
		assertEquals(0, score());
		place(GameItemData.ZMEY, 270, 10);
		hit(270, 10);
		assertEquals(-1, score());
	}

	@Test
	public void oborotenEarnsFiveInPartOneAndCostsFiveInPartTwo() {
		openGame();
		place(GameItemData.OBOROTEN, 10, 10);
		hit(10, 10);
		assertEquals(5, score());
		GameItem late = place(GameItemData.OBOROTEN, 140, 10);
		AnimatedSprite sprite = get(late, "currentSprite");
		// Updates until the sprite is past its half, with 100 as a cap; the hit then costs 5,
		// taking the score from 5 to 0.
		for (int i = 0; i < 100 && !sprite.isHalfOfSprite(); i++)
			late.update();
		hit(140, 10);
		assertEquals(0, score());
	}

	@Test
	public void bombExplodesAtTheEndOfItsLoopResettingTheScoreAndVibrating() {
		openGame();
		set(game, "totalPoint", 9);
		GameItem bomb = place(GameItemData.BOMBA, 10, 10);
		AnimatedSprite sprite = get(bomb, "currentSprite");
		// No tap is made: reaching the end of its loop alone resets the score from 9 to 0 and
		// vibrates for 500 ms.
		for (int i = 0; i < 100 && !sprite.isExploded(); i++)
			bomb.update();
		assertEquals(0, score());
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void kapkanFreezesTheOthersUntilSuspendTimeHasPassed() {
		openGame();
		GameItem other = place(GameItemData.ITEM1, 140, 10);
		GameItem trap = place(GameItemData.KAPKAN, 10, 10);
		hit(10, 10);
		assertTrue(other.isSuspended());
		assertTrue(trap.isTempLocked());
		set(manager, "suspendedTime", new Date(System.currentTimeMillis() - 9000));
		manager.update(null);
		assertTrue(other.isSuspended());
		set(manager, "suspendedTime", new Date(System.currentTimeMillis() - 10000));
		manager.update(null);
		assertTrue(other.isIdle());
		assertTrue(trap.isIdle());
	}

	@Test
	public void lukLocksItsItemThroughAFreezeUntilTheNextRound() {
		openGame();
		GameItem luk = place(GameItemData.LUK, 10, 10);
		hit(10, 10);
		// 100 updates let the hit LUK run on to LOCKED. A freeze leaves it locked, and only
		// startGame makes it idle again.
		for (int i = 0; i < 100; i++)
			luk.update();
		assertEquals(GameItem.State.LOCKED, get(luk, "currentState"));
		manager.setSuspend();
		assertEquals(GameItem.State.LOCKED, get(luk, "currentState"));
		manager.startGame();
		assertTrue(luk.isIdle());
	}

	@Test
	public void mediumAddsABombAndHardABombAndAZmeyPastFifteenPoints() {
		String[] levels = { "easy", "medium", "hard" };
		// Index added is also the number of sprites the hit must add to the emptied pool: 0 for
		// easy, 1 for medium, 2 for hard.
		for (int added = 0; added < levels.length; added++) {
			prefs().edit().putString("gameLevel", levels[added]).commit();
			openGame();
			place(GameItemData.ITEM5, 10, 10);
			set(game, "totalPoint", 11);
			hit(10, 10);
			List<AnimatedSprite> pool = get(get(game, "animatedSpriteFactory"), "freeSpriteList");
			assertEquals(levels[added], added, pool.size());
		}
	}

	@Test
	public void clockShowsSecondsWithTheNumberGlyphsAndEndsTheRoundAtZero() {
		game = newGame();
		Handler clock = get(game, "timerHandler");
		set(game, "timer", 8);
		// One message takes timer from 8 to 7, shown as "0:07" and drawn with the number glyphs.
		clock.sendEmptyMessage(0);
		idle();
		assertEquals("0:07", get(game, "timerStr"));
		Bitmap shot = draw(game);
		assertTrue(ink(shot, 610, 173, 700, 204));
		assertTrue(ink(shot, 610, 55, 632, 86));
		assertFalse((Boolean) get(game, "gameOverFlag"));
		set(game, "timer", 1);
		clock.sendEmptyMessage(0);
		// Two messages from 1 still show "0:00", so the display does not go below zero.
		clock.sendEmptyMessage(0);
		idle();
		assertEquals("0:00", get(game, "timerStr"));
		// One frame's handling is enough to see the clock at zero and set up the game-over sprite.
		game.handleTouchEvents();
		assertNotNull(get(game, "gameOverSprite"));
	}

	@Test
	public void bestListRanksByLevelThenScore() throws Exception {
		try (FileOutputStream out = app().openFileOutput("data.txt", Activity.MODE_PRIVATE)) {
			out.write("Al  50 easy \nBo  1 hard \nCy  2 hard \nDi  30 medium \nEd  x easy \n".getBytes());
		}
		BestVew best = (BestVew) content(start(new Intent(app(), BestActivity.class)));
		// Hard comes before medium, which comes before easy, and within a level the higher score
		// comes first. "x" sorts after 50 in easy, and the trailing newline is gone.
		assertEquals(Arrays.asList("Cy  2 hard ", "Bo  1 hard ", "Di  30 medium ", "Al  50 easy ", "Ed  x easy "),
				get(best, "dataList"));
	}

	@Test
	public void saveRefusesAnEmptyOrNonAsciiNameAndAMissingTotal() {
		// An empty name, a Cyrillic name and a missing Total each get the same refusal toast,
		// leave the activity open and write no file.
		String[][] cases = { { "", "42" }, { "Жора", "42" }, { "Ann", null } };
		for (String[] c : cases) {
			Intent intent = new Intent(app(), SaveActivity.class);
			if (c[1] != null)
				intent.putExtra("Total", c[1]);
			Activity save = start(intent);
			EditText name = get(save, "text");
			name.setText(c[0]);
			((LinearLayout) name.getParent()).getChildAt(0).performClick();
			assertEquals("Failed to save data (Only english charset supported)", ShadowToast.getTextOfLatestToast());
			assertFalse(save.isFinishing());
		}
		assertFalse(app().getFileStreamPath("data.txt").exists());
	}

	@Test
	public void unknownStoredLevelAndBackgroundFallBackToEasyAndDesert() {
		// Neither "expert" nor 7 names a known setting, so the game falls back to EASY and the
		// desert background.
		prefs().edit().putString("gameLevel", "expert").putInt("bgType", 7).commit();
		game = newGame();
		assertEquals(GameLevel.EASY, game.getGameLevel());
		Bitmap shot = draw(game);
		Bitmap desert = BitmapFactory.decodeResource(app().getResources(), R.drawable.desertbackground);
		assertEquals(desert.getPixel(5, 470), shot.getPixel(5, 470));
	}

	@Test
	public void touchHandlerHandsOnEachPressOnce() {
		game = newGame();
		View screen = ((Activity) game.getContext()).getWindow().getDecorView();
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Only ACTION_DOWN is queued, so the move and lift add nothing, and the press keeps its
		// down position (100, 200).
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 210, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 210, 0));
		SingleTouchHandler handler = get(game, "touchHandler");
		List<TouchEvent> events = handler.getTouchEvents();
		assertEquals(1, events.size());
		assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
		assertEquals(100, events.get(0).x);
		assertEquals(200, events.get(0).y);
		// The first call drained the queue, so a second call returns empty.
		assertTrue(handler.getTouchEvents().isEmpty());
	}

	@Test
	public void glyphsDrawEachCharacterFromItsCellLeaveSpacesBlankAndReadLowerCaseAsUpper() {
		Glyphs.initNumbers(BitmapFactory.decodeResource(app().getResources(), R.drawable.numbers), 22, 31);
		Bitmap numbers = Bitmap.createBitmap(66, 31, Bitmap.Config.ARGB_8888);
		// The space has no cell, so its 22 px slot stays blank; "-" and "1" must come from
		// different cells.
		Glyphs.drawNumbers(new Canvas(numbers), "- 1", 0, 0);
		assertTrue(ink(numbers, 0, 0, 22, 31));
		assertFalse(ink(numbers, 22, 0, 44, 31));
		assertFalse(samePixels(numbers, 0, numbers, 44, 22));
		Glyphs.initCharacters(BitmapFactory.decodeResource(app().getResources(), R.drawable.alfavit), 20, 20);
		Bitmap lower = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Bitmap upper = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Glyphs.drawString(new Canvas(lower), "a9", 0, 0);
		Glyphs.drawString(new Canvas(upper), "A9", 0, 0);
		// "a" must draw exactly as "A", and "A" must differ from "9".
		assertTrue(samePixels(lower, 0, upper, 0, 40));
		assertFalse(samePixels(upper, 0, upper, 20, 20));
	}

	/** True when the w columns from a's column ax equal those from b's column bx. */
	private static boolean samePixels(Bitmap a, int ax, Bitmap b, int bx, int w) {
		// Rows are counted by a's height, so b must be at least that tall.
		for (int x = 0; x < w; x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getPixel(ax + x, y) != b.getPixel(bx + x, y))
					return false;
		return true;
	}
}
