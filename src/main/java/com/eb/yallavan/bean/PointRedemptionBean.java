/*
 * Pairs a points count with a bonus amount as two ints. The only constructor takes both values, so
 * there is no no-argument constructor.
 */
package com.eb.yallavan.bean;

public class PointRedemptionBean {

    /**
     * Package-private, so classes in the bean package can read and write these fields without
     * going through the setters.
     */
    int integral;
    int bonus;

    @Override
    public String toString() {
        return "PointRedemptionBean{" +
                "integral=" + integral +
                ", bonus=" + bonus +
                '}';
    }
    public PointRedemptionBean( int integral, int bonus) {
        this.integral = integral;
        this.bonus = bonus;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }
}
