package com.brarivio.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap font. Each strip is cut into equal cells by its width; each character is drawn left to
 * right at the size set for the screen class. A character with no cell leaves a blank cell.
 */
public class Glyphs {
	private static final String NUMBERS = "0123456789:-";
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private static Bitmap[] numbers, characters;
	private static int numberWidth, characterWidth, characterHeight;

	public static void initNumbers(Bitmap bitmap, int w, int h) {
		numbers = cut(bitmap, NUMBERS.length(), w, h);
		numberWidth = w;
	}

	public static void initCharacters(Bitmap bitmap, int w, int h) {
		characters = cut(bitmap, CHARACTERS.length(), w, h);
		characterWidth = w;
		characterHeight = h;
	}

	public static int getCharacterHeight() {
		return characterHeight;
	}

	public static void drawNumbers(Canvas canvas, String text, int x, int y) {
		draw(canvas, numbers, NUMBERS, text, x, y, numberWidth);
	}

	/**
	 * Lower-case letters use their upper-case cells.
	 */
	public static void drawString(Canvas canvas, String text, int x, int y) {
		draw(canvas, characters, CHARACTERS, text, x, y, characterWidth);
	}

	/**
	 * Cuts the strip into count equal cells by its width, each scaled to w x h.
	 */
	private static Bitmap[] cut(Bitmap strip, int count, int w, int h) {
		Bitmap[] cells = new Bitmap[count];
		int cellWidth = strip.getWidth() / count;
		for (int i = 0; i < count; i++) {
			Bitmap cell = Bitmap.createBitmap(strip, i * cellWidth, 0, cellWidth, strip.getHeight());
			cells[i] = Bitmap.createScaledBitmap(cell, w, h, true);
		}
		return cells;
	}

	private static void draw(Canvas canvas, Bitmap[] cells, String chars, String text, int x, int y, int w) {
		for (int i = 0; i < text.length(); i++) {
			int cell = chars.indexOf(Character.toUpperCase(text.charAt(i)));
			if (cell >= 0)
				canvas.drawBitmap(cells[cell], x + i * w, y, null);
		}
	}
}
