/*
 * Three backgrounds, each with the int stored under preference "bgType".
 */
package com.brarivio.game;

public enum GameBackground {
	GRASS(1), MOUNTAIN(2), DESERT(3);
	
	int backValue;
	
	private GameBackground(int val) {
		backValue = val;
	}
	
	public int getValue() {
		return backValue;
	}
}
