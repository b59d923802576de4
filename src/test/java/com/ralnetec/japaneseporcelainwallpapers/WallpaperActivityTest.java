/*
 * Drives the main screen under Robolectric. Each test gets a freshly set-up WallpaperActivity and
 * its WallpaperGallery, found as the first child of the thumbnails wrapper. The test then clicks,
 * touches or picks menu items and checks the dialogs, started intents, toasts and vibration that
 * follow. Helpers open the set-as-wallpaper dialog and press one of its buttons, select a menu
 * item by its title, and run pending main-looper work so that posted handlers have run before the
 * asserts.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
	private WallpaperActivity activity;
	private WallpaperGallery gallery;

	@Before
	public void startFromLauncher() {
		// setupActivity runs the full start sequence, so the welcome dialog and the gallery
		// selection already exist when each test begins.
		activity = Robolectric.setupActivity(WallpaperActivity.class);
		ViewGroup wrapper = (ViewGroup) activity.findViewById(R.id.thumbnails_wrapper);
		gallery = (WallpaperGallery) wrapper.getChildAt(0);
	}

	@Test
	public void mainScreenShowsThirteenThumbnailsFromTheSecondAndTheButton() {
		assertTrue(activity.getApplication() instanceof WallpaperApplication);
		assertNull(activity.getActionBar());
		assertEquals(13, gallery.getCount());
		// The gallery opens on position 1, and image numbers run one above positions, so its
		// thumbnail is main_2. Position 4 later hands over 5.
		assertEquals(1, gallery.getSelectedItemPosition());
		ImageView thumbnail = (ImageView) gallery.getSelectedView();
		assertEquals(ImageActivitiesTest.colourOf(R.drawable.main_2),
				((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
		assertNotNull("theme's gallery item background", thumbnail.getBackground());
		Button button = (Button) activity.findViewById(R.id.set_as_wallpaper);
		assertEquals("Set as wallpaper", button.getText().toString());
	}

	@Test
	public void welcomeDialogShowsOnTheFirstStartOnlyAndItsButtonClosesIt() {
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		assertTrue(dialogText(welcome).startsWith("Thanks for choosing"));
		welcome.findViewById(R.id.confirm).performClick();
		assertFalse(welcome.isShowing());

		// A second start must show no new dialog, so the latest dialog is still the first welcome
		// one.
		Robolectric.setupActivity(WallpaperActivity.class);
		assertSame(welcome, ShadowDialog.getLatestDialog());
	}

	@Test
	public void howToMenuItemOpensTheHowToDialog() {
		selectMenuItem("How To Use");
		Dialog howTo = ShadowDialog.getLatestDialog();
		assertTrue(howTo.isShowing());
		assertTrue(dialogText(howTo).startsWith("One Finger Zoom"));
		howTo.findViewById(R.id.confirm).performClick();
		assertFalse(howTo.isShowing());
	}

	@Test
	public void yesSetsThePickedThumbnailAsWallpaper() {
		// idle lets the new selection settle before the button reads it.
		gallery.setSelection(4);
		idle();
		AlertDialog confirm = clickSetAsWallpaperThen(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Set wallpaper", shadowOf(confirm).getTitle().toString());
		assertEquals("Set this image as your wallpaper?", shadowOf(confirm).getMessage().toString());

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetWallpaperActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(5, started.getIntExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET, 0));
		assertVibrated50ms();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noClosesTheDialogAndSetsNothing() {
		AlertDialog confirm = clickSetAsWallpaperThen(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Wallpaper not changed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOnAThumbnailOpensTheConfirmDialog() {
		View thumbnail = gallery.getSelectedView();
		long now = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				thumbnail.getLeft() + 10, thumbnail.getTop() + 10, 0));
		// Advancing the looper by a second, with no move or lift, lets the gallery's long-press
		// handling fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals("Set wallpaper", shadowOf(confirm).getTitle().toString());
	}

	@Test
	public void belowSdk5YesGoesToTheLegacyActivity() {
		// SDK_VERSION is a field on the application instance, so setting it changes which activity
		// the yes button picks. Below 5 that is the legacy one, still given number 2 for the
		// default selection.
		WallpaperApplication.getInstance().SDK_VERSION = 4;
		clickSetAsWallpaperThen(AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetWallpaperActivityLegacy.class.getName(),
				started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra(SetWallpaperActivityLegacy.KEY_IMAGE_TO_SET, 0));
	}

	@Test
	public void zoomMenuItemOpensTheCurrentImageFullScreenAndBelowSdk4TheLegacyOne() {
		selectMenuItem("Zoom");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullscreenImageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra(FullscreenImageActivity.KEY_IMAGE_TO_SHOW, 0));
		assertVibrated50ms();

		// With the version below 4, the same menu item starts the legacy full-screen activity
		// instead.
		WallpaperApplication.getInstance().SDK_VERSION = 3;
		selectMenuItem("Zoom");
		assertEquals(FullscreenImageActivityLegacyMode.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void in3DModeOnlyTheThumbnailsBesideTheCentreAreTurned() {
		View centre = gallery.getSelectedView();
		View beside = gallery.getChildAt(gallery.indexOfChild(centre) + 1);
		// The selected child sits at the centre, so its angle is 0. The next child lies to the
		// right, so centre minus its centre is negative and so is its angle. A gallery built
		// without 3D mode returns 0 for the same child.
		assertEquals(0f, gallery.getRotationAngle(centre), 0f);
		assertTrue(gallery.getRotationAngle(beside) < 0f);
		assertEquals(0f, new WallpaperGallery(activity, false).getRotationAngle(beside), 0f);
	}

	private AlertDialog clickSetAsWallpaperThen(int button) {
		activity.findViewById(R.id.set_as_wallpaper).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns the confirm dialog the click just showed. idle then runs
		// whatever the pressed button's handler posted.
		confirm.getButton(button).performClick();
		idle();
		return confirm;
	}

	private void selectMenuItem(String title) {
		// Builds the options menu through onCreateOptionsMenu and calls onOptionsItemSelected for
		// each item whose title matches exactly. No title matching means nothing happens.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				activity.onOptionsItemSelected(item);
			}
		}
	}

	private void assertVibrated50ms() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow vibrator records the duration passed to the last vibrate call, in
		// milliseconds.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
