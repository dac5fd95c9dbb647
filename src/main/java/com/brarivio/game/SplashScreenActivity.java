/*
 * Starts the game by sorting the device into a screen-size bucket and picking the glyph dimensions
 * for that bucket. It loads the digit and letter sheets into Glyphs, stores the bucket name under
 * the screen key in the default shared preferences, and shows a SplashScreenVew. A full wake lock
 * is held between onResume and onPause. The view's bitmap is reloaded on every resume and after
 * any started activity returns a result.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity
{
	public static String GAME_LEVEL_IDENT;
	private String screen;
	private int numW, numH, alfaW, alfaH;
	
	SplashScreenVew splashScreenVew;
	GameLevel gl;
	
	public static int OPTIONS_SCREEN_IDENT = 0;
	private SharedPreferences sp;
	PowerManager.WakeLock wakeLock;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Created once here, then acquired only in onResume and released only in onPause, so each
		// hold stays paired with the activity being in front.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Game1 lock");
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The masked size is matched against each bucket; large and xlarge use the same
		// dimensions, and an undefined size falls back to the normal values.
		if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
			screen="xlarge";
			numW = 33;
			numH = 46;	
			alfaW = 30;
			alfaH = 30;
		}else if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
			screen="large";
			numW = 33;
			numH = 46;	
			alfaW = 30;
			alfaH = 30;
		}else if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
			screen="normal";
			numW = 22;
			numH = 31;	
			alfaW = 20;
			alfaH = 20;
		}else if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL){
			screen="small";		
			numW = 11;
			numH = 15;	
			alfaW = 10;
			alfaH = 10;
		}else{
			//assume that this is normal screen ;-)
			screen="normal";		
			numW = 22;
			numH = 31;
			alfaW = 20;
			alfaH = 20;
		}
		// The sheets are decoded and passed only after the bucket is chosen, since the dimensions
		// depend on it.
		Glyphs.initNumbers( BitmapFactory.decodeResource(getResources(), R.drawable.numbers),numW, numH  );
		Glyphs.initCharacters( BitmapFactory.decodeResource(getResources(), R.drawable.alfavit),alfaW, alfaH  );	
		
		SharedPreferences.Editor editor = sp.edit();
		// commit() writes synchronously, so the bucket is stored before the view is created.
		editor.putString("screen", screen);
		editor.commit();
		splashScreenVew = new SplashScreenVew( this, screenWidth, screenHeight );
		setContentView( splashScreenVew );
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		splashScreenVew.loadBitmap();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		splashScreenVew.loadBitmap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}
}
