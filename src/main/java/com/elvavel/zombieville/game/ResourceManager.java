/*
 * Loads drawables through the static resources field, which must be set before any load, and keeps
 * them in two maps keyed by resource id: one for plain images and one for mirrored copies built
 * from the plain ones. destroy clears both maps, and getDrawableWithOutCache skips them, so each
 * of its calls loads again. scaleToFitWidth enlarges bitmaps that are narrower than the screen.
 */
package com.elvavel.zombieville.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
	public static Resources resources;

	/**
	 * cache resources  on  init and destory when shutdown application
	 */
	private static Map<Integer, BitmapDrawable> _cache = new HashMap<Integer, BitmapDrawable>();
	/**
	 * Mirrored images are kept apart from _cache because both maps use the same resource id as
	 * key.
	 */
	private static Map<Integer, BitmapDrawable> _flipCache = new HashMap<Integer, BitmapDrawable>();
	public static void destroy(){
		_cache.clear();
		_flipCache.clear();
	}

	
	/**
	 * A horizontally mirrored copy of the cached bitmap, stored separately.
	 */
	public static BitmapDrawable getFlipDrawable(int resource){
		BitmapDrawable d = _flipCache.get(resource);
		if(d == null){
			Matrix matrix = new Matrix();
			// A scale of -1 on x mirrors left to right; the source comes from getDrawable, so the
			// plain image gets cached as well.
			matrix.preScale(-1, 1);
			Bitmap org = getDrawable(resource).getBitmap();
			d = new BitmapDrawable(Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), matrix, true));
			_flipCache.put(resource,d);
		}
		return d;
	}

	public static BitmapDrawable getDrawable(int resource){
		BitmapDrawable d = _cache.get(resource);
		if(d == null){
			d = (BitmapDrawable) resources.getDrawable(resource);
			_cache.put(resource,d);
		}
		return d;
	}
	
	//不经过缓存直接加载
	public static BitmapDrawable getDrawableWithOutCache(int resource){		
			return  (BitmapDrawable) resources.getDrawable(resource);
		
	}



	public static Bitmap scaleToFitWidth(Bitmap bitmapOrg){
		// Bitmaps at least as wide as the screen are returned unchanged.
		if(bitmapOrg.getWidth() >= Constants.SCREEN_WIDTH){
			return bitmapOrg;
		}		
		Matrix matrix = new Matrix();
		// The scale is screen width over 480, not over the bitmap's width: on an 800 px screen a
		// 400 px bitmap becomes about 667 px wide, and at the 480 default a narrower bitmap keeps
		// its size.
		float scale = Constants.SCREEN_WIDTH/480f;
		
	    matrix.postScale(scale,scale);
		bitmapOrg = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	    return bitmapOrg;
	}
}
