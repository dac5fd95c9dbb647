/*
 * Drives one tap target of the grid through a small state machine. The constructor takes a maximum
 * start delay from the manager's difficulty and a hit-box size from its screen-size string. init
 * then fetches a sprite from the shared factory and enters IDLE. Each update counts down the
 * delay, advances the sprite, or reacts to the end of its animation loop. pressOnGameItem moves an
 * INPROGRESS item into INTOUCH, LOCKED or TEMPLOCKED and can ask the manager to suspend the other
 * items, whose suspend and init calls later move items out of those states.
 */
package com.brarivio.game.items;

import android.graphics.Canvas;

import com.brarivio.game.GameLevel;
import com.brarivio.game.sprite.AnimatedSprite;
import com.brarivio.game.sprite.AnimatedSpriteFactory;

import java.util.Random;

/**
 * Класс объектов, с которыми взаимодействует пользователь.
 */
public class GameItem extends GameObject {

    private static final String TAG = GameItem.class.getSimpleName();
    // Состояния, в которых может находиться объект
    public enum State {IDLE, INPROGRESS, INTOUCH, LOCKED, SUSPENDED, TEMPLOCKED};

    // Базовые переменные
    private GameItemManager gameItemManager;
    private AnimatedSpriteFactory animatedSpriteFactory;
    private AnimatedSprite currentSprite;
    private Random randomGenerator = new Random();
    /**
     * Set to IDLE by init; only INPROGRESS items accept presses, and update dispatches on it every
     * frame.
     */
    private State currentState;
    /**
     * Frames left before the item starts, drawn by init from 0 to itemTimeOut - 1.
     */
    private int loopTimeOut;
    private int itemTimeOut;
    private int iHeight;
    private int iWidth;

    // Конструктор объекта GameItem
    public GameItem(GameItemManager itemManager, int startX, int startY, int newScreenWidth, AnimatedSpriteFactory spriteFactory, String id) {
        // все переменные класса инициализируются.
        this.x = startX;
        this.y = startY;
        this.animatedSpriteFactory = spriteFactory;
        this.gameItemManager = itemManager;

        // Определим заданный уровень сложности
        GameLevel gl = gameItemManager.getGameLevel();
        // Any level other than the three cases leaves itemTimeOut at 0, and Random.nextInt(0) in
        // init then throws IllegalArgumentException.
        switch (gl) {
            case EASY:
                // Чем больше время прорисовки объекта - тем проще игра.
                // При большом значении задержки число одновременно появляющихся спрайтов меньше.
                // В противоположном случае, число одновременно появляющихся спрайтов увеличивается.
                this.itemTimeOut = 200;
                break;
            case MEDIUM:
                this.itemTimeOut = 150;
                break;
            case HARD:
                this.itemTimeOut = 100;
                break;
            default:
                break;
        }
        // Зададим размер появляющихся спрайтов
        String screenSize = gameItemManager.getScreenSize();
        this.initSize(screenSize);
        init();
    }

    /**
     * xlarge and large both give 120 pixels, small gives 60, and normal or any unknown string
     * gives 80; a null argument throws NullPointerException.
     */
    void initSize(String screenSize) {
        if (screenSize.equalsIgnoreCase("xlarge")) {
            this.iWidth = 120;
            this.iHeight = 120;
        } else if (screenSize.equalsIgnoreCase("normal")) {
            this.iWidth = 80;
            this.iHeight = 80;
        } else if (screenSize.equalsIgnoreCase("large")) {
            this.iWidth = 120;
            this.iHeight = 120;
        } else if (screenSize.equalsIgnoreCase("small")) {
            this.iWidth = 60;
            this.iHeight = 60;
        } else {
            this.iWidth = 80;
            this.iHeight = 80;
        }
    }

    // Метод, инициализирующий переменные класса GameItem
    public void init() {
        this.currentState = State.IDLE;
        // On the first call, from the constructor, there is no sprite yet; later calls free the
        // old sprite and hand it back to the factory before taking a new one.
        if (currentSprite != null) {
            currentSprite.freeResource();
            animatedSpriteFactory.freeSprite(currentSprite);
        }
        this.currentSprite = this.animatedSpriteFactory.getSprite();
        this.currentSprite.setXY(x, y);
        // The countdown is decremented before it is tested, so on EASY a draw of 0 starts the item
        // on the first update and a draw of 199 starts it on the 199th.
        this.loopTimeOut = randomGenerator.nextInt(itemTimeOut);
    }

    // Статус спрайта: "в ожидании"
    public boolean isIdle() {
        return this.currentState == State.IDLE;
    }

    // Статус спрайта: "неактивный"
    public boolean isSuspended() {
        return this.currentState == State.SUSPENDED;
    }

    // Статус спрайта: "временно заблокированный"
    public boolean isTempLocked() {
        return this.currentState == State.TEMPLOCKED;
    }

    // Освобождение занимаемых ресурсов
    public void freeResources() {
        this.currentSprite.freeResource();
    }

    // Действия при нажатии на спрайт с характеристикой OBOROTEN
    public void processClickOnOboroten() {
        // A click while isHalfOfSprite is true runs processOboroten and subtracts 5 from the
        // total; otherwise processOnClick runs and 5 is added.
        if (this.currentSprite.getGameItemData() == GameItemData.OBOROTEN) {
            if (this.currentSprite.isHalfOfSprite()) {
                this.currentSprite.processOboroten();
                this.gameItemManager.getMainGamePanel().updateTotal(-5);
            } else {
                this.currentSprite.processOnClick();
                this.gameItemManager.getMainGamePanel().updateTotal(5);
            }
        }
    }

    // проверяет, было ли нажатие попало В КООРДИНАТЫ спрайта
    public boolean pressOnGameItem(int x, int y) {
        boolean result = false;
        // Bounds are strict, so with x = 10 and width 80 only touches from 11 to 89 count; items
        // outside INPROGRESS ignore presses and return false.
        if (x > this.x && x < this.x + iWidth && y > this.y && y < this.y + iHeight) {
            if (this.currentState == State.INPROGRESS) {
                // INTOUCH lets the click animation run until its loop ends, when processTouch
                // re-initialises the item. LUK replaces INTOUCH with LOCKED, which only the
                // manager's startGame clears, and KAPKAN replaces it with TEMPLOCKED before the
                // other items are suspended.
                this.currentState = State.INTOUCH;
                if (this.currentSprite.getGameItemData() == GameItemData.OBOROTEN) {
                    processClickOnOboroten();
                    result = true;
                } else {
                    this.currentSprite.processOnClick();
                    result = true;
                    if (this.currentSprite.getGameItemData() == GameItemData.LUK) {
                        this.currentState = State.LOCKED;
                    }
                    if (this.currentSprite.getGameItemData() == GameItemData.KAPKAN) {
                        this.currentState = State.TEMPLOCKED;
                        this.gameItemManager.setSuspend();
                    }
                }
            }
        }
        return result;
    }

    // Вернет, то что нарисовалось в данный момент
    public GameItemData getGameItemData() {
        return this.currentSprite.getGameItemData();
    }

    // Освобождение ресурса
    public void gameOver() {
        this.currentSprite.freeResource();
    }

    // Статус: "неактивный"
    public void suspend() {
        // LOCKED and TEMPLOCKED are kept, so the item that triggered the suspension stays
        // TEMPLOCKED for continueGame to restart.
        if (this.currentState != State.LOCKED && this.currentState != State.TEMPLOCKED) {
            this.currentState = State.SUSPENDED;
        }
    }

    // Обновление состояния спрайта
    public void update() {
        if (this.currentSprite != null) {
            if (this.currentState == State.IDLE) {
                loopTimeOut--;
                if (loopTimeOut <= 0) {
                    processStart();
                }
            } else if (this.currentState == State.INPROGRESS) {
                processProgress();
            } else if (this.currentState == State.INTOUCH) {
                processTouch();
            } else if (this.currentState == State.LOCKED) {
                processLocked();
            } else if (this.currentState == State.SUSPENDED) {
                processSuspended();
            } else if (this.currentState == State.TEMPLOCKED) {
                processLocked();
            }
        }
    }

    private void processSuspended() {
        // Stops advancing once the loop has ended and stays there until continueGame
        // re-initialises the item.
        if (!this.currentSprite.isEndOfloop()) {
            this.currentSprite.update();
        }
    }

    private void processLocked() {
        this.currentSprite.update();
    }

    private void processTouch() {
        this.currentSprite.update();
        this.currentState = State.INTOUCH;
        if (this.currentSprite.isEndOfloop()) {
            this.init();
        }
    }

    private void processStart() {
        this.currentSprite.processStep1();
        this.currentState = State.INPROGRESS;
    }

    private void processProgress() {
        this.currentSprite.update();
        this.currentState = State.INPROGRESS;

        if (this.currentSprite.isEndOfloop()) {
            // An unexploded BOMBA at loop end is exploded with a 500 ms vibration and stays
            // INPROGRESS, so the next loop end checks isExploded again and re-initialises once it
            // is true.
            if (this.currentSprite.getGameItemData() == GameItemData.BOMBA && !this.currentSprite.isExploded()) {
                this.currentSprite.processBomba();
                this.gameItemManager.vibrate(500);
            } else {
                this.init();
            }
        }
    }

    // рисуем текущий спрайт
    public void onDraw(Canvas canvas) {
        if (canvas != null && currentSprite != null) {
            currentSprite.draw(canvas);
        }
    }
}
