/*
 * Holds the player's arsenal as one shared object: the owned weapons with the index of the
 * selected one, the bullets in flight, one reward animation and an animation state value. Weapons
 * are added by addWeapon or rebuilt from saved JSON by jsonToWeapon, and getWeaponJson writes the
 * same three fields back out. Each frame clacFrame advances bullets and the reward, and draw
 * paints them; addBullet, clacFrame and draw share the object's lock over the bullet list. destroy
 * drops everything, so the next getInstance starts again with only the level 1 handgun.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.util.Log;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.sprite.Bullet;
import com.elvavel.zombieville.sprite.Rewards;
import com.elvavel.zombieville.sprite.Weapon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 武器工厂（组合了模板枪和奖励子弹）
 */
public class WeaponFactory {

    private static WeaponFactory weaponFactory;
    /**
     * Kept in the order weapons were added; currentWeapon indexes into it.
     */
    public List<Weapon> weaponList = new ArrayList();
    private List<Bullet> bulletList = new ArrayList();
    private Rewards rewards;
    /**
     * Stays -1 until the first weapon is added, which the constructor does.
     */
    private int currentWeapon = -1;
    private int state;
    /**
     * Values for setState; the factory only stores the value.
     */
    public static final int STATE_FIRE = 0;
    public static final int STATE_NORMAL = 1;


    /**
     * The player always starts with the handgun at level 1.
     */
    private WeaponFactory() {
        addWeapon(Weapon.HAND_GUN_TYPE,1);
    }

    public static WeaponFactory getInstance() {
        if (weaponFactory == null) {
            weaponFactory = new WeaponFactory();
        }
        return weaponFactory;
    }

    /**
     * Each weapon becomes an object with weaponType, bulletNum and weaponLevel, in list order, and
     * any JSON failure is rethrown as RuntimeException.
     */
    public String getWeaponJson() {
        JSONArray array = new JSONArray();
        for (Weapon w : weaponList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("weaponType", w.getWeaponType());
                jsonObject.put("bulletNum", w.getBulletNum());
                jsonObject.put("weaponLevel", w.getGunLevel());
            } catch (JSONException e) {
                e.printStackTrace();
                throw new RuntimeException("put weapon to json failed:weaponType:" + w.getWeaponType() + ",bullet num:" + w.getBulletNum());
            }
            array.put(jsonObject);
        }
        Log.i("System.out","from weapon json:"+array.toString());
        return array.toString();
    }

    /**
     * Replaces the whole list with weapons built from the saved array and selects the last one. A
     * malformed entry throws RuntimeException after the list has been cleared, leaving only the
     * entries read so far. An empty array leaves the list empty and currentWeapon unchanged.
     */
    public void jsonToWeapon(String json) {
        JSONArray jsonArray=null;
        try {
            jsonArray=new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("put json string to json array failed:json  str:"+json);
        }
        weaponList.clear();
        Log.i("System.out","to weapon json:"+json);
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject=null;
            try {
                jsonObject=jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new RuntimeException("get json object from json array failed:json  str:"+json+",index:"+i);
            }
            try {

                Weapon w=new Weapon(jsonObject.getInt("weaponType"),jsonObject.getInt("weaponLevel"));
                w.setBulletNum(jsonObject.getInt("bulletNum"));
                weaponList.add(w);
                currentWeapon = i;
            } catch (JSONException e) {
                e.printStackTrace();
                throw new RuntimeException("create weapon from json  failed:json  str:"+json+",index"+i);
            }
        }
    }

    /**
     * indexOf relies on Weapon.equals to find an existing entry. With no match, or at level 1, the
     * weapon is appended and selected. At level 2 or 3 with a match, the new weapon replaces the
     * entry in place and keeps its bullet count. At any other level with a match,
     * Constants.BULLETS[weaponType] bullets are added to the existing weapon.
     */
    public void addWeapon(int weaponType, int gunLevel) {
        Weapon weapon=new Weapon(weaponType,gunLevel);
        int  origIndex=weaponList.indexOf(weapon);
        if (origIndex==-1 ||gunLevel==1){
            weaponList.add(weapon);
            currentWeapon = weaponList.size() - 1;
        }else{
            if (gunLevel==2 || gunLevel==3){
                Weapon removeWeapon=weaponList.remove(origIndex);
                weapon.addBullet(removeWeapon.getBulletNum());
                weaponList.add(origIndex,weapon);
                currentWeapon = origIndex;
            }else{
                Weapon weapon1=weaponList.get(origIndex);
                weapon1.addBullet(Constants.BULLETS[weaponType]);
                currentWeapon = origIndex;
            }

        }
    }

    /**
     * Cycles through the list and wraps around, so with three weapons and index 2 selected the
     * next is index 0.
     */
    public Weapon changeWeapon() {
        currentWeapon = (currentWeapon + 1) % weaponList.size();
        return weaponList.get(currentWeapon);
    }

    /*
    * 添加子弹数量
    * */
    public void addWeponBulletNum(int type, int num) {
        for (Weapon w:weaponList){
            if (w.getWeaponType()==type){
                w.addBullet(num);
                break;
            }
        }
    }

    public Weapon getCurrentWeapon() {
        return weaponList.get(currentWeapon);
    }

    /**
     * Synchronized like clacFrame and draw, so a bullet cannot be added while either of them is
     * walking the list.
     */
    public synchronized void addBullet(Bullet bullet) {
        bulletList.add(bullet);
    }
    /*
    * 设置人物的动画状态
    * */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Replaces any reward still animating; RoadFactory calls this when a house pays out.
     */
    public void setRewards(Rewards rewards) {
        this.rewards=rewards;
    }

    /**
     * A bullet whose aliveFlag is already false is removed instead of advanced, and one that dies
     * during calcFrame stays in the list until the next call. The reward is dropped once its
     * display turns false.
     */
    public synchronized void clacFrame() {
        Iterator<Bullet> bulletIt=bulletList.iterator();
        while (bulletIt.hasNext()){
            Bullet b=bulletIt.next();
            if (!b.aliveFlag){
                bulletIt.remove();
            }else {
                b.calcFrame();
            }
        }
        if (rewards!=null){
            rewards.calcFrame();
            if (!rewards.display){
                rewards=null;
            }
        }
    }

    public synchronized void draw(Canvas canvas, int visualLeftX) {
        Iterator<Bullet> bulletIt=bulletList.iterator();
        while (bulletIt.hasNext()){
            Bullet b=bulletIt.next();
            b.draw(canvas,visualLeftX);
        }
        if (rewards!=null){
            rewards.draw(canvas,visualLeftX);
        }
    }

    /**
     * Also nulls both lists, so this instance can no longer be used; getInstance builds a new one.
     */
    public static void destroy() {
        if (weaponFactory != null) {
            weaponFactory.weaponList.clear();
            weaponFactory.bulletList.clear();
            weaponFactory.weaponList = null;
            weaponFactory.bulletList = null;
            weaponFactory.rewards=null;
            weaponFactory = null;
        }
    }
}
