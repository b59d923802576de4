/*
 * Shows one bundled image full screen with one-finger zoom. onCreate reads a one-based image
 * number from the intent and finds the drawable named "main_<n>" by name. It decodes that drawable
 * to a bitmap and gives the view and the long-press listener one shared zoom state, with the
 * control writing to it and the view drawing from it. The zoom state starts centred at zoom 1, and
 * the "Reset Zoom" menu item can return it there. onDestroy frees the bitmap and detaches the
 * listener and observers.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sonyericsson.zoom.DynamicZoomControl;
import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.LongPressZoomListener;

/**
 * This activity displays a full-screen, zoomable version of the selected image.
 */
public class FullscreenImageActivity extends Activity {
  /**
   * Item id for the reset entry added in onCreateOptionsMenu and matched in onOptionsItemSelected.
   */
  private static final int MENU_ID_RESET = 0;

  /**
   * Default image number used when the intent has no extra, which selects "main_1".
   */
  protected static final int IMAGE_TO_SHOW = 1;
  /**
   * Callers must put the number under this exact string; the legacy viewer uses the same string,
   * so one key works for both.
   */
  protected static final String KEY_IMAGE_TO_SHOW =
    "com.ralnetec.japaneseporcelainwallpapers.image_to_show";
  private Bitmap mBitmap;
  private ImageZoomView mZoomView;
  private DynamicZoomControl mZoomControl;
  private LongPressZoomListener mZoomListener;
  private Context mContext;

  /** Called when the activity is first created. */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fullscreen_image);
    mContext = this;

    mZoomControl = new DynamicZoomControl();
    // The number is one-based: the caller sends gallery position + 1, so position 0 gives
    // "main_1".
    int imagePosition = getIntent().getIntExtra(KEY_IMAGE_TO_SHOW, IMAGE_TO_SHOW);
    Resources r = getResources();
    String drawableName = "main_" + imagePosition;
    // getIdentifier returns 0 when no drawable has this name.
    int drawableId = r.getIdentifier(drawableName, "drawable",
    		"com.ralnetec.japaneseporcelainwallpapers");

    mBitmap = BitmapFactory.decodeResource(getResources(), drawableId);

    mZoomListener = new LongPressZoomListener(getApplicationContext());
    mZoomListener.setZoomControl(mZoomControl);

    mZoomView = (ImageZoomView) findViewById(R.id.zoomview);
    // The view and the control share this single state object, so changes made by the control
    // appear in the view.
    mZoomView.setZoomState(mZoomControl.getZoomState());
    mZoomView.setImage(mBitmap);
    mZoomView.setOnTouchListener(mZoomListener);

    // The aspect quotient is read after setImage and before the reset below, so the control has it
    // before the first zoom.
    mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
    resetZoomState();

    makeToast("Long-press with one finger to zoom.");
  }

  /**
   * Shortcut for generating a Toast to the screen. Long messages display for a
   * long time, while short messages display for only a short time.
   * 
   * @param text the message to show
   */
  private void makeToast(CharSequence text) {
	int displayTime;
	// Example: the startup hint "Long-press with one finger to zoom." has 35 characters, so it
	// gets LENGTH_LONG.
	if (text.length() > 30)
		displayTime = Toast.LENGTH_LONG;
	else
		displayTime = Toast.LENGTH_SHORT;
	Toast.makeText(mContext, text, displayTime).show();
  }

  protected void onDestroy() {
    super.onDestroy();

    // After recycle the bitmap must not be drawn again. Clearing the listener and observers drops
    // the zoom objects' references to the view and listener.
    mBitmap.recycle();
    mZoomView.setOnTouchListener(null);
    mZoomControl.getZoomState().deleteObservers();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, MENU_ID_RESET, 2, "Reset Zoom");
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case MENU_ID_RESET:
        resetZoomState();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * A pan of 0.5 on both axes centres the image, and zoom 1 is unzoomed. notifyObservers passes
   * the new values to observers such as the view.
   */
  private void resetZoomState() {
    mZoomControl.getZoomState().setPanX(0.5f);
    mZoomControl.getZoomState().setPanY(0.5f);
    mZoomControl.getZoomState().setZoom(1f);
    mZoomControl.getZoomState().notifyObservers();
  }
}
