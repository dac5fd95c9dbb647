package com.brarivio.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects, loaded from raw resources into a SoundPool under the caller's ids.
 */
public class SoundPlayer {
	private SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private SparseIntArray sounds = new SparseIntArray();

	public void addSound(int id, int rawResId, Context context) {
		sounds.put(id, soundPool.load(context, rawResId, 1));
	}

	public void play(int id, boolean loop) {
		soundPool.play(sounds.get(id), 1.0f, 1.0f, 1, loop ? -1 : 0, 1.0f);
	}
}
