/*
 * Sprite that acts as a push button, read from the touch state in Globals. OnButtonUp is meant to
 * be polled each frame: it calls OnButtonDown first, which nudges the sprite 2 right and 2 down
 * while a touch lands inside, and then reports true once when the touch lifts after a press,
 * restoring the idle spot.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ButtonSprite extends CustomSprite {

	Globals mGlobals = Globals.getInst();
	private boolean mButtonPressed, mOnButton, mOnButtonUp, mOnButtonDown;
	private float mIdleX, mIdleY;
	
	
	public ButtonSprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pTextureRegion);
		super.setPosition(pX, pY);
		this.mIdleX = pX;
		this.mIdleY = pY;
	}
	
	public void setButtonPosition(float pX, float pY) {
		this.setPosition(pX, pY);
		this.mIdleX = pX;
		this.mIdleY = pY;
	}
		
	private boolean OnButton() {

		mOnButton = false;
		
		if (isVisible()) {
			float touchX = mGlobals.mTouchX;
			float touchY = mGlobals.mTouchY;
			
			if (touchX > this.getX() && touchX < this.getX() + this.getWidth() && 
					touchY > this.getY() && touchY < this.getY() + this.getHeight() ) {
				mOnButton = true;
			}
		}
			
		return mOnButton;
	}
	
	public boolean OnButtonDown() { 
		mOnButtonDown = false;
		if (mGlobals.mTouchStatus.equals("down") && OnButton()) {
			mButtonPressed = true;
			this.setPosition(mIdleX + 2, mIdleY - 2);
			mOnButtonDown = true;
		}
		return mOnButtonDown;
	}
	
	public boolean OnButtonUp() {
		OnButtonDown();
		mOnButtonUp = false;
		// The release check does not test the bounds, so lifting anywhere after a press counts.
		if (mGlobals.mTouchStatus.equals("up") && mButtonPressed) {
			mButtonPressed = false;
			this.setPosition(mIdleX, mIdleY);
			mOnButtonUp = true;
		}	
		return mOnButtonUp;
	}
}
