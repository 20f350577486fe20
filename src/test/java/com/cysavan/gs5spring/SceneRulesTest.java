/*
 * Checks scene rules directly on the scene classes, with no engine or GL surface. These cover
 * texture map parsing, the button press cycle, petal respawn and touch push, the bubble distance
 * helper and camera easing. Regions are built by region() from textures that skip their
 * constructor, so no GL is needed. Globals is reset to a portrait 480 × 800 screen before each
 * test. Gdx.graphics and the shared region list are restored afterwards so other tests see them
 * unchanged.
 */
package com.cysavan.gs5spring;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/** The rules the scene rests on, without a GL surface. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
    private final Globals globals = Globals.getInst();
    private Graphics savedGraphics;
    private int regionCount;

    @Before
    public void setUp() {
        WallpaperHost.prepareNatives();
        // cameraApproaches replaces Gdx.graphics, so the original is saved here and put back in
        // tearDown.
        savedGraphics = Gdx.graphics;
        // Tests may append regions to the static list; tearDown pops back down to this count.
        regionCount = LiveWallpaper.mTexRegionList0.size;
        globals.mLandScape = false;
        globals.SCREEN_WIDTH = 480;
        globals.SCREEN_HEIGHT = 800;
        globals.mCamPosX = 0;
        globals.mCamPosY = 0;
    }

    @After
    public void tearDown() {
        Gdx.graphics = savedGraphics;
        while (LiveWallpaper.mTexRegionList0.size > regionCount) LiveWallpaper.mTexRegionList0.pop();
    }

    /** A 64x64 region whose texture has no GL side, made without running Texture's constructor. */
    private static TextureRegion region() {
        try {
            // allocate skips Texture's constructor, which would otherwise reach for GL.
            Texture texture = WallpaperHost.allocate(Texture.class);
            // The TextureData proxy answers 64 to every call, which is what gives the region its
            // 64 × 64 size.
            ReflectionHelpers.setField(texture, "data", Proxy.newProxyInstance(TextureData.class.getClassLoader(),
                    new Class<?>[]{TextureData.class}, (proxy, method, args) -> 64));
            return new TextureRegion(texture);
        } catch (InstantiationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void textureMapFileReadsOneRegionALineAndCarriesValuesOverLines() {
        TextureMapFile maps = new TextureMapFile();
        // material0.txt holds 10 maps. Entry 5 lies at (0, 128) and is 128 × 128.
        maps.ReadFile(RuntimeEnvironment.getApplication(), "material0.txt");
        assertEquals(10, maps.GetSize());
        TextureMapFile.Map bubble = maps.GetValue(5);
        assertArrayEquals(new int[]{0, 128, 128, 128}, new int[]{bubble.X, bubble.Y, bubble.Width, bubble.Height});

        TextureMapFile runOver = new TextureMapFile();
        // ScanValues starts at index 4, just past "a = ". The six numbers fill the first map with
        // 1–4 and carry 5 and 6 over. The second line adds 7 and 8, so the second map becomes 5,
        // 6, 7, 8.
        scan(runOver, "a = 1 2 3 4 5 6 ");
        scan(runOver, "b = 7 8 ");
        assertEquals(2, runOver.GetSize());
        TextureMapFile.Map second = runOver.GetValue(1);
        assertArrayEquals(new int[]{5, 6, 7, 8}, new int[]{second.X, second.Y, second.Width, second.Height});
    }

    private static void scan(TextureMapFile file, String line) {
        // ScanValues is private, so it is reached through reflection with its start index, end
        // index and line.
        ReflectionHelpers.callInstanceMethod(file, "ScanValues", ClassParameter.from(int.class, 4),
                ClassParameter.from(int.class, line.length()), ClassParameter.from(String.class, line));
    }

    @Test
    public void buttonIsPressedOnItAndReleasedAnywhere() {
        // The button sits at (5, 670) and is 64 × 64, so (20, 700) lies inside it.
        ButtonSprite button = new ButtonSprite(5, 670, region());

        touch(300, 300, "up");
        // A release with no press before it reports no click.
        assertFalse(button.OnButtonUp());

        touch(20, 700, "down");
        assertFalse(button.OnButtonUp());
        // While held, the sprite is nudged by (+2, −2), from (5, 670) to (7, 668).
        assertEquals(7, button.getX(), 0);
        assertEquals(668, button.getY(), 0);

        touch(300, 300, "up");
        // A release anywhere after a press counts as a click and restores the original position.
        assertTrue(button.OnButtonUp());
        assertEquals(5, button.getX(), 0);
        assertEquals(670, button.getY(), 0);

        button.setVisible(false);
        touch(20, 700, "down");
        // A hidden button ignores presses.
        assertFalse(button.OnButtonDown());
    }

    private void touch(int x, int y, String status) {
        globals.mTouchX = x;
        globals.mTouchY = y;
        globals.mTouchStatus = status;
    }

    @Test
    public void petalsRespawnBelowOnceTheyLeaveTheBandAndATouchPushesThem() {
        // The list is padded to four regions so the petals have textures; tearDown removes the
        // extras.
        for (int i = LiveWallpaper.mTexRegionList0.size; i < 4; i++) LiveWallpaper.mTexRegionList0.add(region());
        FloatingObjects bokeh = FloatingObjects.getInstance();
        bokeh.addToScene();
        // Two petals are shown and the third stays hidden.
        bokeh.set(true, 2, 100);
        assertTrue(FloatingObjects.mPetals[1].sprite.isVisible());
        assertFalse(FloatingObjects.mPetals[2].sprite.isVisible());
        FloatingObjects.Petals gone = FloatingObjects.mPetals[0];
        FloatingObjects.Petals kept = FloatingObjects.mPetals[1];
        gone.X = 500;
        // Y = 351 is one past 800 − 450, so the update must treat the petal as out of its band.
        gone.Y = 800 - 450 + 1;
        gone.pushEnergy = 5;
        kept.X = 500;
        kept.Y = 0;

        // A delta of 0 means only the respawn rule can move anything. The kept petal at (500, 0)
        // must stay put.
        bokeh.update(0, true, 2, 200, 100, false, false);

        // The respawned petal lands below y 150, no lower than minus its size, with x in [100,
        // 924). Its push energy is cleared.
        assertTrue(gone.Y < 150 && gone.Y >= -gone.size);
        assertTrue(gone.X >= 100 && gone.X < 924);
        assertEquals(0, gone.pushEnergy, 0);
        assertEquals(500, kept.X, 0);
        assertEquals(0, kept.Y, 0);

        kept.sprite.setSize(60, 60);
        // Sized 60, the petal's centre is (530, 30). A touch at (500, 100) is too far away to push
        // it, while (510, 20) gives energy 20.
        bokeh.ReactOnTouch(kept, 500, 100, 200);
        assertEquals(0, kept.pushEnergy, 0);
        bokeh.ReactOnTouch(kept, 510, 20, 200);
        assertEquals(20, kept.pushEnergy, 0);
        // The push direction is the angle from the touch to the petal's centre, (530, 30).
        assertEquals(FloatingObjects.GetAngleBetweenTwoPoints(510, 20, 530, 30), kept.pushDir, 0);

        // The y difference counts with flipped sign, so a step of (1, 1) gives 315 and (1, −1)
        // gives 45.
        assertEquals(315, FloatingObjects.GetAngleBetweenTwoPoints(0, 0, 1, 1), 0.001f);
        assertEquals(45, FloatingObjects.GetAngleBetweenTwoPoints(0, 0, 1, -1), 0.001f);
    }

    @Test
    public void bubbleDistanceIsTheDifferenceOfAbsoluteValues() {
        // |−10| − |5| = 5, rather than the 15 a plain distance would give.
        assertEquals(5, Bubble.GetABSDifference(-10, 5), 0);
    }

    @Test
    public void cameraApproachesItsTargetAndStopsInsideTheDeadZone() {
        // Every frame reports a delta of 0.1 s. Other Graphics calls return null.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getDeltaTime") ? 0.1f : null);
        SmoothCamera camera = new SmoothCamera();
        globals.mScreenScrolling = true;

        // With scrolling on and offset 1, the target is −544, and one step covers 30% of the gap:
        // −163.2.
        camera.update(1f);
        assertEquals(-544 * 0.3f, globals.mCamPosX, 0.01f);

        globals.mCamPosX = -544 + 0.09f;
        camera.update(1f);
        // Within 0.09 of the target the camera is inside its dead zone and does not move.
        assertEquals(-544 + 0.09f, globals.mCamPosX, 0);

        globals.mScreenScrolling = false;
        globals.mCamPosX = 0;
        camera.update(1f);
        // With scrolling off the target is −272, so a step from 0 gives −81.6.
        assertEquals(-272 * 0.3f, globals.mCamPosX, 0.01f);

        globals.mLandScape = true;
        camera.update(1f);
        // Landscape ignores the offset and pins the camera at (0, −200).
        assertEquals(0, globals.mCamPosX, 0);
        assertEquals(-200, globals.mCamPosY, 0);
    }
}
