/*
 * Models the player character as a frame-animated sprite. It keeps a table of drawable ids with
 * one row per state (stand, walk, jump into or out of a house, fire, melee swing, death, bitten),
 * and refills that table whenever the weapon or its level changes. fireState, stick, beBite and
 * juamp request state changes. calcFrame, run each tick, then watches frameGroupIndex to fire
 * repeat shots, strike zombies, end swings, enter or leave the house and finish dying. Results
 * reach the rest of the game through the Handler (bullet spent, hp lost, swing over) and through
 * the WeaponFactory, ZombieFactory, RoadFactory and SoundManager singletons, so the table must be
 * fully filled by changeActions before any state that reads the fire-while-moving row.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;

/**
 * Reads and writes the AbstractFrameSprite fields directly rather than through accessors: centerX,
 * direction, currentState, frameGroupIndex, the left/right/top/bottom edges, dc and hp.
 */
public class MyFrameRole extends AbstractFrameSprite {
    
    /**
     * Each state constant serves as both the row index into actions and the argument to
     * changeState; juamp passes its argument straight through, so callers give it
     * ROLE_STATE_JUMPIN or ROLE_STATE_JUMPOUT.
     */
    public static final int ROLE_STATE_MOVE = STATE_MOVE;
    public static final int ROLE_STATE_STAND = 1;     //站立
    public static final int ROLE_STATE_JUMPIN = 2;    //走入房子
    public static final int ROLE_STATE_JUMPOUT = 3;   //走出房子  
    public static final int ROLE_STATE_FIRE = 4;      //站立开火
    public static final int ROLE_STATE_STICK = 5;     //站立挥舞武器
    public static final int ROLE_STATE_DEAD = 6;      //死亡
    /**
     * The two bitten states are entered only from beBite, and calcFrame returns them to plain
     * stand or move once frameGroupIndex reaches 2.
     */
    public static final int ROLE_STATE_BEFRIE_STAND = 7; //被咬后站立
    public static final int ROLE_STATE_BEFRIE_MOVE = 8;  //被咬后向前行走
    /**
     * Firing while walking. The hand gun shows one swapped frame and returns to walking, while
     * other weapons loop eight frames and shoot again on odd frame groups.
     */
    public static final int ROLE_STATE_FIRE_MOVE = 9;   //移动打枪
    
    /**
     * Life status runs alongside currentState: beBite and juamp set it, and calcFrame uses it to
     * recognise an ongoing jump and to stop animating once death has completed.
     */
    public static final int ROLE_LIFE_STATUS_LIVE = 0; //正常活着
    public static final int ROLE_LIFE_STATUS_JUAMP = 1;//跳入或跳出房子
    public static final int ROLE_LIFE_STATUS_DEAD = 2; //角色死亡
    public static final int ROLE_LIFE_STATUS_BITE = 3; //被咬后
    /**
     * Default chosen by the constructor; no method of this class assigns it again.
     */
    public static final int ROLE_LIFE_STATUS_AUTORUN = 4;  //主动行走
    
    /**
     * Public outline width, set to 20 by the constructor and not changed by this class.
     */
    public int act_width;   //主角的轮廓宽度
    
    /**
     * Written by beBite (bitten), juamp (jumping) and calcFrame (alive after a jump-out finishes,
     * dead after the death animation reaches its end).
     */
    public int life_status; //生命状态
    
    /**
     * Becomes true in calcFrame when the jump-in animation reaches frame group 2, and false as
     * soon as juamp starts a jump-out; while it is true, calcFrame does nothing and draw paints
     * nothing.
     */
    public boolean inHouse; //主角是否还在房子里
    
    /**
     * Melee weapon kind given to the two-argument constructor; calcFrame compares it with
     * Constants.SHAKE_TYPE_SWORD to pick the swing sound and passes it to
     * ZombieFactory.stickZombie.
     */
    private int shakeType; //冷兵器类型
    
    /**
     * Receives MSG_LOSE_BULLET, MSG_LOSE_HP and MSG_STCIK_OVER; destroy sets it to null, so fire,
     * beBite and the end of a swing must not run after destroy or they throw NullPointerException.
     */
    private Handler handler;  //消息句柄
    
    /**
     * Weapon type captured by fireState when a shot starts; calcFrame reads this cached value, not
     * the factory, to decide whether firing ends after one frame group (hand gun) or repeats.
     */
    private int currentWeapon; //当前的武器
    
    /**
     * Setup runs in a fixed order. The one-argument constructor allocates the table and base
     * values. coldWeaponAction fills the swing row and may raise dc. changeActions fills the other
     * rows, including the fire-while-moving row, which exists only after this call, from the
     * weapon currently held in WeaponFactory. move(1) runs last, on the finished table.
     */
    public MyFrameRole(Handler handler, int shakeType)
    {
        // Has to come first, so that actions exists before coldWeaponAction writes into its swing
        // row.
        this(handler);
        this.shakeType = shakeType;
        coldWeaponAction(shakeType);
        // Weapon type and level both come from the factory's current weapon; a level above 3 is
        // clamped inside changeActions.
        this.changeActions(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(),
                WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
        move(1);
    }
    
    /**
     * Places the role at centerX 0 on the shared ground line Constants.CENTER_Y, outside the house
     * and walking on its own. Apart from the default swing, no frames are loaded here, so this
     * constructor alone leaves most rows zero-filled until changeActions or initActions runs.
     */
    public MyFrameRole(Handler handler)
    { 
        this.act_width = 20; //主角轮廓的宽度
        this.handler = handler;
        this.centerX = 0;
        this.centerY = Constants.CENTER_Y;
        // Pixels moved per move() call while in a walking state.
        this.speed = 6;
        this.inHouse = false;
        this.life_status = ROLE_LIFE_STATUS_AUTORUN; //默认自动行走
                
        // Rows are indexed directly by the state constants (0 to 9); ROLE_STATE_MOVE is the base
        // class's STATE_MOVE. The ROLE_STATE_FIRE_MOVE row is not created
        // here; each weapon setup method allocates it, so changeActions must run before that row
        // is read.
        actions = new int[10][]; //站立 ，移动，跳入，跳出, 开枪, 棍棒， 死亡
        // Row lengths set how many frames each state has: 8 for stand and walk, 2 each for jump
        // in, jump out and both bitten states, 7 for the swing and 6 for death. The end checks in
        // calcFrame compare frameGroupIndex with these same counts: 2 for jumps and bites, 6 for
        // death and 7 for the swing.
        actions[ROLE_STATE_STAND] = new int[8];
        actions[ROLE_STATE_MOVE] = new int[8];
        actions[ROLE_STATE_JUMPIN] = new int[2];  //跳入
        actions[ROLE_STATE_JUMPOUT] = new int[2]; //跳出
        // Starts one frame long; machineGun, rifleGun and the heavy weapons replace it with a new
        // two-frame row, while the hand-gun setups write only index 0.
        actions[ROLE_STATE_FIRE] = new int[1];
        actions[ROLE_STATE_STICK] = new int[7];
        actions[ROLE_STATE_DEAD] = new int[6];
        actions[ROLE_STATE_BEFRIE_STAND] = new int[2];
        actions[ROLE_STATE_BEFRIE_MOVE] = new int[2];
        
        //初始时给角色设定一种默认的行为
        actions[ROLE_STATE_STICK][0] = R.drawable.r_stick_r_1;
        actions[ROLE_STATE_STICK][1] = R.drawable.r_stick_r_2;
        actions[ROLE_STATE_STICK][2] = R.drawable.r_stick_r_3;
        actions[ROLE_STATE_STICK][3] = R.drawable.r_stick_r_4;
        actions[ROLE_STATE_STICK][4] = R.drawable.r_stick_r_5;
        actions[ROLE_STATE_STICK][5] = R.drawable.r_stick_r_6;
        actions[ROLE_STATE_STICK][6] = R.drawable.r_stick_r_7;
    
        
        // Base damage of 2 for the default swing; coldWeaponAction sets 12 for a sword or 6 for a
        // hammer, and fire also passes dc to heavy-weapon hits.
        this.dc = 2;
    }
    
    /**
     * Releases the frame table, the current bitmap and the handler. Afterwards draw dereferences a
     * null bitmap, and beBite, fire and the end of a swing use a null handler, so none of them may
     * run on a destroyed role.
     */
    public void destroy()
    {
        actions = null;
        currentBitmapDrawable = null;
        handler = null;
    }
    
    /**
     * 初始化移动，默认的站立，默认的跳进跳出，默认的被咬行为
     */
    protected void initActions(int level)
    {
        // Loads hand-gun frames for levels 1 to 3, with level 1 reusing the no-argument
        // initActions. Any other level leaves the table untouched; changeActions lets that happen
        // only for levels below 1, because it clamps higher ones to 3.
        if(level == 1)
        {
            initActions();
        }
        else if(level == 2)
        {
            // Levels 2 and 3 fill the same rows as initActions() with the _hg2 or _hg3 variants,
            // so all three branches must change together if a row changes length.
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_hg2;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_hg2;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_hg2;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_hg2;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_hg2;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_hg2;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_hg2;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_hg2;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_hg2;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_hg2;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_hg2;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_hg2;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_hg2;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_hg2;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_hg2;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_hg2;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_hg2;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_hg2;
            // Jump-out begins on the second jump-in image, so the two animations meet on a shared
            // pose.
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_hg2;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_hg2;
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1_hg2;
            // The hand gun's fire-while-moving row holds a single frame because fireState rewrites
            // index 0 to match the walking pose before switching to that state. Creating a new row
            // here also discards any eight-frame row left by a previous weapon.
            actions[ROLE_STATE_FIRE_MOVE] = new int[1];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg2;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_hg2;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_hg2;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_hg2;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_hg2;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_hg2;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_hg2;
            
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_hg2;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_hg2;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_hg2;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_hg2;
        }
        else if(level == 3)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_hg3;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_hg3;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_hg3;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_hg3;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_hg3;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_hg3;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_hg3;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_hg3;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_hg3;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_hg3;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_hg3;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_hg3;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_hg3;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_hg3;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_hg3;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_hg3;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_hg3;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_hg3;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_hg3;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_hg3;
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1_hg3;
            actions[ROLE_STATE_FIRE_MOVE] = new int[1];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg3;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_hg3;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_hg3;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_hg3;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_hg3;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_hg3;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_hg3;
            
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_hg3;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_hg3;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_hg3;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_hg3;
        }
    }
    /**
     * Level-1 hand-gun frames. This overrides the base hook and is also the level-1 branch of
     * initActions(int), so both paths load identical frames.
     */
    @Override
    protected void initActions()
    {
        actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1;
        actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2;
        actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3;
        actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4;
        actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5;
        actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6;
        actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7;
        actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8;
        actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1;
        actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2;
        actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3;
        actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4;
        actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5;
        actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6;
        actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7;
        actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8;
        actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1;
        actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2;
        actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2;
        actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3;
        actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1;
        actions[ROLE_STATE_FIRE_MOVE] = new int[1];
        actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2;
        
        actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1;
        actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2;
        actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3;
        actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4;
        actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5;
        actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6;
        
        actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1;
        actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2;
        actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1;
        actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2;
        
    }
    
    /**
     * 冷兵器的动作
     * @param type 0,未知，1 锤子，2大刀
     */
    public void coldWeaponAction(int type)
    {
        // Changes only the swing row and dc. A type matching neither constant, such as the 0 in
        // the javadoc, keeps whatever swing frames and damage were set before, for example the
        // constructor's default frames with dc 2.
        if(type == Constants.SHAKE_TYPE_SWORD) // 大刀
        {
            actions[ROLE_STATE_STICK][0] = R.drawable.r_sword_r_1;
            actions[ROLE_STATE_STICK][1] = R.drawable.r_sword_r_2;
            actions[ROLE_STATE_STICK][2] = R.drawable.r_sword_r_3;
            actions[ROLE_STATE_STICK][3] = R.drawable.r_sword_r_4;
            actions[ROLE_STATE_STICK][4] = R.drawable.r_sword_r_5;
            actions[ROLE_STATE_STICK][5] = R.drawable.r_sword_r_6;
            actions[ROLE_STATE_STICK][6] = R.drawable.r_sword_r_7;
            // dc is shared, so with a sword equipped, heavy-weapon hits in fire also deal 12.
            dc = 12; //杀伤力是12
        }
        else if(type == Constants.SHAKE_TYPE_HAMMER) //锤子
        {
            actions[ROLE_STATE_STICK][0] = R.drawable.r_hammer_r_1;
            actions[ROLE_STATE_STICK][1] = R.drawable.r_hammer_r_2;
            actions[ROLE_STATE_STICK][2] = R.drawable.r_hammer_r_3;
            actions[ROLE_STATE_STICK][3] = R.drawable.r_hammer_r_4;
            actions[ROLE_STATE_STICK][4] = R.drawable.r_hammer_r_5;
            actions[ROLE_STATE_STICK][5] = R.drawable.r_hammer_r_6;
            actions[ROLE_STATE_STICK][6] = R.drawable.r_hammer_r_7;
            // Hammer damage 6, which heavy-weapon hits use as well.
            dc = 6; //杀伤力是6
        }
    }
    
    /**
     * 机枪
     *
     */
    private void machineGun(int level)
    {
        // Machine-gun frames per level (suffixes _mg, _mg2, _mg3); a level outside 1 to 3 changes
        // nothing.
        if(level == 1)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_mg;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_mg;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_mg;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_mg;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_mg;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_mg;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_mg;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_mg;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg;
            // A fresh two-element row replaces the one-element hand-gun row; creating new arrays
            // keeps each row's length matched to this weapon, whatever weapon was loaded before.
            actions[ROLE_STATE_FIRE] = new int[2]; //开火
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg_r_1;
            // The second fire frame is the first standing image, so the two-frame loop alternates
            // muzzle flash and rest; calcFrame tries another shot each time frameGroupIndex is
            // odd.
            actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg;
            actions[ROLE_STATE_FIRE_MOVE] = new int[8];
            // Moving-fire frames start at image 2 and wrap to image 1 in the last slot; calcFrame
            // cycles through this order while the gun keeps firing.
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg;
            actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg;
            actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg;
            actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg;
            actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg;
            actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg;
            actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg;
            actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg;
            
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg;
        }
        else if(level == 2)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg2;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg2;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg2;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg2;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg2;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg2;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg2;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg2;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_mg2;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_mg2;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_mg2;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_mg2;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_mg2;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_mg2;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_mg2;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_mg2;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg2;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg2;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg2;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg2;
            actions[ROLE_STATE_FIRE] = new int[2]; //开火
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg2_r_1;
            actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg2;
            actions[ROLE_STATE_FIRE_MOVE] = new int[8];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg2;
            actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg2;
            actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg2;
            actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg2;
            actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg2;
            actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg2;
            actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg2;
            actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg2;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg2;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg2;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg2;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg2;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg2;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg2;
            
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg2;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg2;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg2;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg2;
        }
        else if(level == 3)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg3;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg3;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg3;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg3;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg3;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg3;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg3;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg3;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_mg3;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_mg3;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_mg3;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_mg3;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_mg3;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_mg3;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_mg3;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_mg3;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg3;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg3;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg3;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg3;
            actions[ROLE_STATE_FIRE] = new int[2]; //开火
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg3_r_1;
            actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg3;
            actions[ROLE_STATE_FIRE_MOVE] = new int[8];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg3;
            actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg3;
            actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg3;
            actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg3;
            actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg3;
            actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg3;
            actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg3;
            actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg3;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg3;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg3;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg3;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg3;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg3;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg3;
            
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg3;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg3;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg3;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg3;
        }
    }

    /**
     * 激光
     *
     */
    private void laserBeam()
    {
     
        // Laser frames (suffix _lb) come in a single level and are reached through heavyWeaonGun
        // level 2. Unlike the machine gun and rifle, the fire and moving-fire rows run in natural
        // order from image 1, with two dedicated fire images.
        actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_lb;
        actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_lb;
        actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_lb;
        actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_lb;
        actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_lb;
        actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_lb;
        actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_lb;
        actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_lb;
        actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_lb;
        actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_lb;
        actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_lb;
        actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_lb;
        actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_lb;
        actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_lb;
        actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_lb;
        actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_lb;
        actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_lb;
        actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_lb;
        actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_lb;
        actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_lb;
        actions[ROLE_STATE_FIRE] = new int[2]; //开火
        actions[ROLE_STATE_FIRE][0] = R.drawable.r_f_r_1_lb;
        actions[ROLE_STATE_FIRE][1] = R.drawable.r_f_r_2_lb;
        actions[ROLE_STATE_FIRE_MOVE] = new int[8];
        actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_1_lb;
        actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_2_lb;
        actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_3_lb;
        actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_4_lb;
        actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_5_lb;
        actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_6_lb;
        actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_7_lb;
        actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_8_lb;
        
        actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_lb;
        actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_lb;
        actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_lb;
        actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_lb;
        actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_lb;
        actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_lb;
     
        actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_lb;
        actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_lb;
        actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_lb;
        actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_lb;
    }
    
    /**
     * 火焰
     *
     */
    private void flameThrower()
    {
        // Flame-thrower frames (suffix _ft), reached through heavyWeaonGun level 1; the row layout
        // matches laserBeam.
        actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_ft;
        actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_ft;
        actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_ft;
        actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_ft;
        actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_ft;
        actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_ft;
        actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_ft;
        actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_ft;
        actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_ft;
        actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_ft;
        actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_ft;
        actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_ft;
        actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_ft;
        actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_ft;
        actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_ft;
        actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_ft;
        actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_ft;
        actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_ft;
        actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_ft;
        actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_ft;
        actions[ROLE_STATE_FIRE] = new int[2]; //开火
        actions[ROLE_STATE_FIRE][0] = R.drawable.r_f_r_1_ft;
        actions[ROLE_STATE_FIRE][1] = R.drawable.r_f_r_2_ft;
        actions[ROLE_STATE_FIRE_MOVE] = new int[8];
        actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_1_ft;
        actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_2_ft;
        actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_3_ft;
        actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_4_ft;
        actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_5_ft;
        actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_6_ft;
        actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_7_ft;
        actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_8_ft;
        
        actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_ft;
        actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_ft;
        actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_ft;
        actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_ft;
        actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_ft;
        actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_ft;
     
        actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_ft;
        actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_ft;
        actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_ft;
        actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_ft;
    }
    
    /**
     * 步枪
     *
     */
    private void rifleGun(int level)
    {
        // Rifle frames per level (suffixes _rf, _rf2, _rf3); a level outside 1 to 3 changes
        // nothing.
        if(level == 1)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_rf;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_rf;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_rf;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_rf;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_rf;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_rf;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_rf;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_rf;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf;
            actions[ROLE_STATE_FIRE] = new int[2]; //开火
            // Both fire frames are rifle-specific images, not a flash followed by the standing
            // pose as with the machine gun.
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf_r_1;
            actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf_r_2;
            actions[ROLE_STATE_FIRE_MOVE] = new int[8];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf;
            actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_rf;
            actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_rf;
            actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_rf;
            actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_rf;
            actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_rf;
            actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_rf;
            actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_rf;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf;
         
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf;
        }
        else if(level == 2)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf2;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf2;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf2;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf2;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf2;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf2;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf2;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf2;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_rf2;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_rf2;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_rf2;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_rf2;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_rf2;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_rf2;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_rf2;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_rf2;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf2;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf2;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf2;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf2;
            actions[ROLE_STATE_FIRE] = new int[2]; //开火
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf2_r_1;
            actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf2_r_2;
            actions[ROLE_STATE_FIRE_MOVE] = new int[8];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf2;
            actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_rf2;
            actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_rf2;
            actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_rf2;
            actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_rf2;
            actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_rf2;
            actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_rf2;
            actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_rf2;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf2;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf2;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf2;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf2;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf2;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf2;
    
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf2;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf2;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf2;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf2;
        }
        else if(level == 3)
        {
            actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf3;
            actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf3;
            actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf3;
            actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf3;
            actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf3;
            actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf3;
            actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf3;
            actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf3;
            actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_1_rf3;
            actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_2_rf3;
            actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_3_rf3;
            actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_4_rf3;
            actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_5_rf3;
            actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_6_rf3;
            actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_7_rf3;
            actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_8_rf3;
            actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf3;
            actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf3;
            actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf3;
            actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf3;
            actions[ROLE_STATE_FIRE] = new int[2]; //开火
            actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf3_r_1;
            actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf3_r_2;
            actions[ROLE_STATE_FIRE_MOVE] = new int[8];
            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf3;
            actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_rf3;
            actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_rf3;
            actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_rf3;
            actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_rf3;
            actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_rf3;
            actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_rf3;
            actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_rf3;
            
            actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf3;
            actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf3;
            actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf3;
            actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf3;
            actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf3;
            actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf3;
    
            actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf3;
            actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf3;
            actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf3;
            actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf3;
        }
    }
    
    /**
     * 重武器
     *
     */
    private void heavyWeaonGun(int level)
    {
        // For heavy weapons the level selects a different weapon rather than an upgraded look: 1
        // is the flame thrower, 2 the laser and 3 the saw. Any other value leaves the table as it
        // was.
        switch(level)
        {
            case 1: //火焰喷射器
                flameThrower();
                break;
            case 2: //激光
                laserBeam();
                break;
            case 3:
                //切割型武器
                actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_saw;
                actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_saw;
                actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_saw;
                actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_saw;
                actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_saw;
                actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_saw;
                actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_saw;
                actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_saw;
                // The saw's walk row is rotated, starting at image 2 and ending with image 1,
                // whereas the other weapons' walk rows start at image 1.
                actions[ROLE_STATE_MOVE][0] = R.drawable.r_m_r_2_saw;
                actions[ROLE_STATE_MOVE][1] = R.drawable.r_m_r_3_saw;
                actions[ROLE_STATE_MOVE][2] = R.drawable.r_m_r_4_saw;
                actions[ROLE_STATE_MOVE][3] = R.drawable.r_m_r_5_saw;
                actions[ROLE_STATE_MOVE][4] = R.drawable.r_m_r_6_saw;
                actions[ROLE_STATE_MOVE][5] = R.drawable.r_m_r_7_saw;
                actions[ROLE_STATE_MOVE][6] = R.drawable.r_m_r_8_saw;
                actions[ROLE_STATE_MOVE][7] = R.drawable.r_m_r_1_saw;
                actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_saw;
                actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_saw;
                actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_saw;
                actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_saw;
                actions[ROLE_STATE_FIRE] = new int[2]; //开火
                actions[ROLE_STATE_FIRE][0] = R.drawable.r_fsaw_r_1;
                actions[ROLE_STATE_FIRE][1] = R.drawable.r_fsaw_r_2;
                actions[ROLE_STATE_FIRE_MOVE] = new int[8];
                actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_saw;
                actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_saw;
                actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_saw;
                actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_saw;
                actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_saw;
                actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_saw;
                actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_saw;
                actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_saw;
                
                actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_saw;
                actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_saw;
                actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_saw;
                actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_saw;
                actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_saw;
                actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_saw;
               
                actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_saw;
                actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_saw;
                actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_saw;
                actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_saw;
                break;
        }
    }
    /**
     * Pixels added to or subtracted from centerX on each move() call in a walking state.
     */
    public int getSpeed()
    {
        return speed;
    }
    
    /**
     * Loads the frame set for a weapon type and level, then tells SoundManager so the firing sound
     * follows the weapon. An unknown type changes neither frames nor sound. For example, machine
     * gun level 5 is clamped to 3 and loads the _mg3 frames.
     */
    public void changeActions(int weaponType, int level)
    {
        // Only the upper bound is clamped; a level of 0 or below reaches the loaders, which then
        // leave the table unchanged.
        if(level > 3)
        {
            level = 3;
        }
        switch(weaponType)
        {
            // Hand-gun frames come from initActions(level), the same method that supplies the
            // level-1 defaults.
            case Weapon.HAND_GUN_TYPE: //手枪
                initActions(level);
                // SoundManager.INSTANCE can be null; in that case only the frames change and the
                // sound keeps its previous weapon.
                if(SoundManager.INSTANCE != null)
                {
                    SoundManager.INSTANCE.changeWeapon(Weapon.HAND_GUN_TYPE, level);
                }
                break;
            case Weapon.MACHINE_GUN_TYPE: //机枪
                machineGun(level);
                if(SoundManager.INSTANCE != null)
                {
                    SoundManager.INSTANCE.changeWeapon(Weapon.MACHINE_GUN_TYPE, level);
                }
                break;
            case Weapon.RIFLE_TYPE:
                rifleGun(level);
                if(SoundManager.INSTANCE != null)
                {
                    SoundManager.INSTANCE.changeWeapon(Weapon.RIFLE_TYPE, level);
                }
                break;
            case Weapon.HEAVY_WEAPONS_TYPE:
                heavyWeaonGun(level);
                if(SoundManager.INSTANCE != null)
                {
                    SoundManager.INSTANCE.changeWeapon(Weapon.HEAVY_WEAPONS_TYPE, level);
                }
                break;
        }
    }
    
    /**
     * The base class decides whether to accept the change. Only when it accepts, indexGroupNum is
     * set to 2 for standing fire, moving fire and both jumps, and to 1 for every other state; a
     * rejected change keeps the old value.
     */
    @Override
    public boolean changeState(int state)
    {
        boolean result = super.changeState(state);
        if (result){
            // currentState here is the state just accepted by the base class.
            switch (currentState) {
            case MyFrameRole.ROLE_STATE_FIRE:
            case MyFrameRole.ROLE_STATE_JUMPIN:
            case MyFrameRole.ROLE_STATE_JUMPOUT: 
            case MyFrameRole.ROLE_STATE_FIRE_MOVE:
                indexGroupNum = 2;
                break;
            default:
                indexGroupNum = 1;
                break;
            }
        }
        return result;
    }
    
    /**
     * The firing x is the sprite's leading edge: left when direction is 0 (the facing that draw
     * mirrors), right otherwise.
     */
    public int getFireX()
    {
        int x = 0;
        if (direction == 0) {
            x = left;
        } else {
            x = right;
        }
        return x;
    }
    
    /**
     * Fires one shot of the current weapon and reports whether a bullet was produced. fireState
     * and the repeat-fire checks in calcFrame both treat false as the signal to stop firing.
     */
    private boolean fire()
    {
        boolean result = false;
        // The shot starts 20 pixels above centerY at the leading edge; when the weapon returns
        // null, nothing is sent or added.
        Bullet bullet = WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
        if (bullet != null)
        {
            // MSG_LOSE_BULLET is sent once for every shot that produces a bullet.
            Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
            handler.sendMessage(msg);
            
            // Heavy weapons never add a bullet. They damage zombies directly from centerX to the
            // facing edge, using dc.
            if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == Weapon.HEAVY_WEAPONS_TYPE)
            {
                if(ZombieFactory.getInstance() != null)
                {
                    // Damages zombies between centerX and the leading edge by dc. This is skipped
                    // when the factory has no instance, but the spent-bullet message has already
                    // been sent by then.
                    ZombieFactory.getInstance().hitZombileBygun4Level3(centerX, (direction == 0 ? left : right), dc);
                }
            }
            else
            {
                // Other weapon types pass the bullet to WeaponFactory through addBullet.
                WeaponFactory.getInstance().addBullet(bullet);
            }
            
            result = true;
        }
        return result;
    }
    
    /**
     * Entry point for a fire request. It is ignored during a swing or with an empty weapon;
     * otherwise one shot is fired. Standing or bitten-standing switches to standing fire, and
     * walking or bitten-walking switches to moving fire. In any other state, such as a jump or
     * fire already under way, the shot happens but the state stays.
     */
    public void fireState()
    {
        if (currentState == ROLE_STATE_STICK)
            return;
        // A bullet count of exactly 0 blocks firing here; fire() can still return false when the
        // weapon gives no bullet, and then nothing changes.
        if (WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() == 0){//枪中没有子弹
            return;
        }
        // Cached before firing, so that calcFrame later knows whether this burst is a single
        // hand-gun shot.
        currentWeapon = WeaponFactory.getInstance().getCurrentWeapon().getWeaponType();
        if(fire())
        {
            //如果是原地开枪的情形
            if(currentState == ROLE_STATE_STAND || currentState == ROLE_STATE_BEFRIE_STAND)
            {
                // For weapons other than the hand gun, further shots come from calcFrame, not from
                // further calls here.
                changeState(ROLE_STATE_FIRE);
            }
            else if(currentState == ROLE_STATE_MOVE || currentState == ROLE_STATE_BEFRIE_MOVE)
            {
                // The hand gun has one moving-fire frame, so it is replaced with the image
                // matching the current walking pose.
                if(currentWeapon == Weapon.HAND_GUN_TYPE) //如果是手枪，为了和动作相适应，变换动作
                {
                    // The level is read from the weapon as it is, without the clamp that
                    // changeActions applies.
                    int level = WeaponFactory.getInstance().getCurrentWeapon().getGunLevel();
                    // Walk frame groups map in pairs: 0–1 use pose 2, 2–3 pose 4, 4–5 pose 6, and
                    // 6 or more pose 8. For example, frameGroupIndex 3 at level 2 selects
                    // r_rf_r_4_hg2.
                    if(frameGroupIndex < 2)
                    {
                        if(level == 1)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2;
                        }
                        else if(level == 2)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg2;
                        }
                        else
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg3;
                        }
                    }
                    else if(frameGroupIndex < 4)
                    {
                        if(level == 1)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4;
                        }
                        else if(level == 2)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4_hg2;
                        }
                        else if(level == 3)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4_hg3;
                        }
                    }
                    else if(frameGroupIndex < 6)
                    {
                        if(level == 1)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6;
                        }
                        else if(level == 2)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6_hg2;
                        }
                        else if(level == 3)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6_hg3;
                        }
                    }
                    else
                    {
                        if(level == 1)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8;
                        }
                        else if(level == 2)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8_hg2;
                        }
                        else if(level == 3)
                        {
                            actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8_hg3;
                        }
                    }
                }
                // Reached for every weapon once a walking shot succeeds; weapons other than the
                // hand gun use the eight-frame row loaded by changeActions.
                changeState(ROLE_STATE_FIRE_MOVE);
            }
        }
    }
    
    /**
     * 被咬
     * @param dc
     */
    public void beBite(int dc){
        // The parameter dc shadows the field, so the damage comes from the caller and the role's
        // own weapon damage is untouched. Bites are ignored once the death state has begun.
        if (currentState != ROLE_STATE_DEAD){
            hp -= dc;            
            // Set even when hp drops below zero; the death branch below changes the state but not
            // life_status, which calcFrame sets to dead only when the death animation ends.
            life_status = ROLE_LIFE_STATUS_BITE;
        	// Only plain stand and move have bitten versions; a bite during firing, jumping or
        	// swinging keeps the current animation while still costing hp.
        	if (currentState == ROLE_STATE_STAND){
        		changeState(ROLE_STATE_BEFRIE_STAND);
        	}else if (currentState == ROLE_STATE_MOVE){
        		changeState(ROLE_STATE_BEFRIE_MOVE);
        	}
            
            // Death happens only when hp goes below zero, so hp of exactly 0 still counts as
            // alive. For example, hp 5 bitten for 5 leaves 0 and sends MSG_LOSE_HP with arg1 = 0.
            if (hp < 0){
                // Uses SoundManager.INSTANCE without a null check, so the sound manager must exist
                // before a fatal bite.
                SoundManager.INSTANCE.playDead();
                changeState(ROLE_STATE_DEAD);
            }else{
                // arg1 carries the remaining hp for the handler.
                Message msg = handler.obtainMessage(Constants.MSG_LOSE_HP, hp, 0);
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Requests the swing; the base changeState decides whether it starts, after which calcFrame
     * performs the hits and sends MSG_STCIK_OVER at the end.
     */
    public void stick()
    {
        changeState(ROLE_STATE_STICK);
    }
    
    /**
     * Starts a jump. The argument is a state constant, ROLE_STATE_JUMPIN or ROLE_STATE_JUMPOUT,
     * not a facing, and the call is ignored during a swing. A jump-out clears inHouse at once so
     * calcFrame resumes animating, while a jump-in sets inHouse only when its animation ends.
     */
    public void juamp(int direction)
    {
        if (currentState != ROLE_STATE_STICK){
            boolean result = changeState(direction);
            if (result){
                if (direction == ROLE_STATE_JUMPOUT){
                    inHouse = false;
                }
                life_status = ROLE_LIFE_STATUS_JUAMP;
            }
        }
    }
    
    /**
     * Steps centerX by speed in the facing direction, only in the three walking states, with
     * direction 0 moving left. With speed 6, centerX 100 becomes 94. No bounds are applied here.
     */
    @Override
    protected void move()
    {
        if (currentState == ROLE_STATE_MOVE || currentState == ROLE_STATE_BEFRIE_MOVE || currentState == ROLE_STATE_FIRE_MOVE)
        {
            if (direction == 0)
            {
                centerX -= speed;
            }
            else
            {
                centerX += speed;
            }
        }
    }
    
    
    /**
     * Per-tick update. After super.calcFrame updates the frame group, the state checks below react
     * to particular values of frameGroupIndex. Nothing happens while the role is in the house or
     * after death has completed, so both conditions freeze the sprite.
     */
    @Override
    public void calcFrame()
    {
        if (inHouse)
        {
            return;
        }
        if (life_status == ROLE_LIFE_STATUS_DEAD)
        {
            return;
        }
        //计算用于更换的图片组的帧
        super.calcFrame();
        
        //如果走入房子
        if (life_status == ROLE_LIFE_STATUS_JUAMP & currentState == ROLE_STATE_JUMPIN)
        {
            // The non-short-circuit & above evaluates both comparisons but gives the same result
            // as &&. When the two-frame jump-in reaches group 2, the role is inside: the door
            // closes, later calls return at the top, and draw shows nothing.
            if (frameGroupIndex == 2)
            {
                inHouse = true;
                // RoadFactory closes the door once the role is inside.
                RoadFactory.getInstance().closeDoor();
            }
        }
        else if (life_status == ROLE_LIFE_STATUS_JUAMP & currentState == ROLE_STATE_JUMPOUT)
        {
            // Jump-out ends the same way at group 2, returning the role to normal life in the
            // standing state.
            if (frameGroupIndex == 2)
            {
                //一旦走出房子，角色直接变成站立状态
                life_status = ROLE_LIFE_STATUS_LIVE;
                // Accepting the standing state also resets indexGroupNum to 1.
                changeState(ROLE_STATE_STAND);
                //关门
                RoadFactory.getInstance().closeDoor();
            }
        }
        
        //人物状态的改变，可以改变移动状态，也可以改变站立状态
        if (currentState == ROLE_STATE_STICK)
        {
            // Frame groups 0–5 are the swing itself: groups 4 and 5 strike zombies between centerX
            // and the leading edge, and the sound plays at group 4. Group 6 does nothing, and
            // group 7 ends the swing.
            if (frameGroupIndex < 6)
            {
                // With a zombie factory, the hit result picks the hammer sound: a hit plays the
                // stick sound and a miss the empty swing. A sword plays its own sound whether or
                // not anything was hit.
                if (ZombieFactory.getInstance() != null && frameGroupIndex > 3) //从第4帧开始砍
                {
                    boolean flag =ZombieFactory.getInstance().stickZombie(centerX,
                            (direction == 0 ? left : right), dc, shakeType);
                    if(frameGroupIndex == 4)//砍
                    {
                        if(shakeType == Constants.SHAKE_TYPE_SWORD)
                        {
                            SoundManager.INSTANCE.playSword();
                        }
                        else if(flag)
                        {
                            SoundManager.INSTANCE.playStick();
                        }
                        else
                        {
                            SoundManager.INSTANCE.playStickEmpty();
                        }
                    }
                }
                else if(frameGroupIndex == 4)//砍
                {
                    // Reached at group 4 only when there is no zombie factory; nothing can be hit
                    // then, so a hammer always plays the empty-swing sound.
                    if(shakeType == Constants.SHAKE_TYPE_SWORD)
                    {
                        SoundManager.INSTANCE.playSword();
                    }
                    else
                    {
                        SoundManager.INSTANCE.playStickEmpty();
                    }
                }
            }
            else if (frameGroupIndex == 7)
            {
                // After the swing the role stands again, and MSG_STCIK_OVER is sent to the handler.
                changeState(ROLE_STATE_STAND);
                Message msg = handler.obtainMessage(Constants.MSG_STCIK_OVER);
                handler.sendMessage(msg);
            }
        }
        else if (currentState == ROLE_STATE_DEAD)
        {
            // Death ends at group 6, matching the six death frames; from then on calcFrame returns
            // early.
            if (frameGroupIndex == 6)
            {
                life_status = ROLE_LIFE_STATUS_DEAD;
            }
        }
        else if (currentState == ROLE_STATE_BEFRIE_STAND)
        {
            // Bitten animations last two groups and then revert to their normal counterpart, here
            // standing.
            if (frameGroupIndex == 2)
            {
                changeState(ROLE_STATE_STAND);
            }
        }
        else if (currentState == ROLE_STATE_BEFRIE_MOVE)
        {
            if (frameGroupIndex == 2)
            {
                // The bitten walk reverts to the plain walk after its two groups.
                changeState(ROLE_STATE_MOVE);
            }
        }
        else if (currentState == ROLE_STATE_FIRE_MOVE)
        {
            // The hand gun fires once per fireState call, so moving fire lasts until group 1 and
            // then the role walks again.
            if(currentWeapon == Weapon.HAND_GUN_TYPE)
            {
                if(frameGroupIndex == 1)
                {
                    changeState(ROLE_STATE_MOVE);
                }
            }
            else
            {
                // Other weapons shoot again on each odd group (1, 3, 5 and 7 of the eight
                // moving-fire frames) until fire returns false because the weapon yields no
                // bullet. Each successful shot sends another MSG_LOSE_BULLET.
                if(frameGroupIndex % 2 == 1)
                {
                    if(!fire())
                    {
                        changeState(ROLE_STATE_MOVE);
                    }
                }
            }
            
        }
        else if (currentState == ROLE_STATE_FIRE)
        {
            // Same rules for standing fire, which falls back to standing instead of walking.
            if(currentWeapon == Weapon.HAND_GUN_TYPE)
            {
                if(frameGroupIndex == 1)
                {
                    changeState(ROLE_STATE_STAND);
                }
            }
            else
            {
                if(frameGroupIndex %2 == 1)
                {
                    if(!fire())
                    {
                        changeState(ROLE_STATE_STAND);
                    }
                }
            }
        }
    }
    
    /**
     * Draws the current frame at screen x, which is world x minus visualLeftX, and returns false
     * without drawing while the role is in the house. Facing 0 is drawn mirrored through matrix;
     * the other facing is drawn unmirrored into the sprite's bounds.
     */
    @Override
    public boolean draw(Canvas canvas, int visualLeftX)
    {
        if (!inHouse)
        {
            //如果方向为0，则画出该帧图片的镜像
            if (direction == 0)
            {
                // Mirroring about x = 0 places the bitmap from -width to 0, so translating by
                // right - visualLeftX lands it between right - width and right. For left 100,
                // right 140 and visualLeftX 60, a 40-pixel-wide bitmap appears at screen x 40 to
                // 80.
                matrix.reset();
                //以图片的第一个点（0，0）为中心点进行反转
                matrix.preScale(-1.0f, 1.0f, 0, 0);
                //在之前操作的基础上再次进行移动
                matrix.postTranslate(right - visualLeftX, top);
                
                // This path draws the bitmap at its own size with a null paint, while the other
                // path stretches the drawable to the left/top/right/bottom bounds.
                canvas.drawBitmap(currentBitmapDrawable.getBitmap(), matrix, null);
            }
            else
            {
                //否则画出图片即可
                currentBitmapDrawable.setBounds(left - visualLeftX, top, right - visualLeftX, bottom);
                currentBitmapDrawable.draw(canvas);
            }
            
            return true;
        }
        else
        {
            // false tells the caller that nothing was drawn because the role is inside the house.
            return false;
        }
        
    }
}
