/*
 * Preference screen for the wallpaper, bound to the same preference file that the wallpaper reads.
 * Changes made on the screen arrive through onSharedPreferenceChanged and are copied into the
 * Globals singleton. onPause writes those Globals values under the s-prefixed keys that
 * LiveWallpaper.create reads, then reapplies them to the live scene if it exists. It also wires up
 * the GDPR consent form, sharing and the shortcut info dialog, and calls AdHelper around its
 * lifecycle.
 */
package com.cysavan.gs5spring;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.google.ads.consent.ConsentStatus;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
    public Globals globals = Globals.getInst();

    private AdHelper adHelper;
    private GDPR gdpr;

    /**
     * Read in onCreate and false by default, so the consent entry is removed unless something sets
     * this before the screen opens.
     */
    public static boolean userIsLocatedInEuropeUnion;
    public static ConsentStatus userConsentStatus = ConsentStatus.UNKNOWN;

    @Override
    protected void onCreate(Bundle icicle) {
        // pick the theme by API level
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setTheme(android.R.style.Theme_Black);
        }
        else {
            setTheme(android.R.style.Theme_DeviceDefault);
        }

        super.onCreate(icicle);

        // The wallpaper may not have run create() yet, so the name is filled in here;
        // setSharedPreferencesName must come before addPreferencesFromResource so the screen's
        // widgets load from and save to that file.
        if (LiveWallpaper.PREFS_NAME == null) LiveWallpaper.PREFS_NAME = getString(R.string.pref_file);
        getPreferenceManager().setSharedPreferencesName(LiveWallpaper.PREFS_NAME);
        addPreferencesFromResource(R.xml.wallpaper_settings);

        gdpr = new GDPR(Settings.this);
        adHelper = new AdHelper(Settings.this);

        setContentView(R.layout.main);
        // Listens on the same file the screen edits, so each widget change reaches
        // onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        adHelper.initAdMob();

        Preference prefGDPR = findPreference("ps_gdpr");
        // Just hide button if user is not in EU
        if (userIsLocatedInEuropeUnion) {
            prefGDPR.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    gdpr.loadForm();
                    return true;
                }
            });
        } else {
            // Any failure while removing the entry is ignored, so the screen still opens.
            try {
                getPreferenceScreen().removePreference(prefGDPR);
            } catch (Exception e) {
            }
        }

        // Opening Settings marks the installed version as seen, and onPause saves it, so the
        // button stops pulsing and later launches no longer force the shortcut on.
        globals.mCurAppVersion = globals.NEW_APP_VERSION;

        Preference preferenceShare = findPreference("cbp_share");
        preferenceShare.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                shareIt();
                return true;
            }
        });

        // The dialog's checkbox writes Globals directly rather than a preference; the value is
        // persisted only by onPause.
        final Preference settingsShortcutPref = findPreference("checkBoxSettingsInfo");
        settingsShortcutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            private CheckBox mCB_SC;

            public boolean onPreferenceClick(Preference preference) {
                final Dialog dialog = new Dialog(Settings.this);

                dialog.setContentView(R.layout.layout_settings_shortcut);
                dialog.setTitle("Info about settings shortcut");
                dialog.setCancelable(true);
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
                dialog.getWindow().setAttributes(layoutParams);

                mCB_SC = (CheckBox)dialog.findViewById(R.id.checkbox012);
                // Starts from the value in Globals, so the box shows the current shortcut state.
                mCB_SC.setChecked(globals.mSettingsShortcut);
                mCB_SC.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mCB_SC.isChecked())
                        {
                            globals.mSettingsShortcut = true;
                        }
                        else
                        {
                            globals.mSettingsShortcut = false;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        adHelper.onPauseBefore();

        super.onPause();

        // Save user preferences. We need an Editor object to
        // make changes. All objects are from android.context.Context
        SharedPreferences settings = getSharedPreferences(LiveWallpaper.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Values come from Globals, not from the screen's keys, and are stored under the names
        // LiveWallpaper.create reads on its next start.
        editor.putBoolean("sSettingsShortcut", globals.mSettingsShortcut);
        editor.putBoolean("sScreenScrolling", globals.mScreenScrolling);
        editor.putInt("sCurAppVersion", globals.mCurAppVersion);
        editor.putInt("sButtonPlacement", globals.mButtonPlacement);
        editor.putInt("sFps", globals.mFps);
        editor.putInt("sBokehSpeed", globals.mBokehSpeed);
        editor.putInt("sBokehQuantity", globals.mBokehQuantity);
        editor.putInt("sBokehSize", globals.mBokehSize);

        editor.putBoolean("sLeaves", globals.mLeaves);
        editor.putBoolean("sBubble", globals.mBubble);
        editor.putBoolean("sDust", globals.mDust);

        // Commit the edits!
        editor.commit();

        // set() runs only once Backgrounds holds its first sprite, so the running wallpaper picks
        // up the saved values without a restart; SceneButtons.set() needs the button that
        // addToScene builds.
        if(Backgrounds.getInstance().mSpriteBackground[0] != null)
        {
            Backgrounds.getInstance().set();
            SceneButtons.getInstance().set();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        adHelper.onResumeAfter();
    }

    @Override
    protected void onDestroy() {
        adHelper.onDestroyBefore();

        // Unregisters before super.onDestroy() so no change events reach a destroyed activity.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // AppRedirection is started and the interstitial is shown before super.onBackPressed()
        // finishes this screen.
        Intent nextActivity = new Intent(this, AppRedirection.class);
        startActivity(nextActivity);

        adHelper.showInterstitial();

        super.onBackPressed();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Maps screen keys to Globals fields. List preferences store strings, hence parseInt; a
        // default applies only when the key has no value, so lp_fps with no value gives a 29 ms
        // sleep per frame.
        if(key.equals("cbp_screen_scroling"))
            globals.mScreenScrolling    = sharedPreferences.getBoolean("cbp_screen_scroling", true);

        if(key.equals("lp_buttons"))
            globals.mButtonPlacement    = Integer.parseInt(sharedPreferences.getString("lp_buttons", "50"));

        if(key.equals("lp_fps"))
            globals.mFps                = Integer.parseInt(sharedPreferences.getString("lp_fps", "29"));

        if(key.equals("list_bokeh_speed"))
            globals.mBokehSpeed         = Integer.parseInt(sharedPreferences.getString("list_bokeh_speed", "200"));

        if(key.equals("list_bokeh_size"))
            globals.mBokehSize          = Integer.parseInt(sharedPreferences.getString("list_bokeh_size", "200"));

        if(key.equals("list_quantity"))
            globals.mBokehQuantity      = Integer.parseInt(sharedPreferences.getString("list_quantity", "45"));

        if(key.equals("cbp_leaves"))
            globals.mLeaves             = sharedPreferences.getBoolean("cbp_leaves", true);

        if(key.equals("cbp_bubble"))
            globals.mBubble             = sharedPreferences.getBoolean("cbp_bubble", true);

        if(key.equals("cbp_dust"))
            globals.mDust               = sharedPreferences.getBoolean("cbp_dust", true);
    }

    /**
     * Share a store link to this LiveWallpaper via the system chooser.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The body is the store link for the package named by R.string.app_package; the chooser
        // lets the user pick the app to send it with.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getString(R.string.app_package);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my new live wallpaper <3");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
