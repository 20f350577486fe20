/*
 * Eases the shared camera x position in Globals toward the point that matches the home-screen
 * scroll offset, once per frame. In portrait it pans across the SCROLL_WIDTH layer, or holds the
 * middle when scrolling is off; in landscape it pins the camera at a fixed spot.
 */
package com.cysavan.gs5spring;

import com.badlogic.gdx.Gdx;

public class SmoothCamera {

    Globals mGlobals = Globals.getInst();

    /**
     *
     * Allow smooth movement to new position from current.
     *
     * @param pXOffset scroll offset between 0 and 1
     * @param pLayerWidth width of the scrolled layer
     */
    private void SmoothMove(float pXOffset, float pLayerWidth)
    {
        // Offset 0 gives x 0 and 1 gives -(1024 - 480) = -544 in portrait; 0.5 gives -272.
        float homeScreenX = -(pXOffset * (pLayerWidth - Globals.getInst().SCREEN_WIDTH));

        if(mGlobals.mCamPosX > homeScreenX + 0.1)
        {
            // Each frame closes 3 × delta of the gap, about 5% at 60 fps; the 0.1 dead band stops
            // endless tiny steps.
            mGlobals.mCamPosX = mGlobals.mCamPosX - ((mGlobals.mCamPosX - homeScreenX) * (Gdx.graphics.getDeltaTime()) * 3);
        }
        if(mGlobals.mCamPosX < homeScreenX - 0.1)
        {
            mGlobals.mCamPosX = mGlobals.mCamPosX + ((homeScreenX - mGlobals.mCamPosX) * (Gdx.graphics.getDeltaTime()) * 3);
        }
    }

    //------[ UPDATE ]--------------------------------------------------
    public void update(float pXOffset) {
        if(!mGlobals.mLandScape)
        {
            if(Globals.getInst().mScreenScrolling)
                SmoothMove(pXOffset, LiveWallpaper.SCROLL_WIDTH);
            else
                SmoothMove(0.5f, LiveWallpaper.SCROLL_WIDTH);

            mGlobals.mCamPosY = 0;
        }
        if(mGlobals.mLandScape)
        {
            mGlobals.mCamPosX = 0;
            mGlobals.mCamPosY = -200;
        }
    }
}
