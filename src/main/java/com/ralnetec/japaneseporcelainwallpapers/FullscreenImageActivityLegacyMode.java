/*
 * Fallback viewer with no zoom. It resolves "main_<n>" from the same one-based intent extra and
 * shows that drawable in an ImageView made in code, which becomes the whole content view.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

public class FullscreenImageActivityLegacyMode extends Activity {

  protected static final int IMAGE_TO_SHOW = 1;
  protected static final String KEY_IMAGE_TO_SHOW =
    "com.ralnetec.japaneseporcelainwallpapers.image_to_show";
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    ImageView imageView = new ImageView(getApplicationContext());
    Intent intent = getIntent();
    // If the extra is missing, the default 1 shows "main_1".
    int imagePosition = intent.getIntExtra(KEY_IMAGE_TO_SHOW, IMAGE_TO_SHOW);
    Resources r = getResources();
    String drawableName = "main_" + imagePosition;
    // If the name does not exist, the id is 0.
    int drawableId = r.getIdentifier(drawableName, "drawable",
    		"com.ralnetec.japaneseporcelainwallpapers");
    imageView.setImageResource(drawableId);

    setContentView(imageView);
  }

  protected void onDestroy() {
    super.onDestroy();
  }
}
