/*
 * Plays one sprite's frame animation from a horizontal strip bitmap. The source rectangle selects
 * one frame-sized cell, update() slides it right by one sprite width per call, and draw() copies
 * that cell to the sprite's screen position. The process methods swap the loaded strip (first
 * part, second part, click, final or bomb animation) and reset the frame counter. At the end of a
 * strip, update() either chains to the second part or wraps back to the first-part state.
 * Constructors only record resource ids and frame counts and never decode a bitmap, so nothing is
 * drawn until a process method has loaded a strip.
 */
package com.brarivio.game.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.brarivio.game.MainGamePanel;
import com.brarivio.game.items.GameItemData;

public class AnimatedSprite {

    private static final String TAG = AnimatedSprite.class.getSimpleName();

    private Bitmap currentAnimation;
    private View view;
    /**
     * Its width and height stay one frame in size; only its horizontal offset moves as frames
     * advance.
     */
    private Rect mSRectangle = new Rect(); // current frame to draw
    private int mCurrentFrame = 0; // the current frame

    private int spriteHeight = 120;
    private int spriteWidth = 120;
    private Rect dest;
    private int rResource; // начальный идентификатор ресурса
    private int pResource; // идентификатор ресурса анимации нажатия
    private int rResourceP2; // идентификатор ресурса второй части (для оборотней)
    private int addResource; // final animation part
    private int rFrameCount; // frames count first part
    private int rFrameCountP2; // frames count second part (oboroten)
    private int pFrameCount; // frame count of click animation
    /**
     * Frame count of the strip now loaded. update() compares mCurrentFrame against it, and each
     * process method sets it together with the bitmap.
     */
    private int currentFrameCount;
    private int addFrameCount;
    /**
     * True before the first advance and again after a loop wraps; any update() that lands on a
     * valid frame clears it.
     */
    private boolean endFlag = true;
    private int mXPos,mYPos;
    private GameItemData gameItemData;
    private boolean is2Partsprite = false;
    /**
     * step1 and step2 track which part of a two-part sprite is playing; continueLoop() chains to
     * the second part only while step1 is set on a two-part sprite.
     */
    private boolean step1 = true;
    private boolean step2 = false;
    /**
     * Set by processBomba and cleared only by processStep1, and only when the item is the bomb.
     */
    private boolean exploded = false;
    private MainGamePanel mainGamePanel;

    /**
     * конструктор для отрисовки стандартной анимации (от начала конца)
     * @param gid - GameItemData == тип спрайта , по нему можно определить начисляемые очки может быть бомбой , зубилом и т.д.
     */
    public AnimatedSprite(MainGamePanel mainGamePanel, GameItemData gid, View v, int rResource, int pResource, int rFrameCount, int pFrameCount) {
        this.view = v;
        this.gameItemData = gid;
        this.rResource = rResource;
        this.pResource = pResource;
        this.rFrameCount = rFrameCount;
        this.pFrameCount = pFrameCount;
        this.mainGamePanel = mainGamePanel;
        is2Partsprite = false;

        String screenSize = mainGamePanel.getScreenSize();
        initSize(screenSize);
        init();
    }

    /**
     *  конструктор для отрисовки двухчатсной анимации (дошли до конца, продолжаем анимировать чать 1)
     * @param rResourceP1 - ресурс для анимации part1
     * @param pResource - ресурс для анимации
     * @param addResource - ресуров для анимации окончания
     * @param rFrameCountP1 - количество фреймов в part1
     * @param pFrameCount  - количество фреймов в  финальной анимации
     * @param addFrameCount - количество фреймов в финальной части
     */
    public AnimatedSprite(MainGamePanel mainGamePanel, GameItemData gid, View v, int rResourceP1, int rResourceP2, int pResource, int addResource, int rFrameCountP1, int rFrameCountP2, int pFrameCount, int addFrameCount) {
        this.view = v;
        this.gameItemData = gid;
        this.rResource = rResourceP1;
        this.rResourceP2 = rResourceP2;
        this.pResource = pResource;
        this.rFrameCount = rFrameCountP1;
        this.rFrameCountP2 = rFrameCountP2;
        this.pFrameCount = pFrameCount;
        this.addResource = addResource;
        this.addFrameCount = addFrameCount;
        this.mainGamePanel = mainGamePanel;
        is2Partsprite = true;
        step1 = true;
        step2 = false;

        String screenSize = mainGamePanel.getScreenSize();
        initSize(screenSize);
        init();
    }

    /**
     * Frames are square. xlarge and large give 120, small gives 60, and normal or any unknown
     * string gives 80.
     */
    void initSize(String screenSize){
        if (screenSize.equalsIgnoreCase("xlarge")){
            spriteWidth = 120;
            spriteHeight = 120;
        }else if (screenSize.equalsIgnoreCase("normal")){
            spriteWidth = 80;
            spriteHeight = 80;
        }else if (screenSize.equalsIgnoreCase("large")){
            spriteWidth = 120;
            spriteHeight = 120;
        }else if (screenSize.equalsIgnoreCase("small")){
            spriteWidth = 60;
            spriteHeight = 60;
        }else {
            spriteWidth = 80;
            spriteHeight = 80;
        }
    }

    /**
     * Puts the source rectangle back on frame zero at the current sprite size and restores the
     * first part's frame count; the loaded bitmap is left as it is.
     */
    public void init() {
        mSRectangle.top = 0;
        mSRectangle.bottom = spriteHeight;
        mSRectangle.left = 0;
        mSRectangle.right = spriteWidth;

        currentFrameCount = rFrameCount;
    }

    /**
     * The setters change only the fields. The source rectangle takes the new size at the next
     * init(), while update() uses the new width at once.
     */
    public void setSpriteHeight(int val){
        spriteHeight = val;
    }

    public void setSpriteWidth(int val) {spriteWidth = val;}

    public int getFrameCount(){
        return rFrameCount;
    }

    public int getCurrentFrame(){
        return mCurrentFrame;
    }

    public void setGameItemData(GameItemData gid){
        gameItemData = gid;
    }

    public GameItemData getGameItemData(){
        return gameItemData;
    }

    public int getPoint(){
        return gameItemData.getPoint();
    }

    public void setXY(int x,int y){
        mXPos = x;mYPos = y;
    }

    /**
     * Returns to the first-part state without reloading a bitmap, so whichever strip was last
     * loaded stays in place until a process method replaces it.
     */
    public void finishFrameLoop(){
        mCurrentFrame = 0;
        endFlag = true;
        step1 = true;
        step2 = false;
        init();
    }

    /**
     * True once the second part has advanced past its first frame.
     */
    public boolean isHalfOfSprite() {
        if (step2 && mCurrentFrame > 0 )
            return  true;
        else return false;
    }

    private boolean continueLoop() {
        if (is2Partsprite && step1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With 18 frames, calls move through frames 1 to 17; the call that reaches 18 either starts
     * part two (two-part sprite still in step1) or wraps to frame 0 with endFlag set.
     */
    public void update() {
        mCurrentFrame++;
        // if reached the end.. reset animation
        if (mCurrentFrame >= currentFrameCount) {
            // если под-анимация проигралась до конца, отображаем (если это продолжение анимации)
            if (continueLoop()) {
                processStep2();
            } else {
                finishFrameLoop();
            }
        } else {
            endFlag = false;
            // With spriteWidth 80 and frame 3, the cell spans x 240 to 320 of the strip.
            mSRectangle.left = mCurrentFrame * spriteWidth;
            mSRectangle.right = mSRectangle.left + spriteWidth;
        }
    }

    /**
     * Recycles and drops the current strip before another is decoded, so two strips are not held
     * at once.
     */
    public void freeResource() {
        if (currentAnimation != null){
            currentAnimation.recycle();
            currentAnimation=null;
        }
        System.gc();
    }

    private void loadResource(int val){
        // A new strip is read from its frame-zero cell.
        mSRectangle.offsetTo(0, 0);
        // Decoding is retried once after a garbage collection; if the retry also throws, the error
        // leaves this method.
        try {
            currentAnimation = BitmapFactory.decodeResource(view.getResources(), val);
        } catch (OutOfMemoryError oome) {
            System.gc();
            currentAnimation= BitmapFactory.decodeResource(view.getResources(), val);
        }catch ( Exception ioe){
            System.gc();
            currentAnimation= BitmapFactory.decodeResource(view.getResources(), val);
        }
    }

    /**
     * Switches to the final strip of a two-part sprite, which plays addFrameCount frames from
     * frame zero.
     */
    public void processOboroten(){
        freeResource();
        loadResource(addResource);
        mCurrentFrame = 0;
        currentFrameCount = addFrameCount;
    }

    public void processOnClick(){
        // Non-bomb items switch to their click strip.
        if (gameItemData != GameItemData.BOMBA) {
            freeResource();
            loadResource(pResource);
            mCurrentFrame = 0;
            currentFrameCount = pFrameCount;
        } else{
           // For the bomb, jumping to the end makes the next update() pass the count and finish
           // the loop without loading a click strip.
           mCurrentFrame = currentFrameCount;
        }
    }

    /**
     * Loads the first-part strip and resets to step one. This or another process method must run
     * before draw() shows anything.
     */
    public void processStep1(){
        freeResource();
        loadResource(rResource);
        mCurrentFrame = 0;
        currentFrameCount = rFrameCount;
        step1 = true;
        step2 = false;
        if (gameItemData == GameItemData.BOMBA)
            exploded = false;
    }

    public void processStep2(){
        freeResource();
        loadResource(rResourceP2);
        mCurrentFrame = 0;
        currentFrameCount = rFrameCountP2;
        step1 = false;
        step2 = true;
    }

    /**
     * Plays the bomb's click strip, reports 0 to the panel's updateTotal and marks the sprite
     * exploded until the next processStep1.
     */
    public void processBomba(){
        freeResource();
        loadResource(pResource);
        mCurrentFrame = 0;
        currentFrameCount = pFrameCount;
        mainGamePanel.updateTotal(0);
        exploded = true;
    }

    public boolean isExploded(){
        return  exploded;
    }

    public boolean isEndOfloop(){
        return endFlag;
    }

    public Rect getSourceFrame(){
        return  mSRectangle;
    }

    public void draw(Canvas canvas) {
        // where to draw the sprite
        if (canvas != null && currentAnimation != null) {
            // The source cell is scaled into a sprite-sized box whose top-left corner is the
            // position set by setXY.
            dest = new Rect(mXPos, mYPos, mXPos + spriteWidth, mYPos + spriteHeight);
            canvas.drawBitmap(currentAnimation, mSRectangle, dest, null);
            dest = null;
        }
    }
}
