package com.brarivio.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap font. Each strip is cut into equal cells by its width; each character is drawn left to
 * right at the size set for the screen class. A character with no cell leaves a blank cell.
 */
public class Glyphs {
	private static final String NUMBERS = "0123456789:-";
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private static Bitmap numbers, characters;
	private static int numberWidth, numberHeight, characterWidth, characterHeight;

	public static void initNumbers(Bitmap bitmap, int w, int h) {
		numbers = bitmap;
		numberWidth = w;
		numberHeight = h;
	}

	public static void initCharacters(Bitmap bitmap, int w, int h) {
		characters = bitmap;
		characterWidth = w;
		characterHeight = h;
	}

	public static int getCharacterHeight() {
		return characterHeight;
	}

	public static void drawNumbers(Canvas canvas, String text, int x, int y) {
		draw(canvas, numbers, NUMBERS, text, x, y, numberWidth, numberHeight);
	}

	/**
	 * Lower-case letters use their upper-case cells.
	 */
	public static void drawString(Canvas canvas, String text, int x, int y) {
		draw(canvas, characters, CHARACTERS, text, x, y, characterWidth, characterHeight);
	}

	private static void draw(Canvas canvas, Bitmap strip, String cells, String text, int x, int y, int w, int h) {
		int cellWidth = strip.getWidth() / cells.length();
		for (int i = 0; i < text.length(); i++) {
			int cell = cells.indexOf(Character.toUpperCase(text.charAt(i)));
			if (cell >= 0) {
				Rect source = new Rect(cell * cellWidth, 0, (cell + 1) * cellWidth, strip.getHeight());
				canvas.drawBitmap(strip, source, new Rect(x + i * w, y, x + (i + 1) * w, y + h), null);
			}
		}
	}
}
