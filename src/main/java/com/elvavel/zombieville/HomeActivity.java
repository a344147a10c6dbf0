/*
 * Main menu: it reads saved settings and the installed version, starts menu music, wires the
 * buttons to the other screens, and counts launches in SQLite. onCreate runs loadData before
 * initBtn, because initBtn relies on resumeFlag and on the record values that loadData writes into
 * Constants.setting. Resume rebuilds a GameData from the "setting" preferences and hands it to
 * LoadActivity, while a new game starts LoadActivity with no saved data. Sound is created in
 * onCreate, released in onPause and recreated in onResume.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.SoundManager;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class HomeActivity extends Activity {
	// 有记录存档
	private boolean resumeFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 返回版本
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		try {
			// If the package lookup fails, Constants.APP_VERSION keeps its prior value, and
			// loadData compares against that value.
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			// Set before loadData compares the saved version against it.
			Constants.APP_VERSION = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		loadData();
		SoundManager.createInstance(this, "HomeActivity");
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		// 隐藏电池电量条显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 初始化按钮
		initBtn();

		InternalDBAdapter db = new InternalDBAdapter(this);
		db.open();
		// The counter row starts at 0 when the database is created and is incremented before it is
		// read, so count is 4 only on the fourth launch. Later launches get 5, 6 and so on, and
		// never see the dialog again.
		db.countPlus();
		int count = db.getCount();
		db.close();
		if (count == 4)
			showDialog();
	}

	private void initBtn() {
		ImageButton newGameBtn = (ImageButton) findViewById(R.id.h_b_ng);

		ImageButton optionsBtn = (ImageButton) findViewById(R.id.h_b_o);

		newGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu finishes itself here, so coming back from LoadActivity or
				// OptionsActivity means starting a fresh HomeActivity, which re-reads the
				// settings.
				finish();
				startActivity(new Intent(HomeActivity.this, LoadActivity.class));
			}
		});

		optionsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(HomeActivity.this, OptionsActivity.class));
			}
		});
		ImageButton helpBtn = (ImageButton) findViewById(R.id.h_b_h);

		helpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Help does not finish the menu, so the back stack returns here.
				startActivity(new Intent(HomeActivity.this, HelpActivity.class));
			}
		});

		final ImageButton resumeBtn = (ImageButton) findViewById(R.id.h_b_r);
		// Without a valid save the button stays hidden but keeps its layout space, and it gets no
		// listener.
		if (!resumeFlag) {
			resumeBtn.setVisibility(View.INVISIBLE);
		} else {
			resumeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 读取存档
					GameData gameData = new GameData();
					SharedPreferences sharedata = HomeActivity.this.getSharedPreferences("setting", 0);
					// Defaults apply to keys that were never written; for example, gun1Level reads
					// as 2 and the other guns as 1.
					gameData.gun1Level = sharedata.getInt("gun1Level", 2);
					gameData.gun2Level = sharedata.getInt("gun2Level", 1);
					gameData.gun3Level = sharedata.getInt("gun3Level", 1);
					gameData.gun4Level = sharedata.getInt("gun4Level", 1);
					gameData.hp = sharedata.getInt("hp", 0);
					gameData.level = sharedata.getInt("level", 0);
					gameData.score = sharedata.getInt("score", 0);
					gameData.shakeType = sharedata.getInt("shakeType", 0);
					// 武器享元存档
					try {
						WeaponFactory.getInstance().jsonToWeapon(sharedata.getString("weaponJson", null));
					} catch (RuntimeException e) {
						// 兼容老版本存档
						e.printStackTrace();
						// When the weapon JSON cannot be parsed, the gun levels fall back to 1 and
						// 0, while hp, level and score from the save are kept.
						gameData.gun1Level = 1;
						gameData.gun2Level = 0;
					}

					finish();
					Intent i = new Intent(HomeActivity.this, LoadActivity.class);
					// GameData travels as a Serializable extra, and LoadActivity forwards it
					// unchanged to GameActivity.
					i.putExtra("gameData", gameData);
					startActivity(i);
				}
			});
		}

		TextView hlTextView = (TextView) findViewById(R.id.home_level_text);
		hlTextView.setText(String.valueOf(Constants.setting.maxLevel));
		TextView hrTextView = (TextView) findViewById(R.id.home_records_text);
		hrTextView.setText(String.valueOf(Constants.setting.maxRecords));

		findViewById(R.id.high_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 自定义排行榜
				Intent intent = new Intent(HomeActivity.this,
						LeaderboardsScreenActivity.class);
				intent.putExtra("mode", 1);
				intent.putExtra("leaderboard", 1);
				startActivity(intent);
			}
		});

		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


                Intent moreIntent =new Intent();
                moreIntent.setClass(HomeActivity.this,More.class);
                startActivity(moreIntent);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music is stopped and the manager released whenever the menu leaves the foreground;
		// onResume builds it again.
		SoundManager.INSTANCE.endHomeBackground();
		SoundManager.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.createInstance(this, "HomeActivity");
		SoundManager.INSTANCE.playHomeBackground();
	}

	private void loadData() {
		SharedPreferences sharedata = getSharedPreferences("setting", 0);
		// maxLevel
		Constants.setting.maxLevel = sharedata.getInt("maxLevel", 0);
		Constants.setting.maxRecords = sharedata.getInt("maxRecords", 0);
		// music set
		Constants.setting.musicSwitch = sharedata.getBoolean("musicSwitch",
				true);
		Constants.setting.soundSwitch = sharedata.getBoolean("soundSwitch",
				true);
		// default Not Resume
		String version = sharedata.getString("version", "1.0");
		// A save counts only if the same app version wrote it; for example, a save tagged "1.0"
		// while APP_VERSION is "1.1" disables resume. A missing version key reads as "1.0".
		resumeFlag = sharedata.getBoolean("resumeFlag", false);

		if (!version.equals(Constants.APP_VERSION)) {
			resumeFlag = false;
		}

	}

	private void showDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.dearuser_title)
				.setMessage(R.string.dearuser_content)
				.setPositiveButton(R.string.dearuser_OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The OK button opens the URL string resource with ACTION_VIEW,
								// while skip only dismisses the dialog.
								Uri uri = Uri.parse(getResources().getString(
										R.string.dearuser_appurl));
								startActivity(new Intent(Intent.ACTION_VIEW,
										uri));

							}
						})
				.setNegativeButton(R.string.dearuser_skip,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}
}
