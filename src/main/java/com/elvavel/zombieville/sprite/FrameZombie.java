/*
 * A zombie enemy run as a state machine over the frame rows in actions. The constructor picks one
 * of three types, scales speed, hp, damage and score value, fills the rows and starts the zombie
 * in the born state. Each tick move() advances the current state (rising out of the ground, a
 * knock-back jump, a short hit flinch, the death frames) and hands control back to STATE_MOVE.
 * fireRole and the three hit methods are how the role and the weapons push it into the fire, jump,
 * hit or dead states; the hit methods overwrite frames in rows 2, 4 and 5 before changing state,
 * so the chosen art is the one shown.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

public class FrameZombie extends AbstractFrameSprite
{
	/**
	 * State codes for changeState; values 1 to 5 match the actions row comments in the constructor
	 * (fire, begin jump, born, be fire, dead), with row 0 used for movement.
	 */
	public static final int ZOMBILE_STATE_FIRE = 1;
	public static final int ZOMBILE_STATE_JUMP = 2;
	public static final int ZOMBILE_STATE_BORN = 3;
	public static final int ZOMBILE_STATE_BEFIRE = 4;
	public static final int ZOMBILE_STATE_DEAD = 5;

	/**
	 * Drawn under the zombie only while it is in the born state.
	 */
	private BitmapDrawable holeBitmapDrawable = ResourceManager.getDrawable(
			R.drawable.hole);
	public boolean alive = true;
	/**
	 * Score value, set per type in the constructor: 10, 15 or 20.
	 */
	public int value;
	/**
	 * N_TYPE keeps the base stats, F_TYPE is fast with half hp, and S_TYPE is slow with doubled hp
	 * and damage.
	 */
	public static final int N_TYPE = 0;
	public static final int F_TYPE = 1;
	public static final int S_TYPE = 2;
	private int type;

	/**
	 * hp and damge are base values that are adjusted by type before they are stored; for example,
	 * base hp 100 becomes 50 for F_TYPE and 200 for S_TYPE. Any other type keeps the base stats
	 * and leaves every frame id at 0.
	 */
	public FrameZombie(int centerX, int hp, int damge, int type, int direction)
	{
		this.type = type;
		this.centerX = centerX;
		// Starts below its walking height; the born state in move() lifts it 15 pixels per tick.
		this.centerY = Constants.CENTER_Y + 90;
		speed = 3;
		indexGroupNum = 2;
		value = 10;
		// The length of each row fixes how many frames that state's animation has.
		actions = new int[6][];
		actions[0] = new int[8]; // move
		actions[1] = new int[4]; // fire
		actions[2] = new int[1]; // begin jump
		actions[3] = new int[2]; // born
		actions[4] = new int[1]; // be fire
		actions[5] = new int[5]; // dead

		if (type == N_TYPE)
		{
			initActions();
		} else if (type == F_TYPE)
		{
			initActions1();
			speed = 12;
			value = 15;
			hp /= 2;
		} else if (type == S_TYPE)
		{
			initActions2();
			damge *= 2;
			speed = 2;
			hp *= 2;
			value = 20;
		}

		this.hp = hp;
		this.dc = damge;
		this.direction = direction;
		// Every zombie first climbs out of its hole, and while born it ignores bites and hits.
		changeState(ZOMBILE_STATE_BORN);
	}

	/**
	 * After this, actions is null, so the zombie must not be hit, drawn or moved again.
	 */
	public void destroy()
	{
		currentBitmapDrawable = null;
		holeBitmapDrawable = null;
		actions = null;
	}

	/**
	 * 与主人对战
	 * 
	 * @param role
	 */
	public boolean fireRole(MyFrameRole role)
	{
		// Returns true only when this call bit the role. A bite needs the role not to be jumping
		// and the zombie's left..right span to overlap role.centerX ± act_width; for example, with
		// centerX 400 and act_width 30, it bites when left < 430 and right > 370.
		boolean flag;
		// Jumping, rising, flinching or dying zombies never bite.
		if (currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_BORN
				|| currentState == ZOMBILE_STATE_BEFIRE || currentState == ZOMBILE_STATE_DEAD)
		{
			flag = false;
		} else
		{
			if (role.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP && left < role.centerX + role.act_width && right > role.centerX - role.act_width)
			{
				changeState(ZOMBILE_STATE_FIRE);
				role.beBite(dc);
				flag = true;
				SoundManager.INSTANCE.playZombieBite();
			} else
			{
				// Out of reach of the role, the zombie walks on.
				changeState(STATE_MOVE);
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public boolean changeState(int state)
	{
		// indexGroupNum is only touched when the superclass accepts the change, so the death sound
		// also plays only on an accepted switch to dead.
		boolean changeFlag = super.changeState(state);

		if (changeFlag)
		{
			switch (currentState)
			{
				case ZOMBILE_STATE_BEFIRE:
					indexGroupNum = 2;
					break;
				case ZOMBILE_STATE_DEAD:
					SoundManager.INSTANCE.playDead();
					indexGroupNum = 2;
					break;
				case STATE_MOVE:
					indexGroupNum = 2;
					break;
				// Fire, jump and born fall through to 1.
				default:
					indexGroupNum = 1;
					break;
			}
		}
		return changeFlag;
	}

	@Override
	public void move(int direction)
	{
		// Only records the facing; the position changes in move() when the zombie jumps.
		this.direction = direction;
	}

	/**
	 * The stick swings between v_x and movX, and the zombie is hit when centerX lies strictly
	 * between them, in either order; for example, v_x 100, movX 300 and centerX 200 give a hit. It
	 * returns true, and takes damage, only when the jump state is accepted.
	 */
	public boolean hitByStick(int movX, int v_x, int damge, int v_type)
	{
		boolean flag;
		if (currentState == ZOMBILE_STATE_BORN
				|| currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_DEAD)
		{
			flag = false;
		} else
		{

			flag = false;
			if (centerX > v_x && centerX < movX)
			{
				flag = changeState(ZOMBILE_STATE_JUMP);
			} else if (centerX > movX && centerX < v_x)
			{
				flag = changeState(ZOMBILE_STATE_JUMP);
			}

			if (flag)
			{
				hp = hp - damge;
				// Only hp below zero kills: hp 20 hit for 20 leaves 0, and the zombie lives.
				if (hp < 0)
				{
					// The sword swaps in its death frames before the state change, so the death
					// animation reads the new row.
					if (v_type == Constants.SHAKE_TYPE_SWORD)
					{
						if (type == N_TYPE)
						{
							actions[5][0] = R.drawable.z_d_r_2_sword;
							actions[5][1] = R.drawable.z_d_r_3_sword;
							actions[5][2] = R.drawable.z_d_r_3_sword;
							actions[5][3] = R.drawable.z_d_r_4_sword;
							actions[5][4] = R.drawable.z_d_r_5_sword;
						} else if (type == F_TYPE)
						{
							actions[5][0] = R.drawable.z1_d_r_2_sword;
							actions[5][1] = R.drawable.z1_d_r_3_sword;
							actions[5][2] = R.drawable.z1_d_r_3_sword;
							actions[5][3] = R.drawable.z1_d_r_4_sword;
							actions[5][4] = R.drawable.z1_d_r_5_sword;
						} else if (type == S_TYPE)
						{
							actions[5][0] = R.drawable.z2_d_r_2_sword;
							actions[5][1] = R.drawable.z2_d_r_3_sword;
							actions[5][2] = R.drawable.z2_d_r_3_sword;
							actions[5][3] = R.drawable.z2_d_r_4_sword;
							actions[5][4] = R.drawable.z2_d_r_5_sword;
						}
					}
					changeState(ZOMBILE_STATE_DEAD);
				}
			}
		}
		return flag;
	}

	@Override
	protected void move()
	{
		// The superclass step runs first, so the state checks below see the updated
		// frameGroupIndex.
		super.move();
		if (currentState == ZOMBILE_STATE_JUMP)
		{
			// Knock-back pushes 15 pixels per tick, rightward when direction is 0 and leftward
			// otherwise.
			if (direction == 0)
			{
				centerX = centerX + 15;
			} else
			{
				centerX = centerX - 15;
			}
			// Indices 0 to 2 raise the zombie 12 pixels each and 3 to 5 lower it 12 each, so when
			// each index is passed once, centerY ends where it began before walking resumes at 6.
			if (frameGroupIndex <= 2)
			{
				if (type == N_TYPE)
				{
					actions[2][0] = R.drawable.z_bs_r_1;
				} else if (type == F_TYPE)
				{
					actions[2][0] = R.drawable.z1_bs_r_1;
				} else if (type == S_TYPE)
				{
					actions[2][0] = R.drawable.z2_bs_r_1;
				}
				centerY = centerY - 12;
			} else if (frameGroupIndex <= 5)
			{
				if (type == N_TYPE)
				{
					actions[2][0] = R.drawable.z_bs_r_2;
				} else if (type == F_TYPE)
				{
					actions[2][0] = R.drawable.z1_bs_r_2;
				} else if (type == S_TYPE)
				{
					actions[2][0] = R.drawable.z2_bs_r_2;
				}
				centerY += 12;
			} else
			{
				changeState(STATE_MOVE);
			}
		} else if (currentState == ZOMBILE_STATE_BORN)
		{
			// Rises 15 pixels per tick until frameGroupIndex reaches 5.
			centerY = centerY - 15;
			if (frameGroupIndex == 5)
			{
				changeState(STATE_MOVE);
			}
		} else if (currentState == ZOMBILE_STATE_BEFIRE)
		{
			if (frameGroupIndex == 1)
			{
				changeState(STATE_MOVE);
			}
		} else if (currentState == ZOMBILE_STATE_DEAD)
		{
			if (frameGroupIndex == 8)
			{
				alive = false;
			}
			// Clamping to 4, the last slot of the five-frame dead row, holds the final death
			// frame.
			if (!alive || frameGroupIndex > 4)
			{
				frameGroupIndex = 4;
			}
		}
	}

	/**
	 * Uses the same strictly-between range test as hitByStick, but the zombie flinches instead of
	 * jumping and no result is returned.
	 */
	public void hitByGun4Level3(int movX, int x, int damge)
	{
		if (currentState == ZOMBILE_STATE_BORN
				|| currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_DEAD)
		{

		} else
		{
			if (centerX > x && centerX < movX)
			{
				hp = hp - damge;
				changeState(ZOMBILE_STATE_BEFIRE); // be fire
			} else if (centerX > movX && centerX < x)
			{
				hp = hp - damge;
				changeState(ZOMBILE_STATE_BEFIRE); // be fire
			}
			if (hp < 0)
			{
				changeState(ZOMBILE_STATE_DEAD);
			}
		}
	}

	public void hitByBullet(int weaponType, int damge, int gunLevel)
	{
		if (currentState == ZOMBILE_STATE_BORN
				|| currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_DEAD)
		{

		} else
		{
			// For light guns, the value 0 to 3 picks one of four hit frames for this type.
			int dieType = Constants.random.nextInt(4);

			switch (weaponType)
			{
				case Weapon.HAND_GUN_TYPE:
				case Weapon.MACHINE_GUN_TYPE:
				case Weapon.RIFLE_TYPE:
					if (dieType == 0)
					{
						if (type == N_TYPE)
						{
							actions[4][0] = R.drawable.z_bf_r_1;
						} else if (type == F_TYPE)
						{
							actions[4][0] = R.drawable.z1_bf_r_1;
						} else if (type == S_TYPE)
						{
							actions[4][0] = R.drawable.z2_bf_r_1;
						}
					} else if (dieType == 1)
					{
						if (type == N_TYPE)
						{
							actions[4][0] = R.drawable.z_bf_r_2;
						} else if (type == F_TYPE)
						{
							actions[4][0] = R.drawable.z1_bf_r_2;
						} else if (type == S_TYPE)
						{
							actions[4][0] = R.drawable.z2_bf_r_2;
						}
					} else if (dieType == 2)
					{
						if (type == N_TYPE)
						{
							actions[4][0] = R.drawable.z_bf_r_3;
						} else if (type == F_TYPE)
						{
							actions[4][0] = R.drawable.z1_bf_r_3;
						} else if (type == S_TYPE)
						{
							actions[4][0] = R.drawable.z2_bf_r_3;
						}
					} else if (dieType == 3)
					{
						if (type == N_TYPE)
						{
							actions[4][0] = R.drawable.z_bf_r_4;
						} else if (type == F_TYPE)
						{
							actions[4][0] = R.drawable.z1_bf_r_4;
						} else if (type == S_TYPE)
						{
							actions[4][0] = R.drawable.z2_bf_r_4;
						}
					}
					break;
				case Weapon.HEAVY_WEAPONS_TYPE:
					// Heavy weapon level 2 uses a per-type hit frame, level 1 uses one shared
					// frame for every type, and any other level keeps the current frame.
					if (gunLevel == 2)
					{
						if (type == N_TYPE)
						{
							actions[4][0] = R.drawable.z_bf_r_1_lb;
						} else if (type == F_TYPE)
						{
							actions[4][0] = R.drawable.z1_bf_r_1_lb;
						} else if (type == S_TYPE)
						{
							actions[4][0] = R.drawable.z2_bf_r_1_lb;
						}
					} else if (gunLevel == 1)
					{
						actions[4][0] = R.drawable.z_bf_r_1_ft;
					}
					break;
			}

			// No position test here; the caller has already decided the bullet landed.
			hp = hp - damge;
			if (hp < 0)
			{
				// A level 1 heavy-weapon kill swaps in the same death row whatever the type.
				if (weaponType == Weapon.HEAVY_WEAPONS_TYPE)
				{
					if (gunLevel == 1)
					{
						actions[5][0] = R.drawable.z_d_r_1_ft;
						actions[5][1] = R.drawable.z_d_r_1_ft;
						actions[5][2] = R.drawable.z_d_r_2_ft;
						actions[5][3] = R.drawable.z_d_r_3_ft;
						actions[5][4] = R.drawable.z_d_r_3_ft;
					}
				}
				changeState(ZOMBILE_STATE_DEAD);
			} else
			{
				changeState(ZOMBILE_STATE_BEFIRE); // be fire
			}
		}
	}

	@Override
	public boolean draw(Canvas canvas, int visualLeftX)
	{
		// Marked not alive when more than one screen width to the left of the view or more than
		// two widths to its right; it is still drawn this frame.
		if (Constants.screen_left_x - centerX > Constants.SCREEN_WIDTH
				|| centerX - Constants.screen_left_x > Constants.SCREEN_WIDTH * 2)
		{
			alive = false;
		}
		if (!super.draw(canvas, visualLeftX))
		{
			return false;
		} else
		{
			if (currentState == ZOMBILE_STATE_BORN)
			{
				// The hole is drawn after the zombie and only when the superclass drew it.
				drawHole(canvas, visualLeftX);
			}
		}
		return true;
	}

	/**
	 * 洞
	 * 
	 * @param canvas
	 * @param visualLeftX
	 */
	public void drawHole(Canvas canvas, int visualLeftX)
	{
		// Centred on centerX, with its bottom fixed 55 pixels above the screen bottom whatever
		// centerY is; subtracting visualLeftX turns world x into screen x.
		int l = centerX - holeBitmapDrawable.getBitmap().getWidth() / 2;
		int r = l + holeBitmapDrawable.getBitmap().getWidth();
		int t = Constants.SCREEN_HEIGHT - 55
				- holeBitmapDrawable.getBitmap().getHeight();
		int b = t + holeBitmapDrawable.getBitmap().getHeight();
		holeBitmapDrawable.setBounds(l - visualLeftX, t, r - visualLeftX, b);
		holeBitmapDrawable.draw(canvas);
	}

	/**
	 * S_TYPE frames; the fire row repeats its first frame so it fills two of the four slots.
	 */
	private void initActions2()
	{
		actions[0][0] = R.drawable.z2_m_r_1;
		actions[0][1] = R.drawable.z2_m_r_2;
		actions[0][2] = R.drawable.z2_m_r_3;
		actions[0][3] = R.drawable.z2_m_r_4;
		actions[0][4] = R.drawable.z2_m_r_5;
		actions[0][5] = R.drawable.z2_m_r_6;
		actions[0][6] = R.drawable.z2_m_r_7;
		actions[0][7] = R.drawable.z2_m_r_8;

		actions[1][0] = R.drawable.z2_f_r_1;
		actions[1][1] = R.drawable.z2_f_r_1;
		actions[1][2] = R.drawable.z2_f_r_2;
		actions[1][3] = R.drawable.z2_f_r_3;

		actions[2][0] = R.drawable.z2_bs_r_1;

		actions[3][0] = R.drawable.z2_b_r_1;
		actions[3][1] = R.drawable.z2_b_r_2;

		actions[4][0] = R.drawable.z2_bf_r_1;

		actions[5][0] = R.drawable.z2_d_r_1;
		actions[5][1] = R.drawable.z2_d_r_2;
		actions[5][2] = R.drawable.z2_d_r_3;
		actions[5][3] = R.drawable.z2_d_r_4;
		actions[5][4] = R.drawable.z2_d_r_5;
	}

	/**
	 * F_TYPE frames; the walk row cycles its four frames twice to fill eight slots.
	 */
	private void initActions1()
	{
		actions[0][0] = R.drawable.z1_m_r_1;
		actions[0][1] = R.drawable.z1_m_r_2;
		actions[0][2] = R.drawable.z1_m_r_3;
		actions[0][3] = R.drawable.z1_m_r_4;
		actions[0][4] = R.drawable.z1_m_r_1;
		actions[0][5] = R.drawable.z1_m_r_2;
		actions[0][6] = R.drawable.z1_m_r_3;
		actions[0][7] = R.drawable.z1_m_r_4;

		actions[1][0] = R.drawable.z1_f_r_1;
		actions[1][1] = R.drawable.z1_f_r_1;
		actions[1][2] = R.drawable.z1_f_r_2;
		actions[1][3] = R.drawable.z1_f_r_3;

		actions[2][0] = R.drawable.z1_bs_r_1;

		actions[3][0] = R.drawable.z1_b_r_1;
		actions[3][1] = R.drawable.z1_b_r_2;

		actions[4][0] = R.drawable.z1_bf_r_1;

		actions[5][0] = R.drawable.z1_d_r_1;
		actions[5][1] = R.drawable.z1_d_r_2;
		actions[5][2] = R.drawable.z1_d_r_3;
		actions[5][3] = R.drawable.z1_d_r_4;
		actions[5][4] = R.drawable.z1_d_r_5;
	}

	/**
	 * N_TYPE frames, also the superclass init hook.
	 */
	@Override
	protected void initActions()
	{
		actions[0][0] = R.drawable.z_m_r_1;
		actions[0][1] = R.drawable.z_m_r_2;
		actions[0][2] = R.drawable.z_m_r_3;
		actions[0][3] = R.drawable.z_m_r_4;
		actions[0][4] = R.drawable.z_m_r_5;
		actions[0][5] = R.drawable.z_m_r_6;
		actions[0][6] = R.drawable.z_m_r_7;
		actions[0][7] = R.drawable.z_m_r_8;

		actions[1][0] = R.drawable.z_f_r_1;
		actions[1][1] = R.drawable.z_f_r_1;
		actions[1][2] = R.drawable.z_f_r_3;
		actions[1][3] = R.drawable.z_f_r_4;

		actions[2][0] = R.drawable.z_bs_r_1;

		actions[3][0] = R.drawable.z_b_r_1;
		actions[3][1] = R.drawable.z_b_r_2;

		actions[4][0] = R.drawable.z_bf_r_1;

		actions[5][0] = R.drawable.z_d_r_1;
		actions[5][1] = R.drawable.z_d_r_2;
		actions[5][2] = R.drawable.z_d_r_3;
		actions[5][3] = R.drawable.z_d_r_4;
		actions[5][4] = R.drawable.z_d_r_5;
	}
}
