/*
 * Keeps a pool of 120 small particle sprites that rise or fall, sway sideways and pulse in
 * brightness across the screen. addToScene must run first, after LiveWallpaper.mTexRegionList0 is
 * filled, because it creates every FireFly that set, update and draw later read. Each frame,
 * update moves every particle, respawns those past the edge they are heading toward, steps its
 * alpha, and copies X and Y into its sprite. draw then renders each sprite at that alpha. The
 * static mFF array and the Globals settings mDust, mDustSize and mDustSpeed are shared by all
 * these steps.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class FireFlies {
    private static FireFlies instance;
    final static int FIREFLY_MAX_COUNT = 120;
    final static int TEXTURE_INDEX = 9;
    private TextureRegion textureRegion;
    public static FireFly[] mFF = new FireFly[FIREFLY_MAX_COUNT];
    private Globals mGlobals = Globals.getInst();
    private Random mRandom = new Random();

    private FireFlies() {
    }

    /**
     * Creates the single instance on first call; the method is synchronized, so two threads
     * calling it first still get one object.
     */
    public static synchronized FireFlies getInst() {
        if(instance == null) {
            instance = new FireFlies();
        }
        return instance;
    }

    public void addToScene() {
        textureRegion = LiveWallpaper.mTexRegionList0.get(TEXTURE_INDEX);
        for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
            mFF[i] = new FireFly();
            mFF[i].X = mRandom.nextInt(mGlobals.SCREEN_WIDTH);
            mFF[i].Y = mRandom.nextInt(mGlobals.SCREEN_HEIGHT);
            mFF[i].Scale = randomInRange(0.025f, 0.1f) * mGlobals.mDustSize;
            mFF[i].Size = textureRegion.getRegionWidth() * mFF[i].Scale;
            // Two separate coin flips decide alphaUp. It ends up true only when the first flip
            // gives 0 and the second does not give 1, which is one case in four; otherwise it
            // stays false.
            if (mRandom.nextInt(2)==0) {
                mFF[i].alphaUp = true;
            }
            if (mRandom.nextInt(2)==1) {
                mFF[i].alphaUp = false;
            }
            mFF[i].Alpha = mRandom.nextFloat();
            // startQuadrant 0 makes the particle rise (Y grows) and 1 makes it fall; Move and
            // CheckBoundary both branch on this.
            mFF[i].startQuadrant = mRandom.nextInt(2);
            // Sway amplitude runs from 0 to 9.5 in steps of 0.5.
            mFF[i].mSideAmplitude = (float) (mRandom.nextInt(20)*0.5);
            mFF[i].mSinCounter = (float) (mRandom.nextInt(100)*0.01 + 1.56);
            // Picks sine (0) or cosine (1) of mSinCounter for the sideways sway in Move.
            mFF[i].mSideDir = mRandom.nextInt(2);
            mFF[i].alphaSpeed = Utils.getInst().randomInRange(0.5f,1.5f);
            mFF[i].sprite = new CustomSprite(textureRegion);
            mFF[i].sprite.setPosition(mFF[i].X, mFF[i].Y);
            mFF[i].sprite.setScale(mFF[i].Scale);
        }
    }

    /**
     * Shows or hides every sprite from mDust, then scatters all particles into the box X 50 to
     * 750, Y 100 to 600 with a new scale.
     */
    public void set() {
        for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
            mFF[i].sprite.setVisible(mGlobals.mDust);
        }

        for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
            mFF[i].X = randomInRange(50, 750);
            mFF[i].Y = randomInRange(100, 600);
            mFF[i].Scale = randomInRange(0.05f, 0.15f) * mGlobals.mDustSize;
            mFF[i].sprite.setScale(mFF[i].Scale);
        }
    }

    /**
     * Moves alpha up or down by alphaSpeed per second and bounces at 0 and 1. For example, alpha
     * 0.95, speed 1.5 and a 0.05 s frame give 1.025, which is clamped to 1.0 and turns the
     * direction down.
     */
    private void DynamicAlpha(FireFly f) {
        if (f.alphaUp) f.Alpha += Gdx.graphics.getDeltaTime() * f.alphaSpeed;
        if (!f.alphaUp) f.Alpha -= Gdx.graphics.getDeltaTime() * f.alphaSpeed;

        if (f.Alpha > 1.0f) { f.alphaUp = false; f.Alpha = 1.0f;}
        if (f.Alpha < 0.0f) { f.alphaUp = true; f.Alpha = 0.0f;}
    }

    /**
     * Vertical speed is Scale + mDustSpeed units per second; for example 0.25 + 5 moves 5.25 per
     * second. The sway phase advances at one hundredth of that speed, and X moves by sin or cos of
     * the phase times the amplitude, the same speed and 0.25.
     */
    private void Move(FireFly f) {
        if (f.startQuadrant == 0) f.Y = f.Y + Gdx.graphics.getDeltaTime() * (f.Scale + mGlobals.mDustSpeed);
        if (f.startQuadrant == 1) f.Y = f.Y - Gdx.graphics.getDeltaTime() * (f.Scale + mGlobals.mDustSpeed);

        f.mSinCounter += Gdx.graphics.getDeltaTime() * (f.Scale + mGlobals.mDustSpeed) * 0.01;
        if (f.mSideDir==0) f.X += Math.sin(f.mSinCounter) * f.mSideAmplitude  * Gdx.graphics.getDeltaTime() * (f.Scale + mGlobals.mDustSpeed) * 0.25;
        if (f.mSideDir==1) f.X += Math.cos(f.mSinCounter) * f.mSideAmplitude  * Gdx.graphics.getDeltaTime() * (f.Scale + mGlobals.mDustSpeed) * 0.25;
    }

    /**
     * Respawns a particle once it passes the edge it is heading toward. A rising particle above
     * SCREEN_HEIGHT restarts at Y -10, and a falling one below -10 restarts at SCREEN_HEIGHT + 10.
     * X is drawn again from 100 to 924, and alpha and alpha speed are redrawn; scale and direction
     * are kept.
     */
    private void CheckBoundary(FireFly f, float pSizeX, float pSizeY) {
        final float mCamPosX = mGlobals.mCamPosX;
        final float mScrYCorr = 0f;

        if ((f.startQuadrant == 0) && (f.Y > (mGlobals.SCREEN_HEIGHT - mScrYCorr))) {
            f.X = randomInRange(100, 924);
            f.Y = -10;
            f.Alpha = mRandom.nextFloat();
            f.alphaSpeed = Utils.getInst().randomInRange(0.5f,1.5f);
        }

        if ((f.startQuadrant == 1) && (f.Y < (-10 - mScrYCorr))) {
            f.X = randomInRange(100, 924);
            f.Y = mGlobals.SCREEN_HEIGHT + 10;
            f.Alpha = mRandom.nextFloat();
            f.alphaSpeed = Utils.getInst().randomInRange(0.5f,1.5f);
        }
    }

    /**
     * Passes each particle's own Alpha to the sprite draw; nothing is drawn while mDust is false.
     */
    public void draw(SpriteBatch pSpriteBatch) {
        if (mGlobals.mDust) {
            for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
                mFF[i].sprite.draw(pSpriteBatch, mFF[i].Alpha);
            }
        }
    }

    /**
     * Order matters: move, then wrap, then fade, and only then copy X and Y into the sprite so the
     * drawn position matches the updated one.
     */
    public void update() {
        if (mGlobals.mDust) {
            for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
                Move(mFF[i]);
                CheckBoundary(mFF[i], mFF[i].Size, mFF[i].Size);
                DynamicAlpha(mFF[i]);
                mFF[i].sprite.setPosition(mFF[i].X, mFF[i].Y);
            }
        }
    }

    /**
     * Returns a uniform float in [pMin, pMax); for example 0.025 to 0.1 with nextFloat 0.5 gives
     * 0.0625.
     */
    private float randomInRange(float pMin, float pMax) {
        return ((pMax - pMin) * mRandom.nextFloat() + pMin);
    }

    class FireFly {
        int Layer;
        float X;
        float Y;
        float Scale;
        float Size;
        float Alpha;
        float alphaSpeed;
        boolean alphaUp = false;
        float mSinCounter;
        int startQuadrant;
        float mSideAmplitude;
        int mSideDir;
        CustomSprite sprite;
    }
}
