/*
 * Full-screen picker for one of three game backgrounds, hosted by an Activity (the constructor
 * casts the context, so any other Context throws ClassCastException). Construction loads and
 * scales the bitmaps, builds the touch boxes and restores the last choice from the default
 * SharedPreferences key "bgType". Each touch may change bType and then redraws, so onDraw
 * highlights the chosen button. Touching the exit box saves the choice, recycles every bitmap and
 * finishes the activity, in that order.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

public class BackgroungSelectionView extends View {
	
	int screenHeight, screenWidth;
	Activity parent;
	private Bitmap mainBitmap;
	private Bitmap grassBitmap, mountainBitmap, desertBitmap;
	private Bitmap grassSelectedBitmap, mountainSelectedBitmap, desertSelectedBitmap;
	/**
	 * Stays null when no choice was ever saved and none is touched; then no button is drawn
	 * highlighted and closeActivity leaves the stored value as it is.
	 */
	GameBackground bType;
	/**
	 * Each button's box runs from its ...1 point (smaller coordinates) to its ...2 point, both
	 * converted from design coordinates by ScreenUtils.
	 */
	Point grassButton1, mountainButton1, desertButton1, exitButton1;
	Point grassButton2, mountainButton2, desertButton2, exitButton2;
	
	private SharedPreferences sp;

	public BackgroungSelectionView(Context context, int width, int height) {
		super(context);
		parent = (Activity) context;
		this.screenWidth = width;
		this.screenHeight = height;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		init();
	}
	
	private void init() {
		mainBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.backgrounds);
		// Stretched to exactly the width and height given to the constructor, so it fills the view
		// whatever the image's own aspect ratio.
		mainBitmap = Bitmap.createScaledBitmap(mainBitmap, screenWidth,
				screenHeight, true);
		
		grassSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grassbgbuttonselected);
		mountainSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mountansbgbuttonselected);
		desertSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desertbgbuttonselected);
		
		grassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grassbgbutton);
		mountainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mountansbgbutton);
		desertBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desertbgbutton);
		
		// Each box starts at the same design coordinates where onDraw places that button's bitmap,
		// e.g. grass spans (36,75) to (263,216); moving a button means changing both places.
		grassButton1 = new Point(ScreenUtils.getX(getContext(), 36), ScreenUtils.getY(getContext(), 75));
		grassButton2 = new Point(ScreenUtils.getX(getContext(), 263), ScreenUtils.getY(getContext(), 216));
		mountainButton1 = new Point(ScreenUtils.getX(getContext(), 285), ScreenUtils.getY(getContext(), 75));
		mountainButton2 = new Point(ScreenUtils.getX(getContext(), 516), ScreenUtils.getY(getContext(), 216));
		desertButton1 = new Point(ScreenUtils.getX(getContext(), 535), ScreenUtils.getY(getContext(), 75));
		desertButton2 = new Point(ScreenUtils.getX(getContext(), 766), ScreenUtils.getY(getContext(), 216));
		
		exitButton1 = new Point(ScreenUtils.getX(getContext(), 324), ScreenUtils.getY(getContext(), 382));
		exitButton2 = new Point(ScreenUtils.getX(getContext(), 451), ScreenUtils.getY(getContext(), 424));
		
		// Any stored number other than GRASS's or MOUNTAIN's value falls through to DESERT, e.g. a
		// stored 7 selects DESERT.
		if(sp.contains("bgType")) {
			int bgTypeVal = sp.getInt("bgType", GameBackground.DESERT.getValue());
			if (bgTypeVal == GameBackground.GRASS.getValue()) {
				bType = GameBackground.GRASS;
			} else if (bgTypeVal == GameBackground.MOUNTAIN.getValue()) {
				bType = GameBackground.MOUNTAIN;
			} else {
				bType = GameBackground.DESERT;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			float x = event.getX();
			float y = event.getY();
			Point touchP = new Point((int) x, (int) y);

			// The design x ranges 36–263, 285–516 and 535–766 do not overlap, so one touch selects
			// at most one background; every touch event is tested, so dragging across the buttons
			// changes the choice as it goes.
			if(Point.inside(touchP, grassButton1, grassButton2)) {
				bType = GameBackground.GRASS;
			}
			if(Point.inside(touchP, mountainButton1, mountainButton2)) {
				bType = GameBackground.MOUNTAIN;
			}
			if(Point.inside(touchP, desertButton1, desertButton2)) {
				bType = GameBackground.DESERT;
			}
			
			if(Point.inside(touchP, exitButton1, exitButton2)) {
				closeActivity();
			}
			
			// Also runs after closeActivity; onDraw then returns early because the activity is
			// finishing, so the just-recycled bitmaps are never drawn.
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Order matters: the choice, if one was made, is committed synchronously before the bitmaps
	 * are freed and the activity finishes.
	 */
	public void closeActivity() {
		SharedPreferences.Editor editor = sp.edit();
		// Writing only when a choice exists keeps an earlier saved value instead of overwriting
		// it.
		if (bType != null)
			editor.putInt("bgType", bType.getValue());
		// commit writes synchronously, so the value is stored before the activity finishes and
		// another screen reads "bgType".
		editor.commit();
		freeResource();
		parent.finish();
	}
	
	/**
	 * Recycles each bitmap and nulls its field, so a second call does nothing and onDraw's null
	 * check skips the background.
	 */
	public void freeResource() {
		if (mainBitmap != null) {
			mainBitmap.recycle();
			mainBitmap = null;
		}
		
		if (grassBitmap != null) {
			grassBitmap.recycle();
			grassBitmap = null;
		}
		if (mountainBitmap != null) {
			mountainBitmap.recycle();
			mountainBitmap = null;
		}
		if (desertBitmap != null) {
			desertBitmap.recycle();
			desertBitmap = null;
		}

		if (grassSelectedBitmap != null) {
			grassSelectedBitmap.recycle();
			grassSelectedBitmap = null;
		}
		if (mountainSelectedBitmap != null) {
			mountainSelectedBitmap.recycle();
			mountainSelectedBitmap = null;
		}
		if (desertSelectedBitmap != null) {
			desertSelectedBitmap.recycle();
			desertSelectedBitmap = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Stops drawing once closeActivity has recycled the bitmaps and called finish.
		if (parent.isFinishing() || canvas == null) {
			return;
		}
		
		if (mainBitmap != null) {
			canvas.drawBitmap(mainBitmap, 1, 1, null);
		}
		
		// Each button shows its selected image only when it matches bType.
		if(bType == GameBackground.GRASS) {
			// Draw positions repeat the top-left corners of the touch boxes built in init.
			canvas.drawBitmap(grassSelectedBitmap, ScreenUtils.getX(getContext(), 36), ScreenUtils.getY(getContext(), 75), null);
		} else {
			canvas.drawBitmap(grassBitmap, ScreenUtils.getX(getContext(), 36), ScreenUtils.getY(getContext(), 75), null);
		}
		if(bType == GameBackground.MOUNTAIN) {
			canvas.drawBitmap(mountainSelectedBitmap, ScreenUtils.getX(getContext(), 285), ScreenUtils.getY(getContext(), 75), null);
		} else {
			canvas.drawBitmap(mountainBitmap, ScreenUtils.getX(getContext(), 285), ScreenUtils.getY(getContext(), 75), null);
		}
		if(bType == GameBackground.DESERT) {
			canvas.drawBitmap(desertSelectedBitmap, ScreenUtils.getX(getContext(), 535), ScreenUtils.getY(getContext(), 75), null);
		} else {
			canvas.drawBitmap(desertBitmap, ScreenUtils.getX(getContext(), 535), ScreenUtils.getY(getContext(), 75), null);
		}
	}
}
