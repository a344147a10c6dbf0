/*
 * A shell sprite that flies in an arc: each tick it moves a constant 15 pixels sideways, and its
 * height follows a fixed upward speed minus a gravity term that grows with the square of the tick
 * count. When it falls past the ground line, the arc restarts from ground level, so the shell
 * bounces. On the call after its second ground touch, it marks itself dead. While drawing, it
 * spins 45 degrees per tick.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

public class Bullet implements Sprite {

	private int speedX;
	private int speedY;
	private int beginY;// 开始时大炮的Y坐标
	private int left, top;// 当前子弹左上角X,Y坐标
	private int bulletWidth, bulletHeight;// 子弹宽度和高度
	private int elapsedTicks;// 子弹移动的时间计数
	public boolean aliveFlag;// 子弹存活状态标志位
	private BitmapDrawable bulletBitmapDrawable;// 子弹图片
	private int touchGrandNum;// 子弹一共碰到地面的次数

	public Bullet(int kindOfWeapon, int beginY, int beginX, int direction) {
		// 设置变量初始化
		speedY = 20; // 子弹初始的y方向速度，初始为向上的。
		aliveFlag = true;
		bulletBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.shell);

		// Direction 1 sends the shell left, starting 40 pixels left of beginX; any other value
		// sends it right from 40 pixels to the right.
		if (direction == 1) {
			speedX = -15;
			this.left = beginX - 40;
		} else {
			speedX = 15;
			this.left = beginX + 40;
		}
		elapsedTicks = 0;

		bulletHeight = bulletBitmapDrawable.getBitmap().getHeight();
		bulletWidth = bulletBitmapDrawable.getBitmap().getWidth();

		// 确定子弹初始的位置
		this.beginY = beginY;
		top = beginY;
	}

	@Override
	public void calcFrame() {

		// This check runs before moving, so the second ground touch still draws one more frame,
		// and the call after it sets aliveFlag false.
		if (touchGrandNum > 1) {
			aliveFlag = false;
		} else {

			elapsedTicks++;
			// y = beginY - (20t - 9t²/2) with integer division, so t = 1 gives beginY - 16, t = 2
			// gives beginY - 22 (the peak), and t = 5 gives beginY + 12, below the start.
			float y = (beginY - (speedY * elapsedTicks - elapsedTicks * 9 * elapsedTicks / 2));
			left += speedX;
			top = Float.valueOf(y).intValue();

			// 检测子弹是否到达地面
			if (y > Constants.GRAND_Y) {
				touchGrandNum++;
				elapsedTicks = 0;
				this.beginY = Constants.GRAND_Y;
			}
		}
	}

	// 当前图片绘制
	public boolean draw(Canvas canvas, int visualLeftX) {

		canvas.save();
		// The rotation is about the shell's centre and restarts after each bounce because
		// elapsedTicks is reset; save and restore keep it from affecting later drawing.
		canvas.rotate(elapsedTicks * 45, left - visualLeftX + bulletWidth / 2, this.top + bulletHeight / 2);
		bulletBitmapDrawable.setBounds(left - visualLeftX, top, left + bulletWidth - visualLeftX, top + bulletHeight);
		bulletBitmapDrawable.draw(canvas);
		canvas.restore();
		return true;

	}
}
