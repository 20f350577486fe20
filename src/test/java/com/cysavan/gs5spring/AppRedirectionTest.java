/*
 * Robolectric tests for the AppRedirection landing activity. Each test builds, starts and resumes
 * a fresh activity. They check that the thank-you text quotes the app's name. They also check that
 * each of the two buttons starts its screen and finishes the landing activity.
 */
package com.cysavan.gs5spring;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest {
    private AppRedirection landing;

    @Before
    public void setUp() {
        // This comes before the activity is built so that the natives switch is set before any
        // class that loads libGDX natives is touched.
        WallpaperHost.prepareNatives();
        landing = Robolectric.buildActivity(AppRedirection.class).setup().get();
    }

    @Test
    public void thanksTheUserByTheAppsName() {
        TextView text = landing.findViewById(R.id.simpletext);
        // For an app name N, the text must contain 'N' live wallpaper, with N in single quotes.
        assertTrue(text.getText().toString().contains("'" + landing.getString(R.string.app_name) + "' live wallpaper"));
    }

    @Test
    public void setWallpaperOpensTheChangerPreselectingTheWallpaperAndCloses() {
        landing.findViewById(R.id.button1).performClick();

        // Robolectric records started intents instead of launching them, so the test reads the one
        // the button click produced.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The extra must name this package's LiveWallpaper class, so the system's changer opens
        // with this wallpaper already chosen.
        assertEquals(new ComponentName("com.cysavan.gs5spring", LiveWallpaper.class.getName()), component);
        assertTrue(landing.isFinishing());
    }

    @Test
    public void settingsOpensSettingsAndCloses() {
        landing.findViewById(R.id.button2).performClick();

        // Only the target class is compared, so any flags or extras on the intent are left
        // unchecked.
        assertEquals(Settings.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }
}
