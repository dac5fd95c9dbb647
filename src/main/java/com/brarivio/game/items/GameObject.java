package com.brarivio.game.items;

/**
 * Base of the objects placed on the game screen: the top-left corner in pixels.
 */
public class GameObject {
    protected int x;
    protected int y;
}
