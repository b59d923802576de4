/*
 * Main screen of the app. It builds a gallery of the drawables "main_1" to "main_N", where N comes
 * from a string resource, and records the selected gallery position. The button or a long-press
 * opens a confirmation dialog. On "Yes", the set-wallpaper activity that suits the platform level
 * is started, and the position + 1 is passed as a one-based image number. The options menu opens
 * the full-screen viewer, again chosen by platform level, or a how-to dialog. A welcome dialog
 * appears only on the first run, tracked by a shared preference flag.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.droidfu.activities.BetterDefaultActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallpaperActivity extends BetterDefaultActivity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_FIRST_TIME = 0;
	private static final int DIALOG_HOW_TO = 1;
	/**
	 * The how-to item is added in code; the zoom item comes from the XML menu.
	 */
	private static final int MENU_ID_HOW_TO = 0;
	/**
	 * The flag is absent until the first run ends, so it reads false only once.
	 */
	private static final String PREF_FIRST_TIME_SHOWN = "first_time_shown";
	/**
	 * Static, but set again in each onCreate from the current context.
	 */
	private static Vibrator mVibrator;
	static String APP_NAME;
	static String KEYWORDS;
	private Context mContext;
	private Resources mResources;
	/**
	 * Display density, used to turn the dp spacing resource into pixels.
	 */
	private float scale;
	
	private SharedPreferences prefs;
	
	/**
	 * Zero-based gallery position, kept by the selection listener. Its start value of 1 matches
	 * setSelection(1, false).
	 */
	private int mImagePosition = 1;
	/**
	 * Index i holds the id of "main_<i+1>", in order.
	 */
	public ArrayList<Integer> imageIds = new ArrayList<Integer>();
	private ThumbnailAdapter thumbnailAdapter;
	private WallpaperGallery gallery;
	
	private boolean is3DModeEnabled;
	
	/**
	 * Holds the dialog last built in onCreateDialog; the shared click listener cancels whatever
	 * this field holds.
	 */
	private Dialog mDialog;
	private View.OnClickListener mDialogOnClickListener;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		APP_NAME = getString(R.string.app_name);
		
		// Created before any dialog exists so that the confirm buttons of both dialogs can share
		// it.
		mDialogOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
			
		};
		
		mContext = this;
		mResources = getResources();
		scale = mResources.getDisplayMetrics().density;
		// The volume keys on this screen adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mVibrator = ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE));
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		initializeGallery();
		initializeButtons();
		
		// On the first launch the missing pref reads false, so the welcome dialog is shown and
		// true is stored. commit writes the value at once, so later launches skip the dialog.
		if (!prefs.getBoolean(PREF_FIRST_TIME_SHOWN, false)) {
			showDialog(DIALOG_FIRST_TIME);
			prefs.edit().putBoolean(PREF_FIRST_TIME_SHOWN, true).commit();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		String welcomeText = "Welcome";
		String htmlText = "";
		switch (id) {
		case DIALOG_FIRST_TIME:
			mDialog = new Dialog(mContext);
			mDialog.setContentView(R.layout.first_time);
			mDialog.setTitle(welcomeText);
			TextView text = (TextView) mDialog.findViewById(R.id.text);
			
			htmlText = "Thanks for choosing this app!<br><br>Here are some things " +
				"you can do:<br><br><b>One Finger Zoom</b><br>Long-press on any image " +
				"to enter One Finger Zoom mode. Then long-press again anywhere on the image " +
				"to zoom in.<br><br><b>Settings</b><br>Hit the menu key to open settings " +
				"where you can configure the app.<br><br>Enjoy!";
			// Html.fromHtml turns the <br> and <b> tags into line breaks and bold spans.
			text.setText(Html.fromHtml(htmlText));
			
			Button confirmButton = (Button) mDialog.findViewById(R.id.confirm);
			confirmButton.setOnClickListener(mDialogOnClickListener);
			break;
		case DIALOG_HOW_TO:
			mDialog = new Dialog(mContext);
			mDialog.setContentView(R.layout.how_to);
			mDialog.setTitle("How To Use");
			TextView textView = (TextView) mDialog.findViewById(R.id.text);
			htmlText = "<b>One Finger Zoom</b><br>Long-press on any image " +
			"to enter One Finger Zoom mode. Then long-press again anywhere on the image " +
			"to zoom in.<br><br><b>Settings</b><br>Hit the menu key to open settings " +
			"where you can configure the app.";
			textView.setText(Html.fromHtml(htmlText));
			
			Button confirmHowTo = (Button) mDialog.findViewById(R.id.confirm);
			confirmHowTo.setOnClickListener(mDialogOnClickListener);
			break;
		default:
			mDialog = null;
			break;
		}
		
		return mDialog;
	}
	
	/**
	 * Sanitizes a string such that only alphanumeric characters remain and
	 * all other characters are removed.
	 * 
	 * @param text the string to sanitize
	 * @return the alphanumeric characters of text
	 */
	private String sanitize(String text) {
		// Joins every run of ASCII letters and digits. Example: "a-b c1!" gives "abc1"; with no
		// matches the result is empty.
		String sanitizedText = new String();

		Pattern p = Pattern.compile("[A-Za-z0-9]+");
		Matcher m = p.matcher(text);
		while (m.find()) {
			sanitizedText += m.group();
		}

		return sanitizedText;
	}
	
	/**
	 * Shortcut for generating a Toast to the screen. Long messages display for a
	 * long time, while short messages display for only a short time.
	 * 
	 * @param text the message to show
	 */
	private void makeToast(CharSequence text) {
		int displayTime;
		// Messages longer than 30 characters stay up longer.
		if (text.length() > 30)
			displayTime = Toast.LENGTH_LONG;
		else
			displayTime = Toast.LENGTH_SHORT;
		Toast.makeText(mContext, text, displayTime).show();
	}
	
	private void setCurrentImageAsWallpaper() {
		// From Eclair (API 5) on, WallpaperManager exists, so the newer activity is used. Both
		// branches send position + 1, vibrate for 50 ms and show the success toast right after
		// starting the activity.
		if (WallpaperApplication.getInstance().SDK_VERSION >= Build.VERSION_CODES.ECLAIR) {
			Intent intent = new Intent(this, SetWallpaperActivity.class);
			intent.putExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET,
					mImagePosition + 1);
			mVibrator.vibrate(50);
			mContext.startActivity(intent);
			makeToast(getString(R.string.toast_success));
		} else {
			Intent intent = new Intent(this, SetWallpaperActivityLegacy.class);
			intent.putExtra(SetWallpaperActivityLegacy.KEY_IMAGE_TO_SET,
					mImagePosition + 1);
			mVibrator.vibrate(50);
			mContext.startActivity(intent);
			makeToast(getString(R.string.toast_success));
		}
	}
	
	private void initializeGallery() {
		// The resource must parse as an int, or parseInt throws. A name that is not found still
		// adds the id 0.
		int numberOfImages = Integer.parseInt(getString(R.string.number_of_images));
	    Resources r = getResources();
	    for (int i = 1; i <= numberOfImages; i++) {
	    	String name = "main_" + i;
	    	int imageId = r.getIdentifier(name, "drawable",
	    			"com.ralnetec.japaneseporcelainwallpapers");
	    	
	    	imageIds.add(imageId);
	    }
		    
	    thumbnailAdapter = new ThumbnailAdapter(mContext, this, imageIds);
	    LinearLayout thumbnailsWrapper = (LinearLayout) findViewById(R.id.thumbnails_wrapper);
	    gallery = new WallpaperGallery(mContext, true);
	    gallery.setLayoutParams(new Gallery.LayoutParams(
	    		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    gallery.setAdapter(thumbnailAdapter);
	    gallery.setAnimationDuration(500);
	    int spacing = Integer.parseInt(getString(R.string.spacing));
	    // Converts dp to pixels with rounding. Example: 10 dp at density 1.5 gives 15 + 0.5 =
	    // 15.5, which truncates to 15.
	    gallery.setSpacing((int) (spacing * scale + 0.5f));
	    gallery.setSelection(1, false);
	    // With fling callbacks off, the selection listener fires once when a fling settles, so
	    // mImagePosition ends on the final item.
	    gallery.setCallbackDuringFling(false);
	    
	    gallery.setOnItemLongClickListener(new WallpaperOnItemLongClickListener());
	    gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				mImagePosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	    
	    thumbnailsWrapper.addView(gallery);
	}
	
	private void initializeButtons() {
		Button setAsWallpaperButton = (Button) findViewById(R.id.set_as_wallpaper);
		setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openSetWallpaperDialog();
			}
		});
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must choose. "Yes" uses mImagePosition as it is
	 * at the moment of the click.
	 */
	private void openSetWallpaperDialog() {
		//Display a Dialog to ensure the user wants to set the wallpaper
    	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	builder.setMessage(getString(R.string.wallpaper_dialog_message))
    		.setCancelable(false)
    		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int id) {
    				setCurrentImageAsWallpaper();
    			}
    		})
    		.setNegativeButton("No", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int id) {
    				dialog.cancel();
    				makeToast(getString(R.string.toast_cancel));
    			}
    		});
    	
    	AlertDialog alert = builder.create();
    	alert.setTitle(getString(R.string.wallpaper_dialog_title));
    	alert.show();
	}
        
    /**
     * Returning true makes the inflated XML items plus "How To Use" (order 2) visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        menu.add(Menu.NONE, MENU_ID_HOW_TO, 2, "How To Use");
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
        case R.id.menuZoom:
        	try {
        		// From Donut (API 4) on, the zooming viewer is used. Both viewer classes read the
        		// same extra string, so one key serves both. Any failure to start the activity is
        		// logged instead of thrown.
        		if (WallpaperApplication.getInstance().SDK_VERSION >= Build.VERSION_CODES.DONUT) {
        			intent = new Intent(this, FullscreenImageActivity.class);    
        		} else {
        			intent = new Intent(this, FullscreenImageActivityLegacyMode.class);    
        		}
        		intent.putExtra(FullscreenImageActivity.KEY_IMAGE_TO_SHOW,
        				mImagePosition + 1);
        		mVibrator.vibrate(50);
        		mContext.startActivity(intent);
        	} catch (Exception e) {
        		Log.e("MyTag", "Failure to get drawable id.", e);
        	}
        	break;
        case MENU_ID_HOW_TO:
        	showDialog(DIALOG_HOW_TO);
        	break;
    	}

        // Every item counts as handled, including ids not matched above.
        return true;
    }
    
  /**
   * Ignores the pressed position and opens the same dialog, which then acts on mImagePosition.
   */
  private final class WallpaperOnItemLongClickListener implements OnItemLongClickListener {
	  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		  openSetWallpaperDialog();
		  return false;
	  }
  }
}
