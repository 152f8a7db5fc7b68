/*
 * Plays the raw bg_music resource in a loop; stopBgSound releases the MediaPlayer, so a new
 * MusicPlayer is needed to play it again.
 */
package com.evnolia.studyversion.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.evnolia.studyversion.R;

/**
 * The game's background tune.
 */
public class MusicPlayer {

	private MediaPlayer player;

	public MusicPlayer(Context context) {
		player = MediaPlayer.create(context, R.raw.bg_music);
	}

	public void playBgSound() {
		player.setLooping(true);
		player.start();
	}

	public void stopBgSound() {
		player.stop();
		player.release();
	}
}
