/*
 * Shows a display-sized RulesVew as the whole content of a full-screen window.
 */
package com.brarivio.game;

import android.view.View;

public class RulesActivity extends FullScreenActivity {

	@Override
	protected View createView(int screenWidth, int screenHeight) {
		return new RulesVew(this, screenWidth, screenHeight);
	}
}
