/*
 * Runs the wallpaper as a libGDX live-wallpaper service whose inner listener loads two texture
 * atlases, builds the scene singletons, and then draws and updates them every frame. create()
 * reads the package version, binds the shared preference name, cuts each texture into the regions
 * listed in its map file, and copies stored settings into the Globals singleton before the scene
 * objects apply them. Touch events and launcher scroll offsets write into Globals, which
 * SmoothCamera and SceneButtons read during render. When the settings button is pressed, the
 * render loop starts the Settings activity.
 */
package com.cysavan.gs5spring;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.backends.android.InputProcessorLW;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class LiveWallpaper extends AndroidLiveWallpaperService {
    public static String PREFS_NAME;

    static final boolean DEBUG = false;

    /**
     * Width in world units of the portrait background layer that the camera pans across;
     * SmoothCamera subtracts the screen width, so 480 wide gives 1024 - 480 = 544 units of travel.
     */
    static final float SCROLL_WIDTH = 1024;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Texture texture0;
    /**
     * Base name shared by the atlas image and its region list: the image gets ".png" and the map
     * file gets ".txt"; atlas 1 pairs ".jpg" with ".txt".
     */
    private final String TEX_FILE0 = "material0";
    private Texture texture1;
    private final String TEX_FILE1 = "material1";
    /**
     * Static so scene classes such as SceneButtons can index regions directly; indices follow the
     * entry order of each map file, so get(0) is the first rectangle listed for atlas 0.
     */
    static Array<TextureRegion> mTexRegionList0 = new Array<TextureRegion>();
    static Array<TextureRegion> mTexRegionList1 = new Array<TextureRegion>();
    public Globals globals = Globals.getInst();
    /**
     * Parsed in create(); each entry becomes one TextureRegion in the matching static list.
     */
    public TextureMapFile mTextureMapFile0 = new TextureMapFile();
    public TextureMapFile mTextureMapFile1 = new TextureMapFile();


    @Override
    public void onCreateApplication() {
        // Configures GLES 1.x (useGL20 false), turns off the accelerometer and compass, and
        // enables touch delivery so the listener's touch callbacks fire on the wallpaper.
        super.onCreateApplication();

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = false;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.getTouchEventsForLiveWallpaper = true;

        ApplicationListener listener = new AppListener();
        // Hands the listener to the libGDX backend, which then calls create, resize and render on
        // it.
        initialize(listener, cfg);
    }


    /**
     * One object serves as the render listener, the wallpaper offset and preview listener, and the
     * input processor, so create() registers it with Gdx.input itself.
     */
    private class AppListener implements ApplicationListener, AndroidWallpaperListener, InputProcessorLW {
        /**
         * These fresh instances are replaced by the shared singletons in create(), so the objects
         * drawn are the same ones Settings reaches through getInstance().
         */
        private Backgrounds mBackgrounds = new Backgrounds();
        private SceneButtons mSceneButtons = new SceneButtons();
        public SmoothCamera mSmoothCamera = new SmoothCamera();

        /**
         * Called in the beginning.
         * <ol>
         * <li> Initializes textures, sprites and sounds </li>
         * <li> Sets initial properties, which are read from preferences </li>
         * </ol>
         */

        @Override
        public void create() {
            // Version code is 0 if the package lookup fails; it is compared with the stored
            // sCurAppVersion to detect the first run after an update.
            Globals.getInst().NEW_APP_VERSION = getAppVersionCode();
            Globals.getInst().APP_VERSION_NAME = getAppVersionName();

            // Settings reads this static name and uses it to bind its preferences. It assigns the
            // same name itself when it opens before the wallpaper has been created.
            PREFS_NAME = getString(R.string.pref_file);

            camera = new OrthographicCamera();
            // Uses whatever size Globals holds at this point; resize() sets the size again to
            // 800x480 or 480x800 once the surface size is known.
            camera.setToOrtho(false, Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT);

            batch = new SpriteBatch();

            texture0 = new Texture(new CustomFileHandle(TEX_FILE0 + ".png", LiveWallpaper.this));
            // Linear filtering smooths regions drawn at non-integer scale, such as the pulsing
            // settings button.
            texture0.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            texture1 = new Texture(new CustomFileHandle(TEX_FILE1 + ".jpg", LiveWallpaper.this));
            texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            // ---------------------------------------------------------------------------------
            // texturemap
            // ---------------------------------------------------------------------------------
            mTextureMapFile0.ReadFile(LiveWallpaper.this, TEX_FILE0 + ".txt");
            // Each map entry becomes one pixel rectangle of texture0, in file order, taken from
            // the X, Y, Width and Height of GetValue(i).
            for (int i = 0; i < mTextureMapFile0.GetSize(); i++) {
                TextureMapFile.Map map = mTextureMapFile0.GetValue(i);
                mTexRegionList0.add(new TextureRegion(texture0, map.X, map.Y, map.Width, map.Height));
            }
            mTextureMapFile1.ReadFile(LiveWallpaper.this, TEX_FILE1 + ".txt");
            for (int i = 0; i < mTextureMapFile1.GetSize(); i++) {
                TextureMapFile.Map map = mTextureMapFile1.GetValue(i);
                mTexRegionList1.add(new TextureRegion(texture1, map.X, map.Y, map.Width, map.Height));
            }

            // ---------------------------------------------------------------------------------
            // Sprites
            // ---------------------------------------------------------------------------------
            mBackgrounds    = Backgrounds.getInstance();
            mSceneButtons   = SceneButtons.getInstance();

            // Must follow the region loops: SceneButtons builds its button from
            // mTexRegionList0.get(0), and a libGDX Array throws on an index past its size.
            mBackgrounds.addToScene();
            mSceneButtons.addToScene();

            // Routes touchDown, touchDragged and touchUp to this listener.
            Gdx.input.setInputProcessor(this);

            // ---------------------------------------------------------------------------------
            // Initial settings
            // ---------------------------------------------------------------------------------
            SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

            // Reads the s-prefixed keys that Settings writes in onPause, not the preference
            // screen's own keys; a missing key takes the default given, so a fresh install reads
            // sCurAppVersion as -1.
            Globals.getInst().mSettingsShortcut = pref.getBoolean("sSettingsShortcut", true);
            Globals.getInst().mScreenScrolling = pref.getBoolean("sScreenScrolling", true);
            Globals.getInst().mCurAppVersion = pref.getInt("sCurAppVersion", -1);
            Globals.getInst().mButtonPlacement = pref.getInt("sButtonPlacement", 60);
            // sFps is a per-frame sleep in milliseconds used by render(), not a rate; the default
            // 0 means no sleep.
            Globals.getInst().mFps = pref.getInt("sFps", 0);

            Globals.getInst().mBokehSpeed = pref.getInt("sBokehSpeed", 200);        // bigger then faster
            Globals.getInst().mBokehQuantity = pref.getInt("sBokehQuantity", 25);   // less then fewer
            Globals.getInst().mBokehSize = pref.getInt("sBokehSize", 200);
            Globals.getInst().mLeaves = pref.getBoolean("sLeaves", true);
            Globals.getInst().mBubble = pref.getBoolean("sBubble", true);
            Globals.getInst().mDust = pref.getBoolean("sDust", true);

            // First run after update then make shortcut active
            if (Globals.getInst().mCurAppVersion != Globals.getInst().NEW_APP_VERSION) Globals.getInst().mSettingsShortcut = true;

            // SceneButtons.set() reads the shortcut flag and the button placement, so it must run
            // after the values above are loaded.
            mBackgrounds.set();
            mSceneButtons.set();

            // ---------------------------------------------------------------------------------
            // Sound
            // ---------------------------------------------------------------------------------
            Sound.getInst().Load(LiveWallpaper.this);
        }

        @Override
        public void dispose() {
            // Releases GL objects and empties the static lists; because the lists are static,
            // without clear() a later create() would append a second set, and index 0 would still
            // point at regions of the disposed texture.
            batch.dispose();
            texture0.dispose();
            mTexRegionList0.clear();
            mTextureMapFile0.Clear();

            texture1.dispose();
            mTexRegionList1.clear();
            mTextureMapFile1.Clear();

            Sound.getInst().release();
            Globals.getInst().mAppLaunched = false;
        }

        @Override
        public void render() {
            // Draws first and then advances state by the frame delta, so each frame shows the
            // positions from the previous update.
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            camera.update();
            batch.setProjectionMatrix(camera.combined);

            // Camera offsets come from Globals and are moved by mSmoothCamera below, so the
            // background trails the scroll offset by one frame.
            mBackgrounds.draw(batch, Globals.getInst().mCamPosX, Globals.getInst().mCamPosY);
            mSceneButtons.draw(batch);

            // Accumulates elapsed seconds in the shared Globals; nothing in render resets it.
            globals.adDelayTimer = globals.adDelayTimer + Gdx.graphics.getDeltaTime();
            mBackgrounds.update(Gdx.graphics.getDeltaTime());
            mSceneButtons.update(Gdx.graphics.getDeltaTime());
            // mScrollEmulatedOffsetX is set by offsetChange or touchUp and is expected in the
            // range 0 to 1.
            mSmoothCamera.update(Globals.getInst().mScrollEmulatedOffsetX);

            Sound.getInst().update();

            // update() clears this flag before testing the button on each frame, so the activity
            // starts only on frames where that test passes.
            if (SceneButtons.mOnSettingButton) startActivity(Settings.class);

            // The touch handlers set the status between frames; resetting it here keeps one down
            // or up event from being seen again on the next frame.
            Globals.getInst().mTouchStatus = "none";

            // Optional delay per frame to limit the frame rate
            if(Globals.getInst().mFps != 0)
            {
                // The value is a sleep in milliseconds; for example, 20 adds 20 ms to every frame,
                // which holds the rate below 50 fps.
                try { Thread.sleep(Globals.getInst().mFps); }
                catch (InterruptedException e) { e.printStackTrace(); }
            }
        }

        @Override
        public void resize(int width, int height) {
            // Picks a fixed virtual screen by orientation, whatever the real pixel size; a
            // 1080x1920 surface, for example, gives portrait 480x800.
            if(width > height)
            {
                Globals.getInst().mLandScape = true;
                Globals.getInst().SCREEN_WIDTH = 800;
                Globals.getInst().SCREEN_HEIGHT = 480;
            }
            else
            {
                Globals.getInst().mLandScape = false;
                Globals.getInst().SCREEN_WIDTH = 480;
                Globals.getInst().SCREEN_HEIGHT = 800;
            }

            camera.setToOrtho(false, Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT);

            // Both calls read mLandScape and the screen sizes, so they must follow the updates
            // above.
            mSceneButtons.setByScreenOrientation();
            mBackgrounds.setByScreenOrientation();
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        //------[ Scroll ]--------------------------------------------------------------------------
        @Override
        public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixels, int yPixels) {
            // Launcher offsets are ignored in preview, where touchUp drives the offset instead;
            // outside preview, xOffset runs from 0 on the leftmost home page to 1 on the
            // rightmost.
            if(!Globals.getInst().mIsPreview)
            {
                Globals.getInst().mScrollEmulatedOffsetX = xOffset;
            }
        }

        @Override
        public void previewStateChange(boolean isPreview) {
            Globals.getInst().mIsPreview = isPreview;
        }

        //------[ Gesture ]-------------------------------------------------------------------------
        @Override
        public boolean keyDown(int keycode) {
            // Input kinds the wallpaper does not use return false, which leaves the event
            // unconsumed.
            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            return false;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }

        @Override
        public boolean scrolled(int amount) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Raw pixel coordinates go into Globals before convertCoords(camera) runs on them;
            // scrollInputXPrev keeps the press x as the start of the swipe that touchUp measures.
            Globals.getInst().mTouchX = screenX;
            Globals.getInst().mTouchY = screenY;
            Globals.getInst().convertCoords(camera);
            Globals.getInst().mTouchStatus = "down";

            Globals.getInst().scrollInputXPrev = screenX;
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            Globals.getInst().mTouchX = screenX;
            Globals.getInst().mTouchY = screenY;
            // Drag leaves scrollInputXPrev unchanged, so the whole swipe is measured once, on
            // release.
            Globals.getInst().convertCoords(camera);
            Globals.getInst().mTouchStatus = "move";
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            Globals.getInst().mTouchX = screenX;
            Globals.getInst().mTouchY = screenY;
            Globals.getInst().convertCoords(camera);
            Globals.getInst().mTouchStatus = "up";

            // The swipe applies in preview and, outside preview, only from Ice Cream Sandwich on,
            // where it adds to the launcher offsets; older releases outside preview follow
            // offsetChange alone.
            if(Globals.getInst().mIsPreview || (!Globals.getInst().mIsPreview && Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                // A swipe of one full screen width moves the offset by 1/3. For example, 400 to 80
                // on a 480-pixel-wide screen gives (400-80)/480/3 ≈ 0.22.
                float offsetDelta = (Globals.getInst().scrollInputXPrev - screenX) / Gdx.graphics.getWidth() / 3;
                Globals.getInst().scrollInputXPrev = screenX;

                // Swiping left raises the offset, and the sum is clamped to 0..1; for example, 0.9
                // + 0.22 = 1.12 becomes 1.
                Globals.getInst().mScrollEmulatedOffsetX = Math.max(Math.min(Globals.getInst().mScrollEmulatedOffsetX + offsetDelta, 1), 0);
            }
            return false;
        }

        @Override
        public void touchDrop(int screenX, int screenY) {
        }
    }




    //------[ Settings ]----------------------------------------------------------------------
    public void startActivity(Class pClass) {
        // NEW_TASK is required because the caller is a service rather than an activity; render()
        // calls this from the GL thread.
        Intent i = new Intent(getBaseContext(), pClass);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    //------[ AppVersion ]----------------------------------------------------------------------
    private int getAppVersionCode() {
        try {
            // Returns 0 when this package cannot be found.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e ) {
            return 0;
        }
    }

    private String getAppVersionName() {
        try {
            // Yields null on failure, and that null is stored into APP_VERSION_NAME.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v(">>>>>>>>>>>>", e.getMessage());
            return null;
        }
    }
}
