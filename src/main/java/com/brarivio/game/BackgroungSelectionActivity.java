/*
 * Shows a display-sized BackgroungSelectionView as the whole content of a full-screen window.
 */
package com.brarivio.game;

import android.view.View;

public class BackgroungSelectionActivity extends FullScreenActivity {

	@Override
	protected View createView(int screenWidth, int screenHeight) {
		return new BackgroungSelectionView(this, screenWidth, screenHeight);
	}
}
