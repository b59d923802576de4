/*
 * Replacement for the com.sonyericsson.zoom one-finger zoom library, which no registry serves:
 * written from FullscreenImageActivity's calls, with only what they need.
 */
package com.sonyericsson.zoom;

/**
 * Owns the ZoomState and changes it: zooms about a point and pans, keeping both within bounds.
 */
public class DynamicZoomControl {
  private static final float MIN_ZOOM = 1f;
  private static final float MAX_ZOOM = 16f;
  private final ZoomState mState = new ZoomState();
  private AspectQuotient mAspectQuotient;

  public ZoomState getZoomState() {
    return mState;
  }

  public void setAspectQuotient(AspectQuotient aspectQuotient) {
    mAspectQuotient = aspectQuotient;
  }

  /**
   * Multiplies the zoom by factor, keeping the image point under x, y (fractions of the view)
   * where it is.
   */
  public void zoom(float factor, float x, float y) {
    float aspectQuotient = mAspectQuotient.get();
    float prevZoomX = mState.getZoomX(aspectQuotient);
    float prevZoomY = mState.getZoomY(aspectQuotient);
    mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * factor)));
    mState.setPanX(mState.getPanX()
        + (x - 0.5f) * (1 / prevZoomX - 1 / mState.getZoomX(aspectQuotient)));
    mState.setPanY(mState.getPanY()
        + (y - 0.5f) * (1 / prevZoomY - 1 / mState.getZoomY(aspectQuotient)));
    limitPan();
  }

  /** Moves the pan by dx, dy, fractions of the view. */
  public void pan(float dx, float dy) {
    float aspectQuotient = mAspectQuotient.get();
    mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aspectQuotient));
    mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aspectQuotient));
    limitPan();
  }

  /**
   * Where the image is larger than the view, keeps the view inside it; where it is not, keeps it
   * centred. Then notifies the observers.
   */
  private void limitPan() {
    float aspectQuotient = mAspectQuotient.get();
    mState.setPanX(limit(mState.getPanX(), 0.5f / mState.getZoomX(aspectQuotient)));
    mState.setPanY(limit(mState.getPanY(), 0.5f / mState.getZoomY(aspectQuotient)));
    mState.notifyObservers();
  }

  private static float limit(float pan, float halfView) {
    return halfView >= 0.5f ? 0.5f : Math.max(halfView, Math.min(1 - halfView, pan));
  }
}
