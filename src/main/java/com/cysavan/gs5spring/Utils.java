/*
 * Shared singleton of input helpers: converts the stored touch point from screen to world
 * coordinates, detects double taps from "up" touch events, hit-tests a sprite against the touch
 * point, and supplies random values. All touch state is read from and written to the Globals
 * singleton. update is meant to run each frame, and the mOnDoubleTap flag it raises stays set only
 * until its next call.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class Utils {

    private static Utils instance;
    int mTapCounter;
	private Globals mGlobals = Globals.getInst();
    private Random mRandom = new Random();

    long mFirstTapTime = 0;
    long mSecondTapTime = 0;

	private Utils(){
	}
	
	public static synchronized Utils getInst() {
		if (instance == null) {
            instance = new Utils();
        }
        return instance;
	}

	public void convertCoords(OrthographicCamera pOrthographicCamera) {
        Vector3 touchPos = new Vector3();
        touchPos.set(mGlobals.mTouchX, mGlobals.mTouchY, 0);
        // unproject maps screen pixels to the camera's world coordinates; the result is truncated
        // to int and overwrites the globals, so converting twice moves the point twice.
        pOrthographicCamera.unproject(touchPos);
        mGlobals.mTouchX = (int) touchPos.x;
        mGlobals.mTouchY = (int) touchPos.y;
	}

	  public void update(float pDeltaTime){
          //***************************************************
          // double tap
          // **************************************************
          if (mGlobals.mOnDoubleTap == true){
              // Clears the flag raised by the previous call, so readers see it for a single update
              // cycle.
              mGlobals.mOnDoubleTap = false;
              mFirstTapTime = 0;
              mSecondTapTime = 0;
          }

		  // This code does not reset mTouchStatus, so each call made while it is "up" counts as
		  // one more tap.
		  if (mGlobals.mTouchStatus.equals("up")) {
              mTapCounter++;

              if (mTapCounter == 1) {
                  mFirstTapTime = System.currentTimeMillis();
              }

              if (mTapCounter == 2) {
                  mSecondTapTime = System.currentTimeMillis();
                  mTapCounter = 0;
              }

              // A double tap needs the second tap between 10 and 300 ms after the first, both
              // exclusive: first at 1000 ms and second at 1200 ms gives 200, which sets the flag.
              if ((mSecondTapTime - mFirstTapTime > 10) && (mSecondTapTime - mFirstTapTime < 300)) {
                  mGlobals.mOnDoubleTap = true;
              }
          }

              // Taps are forgotten 500 ms after the first one; while mFirstTapTime is 0 the
              // difference is the current time, so an idle state keeps resetting.
              if ((System.currentTimeMillis() - mFirstTapTime)  > 500) {
                  mTapCounter = 0;
                  mFirstTapTime = 0;
                  mSecondTapTime = 0;
              }
      }
	
	public boolean onSprite(CustomSprite sprite){
		boolean onsprite = false;
		// Strict comparisons, so a touch exactly on an edge counts as outside.
		if ((mGlobals.mTouchX > sprite.getX()) 	               && 
			(mGlobals.mTouchX < sprite.getX() + sprite.getWidth()) && 
			(mGlobals.mTouchY > sprite.getY())                     &&
			(mGlobals.mTouchY < sprite.getY() + sprite.getHeight())){
			onsprite = true;
		}
		
		return onsprite;
	}

    /**
     * nextFloat is in [0, 1), so the result lies in [pMin, pMax).
     */
    public float randomInRange(float pMin, float pMax){ return pMin + (pMax - pMin) * mRandom.nextFloat(); }

    public void log(String pStr){
	}

    public int randomSign(){
        // Returns -1 or 1, each with equal chance.
        int rand = mRandom.nextInt(2);

        if (rand == 0) {
            rand = -1;
        }

        return rand;
    }
}
