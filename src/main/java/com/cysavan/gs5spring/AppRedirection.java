/*
 * Post-install screen that greets the user with the app name and offers two buttons: one opens the
 * system's live wallpaper screen, the other opens the Settings activity. Both buttons finish this
 * activity after starting the next screen.
 */
package com.cysavan.gs5spring;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AppRedirection extends Activity {
	
	String appName;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_redirect);
		
		appName = getString(R.string.app_name);
		
		TextView textView = (TextView) findViewById(R.id.simpletext);		
		textView.setText("Thank you for installing '"+appName+"' live wallpaper!" + " \n\n" + "Tap 'Set Wallpaper' and select it from the following screen to use it or tap 'Settings' to customize your wallpaper.");
		
		Button buttonSetWallpaper = (Button) findViewById(R.id.button1);
		buttonSetWallpaper.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
        	final Intent i = new Intent();
        	// ICE_CREAM_SANDWICH_MR1 is API 15, so API 16 and up open the preview for this app's
        	// LiveWallpaper service directly, named by package and class; older versions only get
        	// the generic chooser plus a toast asking the user to pick the app.
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
        		i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
	    		final String p = LiveWallpaper.class.getPackage().getName();
	    		final String c = LiveWallpaper.class.getCanonicalName();
	    		i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(p, c));
        	} else {
        		i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        		Toast.makeText(getApplicationContext(), "Please select '"+appName+"'!", 10).show();
        	}
        	startActivityForResult(i, 0);
        	AppRedirection.this.finish();
	    }
		});
		
		Button buttonSettings = (Button) findViewById(R.id.button2);
		buttonSettings.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        // The intent is built on the base context rather than the activity, so it carries the
	        // new-task flag.
	        Intent i = new Intent(getBaseContext(), Settings.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        AppRedirection.this.startActivity(i);
	        AppRedirection.this.finish();
	    }
		});
    }
	
}
