/*
 * Draws a scene on a plain View: each onDraw advances the role, road, weapons and weapon counter,
 * then draws them against a camera clamped to a stage twice the screen width. It keeps asking for
 * another draw with postInvalidate until the role walks past that width, then sends MSG_NEXT_LEVEL
 * once and stops drawing. bindGame must run before the first draw, because onDraw uses the role
 * without a null check; it also resets the shared RoadFactory and turns off its house drawing.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.WeaponCounter;

public class GameView extends View {
	private MyFrameRole myRole;
	private WeaponCounter weaponCounter;
	private Handler handler;
	/**
	 * Set when MSG_NEXT_LEVEL is sent; after that onDraw does nothing, so the message goes out
	 * only once.
	 */
	boolean goNextFlag = false;
	/**
	 * Stage width, fixed when the view is built: 960 with the default 480, and a later change to
	 * SCREEN_WIDTH does not alter it.
	 */
	int  endWidth = Constants.SCREEN_WIDTH*2;


	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindGame(MyFrameRole _myRole, WeaponCounter _weaponCounter,Handler _handler){
		this.myRole = _myRole;
		this.handler = _handler;
		this.weaponCounter = _weaponCounter;
		RoadFactory.getInstance().resetRoad();
		RoadFactory.getInstance().drawHouse = false;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if(!goNextFlag){
			// There is no frame timer here, so the scene advances once per draw and its speed
			// follows how often the view is redrawn.
			myRole.calcFrame();
			int screen_left_x = clacScreenLeftX(myRole.centerX - Constants.CENTER_X);//计算屏幕左侧横座标
			// Writes the same shared field that GameThread uses.
			Constants.screen_left_x = screen_left_x;
			//计算路面
			RoadFactory.getInstance().clacFrame(screen_left_x,myRole.getDirection());
			//计算枪
			WeaponFactory.getInstance().clacFrame();
			//计算弹夹
			weaponCounter.calcFrame();
			RoadFactory.getInstance().draw(canvas,screen_left_x);
			//武器夹子
			weaponCounter.draw(canvas, screen_left_x);
			//枪
			WeaponFactory.getInstance().draw(canvas, screen_left_x);
			//myRole
			myRole.draw(canvas, screen_left_x);
			
			// With the default width the message is sent once centerX passes 960; until then
			// postInvalidate schedules the next frame.
			if(myRole.centerX > endWidth){
				Message msg = handler.obtainMessage(Constants.MSG_NEXT_LEVEL);
				handler.sendMessage(msg);
				goNextFlag = true;
			}else{
				postInvalidate();				
			}
			
		}

	}
	/**
	 * 计算屏幕左侧的横座标
	 * @param real_x为sprite的真实横座标
	 */
	public int clacScreenLeftX(int  real_x){
		//当走到场景结束
		if(levelEnd(real_x))
		{
			// Example: real_x 600 gives 600 + 480 >= 960, so the camera stops at 480.
			real_x = endWidth-Constants.SCREEN_WIDTH;
		}else if(levelStart(real_x)){
			real_x = 0;
		}
		return real_x;
	}
	/**
	 * 判断图层是否已经到终点
	 * @param real_x为sprite的真实横座标
	 * @return
	 */
	public boolean levelEnd(int real_x)
	{
		return real_x+Constants.SCREEN_WIDTH >= endWidth;
	}
	/**
	 * 判断图层是否已经到起点
	 * @param real_x
	 * @return
	 */
	public boolean levelStart(int real_x)
	{
		return real_x<=0;
	}



}
