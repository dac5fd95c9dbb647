/*
 * Lets the player store a finished game's score under a name. onCreate takes the score string from
 * the Total extra and the difficulty from the default shared preferences. It then builds a
 * full-screen layout in code: a top bar with a save button and a one-line text field, and below it
 * a BestVew sized to the rest of the screen. Pressing save checks the name and score, hands one
 * record line to that view's writeToFile, shows a toast and closes. On any failed check it only
 * shows a toast.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class SaveActivity extends Activity{

	private String total ;
	private GameLevel gameLevel;
	private int screenWidth, screenHeight;
	/**
	 * Height in pixels of the top bar; the view below gets the screen height minus this, so on a
	 * 480-pixel-high screen it is 420.
	 */
	public static final int mtopPanelHeight  = 60;
	private EditText text;
	/**
	 * Shared by all instances and used only by isCorrect to test whether a name is plain ASCII.
	 */
	static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();
	private BestVew bestVew;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
             // Without extras, total stays null and onSave then refuses to save.
             total = (String)extras.get("Total");
        }
        setGameLevel( this );
        // The title feature has to be requested before setContentView, which initView calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight(); 
		initView();
    }

	private void setGameLevel( Context context ){
		String  gameLevelStr = PreferenceManager.getDefaultSharedPreferences(context).getString("gameLevel", "easy");
		gameLevel = GameLevel.getEnumByStrValue( gameLevelStr );	
	}
	
	private void initView() {

		LinearLayout  mainLineLayout = new LinearLayout(this);
		mainLineLayout.setOrientation(LinearLayout.VERTICAL);
		mainLineLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		mainLineLayout.setBackgroundColor(Color.rgb(195, 95, 15));
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		textLayoutParams.setMargins(5, 5, 5, 5);
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);	
		buttonLayoutParams.setMargins(5, 5, 5, 5);
		
		Resources res = getResources();

		LinearLayout topLayout = new LinearLayout(this);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,mtopPanelHeight,1.0f));
		topLayout.setGravity(Gravity.TOP);
		topLayout.setBackgroundColor(Color.rgb(195, 95, 15));
		
		text = new EditText(this);
		text.setGravity(Gravity.TOP);
		text.setBackgroundDrawable(res.getDrawable(R.drawable.textbg));
		text.setTextColor(Color.WHITE);
		// The width is in raw pixels, not scaled through ScreenUtils like the game screens.
		text.setWidth(650);
		text.setSingleLine();

        Button saveButton = new Button(this);
        saveButton.setBackgroundDrawable(res.getDrawable(R.drawable.savebutton));
        saveButton.setGravity(Gravity.TOP);
        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});	
        
        // Added first, so the save button sits at the left of the bar with the text field to its
        // right.
        topLayout.addView(saveButton, buttonLayoutParams);
        topLayout.addView(text,textLayoutParams);
        
        LinearLayout subLayout = new LinearLayout(this);
        subLayout.setOrientation(LinearLayout.VERTICAL);
        subLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,screenHeight-mtopPanelHeight,1.0f));
        subLayout.setBackgroundColor(Color.TRANSPARENT);
        subLayout.setGravity(Gravity.CENTER);

        bestVew = new BestVew( this, screenWidth, (screenHeight-mtopPanelHeight), false );
        subLayout.addView( bestVew );
        
        mainLineLayout.addView(topLayout);
        mainLineLayout.addView(subLayout);
        
		setContentView(mainLineLayout);
	}

	private boolean isCorrect( String text ){

		// A name like "José" fails because é is outside US-ASCII.
		if( !asciiEncoder.canEncode(text) ){
			return false;
		}else{
			return true;
		}
	}
	
	private void onSave(){
		String name = text.getText().toString();
		// All checks share one failure toast, so an empty name or a missing score also shows the
		// charset message.
		if( name != null && !name.isEmpty() && total != null  && !total.isEmpty() && isCorrect(name)){
			// Fields are joined with two spaces after the name and one after the score and the
			// level; name Ann and total 120 give "Ann  120 " followed by the level string and a
			// space.
			String resoult = name + "  " + total + " " + gameLevel.getValueStr() +" ";
			bestVew.writeToFile(resoult);
			Toast toast =  Toast.makeText(this, "Saved successfully", Toast.LENGTH_SHORT);
			toast.show();
			finish();
		}else{
			Toast toast =  Toast.makeText(this, "Failed to save data (Only english charset supported)", Toast.LENGTH_SHORT);
			toast.show();		
		}
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
