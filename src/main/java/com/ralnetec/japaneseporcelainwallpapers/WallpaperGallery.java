package com.ralnetec.japaneseporcelainwallpapers;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery that, in 3D mode, turns the items beside the centre about their vertical axis, the
 * further from the centre the more; the centre item stays flat. Without 3D mode it is a plain
 * Gallery.
 */
public class WallpaperGallery extends Gallery {
	private static final float DEGREES_PER_ITEM = 30f;
	private static final float MAX_ROTATION = 60f;
	private final Camera mCamera = new Camera();
	private boolean is3DModeEnabled;
	
	public WallpaperGallery(Context context, boolean is3DModeEnabled) {
		super(context);
		this.is3DModeEnabled = is3DModeEnabled;
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		boolean transformed = super.getChildStaticTransformation(child, t);
		float angle = getRotationAngle(child);
		if (angle == 0)
			return transformed;
		
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(angle);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Turn about the child's own centre.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		t.setTransformationType(Transformation.TYPE_BOTH);
		return true;
	}
	
	/**
	 * Degrees to turn the child about its vertical axis: 0 without 3D mode and for the centre
	 * item, else growing with its distance from the centre.
	 */
	float getRotationAngle(View child) {
		if (!is3DModeEnabled)
			return 0;
		int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int childCentre = child.getLeft() + child.getWidth() / 2;
		float angle = DEGREES_PER_ITEM * (centre - childCentre) / child.getWidth();
		return Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, angle));
	}
}
