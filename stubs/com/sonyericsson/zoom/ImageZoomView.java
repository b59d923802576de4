/*
 * Replacement for the com.sonyericsson.zoom one-finger zoom library, which no registry serves:
 * written from FullscreenImageActivity's calls, with only what they need.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of the bitmap that its ZoomState selects, and redraws when that state changes.
 */
public class ImageZoomView extends View implements Observer {
  private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final AspectQuotient mAspectQuotient = new AspectQuotient();
  private Bitmap mBitmap;
  private ZoomState mState;

  public ImageZoomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setImage(Bitmap bitmap) {
    mBitmap = bitmap;
    updateAspectQuotient();
    invalidate();
  }

  public void setZoomState(ZoomState state) {
    if (mState != null) {
      mState.deleteObserver(this);
    }
    mState = state;
    mState.addObserver(this);
    invalidate();
  }

  public AspectQuotient getAspectQuotient() {
    return mAspectQuotient;
  }

  @Override
  public void update(Observable observable, Object data) {
    invalidate();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    updateAspectQuotient();
  }

  private void updateAspectQuotient() {
    if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
      mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(),
          mBitmap.getHeight());
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mBitmap == null || mState == null) {
      return;
    }
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    int bitmapWidth = mBitmap.getWidth();
    int bitmapHeight = mBitmap.getHeight();
    float aspectQuotient = mAspectQuotient.get();
    // View pixels per bitmap pixel.
    float scaleX = mState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
    float scaleY = mState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

    // The image point at pan x, y goes to the view's centre; the view clips the rest.
    canvas.save();
    canvas.translate(viewWidth / 2f - mState.getPanX() * bitmapWidth * scaleX,
        viewHeight / 2f - mState.getPanY() * bitmapHeight * scaleY);
    canvas.scale(scaleX, scaleY);
    canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    canvas.restore();
  }
}
