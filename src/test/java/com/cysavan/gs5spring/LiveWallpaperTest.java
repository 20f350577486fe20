/*
 * Drives the real LiveWallpaper service end to end through WallpaperHost. The host creates the
 * engine, gives it a surface of a given size and runs timed frames, touches and launcher offsets.
 * Saved settings, texture maps, animation, bubble popping, the settings button, camera scrolling,
 * preview swipes, landscape layout, frame delay and disposal are each checked against the scene
 * singletons. Globals and the scene classes are static and shared between tests, so setUp resets
 * the fields the tests rely on. tearDown disposes any scene still loaded.
 */
package com.cysavan.gs5spring;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.NumberUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private final Globals globals = Globals.getInst();
    private WallpaperHost host;

    @Before
    public void setUp() {
        WallpaperHost.prepareNatives();
        // An offset of 0.5 is the middle page; tests that compute camera targets expect this
        // starting point.
        globals.mScrollEmulatedOffsetX = 0.5f;
        globals.mCamPosX = 0;
        globals.mBubble = true;
        globals.mDust = true;
    }

    @After
    public void tearDown() {
        // A non-empty region list means the scene is still loaded. The dispose test leaves it
        // empty, so a second dispose is skipped.
        if (host != null && LiveWallpaper.mTexRegionList0.size > 0) host.dispose();
    }

    /**
     * Writes into the wallpaper's own preference file, which the scene reads when it is built. A
     * Boolean is stored as a boolean and anything else is cast to Integer, so other types throw
     * ClassCastException.
     */
    private void save(String key, Object value) {
        Context context = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences(context.getString(R.string.pref_file), 0).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putInt(key, (Integer) value);
        editor.commit();
    }

    @Test
    public void sceneBuildsFromTheMapsAndTheSavedSettings() throws Exception {
        save("sBokehQuantity", 15);
        save("sDust", false);
        save("sBubble", false);
        save("sLeaves", false);
        // The constructor skips the test through an assumption when libGDX natives cannot load on
        // this machine.
        host = new WallpaperHost(false, 480, 800);

        // The counts come from the two texture map assets: 10 regions in the first and 1 in the
        // second.
        assertEquals(10, LiveWallpaper.mTexRegionList0.size);
        assertEquals(1, LiveWallpaper.mTexRegionList1.size);
        assertEquals(1024, Backgrounds.getInstance().mSpriteBackground[0].getWidth(), 0);
        assertEquals(64, SceneButtons.getInstance().mSpriteSettingsButton.getWidth(), 0);
        // The saved quantity of 15 must reach Globals before the scene applies it, and disabled
        // dust, bubble and leaves must leave their sprites hidden.
        assertEquals(15, globals.mBokehQuantity);
        assertFalse(globals.mBubble);
        assertFalse(Bubble.getInst().mSpriteBubble.isVisible());
        assertFalse(FireFlies.mFF[0].sprite.isVisible());
        for (FloatingObjects.Petals petal : FloatingObjects.mPetals) assertFalse(petal.sprite.isVisible());
    }

    @Test
    public void framesAnimateTheSceneUntilSettingsHaveBeenSeen() throws Exception {
        host = new WallpaperHost(false, 480, 800);
        Sun sun = ReflectionHelpers.getField(Backgrounds.getInstance(), "mSun");
        CustomSprite badge = Backgrounds.getInstance().mSpriteNew;
        ButtonSprite button = SceneButtons.getInstance().mSpriteSettingsButton;
        float bubbleWidth = Bubble.getInst().mSpriteBubble.getWidth();
        float bubbleY = Bubble.getInst().mSpriteBubble.getY();
        float fireflyY = FireFlies.mFF[0].Y;
        float petalY = FloatingObjects.mPetals[0].Y;
        float sunAngle = sun.rotAngleA;

        // Ten frames of 0.05 s each give 0.5 s of scene time.
        host.frames(10, 0.05f);

        assertNotEquals(bubbleWidth, Bubble.getInst().mSpriteBubble.getWidth(), 0);
        assertNotEquals(bubbleY, Bubble.getInst().mSpriteBubble.getY(), 0);
        assertNotEquals(fireflyY, FireFlies.mFF[0].Y, 0);
        assertNotEquals(petalY, FloatingObjects.mPetals[0].Y, 0);
        // The expected rays angle is the start angle plus 4 × 0.5 = 2.
        assertEquals(sunAngle + 4 * 0.5f, sun.mSpriteSunRayA.getRotation(), 0.01f);
        final java.util.List<Float> sunAlphas = new java.util.ArrayList<Float>();
        // The batch subclass draws nothing and records each sprite's alpha. Vertex offset+2 is the
        // packed colour, and the top byte unpacked from it is alpha, scaled here to 0..1.
        sun.draw(new SpriteBatch() {
            @Override
            public void draw(Texture texture, float[] vertices, int offset, int length) {
                sunAlphas.add((NumberUtils.floatToIntColor(vertices[offset + 2]) >>> 24) / 255f);
            }
        });
        // A packed vertex colour keeps alpha to about 3/255 (its low bit dropped, the sprite's 1 read back as 254/255).
        assertEquals(Sun.mAlphaA, sunAlphas.get(0), 0.02f);
        assertEquals((Float) ReflectionHelpers.getField(sun, "mAlphaB"), sunAlphas.get(1), 0.02f);
        // While settings are unseen, the settings button is expected to pulse, so its scale has
        // left 1.
        assertNotEquals(1, button.getScaleX(), 0);
        assertTrue(badge.isVisible());

        // Setting the current version to the new one marks settings as seen. One frame is given
        // for the pulse to settle, and the scale must then hold for three more frames.
        globals.mCurAppVersion = globals.NEW_APP_VERSION;
        host.frame(0.05f);
        float scale = button.getScaleX();
        host.frames(3, 0.05f);
        assertEquals(scale, button.getScaleX(), 0);
        assertFalse(badge.isVisible());
    }

    @Test
    public void touchingTheBubblePopsItUntilItComesBack() throws Exception {
        host = new WallpaperHost(false, 480, 800);
        host.frames(5, 0.016f);
        Bubble bubble = Bubble.getInst();
        CustomSprite sprite = bubble.mSpriteBubble;
        // This converts the bubble's centre from scene coordinates to a surface touch, adding half
        // the camera X back in.
        float x = sprite.getX() + sprite.getWidth() / 2 + globals.mCamPosX * 0.5f;
        // Surface y grows downward, so the scene y is flipped against the 800-pixel height.
        float y = 800 - (sprite.getY() + sprite.getHeight() / 2);

        host.touch(MotionEvent.ACTION_DOWN, x, y);
        // Touches reach the scene on the next frame, so the pop is only checked after it.
        host.frame(0.016f);

        SoundPool pool = ReflectionHelpers.getField(Sound.getInst(), "mSoundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.pop));
        // A popped bubble is moved above the 800-pixel top, out of view, while its pop sprite
        // plays.
        assertTrue(sprite.getY() > 800);
        assertTrue(bubble.mSpriteBubblePop.isVisible());
        host.frame(0.1f);
        // After 0.1 s the pop sprite is expected to have grown past 5 times its size.
        assertTrue(bubble.mSpriteBubblePop.getScaleX() > 5);

        // After 2.5 s more, the pop animation is hidden but the bubble is still away. After
        // another 4.5 s the bubble has come back below the top.
        host.frames(25, 0.1f);
        assertFalse(bubble.mSpriteBubblePop.isVisible());
        assertTrue(sprite.getY() > 800);
        host.frames(45, 0.1f);
        assertTrue(sprite.getY() < 800);
    }

    @Test
    public void tappingTheSettingsButtonOpensSettings() throws Exception {
        host = new WallpaperHost(false, 480, 800);
        ButtonSprite button = SceneButtons.getInstance().mSpriteSettingsButton;
        // Twenty pixels in from the button's corner lands inside it. The y is flipped into surface
        // coordinates as for the bubble.
        float x = button.getX() + 20;
        float y = 800 - (button.getY() + 20);

        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.frame(0.016f);
        // Pressing alone starts nothing; the button acts on release.
        assertNull(shadowOf(host.service).getNextStartedActivity());
        host.touch(MotionEvent.ACTION_UP, x, y);
        host.frame(0.016f);

        Intent started = shadowOf(host.service).getNextStartedActivity();
        assertEquals(Settings.class.getName(), started.getComponent().getClassName());
        // The service has no activity task of its own, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void launcherOffsetsMoveTheCameraAndScrollingOffCentresIt() throws Exception {
        host = new WallpaperHost(false, 480, 800);
        // An offset of 1 is the last launcher page, whose camera target is -544.
        host.offset(1f);
        host.frame(0.1f);
        assertEquals(1f, globals.mScrollEmulatedOffsetX, 0);
        float firstStep = globals.mCamPosX;
        // The camera eases toward its target, so after one 0.1 s frame it is only part of the way
        // there. After 6 s it has settled within 0.2.
        assertTrue(firstStep < 0 && firstStep > -544);
        host.frames(60, 0.1f);
        assertEquals(-544, globals.mCamPosX, 0.2f);

        // When scrolling is off, the camera aims at the centre, -272, which is half of -544.
        globals.mScreenScrolling = false;
        host.frames(60, 0.1f);
        assertEquals(-272, globals.mCamPosX, 0.2f);
    }

    @Test
    public void inPreviewASwipeMovesTheOffsetAndTheLauncherDoesNot() throws Exception {
        // A preview engine at 1080 × 1920 pixels.
        host = new WallpaperHost(true, 1080, 1920);
        host.frame(0.016f);
        assertTrue(globals.mIsPreview);

        host.touch(MotionEvent.ACTION_DOWN, 900, 400);
        host.frame(0.016f);
        host.touch(MotionEvent.ACTION_UP, 180, 400);
        host.frame(0.016f);
        // The swipe runs from x 900 to x 180, which is 720 pixels left. That moves the offset by
        // 720 / 1080 / 3 ≈ 0.222, giving about 0.722.
        assertEquals(0.5f + 720f / 1080 / 3, globals.mScrollEmulatedOffsetX, 0.001f);

        // In preview, the launcher's offset must not override the swipe-set offset.
        host.offset(0f);
        host.frame(0.016f);
        assertEquals(0.5f + 720f / 1080 / 3, globals.mScrollEmulatedOffsetX, 0.001f);
    }

    @Test
    public void landscapeLaysTheSceneOutFor800x480AndFixesTheCamera() throws Exception {
        host = new WallpaperHost(false, 480, 800);
        // 1280 × 768 is wider than tall, so the scene is expected to switch to landscape and lay
        // itself out at 800 × 480.
        host.resize(1280, 768);

        assertTrue(globals.mLandScape);
        assertEquals(800, globals.SCREEN_WIDTH);
        assertEquals(480, globals.SCREEN_HEIGHT);
        // The expected button y is 420 − 60 = 360.
        assertEquals(420 - 60, SceneButtons.getInstance().mSpriteSettingsButton.getY(), 0);
        assertEquals(-100, Backgrounds.getInstance().mSpriteBackground[0].getY(), 0);

        // Even at the last page, the landscape camera stays fixed at (0, −200).
        host.offset(1f);
        host.frame(0.1f);
        assertEquals(0, globals.mCamPosX, 0);
        assertEquals(-200, globals.mCamPosY, 0);
    }

    @Test
    public void aFrameDelayMakesEachFrameTakeThatLong() throws Exception {
        // The saved value 60 is expected to act as a 60 ms wait per frame, so three frames take at
        // least 180 ms of wall time.
        save("sFps", 60);
        host = new WallpaperHost(false, 480, 800);
        long start = System.nanoTime();
        host.frames(3, 0.016f);
        assertTrue(System.nanoTime() - start >= 3 * 60_000_000L);
    }

    @Test
    public void disposeReleasesRegionsMapsAndSounds() throws Exception {
        host = new WallpaperHost(false, 480, 800);
        // The service is kept in a variable so its maps can still be checked after the scene is
        // gone.
        LiveWallpaper service = host.service;
        // The destroy frame must empty both region lists and both texture maps and drop the sound
        // pool.
        host.dispose();

        assertEquals(0, LiveWallpaper.mTexRegionList0.size);
        assertEquals(0, LiveWallpaper.mTexRegionList1.size);
        assertEquals(0, service.mTextureMapFile0.GetSize());
        assertEquals(0, service.mTextureMapFile1.GetSize());
        assertNull(ReflectionHelpers.getField(Sound.getInst(), "mSoundPool"));
    }
}
