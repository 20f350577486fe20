package com.cysavan.gs5spring;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * Test stand-in for Android's wallpaper system and its GL renderer. It starts the real
 * LiveWallpaper service, its libGDX engine and application, gives the GL side a surface of the
 * given size and a GL10 that draws nothing, runs frames, and passes touches and launcher offsets
 * in through the engine as Android does.
 */
class WallpaperHost {
    /** libGDX 0.9.9 has desktop natives for x86-64 Linux only. */
    static final boolean NATIVES = "amd64".equals(System.getProperty("os.arch"));

    /** Runs before any LiveWallpaper class loads, since its base class loads the natives. */
    static void prepareNatives() {
        GdxNativesLoader.disableNativesLoading = !NATIVES;
    }

    static void assumeNatives() {
        Assume.assumeTrue("needs libGDX's natives, which 0.9.9 ships for x86-64 Linux only", NATIVES);
    }

    final LiveWallpaper service;
    final WallpaperService.Engine engine;
    final AndroidGraphicsLiveWallpaper graphics;
    final javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(
            WallpaperHost.class.getClassLoader(), new Class<?>[]{javax.microedition.khronos.opengles.GL10.class},
            (proxy, method, args) -> defaultValue(method.getReturnType()));

    WallpaperHost(boolean preview, int width, int height) throws Exception {
        prepareNatives();
        assumeNatives();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
        service = Robolectric.setupService(LiveWallpaper.class);
        engine = service.onCreateEngine();
        // WallpaperManager can't start here, so the engine's binder wrapper is made without it.
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Object wrapper = allocate(wrapperClass);
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        AndroidLiveWallpaper app = service.getLiveWallpaper();
        graphics = (AndroidGraphicsLiveWallpaper) app.getGraphics();
        ReflectionHelpers.callInstanceMethod(graphics, "setupGL",
                ReflectionHelpers.ClassParameter.from(javax.microedition.khronos.opengles.GL10.class, gl));
        graphics.onSurfaceChanged(gl, width, height);
    }

    void resize(int width, int height) {
        graphics.onSurfaceChanged(gl, width, height);
    }

    /** One frame, drawn the given number of seconds after the one before. */
    void frame(float seconds) {
        ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - (long) (seconds * 1e9));
        graphics.onDrawFrame(gl);
    }

    void frames(int count, float seconds) {
        for (int i = 0; i < count; i++) frame(seconds);
    }

    /** A touch in surface pixels, seen by the scene on the next frame. */
    void touch(int action, float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void offset(float xOffset) {
        engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
    }

    /** The GL thread's destroy request: the next frame disposes the scene. */
    void dispose() {
        ReflectionHelpers.setField(graphics, "destroy", true);
        graphics.onDrawFrame(gl);
    }

    /** An instance made without running its constructor. */
    static <T> T allocate(Class<T> type) throws InstantiationException {
        sun.misc.Unsafe unsafe = ReflectionHelpers.getStaticField(sun.misc.Unsafe.class, "theUnsafe");
        return type.cast(unsafe.allocateInstance(type));
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }
}
