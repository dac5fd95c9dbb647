/*
 * Owns the twelve GameItems of the playing field and relays calls between them and the game panel.
 * init places the items on a four-column, three-row grid of raw coordinates passed through
 * ScreenUtils. update advances and draws each item every frame and ends a suspension after
 * SUSPEND_TIME seconds of wall-clock time. Touches reach the items through getItemData, and items
 * call back for the level, screen size, panel, vibration and setSuspend.
 */
package com.brarivio.game.items;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import com.brarivio.game.GameLevel;
import com.brarivio.game.MainGamePanel;
import com.brarivio.game.ScreenUtils;
import com.brarivio.game.sprite.AnimatedSpriteFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class GameItemManager {
    // Константа, определяющая время (в секундах) приостановки спрайтов
    // после касания к спрайту "КАПКАН"
    private final int SUSPEND_TIME = 10;

    private ArrayList<GameItem> gameItemList;
    private MainGamePanel mainGamePanel;
    private Date currentTime;
    /**
     * Wall-clock moment of the last setSuspend; only read while suspended is true.
     */
    private Date suspendedTime;
    private boolean suspended = false;
    private int screenWidth;
    private AnimatedSpriteFactory animatedSpriteFactory;
    private GameLevel gameLevel;
    private String screenSize;
    private Vibrator vibrator;

    public GameItemManager(MainGamePanel mainGamePanel, int screenWidth, AnimatedSpriteFactory spriteFactory, GameLevel gameLevel, String screenSize) {
        this.gameItemList = new ArrayList<GameItem>();
        this.screenWidth = screenWidth;
        this.animatedSpriteFactory = spriteFactory;
        this.mainGamePanel = mainGamePanel;
        // Looked up once from the panel's context and used for the BOMBA vibration requested
        // through vibrate.
        this.vibrator = (Vibrator) mainGamePanel.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        this.gameLevel = gameLevel;
        this.screenSize = screenSize;
    }

    public void init() {
        Context context = mainGamePanel.getContext();
        // Each call appends, so calling init again without freeResources adds twelve more items at
        // the same spots; x steps by 130 and y by 150 in raw units.
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 10), ScreenUtils.getY(context, 10), screenWidth, animatedSpriteFactory, "GI"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 10), ScreenUtils.getY(context, 160), screenWidth, animatedSpriteFactory, "GI1"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 10), ScreenUtils.getY(context, 310), screenWidth, animatedSpriteFactory, "GI2"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 140), ScreenUtils.getY(context, 10), screenWidth, animatedSpriteFactory, "GI3"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 140), ScreenUtils.getY(context, 160), screenWidth, animatedSpriteFactory, "GI4"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 140), ScreenUtils.getY(context, 310), screenWidth, animatedSpriteFactory, "GI5"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 270), ScreenUtils.getY(context, 10), screenWidth, animatedSpriteFactory, "GI6"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 270), ScreenUtils.getY(context, 160), screenWidth, animatedSpriteFactory, "GI7"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 270), ScreenUtils.getY(context, 310), screenWidth, animatedSpriteFactory, "GI8"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 400), ScreenUtils.getY(context, 10), screenWidth, animatedSpriteFactory, "GI9"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 400), ScreenUtils.getY(context, 160), screenWidth, animatedSpriteFactory, "GI10"));
        gameItemList.add(new GameItem(this, ScreenUtils.getX(context, 400), ScreenUtils.getY(context, 310), screenWidth, animatedSpriteFactory, "GI11"));
    }

    public GameLevel getGameLevel() {
        return this.gameLevel;
    }

    public String getScreenSize() {
        return this.screenSize;
    }

    public MainGamePanel getMainGamePanel() {
        return this.mainGamePanel;
    }

    public void vibrate(int time) {
        vibrator.vibrate(time);
    }

    public ArrayList<GameItem> getGameItemList() {
        return gameItemList;
    }

    public void setGameOver() {
        // Frees each item's sprite but keeps the list, unlike freeResources.
        Iterator<GameItem> iter = this.gameItemList.iterator();
        while (iter.hasNext()) {
            GameItem gi = iter.next();
            gi.gameOver();
        }
    }

    public void freeResources() {
        Iterator<GameItem> iter = this.gameItemList.iterator();
        while (iter.hasNext()) {
            GameItem gi = iter.next();
            gi.freeResources();
        }
        // After clearing, update and getItemData find no items until init is called again.
        this.gameItemList.clear();
    }

    public void update(Canvas canvas) {
        Iterator<GameItem> iter = this.gameItemList.iterator();
        while (iter.hasNext()) {
            GameItem gi = iter.next();
            gi.update(); // Обновляем спрайты
            // Items are updated even when canvas is null, since only GameItem.onDraw checks for
            // it.
            gi.onDraw(canvas); // Рисуем спрайты
        }

        if (this.suspended == true) {
            currentTime = new Date();
            // Integer division truncates to whole seconds, so 9.9 s elapsed gives 9 and keeps the
            // game suspended, while 10.0 s gives 10 and resumes it.
            long time = (currentTime.getTime() - suspendedTime.getTime()) / 1000; // Вычисляем подвешенное время
            if (time >= SUSPEND_TIME) {
                continueGame(); // если прошло время `SUSPEND_TIME`, запускаем игру снова
            }
        }

    }

    public GameItemData getItemData(int x, int y) {
        GameItemData result = null;
        for (GameItem gi : gameItemList) {
            // pressOnGameItem changes the hit item's state, so the loop stops at the first hit;
            // null means no INPROGRESS item was under the touch.
            if (gi.pressOnGameItem(x, y)) {
                result = gi.getGameItemData();
                break;
            }
        }
        return result;
    }

    public void continueGame() {
        this.suspended = false;
        for (GameItem gi : gameItemList) {
            // LOCKED items stay locked; only items halted by suspend and the TEMPLOCKED one are
            // restarted.
            if (gi.isSuspended() || gi.isTempLocked()) {
                gi.init();
            }
        }
    }

    public void setSuspend() {
        for (GameItem gi : gameItemList) {
            gi.suspend();
        }
        // The time is set before the flag, so update never reads a null suspendedTime once
        // suspended is true.
        this.suspendedTime = new Date();
        this.suspended = true;
    }

    public void startGame() {
        for (GameItem gi : gameItemList) {
            // Re-initialises every item, LOCKED ones included, and cancels any pending suspension.
            gi.init();
        }
        this.suspended = false;
    }
}
