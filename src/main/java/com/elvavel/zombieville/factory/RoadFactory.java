/*
 * Keeps one shared set of level scenery: three Road segments that move each frame and are recycled
 * end to end as the view scrolls, and up to ten houses the player can enter for a reward.
 * createInstance or getInstance builds it once. clacFrame moves the roads, marks which houses
 * overlap the screen and pays the reward of the entered house, and draw paints roads and then
 * houses. A visit runs konckDoor, then clacFrame pays after two seconds, then outHouse reports
 * whether the reward was paid; getJumpDirection and closeDoor act on the last house entered.
 * destroy tears everything down, so the next createInstance builds new random houses.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.Rewards;
import com.elvavel.zombieville.sprite.Road;

/**
 * 地图组装和管理类
 */
public class RoadFactory {

    /**
     * The single instance, kept until destroy sets it back to null.
     */
    private static RoadFactory roadFactory;
    /**
     * Always three segments laid end to end with index 0 leftmost; clacFrame rotates the array so
     * that this order holds.
     */
    private Road[] roads = new Road[3];
    private House[] houses;
    /**
     * Reward choices: slot 0 is the score drawable, followed by the weapon type of each weapon
     * owned when this object was built.
     */
    private int[] rewardsType;
    private Handler gameHandler;
    /**
     * True once the entered house's reward has been paid during this visit; outHouse passes it on
     * and clears it.
     */
    private boolean rewardsFlag =false;
    /**
     * House from the last successful konckDoor; outHouse does not clear it.
     */
    private House inHouse;
    /**
     * Entry time in milliseconds; 0 means no visit is pending, which blocks the reward in
     * clacFrame.
     */
    private long inHouseTime;
    /**
     * Field initializers run before the constructor body, so this is true there and houses are
     * always built when the object is created.
     */
    public boolean drawHouse=true;

    private RoadFactory(Handler gameHandler) {
        roads[0] = new Road();
        roads[1] = new Road();
        roads[2] = new Road();
        // Segments start contiguous from x=0, at lefts 0, w and 2w when each is w wide.
        roads[1].setLeft(roads[0].width);
        roads[2].setLeft(roads[1].left + roads[1].width);
        if (drawHouse){
            houses = new House[10];
            // Reading WeaponFactory here creates it if needed, so house rewards cover only the
            // weapons owned at this moment.
            rewardsType=new int[WeaponFactory.getInstance().weaponList.size()+1];
            rewardsType[0]=R.drawable.score;
            for (int i=1;i<rewardsType.length;i++){
                rewardsType[i]=WeaponFactory.getInstance().weaponList.get(i-1).getWeaponType();
            }
            // Houses are laid out left to right about 600 pixels apart, starting at x=200, and
            // stop once they would pass the level width minus one screen width; unused slots stay null.
            int nextX = 200;
            // The handler is stored only in this branch; clacFrame uses it to post reward
            // messages.
            this.gameHandler=gameHandler;
            for (int i = 0; i < 10; i++) {
                if (nextX > Constants.GAME_WIDTH - Constants.SCREEN_WIDTH) {
                    break;
                }
                int x = Constants.random.nextInt(5);
                House h=new House(x,nextX);
                setRewardType(h);
                houses[i]=h;
                nextX=h.centerX+600;
            }
        }
    }

    /**
     * Puts the three segments back in contiguous order from x=0 and leaves the houses alone;
     * createInstance calls it every time, so a reused instance starts its roads at the left again.
     */
    public void resetRoad() {
        roads[0].left = 0;
        roads[1].setLeft(roads[0].width);
        roads[2].setLeft(roads[1].left + roads[1].width);
    }

    /**
     * Picks a reward uniformly from rewardsType. Score always pays 20, and a weapon pays 5, 10 or
     * 15 bullets. With only the handgun owned, rewardsType has two entries, so each house gives
     * score or handgun ammo at even odds.
     */
    private void setRewardType(House h) {
        int num=rewardsType.length;
        int ran=Constants.random.nextInt(num);
        h.rewardType=rewardsType[ran];
        if (ran==0){
            h.rewardNum=20;
        }else {
            h.rewardNum=(Constants.random.nextInt(3) + 1) * 5;
        }
    }
    /**
     * Returns 1 when the entered house's center is right of roleX and 0 when it is left of it or
     * at the same x; it needs an earlier successful konckDoor, because inHouse starts as null.
     */
    public  int getJumpDirection(int roleX){
        if (inHouse.centerX>roleX){
            return 1;
        }else {
            return 0;
        }
    }
    /**
     * Touch x is in screen space, so it is shifted by Constants.screen_left_x into level space,
     * while y is used as is. Only houses marked visible by the last clacFrame are tried, in array
     * order, and the first whose openDoor accepts becomes the entered house.
     */
    public boolean konckDoor(int roleX, float x, float y) {
        int fx = Float.valueOf(x).intValue()+ Constants.screen_left_x;
        int fy = Float.valueOf(y).intValue();
        for (House h:houses){
            if (h!=null && h.displayFlag){
                if (h.openDoor(roleX,fx,fy)){
                    inHouse=h;
                    inHouseTime=System.currentTimeMillis();
                    SoundManager.INSTANCE.playOpenDoor();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the entered house whether its reward was paid, then clears the entry time and the flag
     * so clacFrame pays nothing more until the next konckDoor.
     */
    public void outHouse() {
        if (inHouse!=null){
            inHouse.outHouse(rewardsFlag);
            inHouseTime=0;
            rewardsFlag =false;
            SoundManager.INSTANCE.playOpenDoor();
        }
    }

    public void closeDoor() {
        if (inHouse!=null){
            inHouse.closeDoor();
        }
    }

    /**
     * Builds the instance only on the first call, so a later handler argument is ignored; every
     * call resets the road positions.
     */
    public static void createInstance(Handler gameHandler) {
        if (roadFactory == null)
            roadFactory = new RoadFactory(gameHandler);
        roadFactory.resetRoad();
    }

    public static RoadFactory getInstance() {
        // An instance created here gets no handler.
        if (roadFactory == null)
            createInstance(null);
        return roadFactory;
    }

    /**
     * False after destroy, because destroy nulls both the instance and the road array.
     */
    public static boolean isInMemory() {
        if (roadFactory == null) {
            return false;
        }
        return roadFactory.roads != null && roadFactory.roads[0] != null && roadFactory.roads[1] != null && roadFactory.roads[2] != null;
    }

    /**
     * Per frame, the reward check and house visibility come first, then road movement and
     * recycling. direction 1 moves the leftmost segment to the right end, and any other value
     * moves the rightmost segment to the left end.
     */
    public void clacFrame(int screen_left_x, int direction) {
        int screent_right_x=screen_left_x+Constants.SCREEN_WIDTH;
        if (drawHouse){
            for (House h:houses){
                if (h!=null){
                    // The reward is granted once, 2 seconds after entering, because existRewward
                    // is cleared right away; MSG_ADD_SCORE carries the score and MSG_ADD_BULLET
                    // carries the amount and weapon type.
                    if (inHouse!=null&& inHouseTime!=0&&inHouse.existRewward&&(System.currentTimeMillis() - inHouseTime) > 2000) {
                        rewardsFlag=true;
                        inHouse.existRewward=false;
                        WeaponFactory.getInstance().setRewards(new Rewards(inHouse.rewardType,inHouse.rewardNum));
                        if (inHouse.rewardType==R.drawable.score){
                            Message msg=gameHandler.obtainMessage(Constants.MSG_ADD_SCORE,inHouse.rewardNum,0);
                            gameHandler.sendMessage(msg);
                        }else {
                            Message msg=gameHandler.obtainMessage(Constants.MSG_ADD_BULLET,inHouse.rewardNum,inHouse.rewardType);
                            gameHandler.sendMessage(msg);
                        }
                    }
                    // A house is shown when its span overlaps [screen_left_x, screen_left_x +
                    // SCREEN_WIDTH] with the edges included, and this flag also decides which
                    // houses konckDoor tries.
                    if (h.left<=screent_right_x && h.right>=screen_left_x){
                        h.displayFlag=true;
                    }else {
                        h.displayFlag=false;
                    }
                }
            }
        }
        roads[0].move(direction,screen_left_x);
        roads[1].move(direction,screen_left_x);
        roads[2].move(direction,screen_left_x);
        // Example with width w and lefts 0, w and 2w: once the first segment flags removal, the
        // order becomes the old second at w, the old third at 2w and the old first moved to 3w.
        if (direction == 1) {
            if (roads[0].removeFlag) {
                Road temp = roads[0];
                roads[0] = roads[1];
                roads[1] = roads[2];
                roads[2] = temp;
                roads[1].setLeft(roads[0].left + roads[0].width);
                roads[2].setLeft(roads[1].left + roads[1].width);
            }
        } else {
            if (roads[2].removeFlag) {
                Road temp = roads[2];
                roads[2] = roads[1];
                roads[1] = roads[0];
                roads[0] = temp;
                // The segment moved to the front has its removal flag cleared here before it is
                // placed left of the others.
                roads[0].removeFlag=false;
                roads[1].setLeft(roads[2].left-roads[1].width);
                roads[0].setLeft(roads[1].left - roads[0].width);
            }
        }
    }

    /**
     * Roads are painted first so that houses appear over them.
     */
    public void draw(Canvas canvas, int visualLeftX) {
        roads[0].draw(canvas, visualLeftX);
        roads[1].draw(canvas, visualLeftX);
        roads[2].draw(canvas, visualLeftX);
        if (drawHouse){
            for (House h:houses){
                if (h!=null)
                        h.draw(canvas,visualLeftX);
            }
        }
    }

    /**
     * Destroys each house and drops the instance; the next createInstance builds a new layout with
     * new random rewards.
     */
    public static void destroy() {
        if (roadFactory != null)
        {
            for (House h:roadFactory.houses){
                if (h!=null){
                    h.destroy();
                }
            }
            roadFactory.houses=null;
            roadFactory.roads=null;
            roadFactory = null;
        }
    }

}
