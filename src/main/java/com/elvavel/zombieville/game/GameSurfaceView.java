/*
 * Hosts the game on a SurfaceView and owns the GameThread that draws it. bindGame must run before
 * the surface is created, because surfaceCreated starts a thread only when a role is bound, and it
 * passes that thread the role, state, handler and current pause flag. pause toggles the flag and
 * copies it into a running thread, and surfaceDestroyed stops the thread and waits for it to end.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvavel.zombieville.sprite.MyFrameRole;

public class GameSurfaceView extends SurfaceView implements  SurfaceHolder.Callback{
	/**
	 * Starts true, so the view counts as paused until bindGame clears it.
	 */
	public boolean pauseFlag = true;
	private GameThread gt;
	public  int gameState;
	private Handler handler;
	private MyFrameRole myRole;

	public GameSurfaceView(Context context, AttributeSet attrs)  {		
		super(context, attrs);		
		SurfaceHolder holder = getHolder();		
	    holder.addCallback(this);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {	
	}

	public void bindGame(MyFrameRole _myRole,int _gameState, Handler _handler){
		this.myRole = _myRole;
		this.handler = _handler;
		this.gameState = _gameState;
		pauseFlag = false;
	}
	/**
	 * Toggles instead of setting, so two calls restore the earlier state.
	 */
	public void pause(){
		if(pauseFlag){
			pauseFlag = false;
		}else{
			pauseFlag = true;
		}
		if(gt != null)
		gt.pauseFlag = this.pauseFlag;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(myRole != null){
			// Each new surface gets a new thread, because surfaceDestroyed drops the old one; the
			// thread takes the state given to bindGame, not any later value.
			gt = new GameThread(holder,myRole,pauseFlag,gameState,handler);
			gt.start();		
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// runFlag ends the loop after the current pass, interrupt wakes a thread inside
		// Thread.sleep (the InterruptedException ends run), and join blocks until the thread has
		// finished drawing.
		if(gt!=null){
			gt.runFlag = false;
			gt.interrupt();
			try {
				gt.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				System.gc();
			}			
			gt = null;
		}
		}
	
	
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
