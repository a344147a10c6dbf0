/*
 * Holds one weapon's type, capped level, ammunition count and dc value, with dc and starting ammo
 * read from Constants tables indexed by type and level. fire spends one round per Bullet and
 * returns null once ammo is gone, while setBulletNum and addBullet change the count from outside.
 * Two weapons compare equal by type alone.
 */
package com.elvavel.zombieville.sprite;

import com.elvavel.zombieville.game.Constants;

/**
 * hand_gun= 0
 *
 */
public class Weapon {


    private int weaponType = 0;
    private int gunLevel = 1;//1-3级
    private int bulletNum;
    private int weaponEffectWidth;

    public static final int HAND_GUN_TYPE = 0;
    public static final int MACHINE_GUN_TYPE = 1;
    public static final int RIFLE_TYPE = 2;
    public static final int HEAVY_WEAPONS_TYPE = 3;
    public int dc;


    public Weapon(int weaponType, int gunLevel) {
        this.weaponType = weaponType;
        // Levels above 3 become 3, so a requested level 5 reads index 2 of the per-level tables.
        this.gunLevel = gunLevel <= 3 ? gunLevel : 3;
        switch (weaponType) {
            case HAND_GUN_TYPE:
                this.dc = Constants.gun1Dc[this.gunLevel - 1];
                break;
            case MACHINE_GUN_TYPE:
                this.dc = Constants.gun2Dc[this.gunLevel - 1];
                break;
            case RIFLE_TYPE:
                this.dc = Constants.gun3Dc[this.gunLevel - 1];
                break;
            case HEAVY_WEAPONS_TYPE:
                this.dc = Constants.gun4Dc[this.gunLevel - 1];
                break;
            // An unknown type leaves dc at 0.
            default:

                break;
        }
        // Starting ammo depends on the type only, not on the level.
        bulletNum = Constants.BULLETS[weaponType];
    }

    public int getBulletNum() {
        return bulletNum;
    }

    public int getBulletResource() {
        return Constants.BULLET_TYPE[weaponType][gunLevel - 1];
    }

    /**
     * 重新计算子弹数
     *
     * @param bullentNum
     */
    public void setBulletNum(int bullentNum) {
        this.bulletNum = bullentNum;
    }

    /**
     * 增加子弹数量
     *
     * @param bn
     */
    public void addBullet(int bn) {
        this.bulletNum += bn;
    }

    /**
     * 开枪
     */
    public Bullet fire(int y, int x, int direction) {
        // Callers must handle the null returned when no rounds remain.
        if (bulletNum <= 0) {
            return null;
        }
        bulletNum--;

        return new Bullet(weaponType, y, x, direction);
    }

    public int getWidth() {
        return weaponEffectWidth;
    }

    public void calcFrame() {

    }

    public int getWeaponType() {
        return weaponType;
    }

    public int getGunLevel() {
        return gunLevel;
    }

    public boolean equals(Object object) {
        if (object instanceof Weapon) {
            Weapon weapon = (Weapon) object;
            // Level and ammo are ignored, so a level-1 and a level-3 hand gun are equal.
            if (this.weaponType == weapon.weaponType)
                return true;
        }
        return false;
    }
}
