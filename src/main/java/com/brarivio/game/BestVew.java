/*
 * Results screen that lists up to five lines from the app-private file "data.txt", ordered by
 * difficulty and then by points, over a full-screen image. The constructor scales the image, picks
 * the exit box position from the best flag and reads and sorts the file into dataList, which
 * onDraw then renders. writeToFile appends new lines to the same file and readFromFile reloads
 * them. Touching the exit box recycles the image and finishes the host Activity.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BestVew extends View {

	private static final String TAG = BestVew.class.getSimpleName();
	int screenHeight, screenWidth;
	Activity parent;
	private Bitmap bitmap;
	private final String RESOULT_FILE = "data.txt";
	Point exitButton1;
	Point exitButton2;
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * Chooses between the two exit box positions in init.
	 */
	boolean bestFlag = true;

	public BestVew(Context context, int width, int height, boolean best) {
		super(context);
		parent = (Activity) context;
		this.screenWidth = width;
		this.screenHeight = height;
		this.bestFlag = best;
		init();
		readFromFile();
	}

	public void loadBitmap() {
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bestview);
		bitmap = Bitmap
				.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
	}

	private void init() {

		loadBitmap();
		// The exit box is taller and lower when best is true (design y 370–430) than when false (y
		// 325–375).
		if(bestFlag == true) {
			exitButton1 = new Point(ScreenUtils.getX(getContext(), 340), ScreenUtils.getY(getContext(), 370));
			exitButton2 = new Point(ScreenUtils.getX(getContext(), 450), ScreenUtils.getY(getContext(), 430));
		} else {
			exitButton1 = new Point(ScreenUtils.getX(getContext(), 340), ScreenUtils.getY(getContext(), 325));
			exitButton2 = new Point(ScreenUtils.getX(getContext(), 450), ScreenUtils.getY(getContext(), 375));
		}
	}

	public void exit() {
		freeResource();
		parent.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			float x = event.getX();
			float y = event.getY();
			Point touchP = new Point((int) x, (int) y);

			// exit nulls the bitmap, so onDraw's null check stops any later drawing.
			if (Point.inside(touchP, exitButton1, exitButton2)) {
				exit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}

	public void freeResource() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * MODE_APPEND keeps earlier lines; for sorting, a line should end with the level word and
	 * contain a whole-number token for its points. Failures are printed and swallowed.
	 */
	public void writeToFile(String line) {
		try {
			FileOutputStream fOut = parent.openFileOutput(RESOULT_FILE,
					Activity.MODE_APPEND);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			osw.write(line);
			osw.write("\n");
			osw.flush();
			osw.close();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	public void readFromFile() {

		InputStream instream;
		try {
			// Cleared first so calling this again does not duplicate entries.
			dataList.clear();

			// Throws FileNotFoundException before anything is written; the catch below then leaves
			// dataList empty and nothing but the image is drawn.
			instream = parent.openFileInput(RESOULT_FILE);
			if (instream != null) {
				// prepare the file for reading
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);

				String line;

				// read every line of the file into the line-variable, one line
				// at a time
				while ((line = buffreader.readLine()) != null) {
					dataList.add(line);
				}
			}

			// Sorted so the highest-ranked result comes first, making onDraw's first five rows the
			// best five.
			Collections.sort(dataList, new ResoultComparator());

			instream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Text starts at (40,40) and each row moves down one character height plus 15 pixels.
		int x = 40;
		int y = 40;

		if (canvas == null || bitmap == null) {
			return;
		}

		canvas.drawBitmap(bitmap, 1, 1, null);

		int index = 0;
		for (int i = 0; i < dataList.size(); i++) {
			String item = dataList.get(i);
			Glyphs.drawString(canvas, item, x, y);
			y += Glyphs.getCharacterHeight() + 15;
			index++;

			// Stops after the fifth row even if the file holds more lines.
			if (index >= 5) {
				return;
			}
		}
	}

	class ResoultComparator implements Comparator<String> {

		public int getLevelVal(String line) {

			// The last space-separated token gives the level, e.g. "Bob 120 hard" yields 3; "easy"
			// or any unknown word yields 1.
			String[] temp = line.split(" ");
			String value = temp[temp.length - 1];
			if (value.equalsIgnoreCase("hard")) {
				return 3;
			} else if (value.equalsIgnoreCase("medium")) {
				return 2;
			} else {
				return 1;
			}
		}

		public boolean isDigit(String val) {
			boolean isDigit = true;
			try {
				Integer.parseInt(val);
			} catch (NumberFormatException e) {
				isDigit = false;
			}
			return isDigit;
		}

		/**
		 * Returns the first token that parses as an int, e.g. "Bob 120 hard" yields 120, or 0 when
		 * no token is numeric.
		 */
		public int getPointVal(String line) {

			String[] temp = line.split(" ");
			for (int i = 0; i < temp.length; i++) {
				if (isDigit(temp[i])) {
					return Integer.valueOf(temp[i]);
				}
			}
			return 0;
		}

		@Override
		public int compare(String str1, String str2) {

			// Returns negative when str1 should come first: higher level wins, then higher points,
			// e.g. "A 50 hard" sorts before "B 900 medium".
			int l1 = getLevelVal(str1);
			int l2 = getLevelVal(str2);

			if (l1 > l2) {
				return -1;
			} else if (l1 < l2) {
				return 1;
			}
			// Levels are the same
			int point1 = getPointVal(str1);
			int point2 = getPointVal(str2);

			if (point1 > point2) {
				return -1;
			}
			return point1 < point2 ? 1 : 0;
		}
	}
}
