/*
 * Options screen with sound and music toggles. Each toggle flips its flag in Constants.setting and
 * swaps the button image, and onPause writes both flags to the "setting" preferences that
 * HomeActivity.loadData reads. The back button and the confirmed Back key both finish this screen
 * and start a new HomeActivity, because the menu finished itself when it opened options.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.elvavel.zombieville.game.Constants;

public class OptionsActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options);
	
		//隐藏电池电量条显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		initBtn();
	}
	private void initBtn()
	{
		final ImageButton  soundswitch= (ImageButton) findViewById(R.id.sound_switch);
		final ImageButton  backmusicswitch= (ImageButton) findViewById(R.id.backmusic_switch);
		ImageButton  back= (ImageButton) findViewById(R.id.options_back);
		// The button images start from the in-memory flags, which HomeActivity loaded from
		// preferences.
		if(Constants.setting.soundSwitch)
		{		
			soundswitch.setBackgroundResource(R.drawable.sounds_on);
		}else{
			
			soundswitch.setBackgroundResource(R.drawable.sounds_off);
		}
		
		if(Constants.setting.musicSwitch)
		{		
			backmusicswitch.setBackgroundResource(R.drawable.backmusic_on);
		}else{
			
			backmusicswitch.setBackgroundResource(R.drawable.backmusic_off);
		}
		
		soundswitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The flags change in memory only; they reach storage when onPause runs.
			if(Constants.setting.soundSwitch)
			{
				  soundswitch.setBackgroundResource(R.drawable.sounds_off);
				  Constants.setting.soundSwitch=false;
			}else
			{
				    soundswitch.setBackgroundResource(R.drawable.sounds_on);
				    Constants.setting.soundSwitch=true;
			
			}
				
			}
		});
		backmusicswitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Constants.setting.musicSwitch)
				{
					  backmusicswitch.setBackgroundResource(R.drawable.backmusic_off);
					  Constants.setting.musicSwitch=false;
				}
				else
				{
					   backmusicswitch.setBackgroundResource(R.drawable.backmusic_on);
					   Constants.setting.musicSwitch=true;
				
				}
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				
				finish();
				// Finishing pauses this screen before the new menu is created, so onPause has
				// stored the switches by the time loadData reads them.
				startActivity(new Intent(OptionsActivity.this, HomeActivity.class));
			}
		});
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键弹出退出确认对话框
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) { 
							
								OptionsActivity.this.finish();
								dialog.dismiss();//关闭对话框
								startActivity(new Intent(OptionsActivity.this, HomeActivity.class));
						}

					})
					.setCancelable(false)
					.setMessage("exit game?").setNegativeButton("cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					}).create();
			dialog.show();

			// 当对话框显示出来再修改LayoutParams
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = 300;
		
			params.height = 200;
			dialog.getWindow().setAttributes(params);

			// Returning true consumes Back so the default finish does not also run, while other
			// keys go to the default handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		SharedPreferences.Editor sharedata = getSharedPreferences("setting", 0).edit(); 
		sharedata.putBoolean("musicSwitch", Constants.setting.musicSwitch);
		sharedata.putBoolean("soundSwitch", Constants.setting.soundSwitch);
		// commit writes the values to storage before it returns.
		sharedata.commit();
	}
	
}
