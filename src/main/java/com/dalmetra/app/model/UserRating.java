/*
 * Carries one user's rating record as a bean that the Firebase Realtime Database mapper can fill
 * and that is also Java-serializable. The record holds identity, capital, profit figures, deal
 * count, update time, photo, country and a day/month/year triple. @IgnoreExtraProperties makes the
 * mapper skip stored keys that have no matching property instead of failing. Mapped property names
 * follow the public getters and setters rather than the private fields, so all_deal maps as
 * allDeal while today_profit keeps its underscore.
 */
package com.dalmetra.app.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Date;

@IgnoreExtraProperties
public class UserRating implements Serializable {
    private String name;

    private String email;

    private String uid;

    private float capital;

    private float percent_profit_deal;

    private double today_profit;

    private float money;

    private int all_deal;

    private Date time_update;

    private String photo_url;

    private String country;

    private int day;

    private int month;

    private int year;

    /**
     * The mapper needs this no-argument constructor to create an instance before it applies
     * setters. Country starts as "gb", so a record that lacks that key keeps this default.
     */
    public UserRating() {
        country = "gb";
    }

    public int getAllDeal() {
        return all_deal;
    }

    /**
     * Returns a boxed Float made by autoboxing the primitive field, so the result is never null.
     */
    public Float getCapital() {
        return capital;
    }

    public String getCountry() {
        return country;
    }

    public int getDay() {
        return day;
    }

    public String getEmail() {
        return email;
    }

    public float getMoney() {
        return money;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public float getPercentProfitDeal() {
        return percent_profit_deal;
    }

    public String getPhotoUrl() {
        return photo_url;
    }

    public Date getTimeUpdate() {
        return time_update;
    }

    /**
     * The boxed Double is never null. Because the accessor names contain an underscore, this
     * property maps as today_profit, unlike the camel-case accessors.
     */
    public Double getToday_profit() {
        return today_profit;
    }

    public String getUid() {
        return uid;
    }

    public int getYear() {
        return year;
    }

    public void setAllDeal(int all_deal) {
        this.all_deal = all_deal;
    }

    public void setCapital(float capital) {
        this.capital = capital;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentProfitDeal(float percent_profit_deal) {
        this.percent_profit_deal = percent_profit_deal;
    }

    public void setPhotoUrl(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setTimeUpdate(Date time_update) {
        this.time_update = time_update;
    }

    public void setToday_profit(double today_profit) {
        this.today_profit = today_profit;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Sets all fourteen fields straight from the arguments. Country gets no default here, so
     * passing null leaves it null.
     */
    public UserRating(String name, String email, String uid, float capital,
                      float percent_profit_deal,
                      double today_profit, float money, int all_deal,
                      Date time_update, String photo_url,
                      String country,
                      int day, int month, int year) {

        this.name = name;
        this.email = email;
        this.uid = uid;
        this.capital = capital;
        this.percent_profit_deal = percent_profit_deal;
        this.money = money;
        this.all_deal = all_deal;
        this.photo_url = photo_url;
        this.today_profit = today_profit;
        this.time_update = time_update;

        this.country = country;

        this. day = day;
        this.month = month;
        this.year = year;

    }

}
