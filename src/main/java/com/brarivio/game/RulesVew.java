/*
 * Shows the rules image stretched to the given screen size, and finishes the owning activity when
 * a touch lands in the exit area, whose corners are scaled from 800x480 design coordinates.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class RulesVew extends View{
	private Bitmap bitmap;
	Activity parent;
	Point exitButton1, exitButton2;
	int screenWidth, screenHeight;

	public RulesVew(Context context, int screenWidth, int screenHeight) {
		super(context);
		parent = (Activity) context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		init();
	}

	/**
	 * Public so the bitmap can be decoded again after freeResource has recycled it.
	 */
	public void loadBitmap(){
		bitmap = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.pravila), screenWidth, screenHeight, true);
	}
	
	private void init(){
		loadBitmap();
		exitButton1 = new Point(ScreenUtils.getX(getContext(),680),ScreenUtils.getY(getContext(),430));
		exitButton2 = new Point(ScreenUtils.getX(getContext(),760),ScreenUtils.getY(getContext(),460));
	}
	
	/**
	 * Releases the bitmap before finishing; onDraw's null check covers any redraw after that.
	 */
	public void exit(){
		freeResource();
		parent.finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
			float x = event.getX();
			float y = event.getY();
			Point  touchP = new Point((int)x,(int)y);
			if(Point.inside(touchP, exitButton1, exitButton2)){	
				exit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Nulls the field after recycling, so onDraw stops drawing and a second call does nothing.
	 */
	public void freeResource(){
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(canvas != null && bitmap != null){
			canvas.drawBitmap(bitmap, 1, 1, null);
		}
	}
}
