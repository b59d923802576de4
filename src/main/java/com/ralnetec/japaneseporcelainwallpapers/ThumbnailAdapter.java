/*
 * Feeds a Gallery one fixed-size ImageView per drawable id, in list order. The constructor reads
 * the theme's gallery item background and works out the thumbnail size in pixels once. getView
 * then builds a fresh view from those values for each position, and getItem hands back the
 * drawable id itself.
 */
package com.ralnetec.japaneseporcelainwallpapers;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The gallery's adapter: one thumbnail per drawable id, in list order, each on the theme's
 * gallery item background.
 */
public class ThumbnailAdapter extends BaseAdapter {
	private static final int THUMBNAIL_WIDTH = 150;
	private static final int THUMBNAIL_HEIGHT = 200;
	private Context mContext;
	private ArrayList<Integer> mImageIds;
	private int mGalleryItemBackground;
	private int mWidth;
	private int mHeight;
	
	public ThumbnailAdapter(Context context, WallpaperActivity activity,
			ArrayList<Integer> imageIds) {
		mContext = context;
		mImageIds = imageIds;
		TypedArray a = activity.obtainStyledAttributes(R.styleable.GalleryTheme);
		mGalleryItemBackground = a.getResourceId(
				R.styleable.GalleryTheme_android_galleryItemBackground, 0);
		a.recycle();
		// Thumbnail size in dp, converted to pixels.
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 150 dp gives
		// 225.5, so 225, and 200 dp gives 300.5, so 300.
		mWidth = (int) (THUMBNAIL_WIDTH * scale + 0.5f);
		mHeight = (int) (THUMBNAIL_HEIGHT * scale + 0.5f);
	}
	
	public int getCount() {
		return mImageIds.size();
	}
	
	public Object getItem(int position) {
		return mImageIds.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mImageIds.get(position));
		// FIT_XY stretches each image to fill the whole box, whatever its own aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(mWidth, mHeight));
		imageView.setBackgroundResource(mGalleryItemBackground);
		return imageView;
	}
}
