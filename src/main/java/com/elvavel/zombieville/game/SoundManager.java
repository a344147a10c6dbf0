/*
 * Loads and plays the sound effects and music of three screens through one shared instance. The
 * constructor picks which effects go into a SoundPool by checking whether the given class name
 * contains "Home", "Game" or "Weapon", so only the ids for that screen are set and the rest stay
 * 0. Each effect method checks Constants.setting.soundSwitch and plays its id once, at a volume
 * taken from the music stream's current and maximum levels. Background music uses MediaPlayer
 * objects that are created on each start call and released by the matching end method, or by the
 * player itself when the home track finishes. destroy releases the pool and clears INSTANCE so a
 * later createInstance can build a manager for another screen.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.sprite.Weapon;

public class SoundManager {

	private Context _context;
	/**
	 * Created in the constructor with room for 1, 10 or 6 streams, depending on the screen; it
	 * stays null if the class name matches none of the three checks.
	 */
	private SoundPool soundPool;
	private MediaPlayer _mediaPlayer;
	/**
	 * 主界面播放
	 */
	private int womanShout;
	private MediaPlayer homeBackMusicPlayer;// 主界面播放器
	// 游戏界面播放
	private int changeweapon;
	private int stick;
	private int openDoor;
	private int zombieBorn;
	private int shot;
	private int zombieBite;
	private int dead;
	private int stickEmpty;
	private int sword;
	private int nextLevel;
	// ***************************************************到武器仓库
	private int hpadd;
	private int buy;
	private int buyFail;

	/**
	 * Set by createInstance and cleared by destroy.
	 */
	public static SoundManager INSTANCE;

	private SoundManager(Context context, String className) {

		// The checks are case-sensitive substring tests made in this order, so a name containing
		// both "Home" and "Game" gets only the home sound.
		if (className.indexOf("Home") != -1) {
			// ****************************************话音
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			// The application context is stored rather than the caller's, so the long-lived
			// instance does not keep the passed context alive.
			this._context = context.getApplicationContext();
			womanShout = soundPool.load(_context, R.raw.woman_shout, 1);
		} else if (className.indexOf("Game") != -1) {
			// ******************************************游戏界面
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			this._context = context.getApplicationContext();
			// load works asynchronously and returns the sample id that the play methods use later,
			// so playing straight after creation may find a sample not ready yet.
			changeweapon = soundPool.load(_context, R.raw.changeweapon, 1);
			stick = soundPool.load(_context, R.raw.stick, 2);
			openDoor = soundPool.load(_context, R.raw.opendoor, 3);
			zombieBorn = soundPool.load(_context, R.raw.zombieborn, 4);
			shot = soundPool.load(_context, R.raw.shot, 5);
			zombieBite = soundPool.load(_context, R.raw.zombie_bite, 6);
			dead = soundPool.load(_context, R.raw.dead, 7);
			stickEmpty = soundPool.load(_context, R.raw.stick_empty, 8);
			sword = soundPool.load(_context, R.raw.sword, 9);
			nextLevel = soundPool.load(_context, R.raw.next_level, 10);
		} else if (className.indexOf("Weapon") != -1) {
			// *****************************************到武器仓库
			soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			this._context = context.getApplicationContext();
			hpadd = soundPool.load(_context, R.raw.addhp, 1);
			buy = soundPool.load(_context, R.raw.buy, 2);
			buyFail = soundPool.load(_context, R.raw.buy_fail, 3);
			// The weapon screen loads stick, stickEmpty and sword into its own pool, so these
			// fields get different ids than on the game screen.
			stick = soundPool.load(_context, R.raw.stick, 4);
			stickEmpty = soundPool.load(_context, R.raw.stick_empty, 5);
			sword = soundPool.load(_context, R.raw.sword, 6);
		}
	}

	/**
	 * Swaps the sound behind playShot; the new sound is only loaded when the old id unloads
	 * successfully, so a failed unload keeps the previous sound. The handgun's shot is loaded
	 * either way, also in a pool that has no shot yet.
	 */
	public void changeWeapon(int kindOfWeapon, int gunLevel) {
		// Any kind/level pair that matches none of the branches ends in the last branch, which
		// loads the handgun shot.
		if (kindOfWeapon == Weapon.HEAVY_WEAPONS_TYPE && gunLevel == 1) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.flamethrower, 5);
			}
		} else if (kindOfWeapon == Weapon.HEAVY_WEAPONS_TYPE && gunLevel == 2) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.laserbeam, 5);
			}
		} else if (kindOfWeapon == Weapon.MACHINE_GUN_TYPE) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.machinegun, 5);
			}
		} else if (kindOfWeapon == Weapon.RIFLE_TYPE) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.rfgun, 5);
			}
		} else if (kindOfWeapon == Weapon.HEAVY_WEAPONS_TYPE && gunLevel == 3) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.saw, 5);
			}
		} else {
			// The unload result is ignored here, so shot is replaced even when nothing was loaded
			// under the old id.
			soundPool.unload(shot);
			shot = soundPool.load(_context, R.raw.shot, 5);
		}
	}

	/**
	 * Once an instance exists, later calls return it and ignore the context and class name until
	 * destroy clears INSTANCE.
	 */
	public static SoundManager createInstance(Context context, String className) {

		if (INSTANCE == null) {
			synchronized (SoundManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new SoundManager(context, className);
				}
			}
		}
		return INSTANCE;
	}

	public void playChangeWeapon() {

		// The switch is read on every call, so turning sound off takes effect on the next effect.
		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			// The arguments are left and right volume, priority 1, loop 0 (play once) and rate 1
			// (normal speed); every play method uses the same values.
			soundPool.play(changeweapon, mVol, mVol, 1, 0, 1);
		}
	}

	public void playBuyFail() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			// buyFail is loaded only in the weapon-screen pool.
			soundPool.play(buyFail, mVol, mVol, 1, 0, 1);
		}
	}

	public void playAddHp() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(hpadd, mVol, mVol, 1, 0, 1);
		}
	}

	public void playStick() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(stick, mVol, mVol, 1, 0, 1);
		}
	}

	public void playBuy() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(buy, mVol, mVol, 1, 0, 1);
		}
	}

	public void playOpenDoor() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(openDoor, mVol, mVol, 1, 0, 1);
		}
	}

	public void playShot() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			// Plays whichever sample the constructor or the latest changeWeapon put in shot.
			soundPool.play(shot, mVol, mVol, 1, 0, 1);
		}
	}

	public void playZombieBorn() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(zombieBorn, mVol, mVol, 1, 0, 1);
		}
	}

	public void playZombieBite() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(zombieBite, mVol, mVol, 1, 0, 1);
		}
	}

	public void playDead() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(dead, mVol, mVol, 1, 0, 1);
		}
	}

	public void playStickEmpty() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(stickEmpty, mVol, mVol, 1, 0, 1);
		}
	}

	public void playSword() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(sword, mVol, mVol, 1, 0, 1);
		}
	}

	public void playNextLevel() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			soundPool.play(nextLevel, mVol, mVol, 1, 0, 1);
		}
	}

	public void playWomenShout() {

		if (Constants.setting.soundSwitch) {
			float mVol = getVolume();
			// womanShout is loaded only in the home pool; the home music's completion listener
			// also calls this.
			soundPool.play(womanShout, mVol, mVol, 1, 0, 1);
		}
	}

	public void playBackground() {

		if (Constants.setting.musicSwitch) {
			try {
				// Each call creates a new player and overwrites _mediaPlayer; because it loops,
				// the music stops only through endBackground.
				_mediaPlayer = MediaPlayer.create(this._context, R.raw.backmusic);
				_mediaPlayer.setLooping(true);
				_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				_mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void playHomeBackground() {

		if (Constants.setting.musicSwitch) {
			try {
				homeBackMusicPlayer = MediaPlayer.create(this._context, R.raw.home_backmusic);
				// The home track does not loop: when it ends, the listener plays the shout and
				// frees the player, so a later endHomeBackground finds null and does nothing.
				homeBackMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// 主界面音乐结束后播放喊叫声
						playWomenShout();
						homeBackMusicPlayer.release();
						homeBackMusicPlayer = null;
					}
				});
				homeBackMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				homeBackMusicPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void endHomeBackground() {
		// A player that is not currently playing is left as it is here, not stopped or released.
		if (Constants.setting.musicSwitch && homeBackMusicPlayer != null && homeBackMusicPlayer.isPlaying()) {
			homeBackMusicPlayer.stop();
			homeBackMusicPlayer.release();
			homeBackMusicPlayer = null;
		}
	}

	/**
	 * Only a playing player is stopped and released; if music was never started _mediaPlayer is
	 * null and nothing is done.
	 */
	public void endBackground() {
		if (Constants.setting.musicSwitch && _mediaPlayer != null && _mediaPlayer.isPlaying()) {
			_mediaPlayer.stop();
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
	}

	// 得到音量大小
	private float getVolume() {

		// The result is a ratio from 0 to 1; for example, current 7 of max 15 gives 7f / 15f ≈
		// 0.47, and both the left and right volume of play use it.
		AudioManager audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		return volumnCurrent / audioMaxVolumn;
	}

	/**
	 * Releases only the pool; clearing INSTANCE lets the next createInstance load the sound set
	 * for a different screen.
	 */
	public static void destroy() {
		INSTANCE.soundPool.release();
		INSTANCE._context = null;
		INSTANCE = null;
	}
}
