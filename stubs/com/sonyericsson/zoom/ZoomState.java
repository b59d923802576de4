/*
 * Replacement for the com.sonyericsson.zoom one-finger zoom library, which no registry serves:
 * written from FullscreenImageActivity's calls, with only what they need.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * Pan x and y are the image point at the centre of the view (0.5 / 0.5 is the image centred);
 * zoom 1 fits the whole image in the view. The setters mark the state changed, so that
 * notifyObservers() reaches the view.
 */
public class ZoomState extends Observable {
  private float mPanX;
  private float mPanY;
  private float mZoom;

  public float getPanX() {
    return mPanX;
  }

  public float getPanY() {
    return mPanY;
  }

  public float getZoom() {
    return mZoom;
  }

  public void setPanX(float panX) {
    mPanX = panX;
    setChanged();
  }

  public void setPanY(float panY) {
    mPanY = panY;
    setChanged();
  }

  public void setZoom(float zoom) {
    mZoom = zoom;
    setChanged();
  }

  /** Image width in view widths; at zoom 1 the whole image just fits the view. */
  public float getZoomX(float aspectQuotient) {
    return Math.min(mZoom, mZoom * aspectQuotient);
  }

  /** Image height in view heights. */
  public float getZoomY(float aspectQuotient) {
    return Math.min(mZoom, mZoom / aspectQuotient);
  }
}
