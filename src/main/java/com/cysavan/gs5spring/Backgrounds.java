/*
 * Singleton that builds, positions, animates and draws the layered wallpaper scene: a static
 * background, the sun, floating bokeh, the bubble, fireflies and a 'new' badge. addToScene must
 * run first, because set, setByScreenOrientation, draw and update all use the sprites it creates
 * from the texture region lists. set and setByScreenOrientation reapply layout and the user
 * options read from Globals, update advances every animated layer per frame, and draw renders the
 * layers in a fixed order.
 */
package com.cysavan.gs5spring;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Backgrounds {

	private SceneButtons mSceneButtons = new SceneButtons();
	private Sun mSun = new Sun();
	
	public CustomSprite mSpriteNew;
	
	static final int BG_COUNT = 1;
	public CustomSprite[] mSpriteBackground = new CustomSprite[BG_COUNT];
	public float alpha0 = 0.1f, alpha1 = 0.99f;
	private int alphaUp0 = 1, alphaUp1 = -1;
	
	private static Backgrounds instance = null;	 	
	public static Backgrounds getInstance()
	{  
		if (instance == null)
		{  
			instance = new Backgrounds();
	    }  
	    return instance; 
	}
	
	public void addToScene() {
		// Swaps the private instance for the shared one, so the badge is placed against the
		// settings button that the scene actually uses.
		mSceneButtons = SceneButtons.getInstance();

        mSpriteBackground[0] = new CustomSprite(LiveWallpaper.mTexRegionList1.get(0));
		
		FloatingObjects.getInstance().addToScene();
		Bubble.getInst().addToScene();
		FireFlies.getInst().addToScene();
		
		mSun.addToScene();

		mSpriteNew = new CustomSprite(LiveWallpaper.mTexRegionList0.get(1));
		mSpriteNew.setPosition(5,644);
	}
	
	public void set() {
		
		if (mSpriteBackground[0] == null)
		Log.d("###################", "bg = null");
		
		
		// The badge sits 30 units below the settings button's y; its start position from
		// addToScene is overwritten here.
		mSpriteNew.setPosition(mSceneButtons.mSpriteSettingsButton.getX(), mSceneButtons.mSpriteSettingsButton.getY()-30f);
		
		FloatingObjects.getInstance().set(Globals.getInst().mLeaves, Globals.getInst().mBokehQuantity, Globals.getInst().mBokehSize);
		FireFlies.getInst().set();
		
		Bubble.getInst().set();
		
		mSun.set();
		
	}
	
	public void setByScreenOrientation() {
		mSpriteNew.setPosition(mSceneButtons.mSpriteSettingsButton.getX(), mSceneButtons.mSpriteSettingsButton.getY()-30f);
		
		if (!Globals.getInst().mLandScape){
			// Only the vertical position depends on orientation, -224 in portrait and -100 in
			// landscape; x is kept as it is.
			mSpriteBackground[0].setPosition(mSpriteBackground[0].getX(), -224);
		} else {
			mSpriteBackground[0].setPosition(mSpriteBackground[0].getX(), -100);
		}
		
		FloatingObjects.getInstance().set(Globals.getInst().mLeaves, Globals.getInst().mBokehQuantity, Globals.getInst().mBokehSize);
		
	}
	
	/**
	 * Layers are drawn back to front, each in its own begin/end pass with its own horizontal
	 * parallax. Background, bokeh and fireflies use the full offset, the sun 0.6 and the bubble 0.5,
	 * and the badge gets none. An offset of 100 moves the sun 60 and the bubble 50.
	 */
	public void draw(SpriteBatch pSpriteBatch, float pOffsetX, float pOffsetY) {
		
background: {
				pSpriteBatch.begin();
				// The translation is issued after begin, so it shifts only this pass.
				Gdx.gl10.glTranslatef(pOffsetX, pOffsetY, 0); 
				
				// The background is drawn with blending off, so its alpha is ignored and it fully
				// covers the frame; blending is turned back on for the layers above.
				pSpriteBatch.disableBlending();
				mSpriteBackground[0].draw(pSpriteBatch);
				pSpriteBatch.enableBlending();
		
				pSpriteBatch.end();
		   }
		
sun: {
			pSpriteBatch.begin();
			Gdx.gl10.glTranslatef(0.6f*pOffsetX, pOffsetY, 0); 
			
			// Additive blending makes the sun brighten what lies beneath it; the default alpha
			// blend is restored before end so later passes are not additive.
			pSpriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			
			mSun.draw(pSpriteBatch);
			
			pSpriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			pSpriteBatch.end();
	    }

bokeh:
    {
      pSpriteBatch.begin();
       Gdx.gl10.glTranslatef(pOffsetX, pOffsetY, 0);

        pSpriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        FloatingObjects.getInstance().draw(pSpriteBatch, Globals.getInst().mLeaves, Globals.getInst().mBokehQuantity, true, false);
      pSpriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

      pSpriteBatch.end();
    }

bubble: {
		pSpriteBatch.begin();
		Gdx.gl10.glTranslatef(0.5f*pOffsetX, pOffsetY, 0); 
		
		Bubble.getInst().draw(pSpriteBatch);
		
		pSpriteBatch.end();
    }
	
fireFlies: {
		pSpriteBatch.begin();
		Gdx.gl10.glTranslatef(pOffsetX, pOffsetY, 0); 
		
		FireFlies.getInst().draw(pSpriteBatch);
		
		pSpriteBatch.end();
   } 
	
	newBadge: {
				pSpriteBatch.begin();
				
				mSpriteNew.draw(pSpriteBatch);
				
				pSpriteBatch.end();
	}
		
	}
	
	public void update(float pDeltaTime) {
		
		FloatingObjects.getInstance().update(pDeltaTime, Globals.getInst().mLeaves, Globals.getInst().mBokehQuantity, Globals.getInst().mBokehSpeed, Globals.getInst().mBokehSize, false, true);
		Bubble.getInst().update(pDeltaTime);
		
		FireFlies.getInst().update();
		
		mSun.update(pDeltaTime);
		
		// Update NEW IMAGE
		if (Globals.getInst().mCurAppVersion == Globals.getInst().NEW_APP_VERSION) { // if new app version dont draw new
			mSpriteNew.setVisible(false);
		}
		
	}
	private void resizeSprite(CustomSprite pSprite, float Size) {
			float newWidth = pSprite.getWidth() * Size;
			float newHeight = pSprite.getHeight() * Size;
			pSprite.setSize(newWidth, newHeight);
	}
}
