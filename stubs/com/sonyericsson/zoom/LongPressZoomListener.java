/*
 * Replacement for the com.sonyericsson.zoom one-finger zoom library, which no registry serves:
 * written from FullscreenImageActivity's calls, with only what they need.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A drag pans. A press held past the long-press timeout without moving past the touch slop
 * switches to zoom mode until the finger lifts: dragging up then zooms in, and down zooms out,
 * about the pressed point.
 */
public class LongPressZoomListener implements View.OnTouchListener {
  private enum Mode { UNDEFINED, PAN, ZOOM }

  /** Zoom factor for a drag over the whole view height. */
  private static final float ZOOM_PER_VIEW_HEIGHT = 20f;
  private final int mTouchSlop;
  private DynamicZoomControl mZoomControl;
  private Mode mMode = Mode.UNDEFINED;
  private float mDownX;
  private float mDownY;
  private float mX;
  private float mY;
  private final Runnable mLongPress = new Runnable() {
    public void run() {
      mMode = Mode.ZOOM;
    }
  };

  public LongPressZoomListener(Context context) {
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setZoomControl(DynamicZoomControl zoomControl) {
    mZoomControl = zoomControl;
  }

  public boolean onTouch(View v, MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mDownX = x;
        mDownY = y;
        v.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
        break;
      case MotionEvent.ACTION_MOVE:
        if (mMode == Mode.UNDEFINED && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
          v.removeCallbacks(mLongPress);
          mMode = Mode.PAN;
        }
        float dx = (x - mX) / v.getWidth();
        float dy = (y - mY) / v.getHeight();
        if (mMode == Mode.ZOOM) {
          mZoomControl.zoom((float) Math.pow(ZOOM_PER_VIEW_HEIGHT, -dy), mDownX / v.getWidth(),
              mDownY / v.getHeight());
        } else if (mMode == Mode.PAN) {
          mZoomControl.pan(-dx, -dy);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        v.removeCallbacks(mLongPress);
        mMode = Mode.UNDEFINED;
        break;
    }
    mX = x;
    mY = y;
    return true;
  }
}
