/*
 * Starts each activity that shows or sets an image with an intent carrying an image number, then
 * checks that the matching main_N drawable was used. It compares a pixel of the result with the
 * first pixel of that decoded drawable. Native graphics mode makes drawing into a bitmap give real
 * pixels. The touch helpers feed MotionEvents straight to a view's dispatchTouchEvent, so the zoom
 * listener sees them in the order sent.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sonyericsson.zoom.DynamicZoomControl;
import com.sonyericsson.zoom.ZoomState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The activities that the main screen starts, each with the image number it hands them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivitiesTest {

	@Test
	public void setWallpaperActivitySetsMainN() {
		// The test expects the resource main_5 itself to be registered as the wallpaper, not a
		// decoded bitmap.
		start(SetWallpaperActivity.class, SetWallpaperActivity.KEY_IMAGE_TO_SET, 5);
		assertTrue(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
				.hasResourceWallpaper(R.drawable.main_5));
	}

	@Test
	public void legacySetWallpaperActivityHandsTheDecodedMainNToSetWallpaper() {
		start(SetWallpaperActivityLegacy.class, SetWallpaperActivityLegacy.KEY_IMAGE_TO_SET, 7);
		// The legacy path leaves a bitmap on the shadow WallpaperManager, and one pixel of it is
		// compared with main_7.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(colourOf(R.drawable.main_7), wallpaper.getPixel(0, 0));
	}

	@Test
	public void fullscreenShowsMainNAndTheHint() {
		Activity activity = start(FullscreenImageActivity.class,
				FullscreenImageActivity.KEY_IMAGE_TO_SHOW, 6);
		View zoomView = activity.findViewById(R.id.zoomview);
		// The drawn view's centre pixel is compared with main_6's first pixel.
		assertEquals(colourOf(R.drawable.main_6), centrePixel(zoomView));
		assertEquals("Long-press with one finger to zoom.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressThenDragZoomsPlainDragPansAndResetZoomRecentres() {
		Activity activity = start(FullscreenImageActivity.class,
				FullscreenImageActivity.KEY_IMAGE_TO_SHOW, 6);
		View zoomView = activity.findViewById(R.id.zoomview);
		ZoomState state = ((DynamicZoomControl) ReflectionHelpers.getField(activity, "mZoomControl"))
				.getZoomState();
		int x = zoomView.getWidth() / 2;
		int y = zoomView.getHeight() / 2;

		// At zoom 1 the whole image fits the view, so halfView is at least 0.5 and limit() keeps
		// the pan at the centre, 0.5.
		drag(zoomView, x, y, x + 100, y);
		assertEquals("the whole image shows: nothing to pan", 0.5f, state.getPanX(), 0f);

		touch(zoomView, MotionEvent.ACTION_DOWN, x, y);
		// Advancing the main looper past the long-press timeout runs the listener's posted
		// callback, which switches it to zoom mode.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Moving up 100 pixels in zoom mode gives a dy of -100 / height, so the zoom is multiplied
		// by 20 to the power 100 / height.
		touch(zoomView, MotionEvent.ACTION_MOVE, x, y - 100);
		touch(zoomView, MotionEvent.ACTION_UP, x, y - 100);
		assertTrue(state.getZoom() > 1f);
		assertEquals(colourOf(R.drawable.main_6), centrePixel(zoomView));

		// The listener pans by minus the finger's movement, so dragging right and down lowers both
		// pan values.
		drag(zoomView, x, y, x + 30, y + 30);
		assertTrue(state.getPanX() < 0.5f);
		assertTrue(state.getPanY() < 0.5f);

		// The first options menu item is expected to put back zoom 1 and the centred pan.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(0.5f, state.getPanX(), 0f);
		assertEquals(0.5f, state.getPanY(), 0f);
		assertEquals(1f, state.getZoom(), 0f);
	}

	@Test
	public void legacyFullscreenShowsMainNInAPlainImageView() {
		Activity activity = start(FullscreenImageActivityLegacyMode.class,
				FullscreenImageActivityLegacyMode.KEY_IMAGE_TO_SHOW, 8);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ImageView image = (ImageView) content.getChildAt(0);
		assertEquals(colourOf(R.drawable.main_8),
				((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
	}

	/**
	 * The reference colour is the top-left pixel of the decoded drawable.
	 */
	static int colourOf(int drawableId) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				drawableId).getPixel(0, 0);
	}

	private static <T extends Activity> T start(Class<T> activityClass, String key, int number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass)
				.putExtra(key, number);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out with sizes when the test reads them.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	private static int centrePixel(View view) {
		// Draws the view into an ARGB bitmap of its own size and reads the middle pixel.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	private static void drag(View view, int fromX, int fromY, int toX, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, and the last argument is the meta
		// state, 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
