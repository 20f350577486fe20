/*
 * Singleton bubble that bobs up and down, wobbles its shape and pops when touched. While the
 * bubble option in Globals is on, update runs the movement, the wobble and the touch test in that
 * order, then places the sprite. A pop plays a sound, shows a growing, fading pop sprite and
 * throws the bubble above the screen, from where it drifts back and, after three seconds, speeds
 * up until it nears its start. addToScene must run before the other methods.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Bubble {
	public CustomSprite mSpriteBubble;
	public CustomSprite mSpriteBubblePop;
	
	private float bubble_start_X, bubble_start_Y;
	private boolean swingUp, touched;
	private int deltaShapeW = 1;
	private float hideTimer;
	
	final int BUBBLE_MOVE_RANGE = 30;
	final int BUBBLE_HIDE_TIME = 3;
	final float BUBBLE_SHAPE_INDEX_MAX = 1.06f;
	final float BUBBLE_SHAPE_INDEX_MIN = 0.94f;
	final float BUBBLE_SHAPE_SPEED = 10f;
	final float BUBBLE_MOVE_SPEED = 12f;
	
	
	Globals mGlobals = Globals.getInst();
	
	private float deltaH, deltaW, deltaSpeed;
	private float X, Y, Size;
	private float popAlpha, popScale; 
	private boolean pop;
	
	private static Bubble instance;
	
	private Bubble () {
		
	}

    public static synchronized Bubble getInst(){
        if (instance==null){
            instance = new Bubble();
        }
        return instance;
    }
	
	public void addToScene() {
		mSpriteBubble = new CustomSprite(LiveWallpaper.mTexRegionList0.get(5));
        mSpriteBubble.setPosition(180,200);
		mSpriteBubblePop = new CustomSprite(LiveWallpaper.mTexRegionList0.get(8));
         mSpriteBubblePop.setPosition(-500,-500);
        mSpriteBubblePop.setVisible(false);

        bubble_start_X = mSpriteBubble.getX();
        bubble_start_Y = mSpriteBubble.getY();
        X = mSpriteBubble.getX();
        Y = mSpriteBubble.getY();
        Size = mSpriteBubble.getWidth();
	}
	
	public void set() {
		mSpriteBubble.setVisible(Globals.getInst().mBubble);
		mSpriteBubblePop.setVisible(Globals.getInst().mBubble);
	}
	
	private void ShapeBubble(CustomSprite p, float pDeltaTime) {
        // Width swings between 0.94 and 1.06 of the start size at 10 units a second while height
        // moves the opposite way; with a size of 100 the sprite goes from 106 by 94 to 94 by 106.
        if (p.getWidth() > Size*BUBBLE_SHAPE_INDEX_MAX) {deltaShapeW = -1;}
        if (p.getWidth() < Size*BUBBLE_SHAPE_INDEX_MIN) {deltaShapeW = 1;}
		deltaW += deltaShapeW*pDeltaTime*BUBBLE_SHAPE_SPEED;
		deltaH = -deltaW;
		p.setSize(Size+deltaW, Size+deltaH);
	}
	
	private void MoveBubble (float pDeltaTime) {
		/* HIDE */
		if (hideTimer < BUBBLE_HIDE_TIME)
			hideTimer += pDeltaTime;
		
		// Extra fall speed is 1 percent of the distance from the start, added per frame, only
		// above the range and after the hide delay; at 800 units away that is 8 units a frame.
		if (Y > bubble_start_Y + BUBBLE_MOVE_RANGE && hideTimer > BUBBLE_HIDE_TIME) { // acceleration
			deltaSpeed = GetABSDifference(bubble_start_Y, Y) * 0.01f;
		} else deltaSpeed = 0;

		// The bubble swings between the start y minus and plus 30 at 12 units a second, reversing
		// at each edge.
		if (swingUp && Y > bubble_start_Y - BUBBLE_MOVE_RANGE) {
			Y = Y - pDeltaTime*BUBBLE_MOVE_SPEED - deltaSpeed;
		} else {
			swingUp = false;
		}
			
		if (!swingUp && Y < bubble_start_Y + BUBBLE_MOVE_RANGE) {
			Y += pDeltaTime*BUBBLE_MOVE_SPEED;
		} else {
			swingUp = true;
		}
	}
	
	private void TouchBubble(float pDeltaTime) {
		
		// The x test adds half the camera x, matching the bubble layer's 0.5 parallax in Backgrounds.
		// The y test uses the full camera y.
		if (mGlobals.onFingerDown() && 
				mGlobals.mTouchX > (X + mGlobals.mCamPosX * 0.5f) && mGlobals.mTouchX < (X + mGlobals.mCamPosX * 0.5f) + Size &&
				mGlobals.mTouchY > (Y + mGlobals.mCamPosY) && mGlobals.mTouchY < (Y + mGlobals.mCamPosY) + Size
			) 
		{
			
			touched = true;
		}
		
		BlowBubble(pDeltaTime);
		
		touched = false; // touch only for one frame
	}
	
	private void BlowBubble(float pDeltaTime) {
		if (touched) {
			Sound.getInst().playSound(0,1);
				// The pop spot uses the bubble's y from before it is moved off screen.
				mSpriteBubblePop.setPosition(X+160, Y+160);
				mSpriteBubblePop.setVisible(true);
                Y = Globals.getInst().SCREEN_HEIGHT + Size*2;
                popAlpha = 0.5f;
                popScale = 5f;
				pop = true;

                hideTimer = 0.0f;
		} 
		if (pop) { // pop effect impulse
			// Alpha falls from 0.5 at 1.5 a second, so the pop lasts about a third of a second and
			// grows from scale 5 to about 6.
			popScale += 3f*pDeltaTime;
			popAlpha -= 1.5f*pDeltaTime;
			mSpriteBubblePop.setScale(popScale);
			if (popAlpha < 0.0f) {
				popAlpha = 0.0f;
				mSpriteBubblePop.setVisible(false);
				pop = false;
			}
		}
	}
	
	public void draw(SpriteBatch pSpriteBatch) {
		if (Globals.getInst().mBubble) {
			mSpriteBubble.draw(pSpriteBatch);
	
			pSpriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			
			mSpriteBubblePop.draw(pSpriteBatch,popAlpha);
			
			pSpriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
	
	public void update(float pDeltaTime) {
		if (Globals.getInst().mBubble) {
			MoveBubble(pDeltaTime);
			ShapeBubble(mSpriteBubble, pDeltaTime);
			TouchBubble(pDeltaTime);
			// X stays at the start x; both axes shift by half the size change so the wobble stays
			// centred, e.g. deltaW 4 moves the sprite 2 left.
			mSpriteBubble.setPosition(bubble_start_X - deltaW*0.5f, Y - deltaH*0.5f);
		}
	}
	
	/**
	 * Compares magnitudes, not positions: a = -5 and b = 3 give 2.
	 */
	public static float GetABSDifference(final float a, final float b) { 
		return Math.abs( Math.abs(a)-Math.abs(b) );
	}
}
