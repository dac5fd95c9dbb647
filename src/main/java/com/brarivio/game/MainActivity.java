/*
 * Shows a display-sized MainGamePanel as the whole content of a full-screen window.
 */
package com.brarivio.game;

import android.view.View;

public class MainActivity extends FullScreenActivity {

	@Override
	protected View createView(int screenWidth, int screenHeight) {
		return new MainGamePanel(this, screenWidth, screenHeight);
	}
}
