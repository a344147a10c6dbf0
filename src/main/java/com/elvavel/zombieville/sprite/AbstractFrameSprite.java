/*
 * Base for animated sprites whose subclasses fill actions, a table of drawable ids indexed by
 * state and then by frame. On each tick, calcFrame moves the sprite, picks the current frame's
 * bitmap, and recomputes its bounds from the centre point and the bitmap size. draw then paints
 * that bitmap relative to the view's left edge, mirrored when the sprite faces left. changeState
 * resets the frame counters, so a new state's animation starts at its first image.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

/**
 * 用于动画绘制的精灵基类
 */
public abstract class AbstractFrameSprite implements Sprite {
	/** 表示没有任何操作状态 */
	public static final int NONE_STATE = -1;
	/** 移动状态 */
	public static final int STATE_MOVE = 0;

	/** 图片数组 */
	protected int[][] actions;
	/** 当前的精灵图片 */
	protected BitmapDrawable currentBitmapDrawable;

	/** 精灵主要方向：0表示向左,1表示向右 **/
	protected int direction;

	/**
	 * Reused on every draw and reset before each use, so no new matrix is allocated per frame.
	 */
	protected Matrix matrix = new Matrix();// 矩阵

	protected int speed;// 精灵的移动速度
	public int hp;// 精灵的生命值

	/** 中心x坐标 **/
	public int centerX;

	/** 中心y坐标 **/
	public int centerY;

	/**
	 * 精灵左边距
	 */
	protected int left;
	/**
	 * 精灵上边距
	 */
	protected int top;
	/**
	 * 精灵右边距
	 */
	protected int right;
	/**
	 * 精灵底边距
	 */
	protected int bottom;

	/**
	 * 精灵宽度
	 */
	protected int width;
	/**
	 * 精灵高度
	 */
	protected int height;

	/** 帧动画计数器 **/
	protected int frameIndex;

	/** 帧动画组计数器 **/
	protected int frameGroupIndex;

	/** 一组帧动画切换需要计数器的次数 **/
	protected int indexGroupNum = 1;

	/**
	 * Indexes the rows of actions and defaults to 0 (STATE_MOVE); the row it picks must be
	 * non-null and non-empty, or the modulo and lookup in calcFrame fail.
	 */
	protected int currentState;

	public int dc;// 精灵的防御力

	protected abstract void initActions();

	protected void move() {

		// Direction 0 moves left by speed, and any other value moves right.
		if (currentState == STATE_MOVE) {
			if (direction == 0) {
				centerX -= speed;
			} else {
				centerX += speed;
			}
		}
	}

	/**
	 * 
	 * 预加载mv图片
	 */
	public void loadDrawableToCache() {

		// Null rows and zero ids are skipped, so sparse tables with unused states or padding
		// entries are allowed.
		for (int i = 0; i < actions.length; i++) {

			if (actions[i] == null) {
				continue;
			}

			for (int j = 0; j < actions[i].length; j++) {

				if (actions[i][j] != 0) {
					ResourceManager.getDrawableWithOutCache(actions[i][j]);
				}
			}

		}
	}

	public void calcFrame() {

		move();

		// The modulo wraps the animation; for example, with a row of 4 images and frameGroupIndex
		// 6, image 2 is shown.
		int toDrawableIndex = frameGroupIndex % actions[currentState].length;

		// 设置当前帧动画图片
		if (this instanceof MyFrameRole) {
			currentBitmapDrawable = ResourceManager.getDrawable(actions[currentState][toDrawableIndex]);
		} else {
			currentBitmapDrawable = ResourceManager.getDrawableWithOutCache(actions[currentState][toDrawableIndex]);

		}

		// 尺寸
		this.height = currentBitmapDrawable.getBitmap().getHeight();
		this.width = currentBitmapDrawable.getBitmap().getWidth();

		// 设置精灵尺寸
		this.left = centerX - width / 2;
		this.bottom = centerY + height / 2;
		this.right = left + width;
		this.top = bottom - height;

		frameIndex++;
		// indexGroupNum is the number of ticks each image stays on screen; with 3, ticks 0 to 2
		// all map to group 0. It must not be 0.
		frameGroupIndex = frameIndex / indexGroupNum;

	}

	public boolean changeState(int state) {

		if (currentState == state) {
			return false;
		} else {
			currentState = state;
			frameIndex = 0;
			frameGroupIndex = 0;
			return true;
		}
	}

	// 当前图片绘制
	public boolean draw(Canvas canvas, int visualLeftX) {

		boolean inView = false;

		// Visibility is tested against Constants.screen_left_x, not the visualLeftX parameter; a
		// sprite wholly off-screen is not drawn, and false is returned.
		if (right < Constants.screen_left_x || left > Constants.screen_left_x + Constants.SCREEN_WIDTH) {

			inView = false;
		} else {

			inView = true;

			if (direction == 0) {
				matrix.reset();
				// Scaling by -1 around x = 0 flips the bitmap to span -width to 0, and translating
				// by right moves it back to the sprite's left-to-right span in view coordinates.
				matrix.preScale(-1, 1, 0, 0);
				matrix.postTranslate(right - visualLeftX, top);
				canvas.drawBitmap(currentBitmapDrawable.getBitmap(), matrix, null);
			} else {
				currentBitmapDrawable.setBounds(left - visualLeftX, top, right - visualLeftX, bottom);
				currentBitmapDrawable.draw(canvas);
			}
		}
		return inView;

	}

	public void move(int direction) {
		this.direction = direction;

		// A direction other than 0 or 1 is stored but leaves the state unchanged.
		if (direction == 0) {
			changeState(AbstractFrameSprite.STATE_MOVE);
		} else if (direction == 1) {
			changeState(AbstractFrameSprite.STATE_MOVE);
		}
	}

	public int getDirection() {
		return direction;
	}

	public int getCurrentState() {
		return currentState;
	}

}
