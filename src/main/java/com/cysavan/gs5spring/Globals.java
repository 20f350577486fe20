/*
 * Holds one process-wide object of mutable settings and input state read by the scene classes:
 * screen size, orientation, camera offset, the latest touch position and status, and toggles and
 * sizes for effects. It also has helpers for detecting a finger press and converting touch
 * coordinates to world coordinates.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class Globals {
    int NEW_APP_VERSION;
    String APP_VERSION_NAME = "";
    int mCurAppVersion;
    boolean mLandScape;
    boolean mIsPreview;
    int SCREEN_WIDTH = 480;
    int SCREEN_HEIGHT = 800;
    float mCamPosX;
    float mCamPosY;
    int mTouchX;
    int mTouchY;
    /**
     * Compared with "down" and "move"; the empty start value matches neither.
     */
    String mTouchStatus = "";
    String PREFS_NAME;
    boolean mOnDoubleTap;
    float mScrollEmulatedOffsetX = 0.5f;

    float mTouchXFactor;
    float mTouchYFactor;
    float scrollInputXPrev;
    boolean mAppLaunched = false;
    int mDustSize = 5;
    int mDustSpeed = 5;
    int adChoice = 0;
    float adDelayTimer = 60;
    boolean mSettingsShortcut = true;
    boolean mScreenScrolling = true;
    int mButtonPlacement = 60;

    int mFps = 29;

    int mBokehSpeed = 200;
    int mBokehQuantity = 45;
    int mBokehSize = 200;

    boolean mDust = true;
    boolean mLeaves = true;
    boolean mBubble = true;
    boolean mTouch = true;
    boolean mSound = true;
    boolean mSun = true;

    private static Globals instance;

    private Globals() {
    }

    /**
     * Creates the instance on first call; synchronized so concurrent first calls share one object.
     */
    public static synchronized Globals getInst() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    /**
     * True only when touch is enabled and the status is exactly "down".
     */
    public boolean onFingerDown() {
        boolean newTouch;
        newTouch = false;
        if (mTouch && mTouchStatus.equals("down")) newTouch = true;
        return newTouch;
    }

    /**
     * Unprojects the stored touch through the camera and overwrites mTouchX and mTouchY,
     * truncating to int, so each raw touch must be converted only once.
     */
    public void convertCoords(OrthographicCamera pOrthographicCamera) {
        Vector3 touchPos = new Vector3();
        touchPos.set(mTouchX, mTouchY, 0);
        pOrthographicCamera.unproject(touchPos);  										   
        mTouchX = (int) touchPos.x;
        mTouchY = (int) touchPos.y;
    }
}
