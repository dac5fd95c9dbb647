/*
 * Difficulty levels with lowercase text forms; getEnumByStrValue maps text back
 * case-insensitively, falling back to EASY for any unrecognised string.
 */
package com.brarivio.game;

public enum GameLevel {
	EASY("easy"), MEDIUM("medium"), HARD("hard");

	String value;

	private GameLevel(String val) {
		value = val;
	}

	public static GameLevel getEnumByStrValue(String val) {
		if (val.equalsIgnoreCase("easy")) {
			return EASY;
		} else if (val.equalsIgnoreCase("medium")) {
			return MEDIUM;
		} else if (val.equalsIgnoreCase("hard")) {
			return HARD;
		} else {
			return EASY;
		}
	}

	public String getValueStr() {
		return value;
	}
}
