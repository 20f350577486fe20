/*
 * Holds the settings-shortcut button as a lazily created singleton shared by the wallpaper and
 * Settings. addToScene must run first to build the button from region 0 of atlas 0. set and
 * setByScreenOrientation then place it using Globals, and update runs once per frame: it pulses
 * the button after an app update and raises the static flag that the render loop checks.
 */
package com.cysavan.gs5spring;

import android.os.Build;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Buttons drawn on the wallpaper scene.
 * Holds the settings shortcut button.
 */

public class SceneButtons {
    private static SceneButtons instance = null;

    public static SceneButtons getInstance() {
        if (instance == null) {
            instance = new SceneButtons();
        }
        return instance;
    }

    public ButtonSprite       mSpriteSettingsButton;

    private float mSSButtonScale = 1;
    /**
     * Static so LiveWallpaper's render loop can read it right after update().
     */
    static boolean mOnSettingButton;
    private int mPulseUp = 1;


    public void addToScene() {
        mSpriteSettingsButton = new ButtonSprite  (5, 670, LiveWallpaper.mTexRegionList0.get(0));
    }

    /**
     *  Set buttons position needed to draw.
     */
    public void setByScreenOrientation() {
        if(Globals.getInst().mLandScape)
        {
            // The y value is measured up from the bottom of the y-up camera; the default placement
            // of 60 gives y 360 in landscape and 680 in portrait.
            mSpriteSettingsButton.setButtonPosition(5, 420 - Globals.getInst().mButtonPlacement);
        }
        else
        {
            mSpriteSettingsButton.setButtonPosition(5, 740 - Globals.getInst().mButtonPlacement);
        }
    }

    /**
     *  Set buttons visibility and position.
     */
    public void set() {
        mSpriteSettingsButton    .setVisible(Globals.getInst().mSettingsShortcut);

        if(Globals.getInst().mLandScape)
        {
            mSpriteSettingsButton.setButtonPosition(5, 420 - Globals.getInst().mButtonPlacement);
        }
        else
        {
            mSpriteSettingsButton.setButtonPosition(5, 740 - Globals.getInst().mButtonPlacement);
        }
    }

    private void buttonPulsing(float pDeltaTime) {
        // Scale bounces between about 0.9 and 1.1 at one unit per second: 0.1 s from 1 up to 1.1,
        // then 0.2 s for each full swing, so one cycle takes about 0.4 s.
        if(mSSButtonScale > 1.1f)
        {
            mPulseUp = -1;
        }
        if(mSSButtonScale < 0.9f)
        {
            mPulseUp = 1;
        }
        mSSButtonScale = mSSButtonScale + mPulseUp * pDeltaTime;

        mSpriteSettingsButton.setScale(mSSButtonScale);
    }

    public void draw(SpriteBatch pSpriteBatch) {
        pSpriteBatch.begin();

        mSpriteSettingsButton.draw(pSpriteBatch, 0.5f);

        pSpriteBatch.end();
    }

    public void update(float pDeltaTime) {
        mOnSettingButton = false;

        // Pulses only while the stored version differs from the installed one; Settings makes them
        // equal when it opens.
        if(Globals.getInst().mCurAppVersion != Globals.getInst().NEW_APP_VERSION)
            buttonPulsing(pDeltaTime);

        // From Ice Cream Sandwich on, the button fires on release; older releases fire on press.
        if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mSpriteSettingsButton.OnButtonUp())
        {
            mOnSettingButton = true;
        }
        if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mSpriteSettingsButton.OnButtonDown())
        {
            mOnSettingButton = true;
        }
    }
}
