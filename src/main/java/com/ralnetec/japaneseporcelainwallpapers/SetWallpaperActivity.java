/*
 * Sets the device wallpaper from the drawable "main_<n>", where n is the one-based number in the
 * intent. All the work happens in onCreate while the set_wallpaper_activity layout is shown.
 * WallpaperManager reads the resource itself. An IOException is only printed, and the activity is
 * not finished here.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import com.github.droidfu.activities.BetterDefaultActivity;

import java.io.IOException;

public class SetWallpaperActivity extends BetterDefaultActivity {

  protected static final int IMAGE_TO_SET = 1;
  protected static final String KEY_IMAGE_TO_SET =
    "com.ralnetec.japaneseporcelainwallpapers.image_to_set";
  static String APP_NAME;
  static String KEYWORDS;
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.set_wallpaper_activity);
    APP_NAME = getString(R.string.app_name);

    Intent intent = getIntent();
    int imagePosition = intent.getIntExtra(KEY_IMAGE_TO_SET, IMAGE_TO_SET);
    Resources r = getResources();
    String drawableName = "main_" + imagePosition;
    int drawableId = r.getIdentifier(drawableName, "drawable",
    		"com.ralnetec.japaneseporcelainwallpapers");

    try {
      WallpaperManager wpm = WallpaperManager.getInstance(
    		  getApplicationContext());
      // setResource takes the raw resource id, so this class decodes no bitmap.
      wpm.setResource(drawableId);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
