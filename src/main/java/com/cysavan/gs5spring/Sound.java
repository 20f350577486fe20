/*
 * Plays short sound effects through one shared SoundPool and remembers, per sound, whether it
 * counts as playing, so a sound is not restarted before its measured length has passed. Load must
 * run first: it loads each raw resource into the pool and measures its length with a temporary
 * MediaPlayer. playSound marks a sound busy and records its start time, update clears that mark
 * once the length has elapsed, and stopSound or pauseSounds clear it early. Playing and stopping
 * only happen while the global sound setting is on.
 */
package com.cysavan.gs5spring;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class Sound {
	/**
	 * Size of every per-sound array; slot 0 is filled in Load.
	 */
	static final int SOUND_COUNT 				= 1;

	private static Sound instance;
	private Context mContext;
	private SoundPool mSoundPool;

	/**
	 * Stream IDs returned by SoundPool.play, which stop needs; these differ from the load IDs held
	 * in mSounds.
	 */
	private int[]     mPlayingSoundID 			= new int[SOUND_COUNT];
	private int[]     mSounds 					= new int[SOUND_COUNT];
	private int[]     mRawID 					= new int   [SOUND_COUNT];
	/**
	 * Lengths in milliseconds, compared in update with the time since playSound.
	 */
	private int[]     mSoundsDuration 			= new int   [SOUND_COUNT];
	private boolean[] mSoundIsPlaying 			= new boolean [SOUND_COUNT];

	// start time of each playing sound, used to tell when it has finished
	private long[] mSoundTimer 					= new long [SOUND_COUNT];

	private Sound() {
	}

	/**
	 * Lazily created singleton; synchronized so concurrent first calls cannot create two
	 * instances.
	 */
	public static synchronized Sound getInst() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	// ----------------------------------------------------------------------------
	// Load
	// ----------------------------------------------------------------------------
	public void Load(Context pContext) {
		mContext = pContext;

		mRawID[0] = R.raw.pop;

		// Pool allowing SOUND_COUNT simultaneous streams on the music stream.
		mSoundPool = new SoundPool(SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);

		for (int i = 0; i < SOUND_COUNT; i++) {
			// playSound and stopSound treat -1 as "not loaded".
			mSounds[i] = -1;
			mSounds[i] = mSoundPool.load(pContext, mRawID[i], 1);
			mSoundsDuration[i] = (int) getSoundDuration(mRawID[i]);
			Log.i(">>>>>>>>>>>>>>>>>>","mSoundsDuration = " + mSoundsDuration[i]);
		}
	}

	public void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	// ----------------------------------------------------------------------------
	// playSound
	// ----------------------------------------------------------------------------
	public void playSound(int pSoundID,float pRate) {
		// Three conditions must all hold: sound enabled, sound loaded and not already flagged
		// playing. For example, with a 400 ms sound, a call at 0 ms plays, a call at 200 ms is
		// ignored, and after update runs past 400 ms it can play again.
		if (Globals.getInst().mSound)
		if (mSounds[pSoundID] != -1)
		if (mSoundIsPlaying[pSoundID] == false) {

			mSoundIsPlaying[pSoundID] = true;
			mSoundTimer[pSoundID]     = System.currentTimeMillis();

			// Full left and right volume, priority 0, no looping, playback rate pRate.
			mPlayingSoundID[pSoundID] = mSoundPool.play(mSounds[pSoundID],1, 1f, 0, 0, pRate);
			Log.i(">>>>>>>>>>>>>>>>>>","play sound " + pSoundID);
		}
	}

	public void stopSound(int pSoundID) {
		if (Globals.getInst().mSound) {
			if (mSounds[pSoundID] != -1) {
				mSoundIsPlaying[pSoundID] = false;
				mSoundPool.stop(mPlayingSoundID[pSoundID]);

				Log.i(">>>>>>>>>>>>>>>>>>", "sound stoped " + pSoundID);
			}
		}
	}

	public void pauseSounds() {
		Log.i(">>>>>>>>>>>>>>>>>>","stop all sounds");

		for (int i = 0; i < SOUND_COUNT; i++) {
			// While sound is disabled the loop leaves the flags untouched.
			if (Globals.getInst().mSound) {
					mSoundIsPlaying[i] = false;
					mSoundPool.stop(mPlayingSoundID[i]);
			}
		}
	}

	public void update() {
		for (int i = 0; i < SOUND_COUNT; i++) {
			if (mSoundIsPlaying[i])
			if (System.currentTimeMillis() - mSoundTimer[i] > mSoundsDuration[i]){
				mSoundIsPlaying[i] = false;
				Log.i(">>>>>>>>>>>>>>>>>>","mSoundIsPlaying false " + i);
			}
		}
	}

	// ----------------------------------------------------------------------------
	// get Sound Duration
	// ----------------------------------------------------------------------------
	private long getSoundDuration(int pRawID) {
		// Temporary player created only to read the length in milliseconds, then released.
		MediaPlayer tempMP = MediaPlayer.create(mContext, pRawID);

		int duration = tempMP.getDuration();

		ReleaseMediaPlayer(tempMP);

		return duration;
	}

	private void ReleaseMediaPlayer(MediaPlayer pSound) {
		if (pSound != null) {
			if (pSound.isPlaying() == false) pSound.stop();
			pSound.release();
		}
	}
}
