/*
 * Spawns, moves and removes the zombies of one game session and reports kills through the game
 * Handler. calcFrame spawns on a timer while fewer zombies are on screen than the level allows,
 * updates each zombie against the player, and picks the front zombie that receives bullet hits.
 * draw recounts how many zombies are on screen, and that count gates the next spawn. Stick hits
 * and the level 3 gun4 hit apply to the whole list, but only while there is a front zombie.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.MyFrameRole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 僵尸管理类
 */
public class ZombieFactory {

    private static ZombieFactory zombieFactory;
    private List<FrameZombie> zombieList = new ArrayList();
    private long lastTime;
    /**
     * Delay in milliseconds before the next spawn: 5000 for the first, then redrawn in
     * createZombie.
     */
    private long lasting = 5000;
    /**
     * Alternates between 0 and 1 on each spawn; 0 means the next zombie appears left of the
     * player.
     */
    private int zombieBornDirection;//僵尸出生位置
    private int max_view_num;
    /**
     * Number of zombies whose last draw reported them on screen.
     */
    int view_num;
    /**
     * Nearest living zombie ahead of the player, or null; recomputed on each calcFrame.
     */
    private FrameZombie frontZombie;
    private int frontDistance;
    private Handler gameHandler;
    private int gameLevel=1;

    /**
     * The cap on zombies on screen is 3 below level 2, 5 for levels 2 to 4 and 8 from level 5. The
     * timer starts now, so the first spawn comes after 5 seconds.
     */
    private ZombieFactory(int gameLevel, Handler gameHandler) {
        if (gameLevel<2){
            max_view_num=3;
        }else if(gameLevel<5){
            max_view_num=5;
        }else {
            max_view_num=8;
        }
        zombieBornDirection = 0;
        lastTime = System.currentTimeMillis();
        this.gameLevel=gameLevel;
        this.gameHandler=gameHandler;
    }

    /**
     * Only the first call's level and handler take effect until destroy.
     */
    public static ZombieFactory createInstance(int gameLevel, Handler gameHandler) {
        if (zombieFactory == null) {
            zombieFactory = new ZombieFactory(gameLevel,gameHandler);
        }
        return zombieFactory;
    }

    /**
     * Null before createInstance and after destroy.
     */
    public static ZombieFactory getInstance() {
        return zombieFactory;
    }

    /**
     * Sides alternate: left spawns land 150 to 249 pixels left of the player, and right spawns 150
     * to 349 pixels to the right. The last constructor argument is 0 after a left spawn and 1
     * after a right one.
     */
    private void createZombie(MyFrameRole myRole) {
        int roleCenterX=myRole.centerX;
        int zombieX;
        if (zombieBornDirection==0){
            zombieX=roleCenterX-150-Constants.random.nextInt(100);
            zombieBornDirection=1;
            SoundManager.INSTANCE.playZombieBorn();
        }else {
            zombieX=roleCenterX+150+Constants.random.nextInt(200);
            zombieBornDirection=0;
            SoundManager.INSTANCE.playZombieBorn();
        }
        // The next delay is 4 to 7 seconds at level 1 and 2 to 5 seconds at other levels.
        if (gameLevel==1){
            lasting = (Constants.random.nextInt(4)+4)*1000 ;
        }else {
            lasting = (Constants.random.nextInt(4)+2)*1000 ;
        }
        // Worked hp: levels 1 and 2 stay at 5; level 3 gives 5 + int(1.5) = 6; level 4 gives 5 + 3
        // = 8; from level 5 hp is reset to 10, so level 5 gives 10 + 6 = 16. Type is 0 below level
        // 3, 0 or 1 at levels 3 and 4, and 0 to 2 from level 5.
        int hp=5;
        int damage=1;
        int type=gameLevel<5&&gameLevel>2?Constants.random.nextInt(2):0;
        if (gameLevel<5 && gameLevel>2){
            hp+=Double.valueOf(hp*((gameLevel-2))*0.3).intValue();
        }else if (gameLevel>4){
            type=Constants.random.nextInt(3);
            hp+=hp;
            hp=10;
            hp+=Double.valueOf((hp)*(gameLevel-3)*0.3).intValue();
        }else {
            hp+=Double.valueOf(hp*0.5*((gameLevel-1))*0.3).intValue();
        }
        // Damage is 1.2 to the power of level minus 1, truncated: 1 up to level 4 and 2 at level
        // 5.
        damage= Double.valueOf(damage*Math.pow(1.2,(gameLevel-1))).intValue();
        zombieList.add(new FrameZombie(zombieX,hp,damage,type,(zombieBornDirection==0?1:0)));
    }

    /**
     * Only the front zombie takes bullet hits; with none, the shot hits nothing.
     */
    public void hitZombieByBullet(int weaponType,int dc,int gunLevel) {
        if (frontZombie!=null){
            frontZombie.hitByBullet(weaponType,dc,gunLevel);
        }
    }

    public void calcFrame(MyFrameRole myRole,int gameState) {
        // view_num comes from the previous draw, so spawning depends on draw being called between
        // frames.
        if (view_num<max_view_num && gameState==Constants.GAME_STATE_LASTING && (System.currentTimeMillis() - lastTime) > lasting) {
            createZombie(myRole);
            lastTime = System.currentTimeMillis();
        }
        frontZombie=null;
        frontDistance=0;
        Iterator<FrameZombie> it=zombieList.iterator();
        while (it.hasNext()){
            FrameZombie z=it.next();
            if (!z.alive){
                // Only a kill that took hp below zero sends MSG_ADD_SCORE. Removing any zombie
                // restarts the spawn timer.
                if (z.hp<0){
                    Message msg=gameHandler.obtainMessage(Constants.MSG_ADD_SCORE,z.value,1);
                    gameHandler.sendMessage(msg);
                }
                it.remove();
                z.destroy();
                lastTime = System.currentTimeMillis();
                continue;
            }
            // The front zombie is the nearest one ahead of the player, skipping dead ones. A zombie
            // at the same x is never chosen.
            if (z.getCurrentState()!=FrameZombie.ZOMBILE_STATE_DEAD){
                int temp=z.centerX-myRole.centerX;
                if (myRole.getDirection()==0){
                    temp=myRole.centerX-z.centerX;
                }
                // Distance is measured in the facing direction, and direction 0 counts zombies to
                // the left. On equal distance, the later zombie in the list wins.
                if (temp>0 && (temp<=frontDistance||frontDistance==0) ){
                    frontDistance=temp;
                    frontZombie=z;
                }
            }

            // Zombies walk toward the player only during play and not while the zombie or the
            // player is jumping; a zombie at the same x as the player moves with 1.
            if (gameState==Constants.GAME_STATE_LASTING&&z.getCurrentState()!=FrameZombie.ZOMBILE_STATE_JUMP && myRole.life_status!=MyFrameRole.ROLE_LIFE_STATUS_JUAMP
                    && z.getCurrentState()!=FrameZombie.ZOMBILE_STATE_DEAD){
                if (z.centerX>myRole.centerX){
                    z.move(0);
                }else {
                    z.move(1);
                }
            }
            // Outside play, zombies stop attacking and are switched to moving.
            if (gameState==Constants.GAME_STATE_LASTING){
                z.fireRole(myRole);
            }else {
                z.changeState(FrameZombie.STATE_MOVE);
            }

            z.calcFrame();
        }
    }

    /**
     * The front zombie only gates the call; every zombie in the list is passed the hit.
     */
    public void hitZombileBygun4Level3(int roleCenterX,int stickX,int dc) {
        if (frontZombie!=null){
            for (FrameZombie fz:zombieList){
                fz.hitByGun4Level3(roleCenterX,stickX,dc);
            }
        }
    }

    /**
     * hitByStick runs for every zombie even after one reports a hit, because it is evaluated
     * before !flag; the result is true if any zombie reported a hit.
     */
    public boolean stickZombie(int roleCenterX,int stickX,int dc,int type) {
        if (frontZombie!=null){
            boolean flag=false;
            for (FrameZombie fz:zombieList){
                if (fz.hitByStick(roleCenterX,stickX,dc,type)&&!flag){
                    flag=true;
                }
            }
            return flag;
        }
        return false;
    }

    public static void destroy() {
        if (zombieFactory != null) {
            for (FrameZombie z:zombieFactory.zombieList){
                z.destroy();
            }
            zombieFactory.zombieList.clear();
            zombieFactory = null;
        }
    }

    /**
     * Recounts from zero, each frame, the zombies whose draw returned true; calcFrame compares
     * this count with max_view_num.
     */
    public void draw(Canvas canvas, int visualLeftX) {
        view_num=0;
        for (FrameZombie z:zombieList){
            boolean viewFlag=z.draw(canvas,visualLeftX);
            if (viewFlag){
                view_num++;
            }
        }
    }

}
