/*
 * Draws two enlarged sun-ray sprites at one fixed point, turning them in opposite directions while
 * each fades in and out. addToScene must run first, building both sprites from the shared texture
 * region list; update then changes their alpha and rotation only while the global sun flag is on,
 * draw renders them with their current alpha, and set shows or hides them by that same flag. Both
 * rays share a single fade direction and speed, held in liteUp and alphaSpeed.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class Sun {

    public Sun() {
    }

    public CustomSprite mSpriteSunRayA;
    public CustomSprite mSpriteSunRayB;
    private Texture            mTextureGodRayA;
    private Texture            mTextureGodRayB;
    private TextureRegion      mTextureRegionGodRayA;
    private TextureRegion      mTextureRegionGodRayB;

    private Globals mGlobals = Globals.getInst();
    private Random mRnd = new Random();

    /**
     * Fade direction, +1 brightening and -1 dimming, shared by both rays because sunBeamAlpha runs
     * for each one.
     */
    private int liteUp = 1;
    /**
     * Static, so this alpha is shared by every Sun and kept between instances.
     */
    static float mAlphaA = .5f;
    private float mAlphaB = 1f;
    private long timer = System.currentTimeMillis();
    private int alphaSpeed = 2;
    float rotAngleA = 0f;
    float rotAngleB = 90f;

    static float mTexCoordX = 0f;

    public int X;
    public int Y;

    public void addToScene(){
        X = 300;
        Y = 450;

        // Requires LiveWallpaper.mTexRegionList0 to be filled. draw() and update() assume this
        // has already run.
        mSpriteSunRayA = makeCustomSprite(LiveWallpaper.mTexRegionList0.get(7),X,Y,3);
        // Origin at the centre, so setRotation spins each ray about its middle.
        mSpriteSunRayA.setOrigin(mSpriteSunRayA.getWidth() * .5f,mSpriteSunRayA.getHeight() * .5f);
        mSpriteSunRayB = makeCustomSprite(LiveWallpaper.mTexRegionList0.get(6),X,Y,3);
        mSpriteSunRayB.setOrigin(mSpriteSunRayB.getWidth() * .5f,mSpriteSunRayB.getHeight() * .5f);
    }

    public void set() {
        if (mSpriteSunRayA != null) {
            mSpriteSunRayA.setVisible(mGlobals.mSun);
        }
        if (mSpriteSunRayB != null) {
            mSpriteSunRayB.setVisible(mGlobals.mSun);
        }
    }

    public void setByScreenOrientation() {

    }

    private float sunBeamAlpha(float pAlpha, float pDeltaTime) {

        // Every 5 seconds a new speed from 0 to 9 is chosen; 0 freezes the fade until the next
        // pick.
        if ((System.currentTimeMillis() - timer) > 5000){
            timer = System.currentTimeMillis();
            alphaSpeed = mRnd.nextInt(10);
        }

        float alpha = pAlpha;
        // Example: speed 4 and delta 0.016 s give a step of 0.0032 per call.
        alpha += liteUp * pDeltaTime * alphaSpeed * .05f;

        // Alpha is clamped to 0.3 to 0.9 and the direction flips at each end; ray A is updated
        // first, so a flip it causes already applies to ray B in the same frame.
        if (alpha > 0.9f){
            liteUp = -1;
            alpha  = 0.9f;
        }

        if (alpha < 0.3){
            liteUp = 1;
            alpha  = 0.3f;
        }

        return alpha;
    }

    public void draw(SpriteBatch pSpriteBatch) {
        mSpriteSunRayA.draw(pSpriteBatch, mAlphaA);
        mSpriteSunRayB.draw(pSpriteBatch, mAlphaB);
    }

    public void update(float pDeltaTime) {

        if (mGlobals.mSun) {
            mAlphaA = sunBeamAlpha(mAlphaA, pDeltaTime);
            mAlphaB = sunBeamAlpha(mAlphaB, pDeltaTime);

            // Ray A gains 4 degrees per second and ray B loses 1.5 degrees per second, so they
            // turn opposite ways.
            rotAngleA += 4 * pDeltaTime;
            rotAngleB -= 1.5f * pDeltaTime;

            mSpriteSunRayA.setRotation(rotAngleA);
            mSpriteSunRayB.setRotation(rotAngleB);
        }
    }

    private CustomSprite makeCustomSprite(TextureRegion pTextureRegion, int pX, int pY, float pSize) {
        CustomSprite s = new CustomSprite(pTextureRegion);
        s.setPosition(pX, pY);
        // pSize scales the region's own size; addToScene passes 3, making each ray three times its
        // texture size.
        s.setSize(s.getWidth() * pSize, s.getHeight() * pSize);

        return s;
    }
}
