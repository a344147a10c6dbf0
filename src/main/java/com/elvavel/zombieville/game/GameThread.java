/*
 * Runs the fixed-rate game loop on its own thread: each pass waits out the frame period, advances
 * the state and all sprites in calcFrame, then locks the surface and draws. calcFrame moves
 * game_state through start, lasting, end and over, reports each change to the handler, and
 * computes real_x. drawBuffer clamps real_x into the camera edge and publishes it in
 * Constants.screen_left_x for the next frame. The loop stops when runFlag is cleared, either from
 * outside or after the level exit or game-over countdown, or when an exception escapes a pass.
 */
package com.elvavel.zombieville.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.sprite.MyFrameRole;

public class GameThread extends Thread {
	public boolean runFlag;
	
	/**
	 * Camera left edge before clamping: the role's centerX minus CENTER_X, forced to 0 during the
	 * start state.
	 */
	private int real_x;//sprite(人物)当前的横座标
	
	private SurfaceHolder surfaceHolder;
	private Bitmap bgBitmap;    //背景
	private BitmapDrawable roadBitmap; //道路
	/**
	 * Start time of the previous frame; it is 0 before the first frame, so the first frame never
	 * waits.
	 */
	private long lastFrameTime;
	
	public boolean pauseFlag;

	private int game_state;
	private MyFrameRole myRole;
	private int gameOverLastCount = 0;	
	private Handler gameHandler;
	
	public GameThread(SurfaceHolder sh,MyFrameRole _myRole,boolean pauseFlag,int gameState, Handler myHandler){
		runFlag = true;
		this.surfaceHolder = sh;

		this.myRole = _myRole;
		this.gameHandler = myHandler;
		this.pauseFlag = pauseFlag;
		this.game_state = gameState;
		roadBitmap = ResourceManager.getDrawableWithOutCache(R.drawable.road);
		// Pins the road image to the bottom of the screen and stretches it across the full screen
		// width.
		roadBitmap.setBounds(0, Constants.SCREEN_HEIGHT-roadBitmap.getBitmap().getHeight(), Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		bgBitmap = ResourceManager.getDrawableWithOutCache(R.drawable.game_bg).getBitmap();
		bgBitmap = ResourceManager.scaleToFitWidth(bgBitmap);
	}
	
	/**
	 * Example: if the last frame began 30 ms ago, this sleeps 50 ms; a frame that took 80 ms or
	 * more gets no sleep and its late time becomes the new base, so lost time is never caught up.
	 */
	private void sleepFixedTime() throws InterruptedException {
		long currentFrameTime = System.currentTimeMillis();
		if (currentFrameTime - lastFrameTime < Constants.FRAME_LAST_MS) {
			Thread.sleep(Constants.FRAME_LAST_MS- (currentFrameTime - lastFrameTime));
			lastFrameTime = System.currentTimeMillis();
		} else{
			lastFrameTime = currentFrameTime;
		}
	}
	
	public void run(){
		try {
			// Checked once per pass, so clearing runFlag takes effect only after the current frame
			// has been drawn.
			while(runFlag){
			sleepFixedTime();
			calcFrame();
			Canvas c = null;
		
			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					if(c != null)
					draw(c);			
				}	
			} finally {			
					// lockCanvas can return null when the surface is unavailable, so only a locked
					// canvas is drawn and posted.
					if(c != null)
					surfaceHolder.unlockCanvasAndPost(c);
					
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void draw(Canvas c){
		drawBuffer(c);	
		roadBitmap.draw(c);
	}
	
	private void calcFrame(){
		
		// Once over, only the countdown in the else branch runs; sprites stop advancing but the
		// last scene is still drawn.
		if(game_state != Constants.GAME_STATE_OVER)
		{
			//计算sprite当前横座标
			real_x = myRole.centerX - Constants.CENTER_X;
			
			
			if(game_state == Constants.GAME_STATE_START)
			{
				// The role walks in from the left; the state changes once centerX reaches 200, and
				// until then the camera stays at 0.
				if(myRole.centerX >= Constants.CENTER_X)
				{
					game_state = Constants.GAME_STATE_LASTING;
					myRole.life_status = MyFrameRole.ROLE_LIFE_STATUS_LIVE;
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
					Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_LASTING);
					gameHandler.sendMessage(msg);		
				}
				real_x = 0;
			}
			else{
				//走到关卡终点
				if(game_state != Constants.GAME_STATE_END && myRole.centerX > Constants.GAME_WIDTH -(Constants.SCREEN_WIDTH / 4)){
					myRole.life_status = MyFrameRole.ROLE_LIFE_STATUS_AUTORUN;
					game_state = Constants.GAME_STATE_END;
					myRole.changeState(MyFrameRole.ROLE_STATE_MOVE);
					Message msg = gameHandler.obtainMessage(Constants.MSG_CLEAR_LEVEL);
					gameHandler.sendMessage(msg);		
				}
			}
			
			// Pause freezes only zombies and weapons; the road and the role still advance every
			// frame.
			if(!pauseFlag){
					//计算ZombieFrameRole位置
				ZombieFactory.getInstance().calcFrame(myRole,game_state);
				//计算子弹位置
				WeaponFactory.getInstance().clacFrame();
			}
			// Passes the screen_left_x from the previous frame's draw, because drawBuffer updates
			// it only after this call.
			RoadFactory.getInstance().clacFrame(Constants.screen_left_x,myRole.getDirection());
			//计算HeroFrameROle位置
			myRole.calcFrame();
			//游戏结束
			if(myRole.life_status == MyFrameRole.ROLE_LIFE_STATUS_DEAD){
				game_state = Constants.GAME_STATE_OVER;	
				Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_OVER_PROMPT);
				gameHandler.sendMessage(msg);
				gameOverLastCount++;
			}
			//过关, 切换下一个场景
			if(game_state == Constants.GAME_STATE_END  && myRole.centerX-100 > Constants.GAME_WIDTH){		
				runFlag = false;		
					game_state = Constants.GAME_STATE_OVER;	
					Message msg = gameHandler.obtainMessage(Constants.MSG_NEXT_LEVEL);
					gameHandler.sendMessage(msg);					
			}
			
			
		}else{
			// After death the count already stands at 1 and the test runs before the increment, so
			// MSG_GAME_OVER goes out on the 20th over frame, about 1.6 s at 80 ms per frame.
			if(gameOverLastCount++ == 20){
				runFlag = false;
				Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_OVER);
				gameHandler.sendMessage(msg);
			}

		}
		
	}
	
	private void drawBuffer(Canvas c) {
		
		// Clamped to the range 0 to GAME_WIDTH - SCREEN_WIDTH.
		int screen_left_x =  clacScreenLeftX(real_x);//计算屏幕左侧横座标
		// Published for the next calcFrame. The layers below are drawn back to front, with zombies
		// last and on top.
		Constants.screen_left_x = screen_left_x;
		//背景
		c.drawBitmap(bgBitmap, 0, 0, null);
		// 绘制地面		
		RoadFactory.getInstance().draw(c, screen_left_x);
		//枪
		WeaponFactory.getInstance().draw(c, screen_left_x);
		//人
		myRole.draw(c,screen_left_x);	
		
		//绘制近景
		ZombieFactory.getInstance().draw(c,screen_left_x);

	}
	
	/**
	 * 计算屏幕左侧的横座标
	 * @param real_x为sprite的真实横座标
	 */
	public int clacScreenLeftX(int  real_x){
		//当走到场景结束
		if(levelEnd(real_x))
		{
			// Example with the defaults: real_x 3600 gives 3600 + 480 >= 4000, so the camera stops
			// at 3520 and the role moves right on screen.
			return Constants.GAME_WIDTH-Constants.SCREEN_WIDTH;
		}
		if(levelStart(real_x)){
			// Negative values, from a role left of CENTER_X, clamp to 0.
			return 0;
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
		return real_x+Constants.SCREEN_WIDTH >= Constants.GAME_WIDTH;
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
