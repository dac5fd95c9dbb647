/*
 * Keeps a pool of prebuilt AnimatedSprite objects for the chosen difficulty and hands them out at
 * random. initGameLevel fills the pool from the level's list, getSprite takes a random sprite out,
 * and freeSprite puts one back, so a sprite stays out of the pool while a caller holds it. When
 * the pool is empty, getSprite builds a fresh bomb sprite instead. init() empties and refills the
 * pool, and addZmey and addBomba append extra entries, which raises the odds of those items.
 */
package com.brarivio.game.sprite;

import android.view.View;

import com.brarivio.game.GameLevel;
import com.brarivio.game.MainGamePanel;
import com.brarivio.game.R;
import com.brarivio.game.items.GameItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimatedSpriteFactory {

    /**
     * Sprites waiting to be handed out. Repeated item types are allowed and make those types more
     * likely to be drawn.
     */
    private List<AnimatedSprite> freeSpriteList = new ArrayList<AnimatedSprite>();
    private Random randomGenerator = new Random();
    private View view;
    private GameLevel gameLevel;
    private MainGamePanel mainGamePanel;
    private String screenSize;

    /**
     * v must be a MainGamePanel because it is cast here. The screen size is read once and reused
     * later by createGameOverSprite.
     */
    public AnimatedSpriteFactory(View v,GameLevel gameLevel){
        this.view =v;
        this.gameLevel = gameLevel;

        mainGamePanel = (MainGamePanel)v;
        screenSize = mainGamePanel.getScreenSize();
        initGameLevel();
    }

    /**
     * Sprites now held by callers are not touched. Handing them back through freeSprite later adds
     * them on top of the fresh set.
     */
    public void init(){
        freeSpriteList.clear();
        initGameLevel();
    }

    /**
     * Any level other than MEDIUM or HARD gets the easy set.
     */
    private void initGameLevel(){
        switch (gameLevel){
            case EASY:
                initEasy();
                break;
            case MEDIUM:
                initMedium();
                break;
            case HARD:
                initHard();
                break;
            default: initEasy();
                break;
        }
    }

    /**
     * Picks uniformly by index, so an item type's chance equals its share of the pool.
     * Synchronized together with freeSprite so a pick and its removal happen as one step.
     */
    public synchronized AnimatedSprite getSprite(){
        AnimatedSprite as;
        if(freeSpriteList.size() <= 0) {
            as = new AnimatedSprite(mainGamePanel, GameItemData.BOMBA,view,R.drawable.bomba,R.drawable.bombaclick,30,24);
        }else{
            int num = randomGenerator.nextInt(freeSpriteList.size());
            as = freeSpriteList.get(num);
            // remove(Object) drops the picked object itself, because AnimatedSprite does not
            // override equals.
            freeSpriteList.remove(as);
        }
        return as;
    }

    /**
     * No duplicate check: adding the same sprite twice lets getSprite hand it out twice.
     */
    public synchronized void freeSprite(AnimatedSprite as){
        freeSpriteList.add(as);
    }

    /**
     * Fourteen sprites: eight single-strip items, a second copy of ITEM1 to ITEM3, one bomb and
     * two two-part sprites. On a first draw, ITEM1 has a 2 in 14 chance and the bomb 1 in 14.
     */
    public void initEasy() {

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM1,view,R.drawable.item1,R.drawable.item1click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM2,view,R.drawable.item2,R.drawable.item2click,19,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM3,view,R.drawable.item3,R.drawable.item3click,21,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM4,view,R.drawable.item4,R.drawable.item4click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM5,view,R.drawable.item5,R.drawable.item5click,20,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ZMEY,view,R.drawable.zmey,R.drawable.zmeyclick,21,25));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.KAPKAN,view,R.drawable.kapkan,R.drawable.kapkanclick,15,22));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.LUK,view,R.drawable.luk,R.drawable.lukclick,17,21));

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM1,view,R.drawable.item1,R.drawable.item1click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM2,view,R.drawable.item2,R.drawable.item2click,19,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM3,view,R.drawable.item3,R.drawable.item3click,21,18));

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.BOMBA,view,R.drawable.bomba,R.drawable.bombaclick,30,24));
        // Argument order: first and second part strips, click strip, final strip, then frame
        // counts 12, 18, 18 and 19 for those four strips in the same order.
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten1p1,R.drawable.oboroten1p2,R.drawable.item1click,R.drawable.oboroten1click,12,18,18,19));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten2p1,R.drawable.oboroten2p2,R.drawable.item2click,R.drawable.oboroten2click,12,18,18,22));

    }
    /**
     * Fourteen sprites: the eight single-strip items once each, one bomb and five two-part
     * sprites, each with its own strips and frame counts.
     */
    public void initMedium(){

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM1,view,R.drawable.item1,R.drawable.item1click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM2,view,R.drawable.item2,R.drawable.item2click,19,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM3,view,R.drawable.item3,R.drawable.item3click,21,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM4,view,R.drawable.item4,R.drawable.item4click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM5,view,R.drawable.item5,R.drawable.item5click,20,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ZMEY,view,R.drawable.zmey,R.drawable.zmeyclick,21,25));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.KAPKAN,view,R.drawable.kapkan,R.drawable.kapkanclick,15,22));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.LUK,view,R.drawable.luk,R.drawable.lukclick,17,21));

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.BOMBA,view,R.drawable.bomba,R.drawable.bombaclick,30,24));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten1p1,R.drawable.oboroten1p2,R.drawable.item1click,R.drawable.oboroten1click,12,18,18,19));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten2p1,R.drawable.oboroten2p2,R.drawable.item2click,R.drawable.oboroten2click,12,18,18,22));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten3p1,R.drawable.oboroten3p2,R.drawable.item3click,R.drawable.oboroten3click,12,17,18,21));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten4p1,R.drawable.oboroten4p2,R.drawable.item4click,R.drawable.oboroten4click,13,18,18,21));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten5p1,R.drawable.oboroten5p2,R.drawable.item5click,R.drawable.oboroten5click,15,16,18,21));


    }
    /**
     * Builds the same fourteen entries as initMedium.
     */
    public void initHard(){

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM1,view,R.drawable.item1,R.drawable.item1click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM2,view,R.drawable.item2,R.drawable.item2click,19,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM3,view,R.drawable.item3,R.drawable.item3click,21,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM4,view,R.drawable.item4,R.drawable.item4click,18,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ITEM5,view,R.drawable.item5,R.drawable.item5click,20,18));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ZMEY,view,R.drawable.zmey,R.drawable.zmeyclick,21,25));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.KAPKAN,view,R.drawable.kapkan,R.drawable.kapkanclick,15,22));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.LUK,view,R.drawable.luk,R.drawable.lukclick,17,21));

        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.BOMBA,view,R.drawable.bomba,R.drawable.bombaclick,30,24));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten1p1,R.drawable.oboroten1p2,R.drawable.item1click,R.drawable.oboroten1click,12,18,18,19));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten2p1,R.drawable.oboroten2p2,R.drawable.item2click,R.drawable.oboroten2click,12,18,18,22));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten3p1,R.drawable.oboroten3p2,R.drawable.item3click,R.drawable.oboroten3click,12,17,18,21));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten4p1,R.drawable.oboroten4p2,R.drawable.item4click,R.drawable.oboroten4click,13,18,18,21));
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.OBOROTEN,view,R.drawable.oboroten5p1,R.drawable.oboroten5p2,R.drawable.item5click,R.drawable.oboroten5click,15,16,18,21));

    }

    /**
     * Each call adds one more snake entry to the pool, raising its share of random picks.
     */
    public void addZmey(){
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.ZMEY,view,R.drawable.zmey,R.drawable.zmeyclick,21,25));
    }

    /**
     * Each call adds one more bomb entry, raising the chance that getSprite returns a bomb.
     */
    public void addBomba(){
        freeSpriteList.add(new AnimatedSprite(mainGamePanel, GameItemData.BOMBA,view,R.drawable.bomba,R.drawable.bombaclick,30,24));
    }

    /**
     * Sizes follow the same screen buckets as AnimatedSprite.initSize, about 1.3 times wider than
     * tall. xlarge and large give 158 by 115, small gives 79 by 57, and normal or unknown gives
     * 105 by 77.
     */
    public AnimatedSprite createGameOverSprite(){
        int w,h;
        if (screenSize.equalsIgnoreCase("xlarge")) {
            w = 158;
            h = 115;
        } else if (screenSize.equalsIgnoreCase("normal")) {
            w = 105;
            h = 77;
        } else if (screenSize.equalsIgnoreCase("large")) {
            w = 158;
            h = 115;
        } else if (screenSize.equalsIgnoreCase("small")) {
            w = 79;
            h = 57;
        } else {
            w = 105;
            h = 77;
        }

        // The same strip serves as both rest and click animation, 19 frames each. The sprite is
        // never placed in the pool.
        AnimatedSprite goSprite = new AnimatedSprite(mainGamePanel, GameItemData.GAMEOVER,view,R.drawable.gameover,R.drawable.gameover,19,19);
        // Set after construction, so the source rectangle keeps the square size from initSize
        // until init() is next called on this sprite.
        goSprite.setSpriteHeight(h);
        goSprite.setSpriteWidth(w);

        return goSprite;
    }

}
