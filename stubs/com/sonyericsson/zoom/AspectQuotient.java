/*
 * Replacement for the com.sonyericsson.zoom one-finger zoom library, which no registry serves:
 * written from FullscreenImageActivity's calls, with only what they need.
 */
package com.sonyericsson.zoom;

/**
 * The image's aspect ratio (width / height) divided by the view's.
 */
public class AspectQuotient {
  private float mAspectQuotient = 1f;

  public float get() {
    return mAspectQuotient;
  }

  public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth,
      float contentHeight) {
    mAspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
  }
}
