/*
 * Shows a display-sized BestVew as the whole content of a full-screen window, with true as its
 * last argument.
 */
package com.brarivio.game;

import android.view.View;

public class BestActivity extends FullScreenActivity {

	@Override
	protected View createView(int screenWidth, int screenHeight) {
		return new BestVew(this, screenWidth, screenHeight, true);
	}
}
