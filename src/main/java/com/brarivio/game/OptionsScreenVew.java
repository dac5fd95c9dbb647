/*
 * Shows the options screen as one custom-drawn view: a background scaled to the full screen, with
 * icons drawn over it for the chosen difficulty, the music state and the effects state. Touches
 * are tested against rectangles whose corners are scaled from an 800x480 layout. Each hit changes
 * gameLevel, music or sound in memory, and the view is then redrawn. Those three values are read
 * from the default shared preferences when the view is built. They are written back only when the
 * exit area is touched, which then recycles every bitmap and finishes the owning activity.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

public class OptionsScreenVew extends View{

	Point easyButton1, easyButton2, mediumButton1, mediumButton2, hardButton1, hardButton2;
	Point soundButton1, soundButton2, musicButton1, musicButton2;
	Point backgroundSelection1, backgroundSelection2, exitButton1, exitButton2;
	
	int screenWidth, screenHeight;
	
	private String gameLevel;   //level of game
	
	private Bitmap mainBitmap;
	private Bitmap soundOnBitmap;
	private Bitmap soundOffBitmap;
	private Bitmap musicOnBitmap;
	private Bitmap musicOffBitmap;
	private Bitmap selectedBitmap;
	private Bitmap exitBitmap;
	/**
	 * Cast from the constructor context, so the view must be created by an Activity; it is used to
	 * start the background screen and to finish.
	 */
	Activity parent;
	
	private boolean sound = true;
	private boolean music = true;
	
	private SharedPreferences sp;
	
	public OptionsScreenVew(Context context, int screenWidth, int screenHeight) {
		super(context);
		this.parent = (Activity) context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Must be set before init(), which reads the stored settings from it.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		init();
	}

	private void init(){
		// The background is stretched to the size passed in, not to the view's measured size; the
		// icons below keep their resource size.
		mainBitmap = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(getResources(), R.drawable.optionsview), screenWidth, screenHeight, true);
		soundOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.effectson);
		soundOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.effectsoff);
		musicOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.musicon);
		musicOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.musicoff);
		selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gameicon);
		exitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.exitbutton);
		// Each button is a pair of corners in 800x480 design coordinates scaled to the display; on
		// a 1280x720 screen easyButton1 becomes (512, 52), since 1280/800*320 = 512 and 720/480*35
		// = 52.5 truncates to 52.
		easyButton1 = new Point(ScreenUtils.getX(getContext(),320),ScreenUtils.getY(getContext(),35));
		easyButton2 = new Point(ScreenUtils.getX(getContext(),480),ScreenUtils.getY(getContext(),85));
		mediumButton1 = new Point(ScreenUtils.getX(getContext(),230),ScreenUtils.getY(getContext(),135));
		mediumButton2 = new Point(ScreenUtils.getX(getContext(),585),ScreenUtils.getY(getContext(),170));
		hardButton1 = new Point(ScreenUtils.getX(getContext(),315),ScreenUtils.getY(getContext(),220));
		hardButton2 = new Point(ScreenUtils.getX(getContext(),490),ScreenUtils.getY(getContext(),275));
		musicButton1 = new Point(ScreenUtils.getX(getContext(),305),ScreenUtils.getY(getContext(),340));
		musicButton2 = new Point(ScreenUtils.getX(getContext(),530),ScreenUtils.getY(getContext(),375));
		soundButton1 = new Point(ScreenUtils.getX(getContext(),285),ScreenUtils.getY(getContext(),420));
		soundButton2 = new Point(ScreenUtils.getX(getContext(),565),ScreenUtils.getY(getContext(),450));
		backgroundSelection1 = new Point(ScreenUtils.getX(getContext(),681),ScreenUtils.getY(getContext(),32));
		backgroundSelection2 = new Point(ScreenUtils.getX(getContext(),742),ScreenUtils.getY(getContext(),178));
		exitButton1 = new Point(ScreenUtils.getX(getContext(),595),ScreenUtils.getY(getContext(),405));
		exitButton2 = new Point(ScreenUtils.getX(getContext(),697),ScreenUtils.getY(getContext(),445));
		
		//try to read settings from shared preferances
		if( sp.contains("music")){
			// Missing keys leave the field defaults of true, so a first run starts with music and
			// effects on; the level falls back to easy.
			music = sp.getBoolean("music", true);
		}
		if( sp.contains("sound")){
			sound = sp.getBoolean("sound", true);
		}
		gameLevel = sp.getString("gameLevel", "easy");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
			float x = event.getX();
			float y = event.getY();
			Point  touchP = new Point((int)x,(int)y);
			// Areas are tested in this order and only the first match acts, so where rectangles
			// overlap the earlier one wins; a touch outside all of them changes nothing but still
			// redraws.
			if(Point.inside(touchP, easyButton1, easyButton2)){
				gameLevel = "easy";
			}else if(Point.inside(touchP, mediumButton1, mediumButton2)){
				gameLevel = "medium";
			}else if(Point.inside(touchP, hardButton1, hardButton2)){					
				gameLevel = "hard";
			}else if(Point.inside(touchP, backgroundSelection1, backgroundSelection2)){					
				// Settings chosen so far are not saved here; they stay in the fields until
				// closeActivity.
				openBackgroundSelection();
			}else if(Point.inside(touchP, exitButton1, exitButton2)){	
				closeActivity();
			}else if(Point.inside(touchP, musicButton1, musicButton2)){
				if(music){
					music = false;  //If music on turn off
				}else{
					music = true;
				}
			}else if(Point.inside(touchP, soundButton1, soundButton2)){
				if(sound){
					sound = false;
				}else{
					sound = true;
				}
			}
			// Runs for every touch event, including after closeActivity; onDraw then skips drawing
			// because the activity is finishing, which keeps the recycled bitmaps from being
			// drawn.
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
	
	public void openBackgroundSelection(){
		Intent i = new Intent(parent, BackgroungSelectionActivity.class );
		parent.startActivity(i);		
	}
	
	public void closeActivity(){
		// commit() writes synchronously, so the keys are stored before the bitmaps are released
		// and the activity finishes; gameLevel is also read back by SaveActivity.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("gameLevel", gameLevel);
		editor.putBoolean("music", music);
		editor.putBoolean("sound", sound);
		editor.commit();
		freeResource();
		parent.finish();
	}
	
	/**
	 * Each bitmap is nulled after recycling, so a repeated call skips it.
	 */
	public void freeResource(){
		if(mainBitmap != null){
			mainBitmap.recycle();
			mainBitmap = null;
		}
		if(soundOnBitmap != null){
			soundOnBitmap.recycle();
			soundOnBitmap = null;
		}
		if(soundOffBitmap != null){
			soundOffBitmap.recycle();
			soundOffBitmap = null;
		}
		if(musicOnBitmap != null){
			musicOnBitmap.recycle();
			musicOnBitmap = null;
		}
		if(musicOffBitmap != null){
			musicOffBitmap.recycle();
			musicOffBitmap = null;
		}
		if(selectedBitmap != null){
			selectedBitmap.recycle();
			selectedBitmap = null;
		}
		if(exitBitmap != null){
			exitBitmap.recycle();
			exitBitmap = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing stops once the activity is finishing, since freeResource has recycled the
		// bitmaps by then.
		if(canvas != null && !parent.isFinishing() ){
			if(mainBitmap != null)
			canvas.drawBitmap(mainBitmap, 1, 1, null);
			canvas.drawBitmap(exitBitmap, ScreenUtils.getX(getContext(),590), ScreenUtils.getY(getContext(), 400), null);
			// Any stored level other than easy or medium, compared ignoring case, puts the marker
			// beside the hard button.
			if( gameLevel.equalsIgnoreCase("easy") ){
				canvas.drawBitmap(selectedBitmap, ScreenUtils.getX(getContext(),200), ScreenUtils.getY(getContext(), 25), null);
			}else if( gameLevel.equalsIgnoreCase("medium")){
				canvas.drawBitmap(selectedBitmap, ScreenUtils.getX(getContext(),110), ScreenUtils.getY(getContext(), 125), null);
			}else{
				canvas.drawBitmap(selectedBitmap, ScreenUtils.getX(getContext(),200), ScreenUtils.getY(getContext(), 210), null);
			}
			if(music){
				canvas.drawBitmap(musicOnBitmap, ScreenUtils.getX(getContext(),280), ScreenUtils.getY(getContext(), 310), null);
			}else{
				canvas.drawBitmap(musicOffBitmap, ScreenUtils.getX(getContext(),280), ScreenUtils.getY(getContext(), 310), null);
			}
			if(sound){
				canvas.drawBitmap(soundOnBitmap, ScreenUtils.getX(getContext(),270), ScreenUtils.getY(getContext(), 385), null);
			}else{
				canvas.drawBitmap(soundOffBitmap, ScreenUtils.getX(getContext(),270), ScreenUtils.getY(getContext(), 385), null);
			}
		}
	}
}
