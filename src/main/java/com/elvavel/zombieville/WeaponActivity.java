/*
 * Runs one level of the game screen. On creation it builds the player role, the weapon counter and
 * the game view around game data taken from the intent or freshly made. It then turns raw touches
 * into move, fire and stick commands by testing them against cached button rectangles. A single
 * handler, shared with the role and the view, receives their messages to keep walking, refresh the
 * bullet count or advance to the next level. While hp is above zero the progress is saved to
 * preferences on pause. Touch handling needs loadCoordinate to have run, and it relies on the two
 * move flags that the handler's repeating message reads.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.game.MultiPoint;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SinglePoint;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;
import com.elvavel.zombieville.sprite.WeaponCounter;

import java.io.Serializable;

/**
 * Choose The Weapon Activity
 *
 */
public class WeaponActivity extends Activity {

	private ProgressBar hppb;
	/**
	 * textView and bulletNumView end up bound to the same bulletNum view: initCtlBtn sets the
	 * first and initGame the second.
	 */
	private TextView textView, bulletNumView, scoreView;
	private GameView gv;
	private MyFrameRole myRole;
	private WeaponCounter weaponCounter;
	private GameData gameData;
	private ImageButton wChoose;


	/**
	 * Button rectangles in screen coordinates, filled once by loadCoordinate. Every hit test uses
	 * strict comparisons, so a touch exactly on an edge misses the button.
	 */
	private float leftBtnLeft, leftBtnRight, leftBtnTop, leftBtnBottom;
	private float rightBtnLeft, rightBtnRight, rightBtnTop, rightBtnBottom;
	private float fireBtnLeft, fireBtnRight, fireBtnTop, fireBtnBottom;
	private float stickBtnLeft, stickBtnRight, stickBtnTop, stickBtnBottom;
	/**
	 * True while a finger is held on that move button. Set on a non-release touch inside the
	 * button and cleared on release or on touching elsewhere; the button handlers and the
	 * handler's MSG_STCIK_OVER case read them.
	 */
	private boolean moveLeftBtnClick = false;
	private boolean moveRightBtnClick = false;
	private boolean loadCoordinateFlag = false;

	/**
	 * API level parsed from Build.VERSION.SDK; 5 is the threshold where MultiPoint replaces
	 * SinglePoint for reading pointers and actions.
	 */
	private int version;

	/**
	 * Create Activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sound is created here and again in onResume, and destroyed in onPause, so it exists only
		// while the activity is in the foreground.
		SoundManager.createInstance(this, "WeaponChooseActivity");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weapon);
		AdMgr adMgr = new AdMgr(this);
		adMgr.initAdViewByXML(R.id.ad);
		ResourceManager.resources = getResources();
		// initGame must run before the role is built, because the role reads gameData.shakeType
		// and the weapon counter is handed gameData.
		initGame();

		gv = (GameView) findViewById(R.id.weapon_view);
		// The role receives the handler so it can post its messages back to this activity.
		// It starts standing.
		myRole = new MyFrameRole(handler, gameData.shakeType);
		myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
		// The counter sits at GRAND_Y with a third of the screen width and shares gameData and
		// myRole; after a successful touchIcon, onTouchEvent refreshes the weapon icon, bullets,
		// score and hp.
		weaponCounter = new WeaponCounter(Constants.GRAND_Y, Constants.SCREEN_WIDTH / 3, gameData, myRole);
		gv.bindGame(myRole, weaponCounter, handler);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}


	/**
	 * Initial Game Data.
	 */
	private void initGame() {

		// initCtlBtn runs first because it binds scoreView and hppb, which are filled just below.
		initCtlBtn();
		// The "gameData" extra carries progress between levels; when it is absent the level starts
		// from GameData defaults.
		Serializable obj = getIntent().getSerializableExtra("gameData");
		if (obj == null) {
			gameData = new GameData();
		} else {
			gameData = (GameData) obj;
		}
		scoreView.setText(String.valueOf(gameData.score));
		bulletNumView = (TextView) findViewById(R.id.bulletNum);
		bulletNumView.setText(String.valueOf(WeaponFactory.getInstance()
				.getCurrentWeapon().getBulletNum()));
		hppb.setProgress(gameData.hp);

		version = Integer.parseInt(Build.VERSION.SDK);
	}
	
	/**
	 * Initial the Control Buttons.
	 */
	private void initCtlBtn() {
		textView = (TextView) findViewById(R.id.bulletNum);
		textView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()));
		hppb = (ProgressBar) findViewById(R.id.hp_progress);
		scoreView = (TextView) findViewById(R.id.game_score);
		wChoose = (ImageButton) findViewById(R.id.w_c);
		// Each click advances to the next weapon through changeWeapon and picks the icon by type;
		// a type outside the four cases leaves the old icon in place.
		wChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Weapon weapon = WeaponFactory.getInstance().changeWeapon();
				switch (weapon.getWeaponType()) {
				case Weapon.HAND_GUN_TYPE:
					wChoose.setImageResource(R.drawable.handgun_bullet);
					break;
				case Weapon.MACHINE_GUN_TYPE:
					wChoose.setImageResource(R.drawable.machinegun_bullet);
					break;
				case Weapon.RIFLE_TYPE:
					wChoose.setImageResource(R.drawable.rifle_bullent);
					break;
				case Weapon.HEAVY_WEAPONS_TYPE:
					wChoose.setImageResource(R.drawable.gun4_bullent);
					break;
				}

				SoundManager.INSTANCE.playChangeWeapon();
				// The role's action frames switch to the new weapon's type and gun level.
				myRole.changeActions(weapon.getWeaponType(),
						weapon.getGunLevel());
				bulletNumView.setText(String.valueOf(WeaponFactory.getInstance()
						.getCurrentWeapon().getBulletNum()));

			}
		});
	}

	/**
	 * Handle touch event.
	 * <br>Below API level 5 only one touch point can be handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Stays 1 below API 5, so only the primary pointer is processed there.
		int pointNum = 1;
		
		// Deferred to the first touch so that the views already have a layout position and size.
		loadCoordinate();


		if (version >= 5) {
			pointNum = MultiPoint.getTouchNum(event);
		}
		float x, y;
		int action = event.getAction();
		if (version >= 5) {
			action = MultiPoint.getActionMask(action);
		}
		// With several pointers, only those accepted by MultiPoint.juagePointIndex are handled;
		// the rest are skipped.
		for (int i = 0; i < pointNum; i++) {
			if (pointNum <= 1 || version < 5
					|| MultiPoint.juagePointIndex(event, i)) {

				if (version >= 5) {
					x = MultiPoint.getX(event, i);
					y = MultiPoint.getY(event, i);
				} else {
					x = SinglePoint.getX(event);
					y = SinglePoint.getY(event);
				}
				// A press above the top of the right button that hits a counter icon refreshes the
				// whole display and returns at once, so any remaining pointers in this event are
				// not processed.
				if (y < rightBtnTop
						&& (((version >= 5 && MultiPoint.juageActionDown(action))
								|| (version < 5 && SinglePoint.juageActionDown(action))) && weaponCounter
								.touchIcon(x, y))) {
					wChoose.setImageResource(WeaponFactory.getInstance()
							.getCurrentWeapon().getBulletResource());
					bulletNumView.setText(String.valueOf(WeaponFactory
							.getInstance().getCurrentWeapon().getBulletNum()));
					scoreView.setText(String.valueOf(gameData.score));
					hppb.setProgress(gameData.hp);

					return true;

				} else if ((version >= 5 && MultiPoint.juageActionUp(action))
						|| (version < 5 && SinglePoint.juageActionUp(action))) {

					if ((x > leftBtnLeft && x < leftBtnRight)
							&& (y > leftBtnTop && y < leftBtnBottom)) {
						moveLeftBtnClick = false;
						leftBtnHandle(action);
					} else if ((x > rightBtnLeft && x < rightBtnRight)
							&& (y > rightBtnTop && y < rightBtnBottom)) {
						moveRightBtnClick = false;
						rightBtnHandle(action);
					} else if ((x > fireBtnLeft && x < fireBtnRight)
							&& (y > fireBtnTop && y < fireBtnBottom)) {
						// Below API 5 one pointer cannot hold a move button and fire together, so
						// touching fire also stops any walk.
						if (version < 5) {
							moveLeftBtnClick = false;
							moveRightBtnClick = false;
							leftBtnHandle(action);
							rightBtnHandle(action);
						}
						fireBtnHandle(action);
					}

				} else {
					if ((x > leftBtnLeft && x < leftBtnRight)
							&& (y > leftBtnTop && y < leftBtnBottom)) {
						moveLeftBtnClick = true;
						moveRightBtnClick = false;
						leftBtnHandle(action);
					} else if ((x > rightBtnLeft && x < rightBtnRight)
							&& (y > rightBtnTop && y < rightBtnBottom)) {
						moveRightBtnClick = true;
						moveLeftBtnClick = false;
						rightBtnHandle(action);
					} else if ((x > stickBtnLeft && x < stickBtnRight)
							&& (y > stickBtnTop && y < stickBtnBottom)) {
						if (version < 5) {
							moveLeftBtnClick = false;
							moveRightBtnClick = false;
							leftBtnHandle(action);
							rightBtnHandle(action);
						}
						sticBtnHandle(action);
					} else if ((x > fireBtnLeft && x < fireBtnRight)
							&& (y > fireBtnTop && y < fireBtnBottom)) {
						if (version < 5) {
							moveLeftBtnClick = false;
							moveRightBtnClick = false;
							leftBtnHandle(action);
							rightBtnHandle(action);
						}
						fireBtnHandle(action);
					} else {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
				}
			}
		}

		// Every touch is consumed, including ones that miss all buttons.
		return true;
	}

	/**
	 * Handle fire control button.
	 * @param action Motion action
	 * @return false
	 */
	private boolean fireBtnHandle(int action) {
		// A press starts firing unless the role is already firing. On release, a handgun's state
		// is left as it is, since the weapon-type check skips the state change.
		if ((version >= 5 && MultiPoint.juageActionDown(action))
				|| (version < 5 && SinglePoint.juageActionDown(action))) {

			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.fireState();
			}

		} else if ((version >= 5 && MultiPoint.juageActionUp(action))
				|| (version < 5 && SinglePoint.juageActionUp(action))) {
			if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != Weapon.HAND_GUN_TYPE) { // If the Weapon is not a handgun and loosen the fire button
				
				// Firing on the move changes to moving on release and every other state to
				// standing. The move handlers also refuse to move while firing on the move.
				if (myRole.getCurrentState() == MyFrameRole.ROLE_STATE_FIRE_MOVE) {

					myRole.changeState(MyFrameRole.ROLE_STATE_MOVE);

				} else {
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND);

				}

			}
		}
		// Callers ignore this return value.
		return false;
	}

	/**
	 * Handle left control button.
	 * @param action Motion action
	 * @return true
	 */
	private boolean leftBtnHandle(int action) {
		// The flag, not the action, decides between moving and stopping, so the handler-driven
		// MSG_STCIK_OVER can pass a fixed ACTION_MOVE and still keep the role walking.
		if (moveLeftBtnClick) {
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {
				// 0 is used for left and 1 for right, matching rightBtnHandle.
				myRole.move(0);
			}
		} else {

			// The swing and the standing shot are kept when stopping; fireBtnHandle likewise will
			// not start firing during a standing shot.
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}

		}
		return true;
	}

	/**
	 * Handle right control button.
	 * @param action Motion action
	 * @return true
	 */
	private boolean rightBtnHandle(int action) {
		if (moveRightBtnClick) {
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {
				myRole.move(1);
			}
		} else {
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}

		}
		return true;
	}

	/**
	 * Acts only on a press, so holding or sliding over the stick button does not repeat the stick.
	 */
	private boolean sticBtnHandle(int action) {
		if ((version >= 5 && MultiPoint.juageActionDown(action))
				|| (version < 5 && SinglePoint.juageActionDown(action))) {
			Log.i("System.out","stick");
			myRole.stick();
		}
		return true;

	}

	/**
	 * Hanle the back key event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back opens a confirmation. OK finishes this screen and opens HomeActivity, cancel
			// only closes the dialog, and setCancelable(false) keeps back from dismissing it.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							WeaponActivity.this.finish();
							dialog.dismiss();
							WeaponActivity.this.startActivity(new Intent(WeaponActivity.this, HomeActivity.class));
						}
					})
					.setCancelable(false)
					.setMessage("exit game?")
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create();
			alertDialog.show();
			// The size, 300 by 200 pixels, is applied after show, once the dialog window exists.
			WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
			params.width = 300;
			params.height = 200;
			alertDialog.getWindow().setAttributes(params);
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Handles messages from the game.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MSG_STCIK_OVER: // update role's motion

				// This message repeats movement while a move button is held, so walking goes on
				// between touch events. Left wins if both flags are somehow set.
				if (moveLeftBtnClick) {
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				} else if (moveRightBtnClick) {
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				}
				break;

			case Constants.MSG_LOSE_BULLET: // update the number of bullet
				bulletNumView.setText(String.valueOf(WeaponFactory
						.getInstance().getCurrentWeapon().getBulletNum()));
				// One shot sound is played for each bullet-loss message.
				SoundManager.INSTANCE.playShot();
				break;
			case Constants.MSG_NEXT_LEVEL: // enter next level

				// The level is raised before gameData is passed on. Because finish triggers
				// onPause, the raised level is also saved when hp is above zero.
				gameData.level = gameData.level + 1;

				finish();

				Intent intent = new Intent(WeaponActivity.this,
						LoadActivity.class);
				intent.putExtra("gameData", gameData);
				startActivity(intent);
				break;

			default:
				break;
			}
		};
	};


	/**
	 * When the game pause, set preference data.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.INSTANCE.endBackground();
		SoundManager.destroy();
		// Nothing is written when hp is zero or below, so the preferences keep whatever was stored
		// earlier.
		if (gameData.hp > 0) {

			SharedPreferences sp = this.getSharedPreferences("setting",

			Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = sp.edit();
			sharedata.putInt("level", gameData.level);
			sharedata.putInt("hp", gameData.hp);
			sharedata.putInt("score", gameData.score);
			sharedata.putInt("shakeType", gameData.shakeType);
			sharedata.putInt("gun1Level", gameData.gun1Level);
			sharedata.putInt("gun2Level", gameData.gun2Level);
			sharedata.putInt("gun3Level", gameData.gun3Level);
			sharedata.putInt("gun4Level", gameData.gun4Level);
			// Marks that a saved game exists, stored together with the app version.
			sharedata.putBoolean("resumeFlag", true);
			sharedata.putString("version", Constants.APP_VERSION);

			// If getWeaponJson throws a RuntimeException, no weapon JSON is stored, gun1Level and
			// gun2Level are overwritten with 1 and 0, and the commit still runs.
			try {

				sharedata.putString("weaponJson", WeaponFactory.getInstance().getWeaponJson());

			} catch (RuntimeException e) {
				sharedata.putInt("gun1Level", 1);
				sharedata.putInt("gun2Level", 0);
				e.printStackTrace();

			}
			// commit writes synchronously, before onPause returns.
			sharedata.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreates the sound manager that onPause destroyed, then restarts the background track.
		SoundManager.createInstance(this, "WeaponChooseActivity");
		SoundManager.INSTANCE.playBackground();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the role, the counter and the road factory, and drops the references to the
		// view and the data.
		myRole.destroy();
		myRole = null;
		gv = null;
		gameData = null;
		weaponCounter.destroy();
		RoadFactory.destroy();
		System.gc();
	}

	/**
	 * Load positions of control buttons
	 */
	protected void loadCoordinate() {
		// Runs once per activity instance. For example, a button at screen position (20, 400) that
		// is 80 by 80 yields left 20, right 100, top 400 and bottom 480, so a touch at x = 100
		// misses it.
		if (!loadCoordinateFlag) {
			int ltp[] = new int[2];
			findViewById(R.id.left_btn).getLocationOnScreen(ltp);
			leftBtnLeft = ltp[0];
			leftBtnRight = ltp[0] + findViewById(R.id.left_btn).getWidth();
			leftBtnTop = ltp[1];
			leftBtnBottom = ltp[1] + findViewById(R.id.left_btn).getHeight();

			findViewById(R.id.right_btn).getLocationOnScreen(ltp);

			rightBtnLeft = ltp[0];
			rightBtnRight = ltp[0] + findViewById(R.id.right_btn).getWidth();
			rightBtnTop = ltp[1];
			rightBtnBottom = ltp[1] + findViewById(R.id.right_btn).getHeight();

			findViewById(R.id.stick_btn).getLocationOnScreen(ltp);


			stickBtnLeft = ltp[0];
			stickBtnRight = ltp[0] + findViewById(R.id.stick_btn).getWidth();
			stickBtnTop = ltp[1];
			stickBtnBottom = ltp[1] + findViewById(R.id.stick_btn).getHeight();


			findViewById(R.id.fire_btn).getLocationOnScreen(ltp);


			fireBtnLeft = ltp[0];
			fireBtnRight = ltp[0] + findViewById(R.id.fire_btn).getWidth();
			fireBtnTop = ltp[1];
			fireBtnBottom = ltp[1] + findViewById(R.id.fire_btn).getHeight();

			loadCoordinateFlag = true;

		}

	}


}
