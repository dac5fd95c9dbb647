/*
 * Converts pixels to density units and scales coordinates from an 800x480 design layout to the
 * current display; getX and getY cast the context to Activity.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;

public class ScreenUtils {
	final static float DEFAULT_X = 800;
	final static float DEFAULT_Y = 480;
	
	public static float dpi(Context context, int pixels){
	    final float scale = context.getResources().getDisplayMetrics().density;
	    float dips = pixels / scale;
	    return dips; 
	}
	
	public static int getX(Context context, int x ){
		int screenWidth = ((Activity )context).getWindowManager().getDefaultDisplay().getWidth();
		// On a 1280-wide display, getX(320) = 1.6 * 320 = 512; fractions are truncated.
		float newX = (screenWidth / DEFAULT_X) * x;
		return (int)newX;
	}
	
	public static int getY(Context context, int y ){
		int screenHeight = ((Activity )context).getWindowManager().getDefaultDisplay().getHeight();
		float newY = (screenHeight / DEFAULT_Y) * y;
		return (int)newY;
	}
}
