/*
 * Shows a display-sized OptionsScreenVew as the whole content of a full-screen window.
 */
package com.brarivio.game;

import android.view.View;

public class OptionsScreenActivity extends FullScreenActivity {

	@Override
	protected View createView(int screenWidth, int screenHeight) {
		return new OptionsScreenVew(this, screenWidth, screenHeight);
	}
}
