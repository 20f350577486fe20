/*
 * Tests the Settings preference activity under Robolectric. Preference edits change Globals at
 * once, and pausing saves them under the wallpaper's own keys and reapplies them to a running
 * scene. Other checks cover sharing, the shortcut dialog, the consent form, ad requests chosen by
 * consent status and the banner's lifecycle. Back must go to the landing screen and show an
 * interstitial only when one is loaded. Static state in LiveWallpaper, Settings and Globals is
 * shared across tests, so setUp resets it each time.
 */
package com.cysavan.gs5spring;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Globals globals = Globals.getInst();

    @Before
    public void setUp() {
        WallpaperHost.prepareNatives();
        // Clears the static preferences name and consent status that an earlier test may have left
        // set, and starts with the shortcut on.
        LiveWallpaper.PREFS_NAME = null;
        Settings.userConsentStatus = ConsentStatus.UNKNOWN;
        globals.mSettingsShortcut = true;
    }

    private static void click(Settings settings, String key) {
        Preference preference = settings.findPreference(key);
        // Calls the preference's click listener directly instead of going through the list view.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static AdView banner(Settings settings) {
        return settings.findViewById(R.id.adView);
    }

    @Test
    public void preferencesChangeGlobalsAtOnceAndLeavingSavesThemToTheWallpapersFile() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        // The activity is expected to hear this commit and update Globals before the asserts
        // below.
        settings.getPreferenceManager().getSharedPreferences().edit()
                .putString("list_quantity", "15").putBoolean("cbp_bubble", false).commit();

        assertEquals(15, globals.mBokehQuantity);
        assertFalse(globals.mBubble);

        // Pausing writes each value into the wallpaper's file under its own key, such as
        // list_quantity becoming sBokehQuantity. The current app version is written too.
        controller.pause();
        SharedPreferences saved = settings.getSharedPreferences(settings.getString(R.string.pref_file), 0);
        assertEquals(15, saved.getInt("sBokehQuantity", -1));
        assertFalse(saved.getBoolean("sBubble", true));
        assertEquals(globals.NEW_APP_VERSION, saved.getInt("sCurAppVersion", -1));
    }

    @Test
    public void leavingReappliesTheSettingsToARunningScene() throws Exception {
        // A scene is already running, with the bubble and petals showing.
        WallpaperHost host = new WallpaperHost(false, 480, 800);
        try {
            assertTrue(Bubble.getInst().mSpriteBubble.isVisible());
            assertTrue(FloatingObjects.mPetals[0].sprite.isVisible());
            ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
            Settings settings = controller.get();
            settings.getPreferenceManager().getSharedPreferences().edit().putBoolean("cbp_bubble", false)
                    .putBoolean("cbp_leaves", false).commit();
            click(settings, "checkBoxSettingsInfo");
            // The shortcut starts on, so this click turns the settings button off.
            ShadowDialog.getLatestDialog().findViewById(R.id.checkbox012).performClick();

            // Pausing must push the new settings into the live scene. The petals are hidden, and
            // their y must stay the same over later frames.
            controller.pause();

            assertFalse(Bubble.getInst().mSpriteBubble.isVisible());
            assertFalse(SceneButtons.getInstance().mSpriteSettingsButton.isVisible());
            assertFalse(FloatingObjects.mPetals[0].sprite.isVisible());
            float petalY = FloatingObjects.mPetals[0].Y;
            host.frames(3, 0.05f);
            assertEquals(petalY, FloatingObjects.mPetals[0].Y, 0);
        } finally {
            host.dispose();
        }
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, "cbp_share");

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain share intent, whose text is the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.cysavan.gs5spring",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shortcutDialogCheckboxTogglesTheSettingsButton() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, "checkBoxSettingsInfo");
        CheckBox checkBox = ShadowDialog.getLatestDialog().findViewById(R.id.checkbox012);

        // The box starts checked because setUp turned the shortcut on. Each click flips Globals at
        // once.
        assertTrue(checkBox.isChecked());
        checkBox.performClick();
        assertFalse(globals.mSettingsShortcut);
        checkBox.performClick();
        assertTrue(globals.mSettingsShortcut);
    }

    @Test
    public void privacyButtonIsKeptAndOpensTheConsentForm() {
        // First launch: the location is known only once the update answers.
        ReflectionHelpers.setStaticField(ConsentInformation.class, "instance", null);
        // Resetting the consent singleton above makes this launch the first one.
        Settings firstLaunch = Robolectric.buildActivity(Settings.class).setup().get();
        GDPR firstGdpr = ReflectionHelpers.getField(firstLaunch, "gdpr");
        // In the EEA, or of unknown location, an UNKNOWN status opens the form by itself.
        assertTrue(((ConsentForm) ReflectionHelpers.getField(firstGdpr, "consentForm")).isShowing());

        // A second launch is expected to open the form again while consent is still unknown.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        GDPR gdpr = ReflectionHelpers.getField(settings, "gdpr");
        ConsentForm first = ReflectionHelpers.getField(gdpr, "consentForm");
        assertTrue(first.isShowing());

        // The privacy button builds a new form rather than reopening the old one.
        click(settings, "ps_gdpr");

        ConsentForm form = ReflectionHelpers.getField(gdpr, "consentForm");
        assertNotSame(first, form);
        assertTrue(form.isShowing());
    }

    @Test
    public void nonPersonalizedConsentAsksForNonPersonalizedAds() {
        Settings.userConsentStatus = ConsentStatus.NON_PERSONALIZED;
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Non-personalized consent adds an AdMob extras bundle with npa = "1".
        assertEquals("1", banner(settings).getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void otherConsentSendsAPlainRequest() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Any other status sends the request without AdMob extras.
        assertNull(banner(settings).getRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void bannerFollowsTheScreensLife() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        AdView banner = banner(controller.get());
        assertNotNull(banner.getRequest());

        // The banner is expected to pause, resume and lose its request along with the activity.
        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());
        controller.pause().stop().destroy();
        assertNull(banner.getRequest());
    }

    @Test
    public void backOpensTheLandingScreenAndShowsTheLoadedInterstitialOnlyThen() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        AdHelper ads = ReflectionHelpers.getField(settings, "adHelper");
        InterstitialAd interstitial = ReflectionHelpers.getField(ads, "admobInterstitial");
        // An interstitial must be loaded before back is pressed for the first path to show it.
        assertTrue(interstitial.isLoaded());

        settings.onBackPressed();

        assertEquals(AppRedirection.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The banner is expected to be hidden while the interstitial shows.
        assertEquals(View.GONE, banner(settings).getVisibility());
        assertTrue(settings.isFinishing());

        // The next interstitial is still loading, so a second back shows none.
        assertTrue(interstitial.isLoading());
        // The banner is made visible again. Because it stays visible after this second back, no
        // interstitial was shown.
        banner(settings).setVisibility(View.VISIBLE);
        settings.onBackPressed();
        assertEquals(View.VISIBLE, banner(settings).getVisibility());
    }
}
