/*
 * libGDX Sprite with its own visibility flag: both draw overloads skip a hidden sprite, while its
 * position, size and scale can still be changed and take effect once it is shown again.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CustomSprite extends Sprite {

	public boolean mVisible = true;
	public float mIdleX, mIdleY;
	
	public CustomSprite(TextureRegion pTextureRegion, int pX, int pY, int pWidth,
			int pHeight) {
		super(pTextureRegion, pX, pY, pWidth, pHeight);
	}
	
	public CustomSprite(TextureRegion pTextureRegion) {
		super(pTextureRegion);
	}
	
	public void setVisible(boolean pVisible){
		this.mVisible = pVisible;
	}
	
	public boolean isVisible() {
		return mVisible;
	}	
	
	@Override
	public void draw(SpriteBatch spriteBatch) {
		if (mVisible) {
			super.draw(spriteBatch);
		}
	}
	
	@Override
	public void draw (SpriteBatch spriteBatch, float alphaModulation) {
		if (mVisible) {
			super.draw(spriteBatch, alphaModulation);
		}
	}
}
