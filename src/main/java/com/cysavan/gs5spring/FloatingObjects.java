/*
 * Animates up to 90 tinted, rotating sprites that drift vertically, slide left or right, and can
 * be pushed away by touches. addToScene creates them all, and set re-sizes and re-scatters them
 * for the current orientation. Per frame, update moves the first pQuantity petals, respawns those
 * that leave the area through CheckBoundary, and applies touch pushes. draw renders the same first
 * pQuantity straight from the texture region, using each sprite only for size, origin and scale.
 * The static mPetals array and Y_HEIGHT_CORR are shared across these calls. Y_HEIGHT_CORR is
 * changed by set and read by the spawn and boundary code, and Globals supplies the camera, screen
 * and touch values.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class FloatingObjects {
    private static FloatingObjects instance = null;

    /**
     * MIN_RANGE and MAX_RANGE bound the random size factor; MIN_RANGE is also the lowest side
     * speed.
     */
    final float MIN_RANGE = 0.3f;
    final float MAX_RANGE = 0.6f;
    final float MAX_SIDE_SPEED = 1;
    final float MIN_COLOR = 0.1f;
    final int TOUCH_ACTIVE_AREA = 120;
    final int MOVE_DIRECTIONS = 2; // 2 - random left/right direction
    final static int MAX_COUNT = 90;

    public static Petals[] mPetals = new Petals[MAX_COUNT];
    /**
     * Vertical offset subtracted from spawn Y and from the upper boundary; set makes it 450 in
     * portrait and 250 in landscape.
     */
    int Y_HEIGHT_CORR = 450;

    Random mRandom = new Random();

    public class Petals {
        int textureType;
        CustomSprite sprite;
        float X;
        float Y;
        float colorR;
        float colorG;
        float colorB;
        float alpha;
        float rotAngle;
        float rotSpeed;
        float SideSpeed;
        int rotDir;
        int moveDirection;
        float size;
        float pushDir;
        float pushEnergy;
        float pushX;
        float pushY;
        float alphaTimer;
        float alphaTime;
    }

    public static FloatingObjects getInstance()
    {
        if(instance == null)
        {
            instance = new FloatingObjects();
        }
        return instance;
    }

    public void addToScene() {
        for (int i=0; i < MAX_COUNT; i++) {
            mPetals[i] = new Petals();
            // X spans 0 to 1023 whatever the screen width.
            mPetals[i].X=(mRandom.nextInt(1024));
            // With SCREEN_HEIGHT 800 and the 450 offset, Y spans -450 to 349.
            mPetals[i].Y=(mRandom.nextInt(Globals.getInst().SCREEN_HEIGHT)-Y_HEIGHT_CORR);
            mPetals[i].SideSpeed=(randomInRange(MIN_RANGE, 2.0f));
            mPetals[i].rotSpeed=(randomInRange(2f, 15f));
            mPetals[i].rotAngle=(mRandom.nextInt(360));
            // Yields 1 or 2, and 2 is mapped to -1, so rotation runs in one of two directions.
            mPetals[i].rotDir = mRandom.nextInt(2)+ 1;
            if (mPetals[i].rotDir==2) mPetals[i].rotDir = -1;

            mPetals[i].colorR= randomInRange(MIN_COLOR, 1.0f);
            mPetals[i].colorG= randomInRange(MIN_COLOR, 1.0f);
            mPetals[i].colorB= randomInRange(MIN_COLOR, 1.0f);

            mPetals[i].textureType = 3;
            mPetals[i].sprite = makeCustomSprite(LiveWallpaper.mTexRegionList0.get(mPetals[i].textureType), mPetals[i].X, mPetals[i].Y, 1.0f);
            // With mBokehSize 200 the size lies between 200*500*0.3 = 30000 and 60000.
            mPetals[i].size = Globals.getInst().mBokehSize * 500 * randomInRange(MIN_RANGE, MAX_RANGE);

            // The origin here comes from the region-sized sprite, before setSize; set later
            // recomputes it after resizing.
            mPetals[i].sprite.setOrigin(mPetals[i].sprite.getWidth()/2, mPetals[i].sprite.getHeight()/2);
            mPetals[i].sprite.setSize(mPetals[i].size, mPetals[i].size);
            mPetals[i].alpha = randomInRange(0.1f, 0.25f);
            mPetals[i].sprite.setPosition(mPetals[i].X, mPetals[i].Y);

            // Seconds before dynamicAlpha first changes this petal's alpha.
            mPetals[i].alphaTime = randomInRange(1.0f, 5.0f);

            if (MOVE_DIRECTIONS==2) {
                int d = mRandom.nextInt(2);
                if (d==0) mPetals[i].moveDirection = -1; else mPetals[i].moveDirection = 1;
            }
        }
    }

    /**
     * pQuantity must not exceed MAX_COUNT or the loop indexes past the array. Visibility flags do
     * not limit draw, which takes its own count.
     */
    public void set(boolean pEnable, int pQuantity, int pSize) {
        if (Globals.getInst().mLandScape == false) Y_HEIGHT_CORR = 450; else Y_HEIGHT_CORR = 250;
        for (int i=0; i<MAX_COUNT;i++) {
            mPetals[i].sprite.setVisible(false);
        }
        if (pEnable) {
            for (int i=0; i<pQuantity;i++) {
                mPetals[i].sprite.setVisible(true);
            }
        }

        for (int i=0; i < MAX_COUNT; i++) {
            mPetals[i].size = pSize * randomInRange(MIN_RANGE, MAX_RANGE);// size of petal
            mPetals[i].X=(mRandom.nextInt(1024));
            mPetals[i].Y=(mRandom.nextInt(Globals.getInst().SCREEN_HEIGHT)-Y_HEIGHT_CORR);
            mPetals[i].sprite.setSize(mPetals[i].size, mPetals[i].size);
            // The origin is taken after setSize, so rotation turns about the centre of the new
            // size.
            mPetals[i].sprite.setOrigin(mPetals[i].sprite.getWidth()/2, mPetals[i].sprite.getHeight()/2);
            mPetals[i].sprite.setPosition(mPetals[i].X, mPetals[i].Y);
        }
    }

    // === DRAW =======================================================================================================

    public void draw(SpriteBatch pSpriteBatch, boolean pEnable, int pQuantity, boolean pMultiColor, boolean pRotate) {
        // The batch colour tints the texture, either with the petal's own RGB or with white, using
        // the petal's alpha.
        if (pEnable) {
            for (int i = 0; i < pQuantity; i++) {
                if (pMultiColor) {
                    pSpriteBatch.setColor(mPetals[i].colorR, mPetals[i].colorG, mPetals[i].colorB, mPetals[i].alpha);
                } else {
                    pSpriteBatch.setColor(1f, 1f, 1f, mPetals[i].alpha);
                }

                // The rotated draw turns about the sprite origin by rotAngle; the other branch
                // uses angle 0.
                if (pRotate) {
                    pSpriteBatch.draw(LiveWallpaper.mTexRegionList0.get(mPetals[i].textureType), mPetals[i].X, mPetals[i].Y,
                            mPetals[i].sprite.getOriginX(), mPetals[i].sprite.getOriginY(),
                            mPetals[i].sprite.getWidth(), mPetals[i].sprite.getHeight(),
                            mPetals[i].sprite.getScaleX(), mPetals[i].sprite.getScaleY(), mPetals[i].rotAngle);
                } else {
                    pSpriteBatch.draw(LiveWallpaper.mTexRegionList0.get(mPetals[i].textureType),
                            mPetals[i].X, mPetals[i].Y,
                            mPetals[i].sprite.getOriginX(), mPetals[i].sprite.getOriginY(),
                            mPetals[i].sprite.getWidth(), mPetals[i].sprite.getHeight(),
                            mPetals[i].sprite.getScaleX(), mPetals[i].sprite.getScaleY(), 0);
                }
            }
        }
        // Resets the batch colour so later draws on the same batch are not tinted.
        pSpriteBatch.setColor(1f, 1f, 1f, 1f);
    }

    /**
     * Y grows by pSpeed * 0.1 per second; for example pSpeed 200 gives 20 units per second. X
     * moves by SideSpeed times the same factor in the petal's direction.
     */
    public void update(float pDeltaTime, boolean pEnable, int pQuantity, 
						int pSpeed, int pSize, boolean pTouchable, boolean pDynamicAlpha) {
        if (pEnable) {
            for (int i = 0; i < pQuantity; i++) {
                mPetals[i].X = mPetals[i].X + mPetals[i].SideSpeed * pDeltaTime * pSpeed * 0.1f * mPetals[i].moveDirection;
                mPetals[i].Y = mPetals[i].Y + pSpeed * pDeltaTime * 0.1f;
                mPetals[i].rotAngle = mPetals[i].rotAngle + mPetals[i].rotDir * pDeltaTime * mPetals[i].rotSpeed;

                if (pDynamicAlpha) dynamicAlpha(mPetals[i], pDeltaTime);

                //check move out of screen
                mPetals[i] = CheckBoundary(mPetals[i], pSize);	

                if (pTouchable) {
                    // Pushes start only while the touch status is "down" or "move".
                    if (Globals.getInst().mTouchStatus.equals("down") || Globals.getInst().mTouchStatus.equals("move")) {
                        ReactOnTouch(mPetals[i], Globals.getInst().mTouchX, Globals.getInst().mTouchY, pSpeed);
                    }

                    // Push energy starts at pSpeed * 0.1 and drains by 7 per second; for example
                    // 20 fades out in about 2.9 s. Y is subtracted because
                    // GetAngleBetweenTwoPoints measures angles with Y pointing down, so the petal
                    // moves away from the touch.
                    if (mPetals[i].pushEnergy > 0) {
                        mPetals[i].pushEnergy = mPetals[i].pushEnergy - 7.0f * pDeltaTime;
                        mPetals[i].pushX = (float) (Math.cos(Math.toRadians(mPetals[i].pushDir)) * mPetals[i].pushEnergy);
                        mPetals[i].pushY = (float) (Math.sin(Math.toRadians(mPetals[i].pushDir)) * mPetals[i].pushEnergy);
                        mPetals[i].X += mPetals[i].pushX * pDeltaTime * 10f;
                        mPetals[i].Y -= mPetals[i].pushY * pDeltaTime * 10f;
                    }
                }
            }
        }
    }

    /**
     * Right edge is 1024 in portrait and SCREEN_WIDTH in landscape; the left edge is minus the
     * sprite width. Both vertical edges shift by the camera Y. A petal outside gets a new size,
     * angle, speeds and colour, loses its push, and reappears at X 100 to 924 just below the lower
     * edge, within 150 of it. The same object is returned.
     */
    private Petals CheckBoundary(Petals petal, int pSize) {
        int iRx=0;

        int mCamPosX = (int) Globals.getInst().mCamPosX;
        int mCamPosY = (int) Globals.getInst().mCamPosY;

        if (!Globals.getInst().mLandScape) iRx=1024; // portrait right X boundary
        if (Globals.getInst().mLandScape) iRx=Globals.getInst().SCREEN_WIDTH;

        if (petal.X > iRx || petal.X < -petal.sprite.getWidth()
                || petal.Y < -petal.sprite.getHeight()-mCamPosY || petal.Y > Globals.getInst().SCREEN_HEIGHT-mCamPosY-Y_HEIGHT_CORR) {
            petal.size = pSize * randomInRange(MIN_RANGE, MAX_RANGE);// size of petal
            petal.sprite.setSize(petal.size, petal.size);

            petal.sprite.setOrigin(petal.sprite.getWidth()/2, petal.sprite.getHeight()/2);
            petal.rotAngle = mRandom.nextInt(360);
            if (Globals.getInst().mLandScape == false) petal.SideSpeed = randomInRange(MIN_RANGE, 1.0f*MAX_SIDE_SPEED);
            if (Globals.getInst().mLandScape == true) petal.SideSpeed = randomInRange(MIN_RANGE, 1.0f*MAX_SIDE_SPEED);
            petal.rotSpeed = randomInRange(2.0f, 15.0f);
            petal.colorR= randomInRange(MIN_COLOR, 1.0f);
            petal.colorG= randomInRange(MIN_COLOR, 1.0f);
            petal.colorB= randomInRange(MIN_COLOR, 1.0f);
            petal.pushEnergy = 0;
            petal.X = randomInRange(100,924);
            petal.Y = -Globals.getInst().mCamPosY-petal.size+randomInRange(0,150);
        }
        return petal;
    }

    /**
     * The hit test holds when the petal's centre, shifted by the camera, lies within half its
     * width and half its height of the touch point. For example, with a half width of 50, a centre
     * 30 to the right hits and one 60 to the right misses.
     */
    public void ReactOnTouch(Petals petal, float touchX, float touchY, int pSpeed) {
        int xCorr = (int) Globals.getInst().mCamPosX;
        int yCorr = (int) Globals.getInst().mCamPosY;
        float wh = petal.sprite.getWidth() * 0.5f;
        float hh = petal.sprite.getHeight() * 0.5f;

        if ( ((petal.X+wh)+xCorr < (touchX+wh)) && ((petal.X+wh)+xCorr > (touchX-wh)) &&
                ((petal.Y+hh)+yCorr < (touchY+hh)) && ((petal.Y+hh)+yCorr > (touchY-hh)) ) {
            petal.pushDir = GetAngleBetweenTwoPoints(touchX, touchY, petal.X + wh + xCorr, petal.Y + hh + yCorr);
            petal.pushEnergy = pSpeed * 0.1f;
        }
    }

    /**
     * After alphaTime seconds the alpha jumps to a value from 0.35 to 0.5 and the next wait is
     * drawn from 0.2 to 1.0 s.
     */
    private void dynamicAlpha(Petals p, float pDeltaTime) {
        p.alphaTimer += pDeltaTime;
        if (p.alphaTimer > p.alphaTime) {
            p.alphaTimer = 0;
            p.alphaTime = randomInRange(0.2f, 1.0f);
            p.alpha = randomInRange(0.35f, 0.5f);
        }
    }

    // Random float between pMin and pMax //
    private float randomInRange(float pMin, float pMax) {
        return ((pMax - pMin) * mRandom.nextFloat() + pMin);
    }

    /**
     * Multiplies the region's width and height by pSize, so 1.0 keeps the region size.
     */
    private CustomSprite makeCustomSprite (
            final TextureRegion pTextureRegion,
            float pX, float pY,
            float pSize) {

        CustomSprite sprite = new CustomSprite (pTextureRegion);
        sprite.setPosition(pX , pY);
        sprite.setSize(sprite.getWidth()*pSize, sprite.getHeight()*pSize);
        return sprite;
    }

    /**
     * atan2 gives 0 to 180 degrees after abs and is mirrored to 360 minus that when endY is above
     * startY. For example, (0,0) to (0,10) gives 270 and (0,0) to (0,-10) gives 90.
     */
    public static float GetAngleBetweenTwoPoints(float startX, float startY, float endX, float endY){
        float dir = (float) Math.toDegrees((Math.abs(Math.atan2(endY - startY, endX - startX))));
        if(startY < endY){
            dir = 360 - dir;
        }
        return dir;
    }
}
