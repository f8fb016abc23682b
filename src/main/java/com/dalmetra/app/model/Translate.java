/*
 * Holds a fixed set of text strings, one String field per text, and hands them out through plain
 * getters. The Context constructor fills every field from a private SharedPreferences file: a
 * string stored under the field's key wins, and the bundled string resource is used when that key
 * is missing, so stored text overrides what ships with the app. The no-argument constructor leaves
 * every field null, and the setters then fill fields one at a time without writing anything back
 * to the preferences. All reads happen once during construction, so an instance keeps the texts as
 * they were when it was built. Four getters add an arrow to their text as they return it; the rest
 * return the field unchanged.
 */
package com.dalmetra.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmetra.app.R;

/**
 * No field is final and no setter copies or checks its argument, so any code holding an instance
 * can replace a text, and every other holder of that same instance sees the change on its next
 * getter call.
 */
public class Translate {

    /**
     * Assigned only by the Context constructor and left null by the no-argument one; every text is
     * read inside the constructor, so the texts stay readable whatever happens to this reference
     * afterwards.
     */
    private Context context;
    /**
     * Each text field stays null after the no-argument constructor until its setter runs; after
     * the Context constructor it holds the stored text or the resource default, fixed at
     * construction time.
     */
    private String menu_item_study;
    private String menu_item_study_hint;
    private String menu_item_practic;
    private String menu_item_practic_hint;
    /**
     * Loaded from the pref_nav_signal key with the nav_signal resource as default, unlike most
     * fields here, whose key is pref_ followed by the field name; renaming this field or its
     * accessors does not change which key is read.
     */
    private String menu_item_signals;
    /**
     * simulator_title and simulator below are separate fields with separate keys,
     * pref_simulator_title and pref_simulator, so a stored value for one leaves the other on its
     * own default.
     */
    private String simulator_title;
    private String simulator;
    private String menu_item_articles;
    private String menu_item_articles_hint;
    /**
     * These four are kept without arrows: getNext_article and getNext_lesson append one and
     * getPrev_article and getPrev_lesson prepend one when read, so the fields, their setters and
     * their stored values all take the bare text.
     */
    private String next_article;
    private String prev_article;
    private String next_lesson;
    private String prev_lesson;
    private String simulator_edit;
    private String simulator_commission_broker_rate;
    private String simulator_commission_broker;
    private String simulator_save;
    private String leverage_no;
    private String profile_connect_fb;
    private String profile_you;
    private String profile_capital;
    private String profile_money;
    private String profile_profit_deal;
    private String profile_all_deal;
    private String profile_top1;
    private String profile_top2;
    /**
     * Held as plain text like every other field; nothing here parses or formats dates, so the
     * getter returns exactly the string that was stored or set.
     */
    private String profile_top_date1;
    private String profile_top_date2;
    private String profile_start;
    private String simulator_open_order;
    private String simulator_start_cost;
    private String simulator_current_price;
    private String simulator_limit_profit;
    private String simulator_limit_loss;
    private String simulator_close_price;
    private String simulator_place_new_order;
    private String simulator_try_your_skills;
    private String simulator_open_demo;
    private String simulator_limit_profit_and_loss;
    private String simulator_profit_dollar;
    private String simulator_loss_dollar;
    private String simulator_place_order;
    private String simulator_close_order;
    private String simulator_quantity;
    private String simulator_leverage;
    private String simulator_open_new_order;
    private String simulator_open_down;
    private String simulator_open_up;
    private String profile;
    private String time_deal_m;
    private String simulator_invest;
    private String simulator_time;
    private String simulator_up;
    private String simulator_down;
    private String simulator_profit;
    private String simulator_market_weekend;
    private String simulator_difference_by_day;
    private String simulator_no_data;
    private String simulator_date_and_time;
    private String simulator_summa;
    private String simulator_total_balance;
    private String simulator_tool;
    private String simulator_profit_and_info_about_deal;
    private String simulator_not_open_deal;
    private String simulator_info_about_deal;
    private String simulator_not_close_deal;
    private String simulator_closed_deal_info_direction;
    private String simulator_closed_deal_info_date_opened;
    private String simulator_closed_deal_info_date_closed;
    private String simulator_closed_deal_info_price_opened;
    private String simulator_closed_deal_info_price_closed;
    private String simulator_closed_deal_info_getting_profit;
    private String simulator_closed_deal_info_commission;
    private String simulator_closed_deal_info_commission_for_perform_deal;
    private String simulator_take_profit_and_stop_loss;
    private String simulator_close_deal;
    private String simulator_open_deal_direction;
    private String simulator_open_deal_summa;
    private String simulator_open_deal_multiplier;
    private String simulator_open_deal_commission;
    private String simulator_wallet_balance;
    private String simulator_wallet_score;
    private String simulator_wallet_profit;
    private String simulator_wallet_invested;
    private String simulator_wallet_free;
    private String simulator_wallet_total;
    private String simulator_wallet_operations;
    private String simulator_wallet_button;
    /**
     * The three _new fields are independent of simulator_current_price, simulator_open_down and
     * simulator_open_up: each has its own key, default and setter, so changing one member of a
     * pair never changes the other.
     */
    private String simulator_current_price_new;
    private String simulator_open_down_new;
    private String simulator_open_up_new;
    /**
     * Notification texts are loaded and returned exactly like the rest, from their own pref_ keys
     * with resource defaults; the class draws no distinction between them and any other field.
     */
    private String notification_bonus_get_extra_bonus;
    private String notification_bonus_get_extra_bonus_on_chart;
    /**
     * The nav_top_ and top_ fields are the last group read by the Context constructor;
     * nav_top_profile is separate from profile, each with its own key and default.
     */
    private String nav_top_title;
    private String nav_top_traders;
    private String nav_top_profile;
    private String top_get_first_place;
    private String top_free_places;
    private String top_today_profit;

    /**
     * Builds an empty instance: context and every text field stay null, so each getter returns
     * null until its setter runs, and the four arrow getters return the word null joined to an
     * arrow, e.g. getNext_article() gives "null→" because string concatenation turns a null
     * reference into the text null.
     */
    public Translate() {
    }

    /**
     * Getters return the field reference as is and never read SharedPreferences again, so a value
     * saved to the preferences after construction is seen only by a newly built
     * Translate(context), not by this one.
     */
    public String getLeverage_no() {
        return leverage_no;
    }

    public String getMenu_item_articles() {
        return menu_item_articles;
    }

    public String getMenu_item_articles_hint() {
        return menu_item_articles_hint;
    }

    public String getMenu_item_practic() {
        return menu_item_practic;
    }

    public String getMenu_item_practic_hint() {
        return menu_item_practic_hint;
    }

    public String getMenu_item_signals() {
        return menu_item_signals;
    }

    public String getMenu_item_study() {
        return menu_item_study;
    }

    public String getMenu_item_study_hint() {
        return menu_item_study_hint;
    }

    /**
     * Returns the nav_top_profile text, which comes from a different key than getProfile, so the
     * two can differ.
     */
    public String getNav_top_profile() {
        return nav_top_profile;
    }

    public String getNav_top_title() {
        return nav_top_title;
    }

    public String getNav_top_traders() {
        return nav_top_traders;
    }

    /**
     * Appends the right arrow at read time: with next_article holding "Next" the result is
     * "Next→". The field itself never holds the arrow, so a caller that passes this result back
     * into setNext_article gets "Next→→" on the following read.
     */
    public String getNext_article() {
        return next_article + "→";
    }

    /**
     * Same suffix rule as getNext_article, applied to next_lesson: "Lesson" comes back as
     * "Lesson→", and a field left null by the no-argument constructor comes back as "null→".
     */
    public String getNext_lesson() {
        return next_lesson + "→";
    }

    public String getNotification_bonus_get_extra_bonus() {
        return notification_bonus_get_extra_bonus;
    }

    public String getNotification_bonus_get_extra_bonus_on_chart() {
        return notification_bonus_get_extra_bonus_on_chart;
    }

    /**
     * Prepends the left arrow, the mirror of getNext_article: "Back" is returned as "←Back".
     * Because the arrow is added here rather than stored, its side stays fixed whatever text the
     * preferences supply.
     */
    public String getPrev_article() {
        return "←" + prev_article;
    }

    /**
     * Prepends the left arrow to prev_lesson in the same way as getPrev_article; a null field
     * gives "←null", and a stored value that already starts with the arrow is returned with two.
     */
    public String getPrev_lesson() {
        return "←" + prev_lesson;
    }

    /**
     * Returns the profile text loaded from pref_profile, which is separate from nav_top_profile
     * and the profile_ fields; each of those has its own key.
     */
    public String getProfile() {
        return profile;
    }

    public String getProfile_all_deal() {
        return profile_all_deal;
    }

    public String getProfile_capital() {
        return profile_capital;
    }

    public String getProfile_connect_fb() {
        return profile_connect_fb;
    }

    public String getProfile_money() {
        return profile_money;
    }

    public String getProfile_profit_deal() {
        return profile_profit_deal;
    }

    public String getProfile_start() {
        return profile_start;
    }

    public String getProfile_top1() {
        return profile_top1;
    }

    public String getProfile_top2() {
        return profile_top2;
    }

    public String getProfile_top_date1() {
        return profile_top_date1;
    }

    public String getProfile_top_date2() {
        return profile_top_date2;
    }

    public String getProfile_you() {
        return profile_you;
    }

    /**
     * Returns the simulator text, which is separate from getSimulator_title; the two come from the
     * keys pref_simulator and pref_simulator_title and can hold different values.
     */
    public String getSimulator() {
        return simulator;
    }

    public String getSimulator_close_deal() {
        return simulator_close_deal;
    }

    public String getSimulator_close_order() {
        return simulator_close_order;
    }

    public String getSimulator_close_price() {
        return simulator_close_price;
    }

    public String getSimulator_closed_deal_info_commission() {
        return simulator_closed_deal_info_commission;
    }

    public String getSimulator_closed_deal_info_commission_for_perform_deal() {
        return simulator_closed_deal_info_commission_for_perform_deal;
    }

    public String getSimulator_closed_deal_info_date_closed() {
        return simulator_closed_deal_info_date_closed;
    }

    public String getSimulator_closed_deal_info_date_opened() {
        return simulator_closed_deal_info_date_opened;
    }

    public String getSimulator_closed_deal_info_direction() {
        return simulator_closed_deal_info_direction;
    }

    public String getSimulator_closed_deal_info_getting_profit() {
        return simulator_closed_deal_info_getting_profit;
    }

    public String getSimulator_closed_deal_info_price_closed() {
        return simulator_closed_deal_info_price_closed;
    }

    public String getSimulator_closed_deal_info_price_opened() {
        return simulator_closed_deal_info_price_opened;
    }

    public String getSimulator_commission_broker() {
        return simulator_commission_broker;
    }

    public String getSimulator_commission_broker_rate() {
        return simulator_commission_broker_rate;
    }

    public String getSimulator_current_price() {
        return simulator_current_price;
    }

    /**
     * Returns the simulator_current_price_new text, which is read from its own key and is
     * independent of getSimulator_current_price.
     */
    public String getSimulator_current_price_new() {
        return simulator_current_price_new;
    }

    public String getSimulator_date_and_time() {
        return simulator_date_and_time;
    }

    public String getSimulator_difference_by_day() {
        return simulator_difference_by_day;
    }

    public String getSimulator_down() {
        return simulator_down;
    }

    public String getSimulator_edit() {
        return simulator_edit;
    }

    public String getSimulator_info_about_deal() {
        return simulator_info_about_deal;
    }

    public String getSimulator_invest() {
        return simulator_invest;
    }

    public String getSimulator_leverage() {
        return simulator_leverage;
    }

    public String getSimulator_limit_loss() {
        return simulator_limit_loss;
    }

    public String getSimulator_limit_profit() {
        return simulator_limit_profit;
    }

    public String getSimulator_limit_profit_and_loss() {
        return simulator_limit_profit_and_loss;
    }

    public String getSimulator_loss_dollar() {
        return simulator_loss_dollar;
    }

    public String getSimulator_market_weekend() {
        return simulator_market_weekend;
    }

    public String getSimulator_no_data() {
        return simulator_no_data;
    }

    public String getSimulator_not_close_deal() {
        return simulator_not_close_deal;
    }

    public String getSimulator_not_open_deal() {
        return simulator_not_open_deal;
    }

    public String getSimulator_open_deal_commission() {
        return simulator_open_deal_commission;
    }

    public String getSimulator_open_deal_direction() {
        return simulator_open_deal_direction;
    }

    public String getSimulator_open_deal_multiplier() {
        return simulator_open_deal_multiplier;
    }

    public String getSimulator_open_deal_summa() {
        return simulator_open_deal_summa;
    }

    public String getSimulator_open_demo() {
        return simulator_open_demo;
    }

    public String getSimulator_open_down() {
        return simulator_open_down;
    }

    /**
     * Returns the _new down text; it does not fall back to simulator_open_down when unset, so
     * after the no-argument constructor it is null until setSimulator_open_down_new runs.
     */
    public String getSimulator_open_down_new() {
        return simulator_open_down_new;
    }

    public String getSimulator_open_new_order() {
        return simulator_open_new_order;
    }

    public String getSimulator_open_order() {
        return simulator_open_order;
    }

    public String getSimulator_open_up() {
        return simulator_open_up;
    }

    /**
     * Returns the _new up text, which, like the down one, has its own key, field and setter and
     * never mirrors getSimulator_open_up.
     */
    public String getSimulator_open_up_new() {
        return simulator_open_up_new;
    }

    public String getSimulator_place_new_order() {
        return simulator_place_new_order;
    }

    public String getSimulator_place_order() {
        return simulator_place_order;
    }

    public String getSimulator_profit() {
        return simulator_profit;
    }

    public String getSimulator_profit_and_info_about_deal() {
        return simulator_profit_and_info_about_deal;
    }

    public String getSimulator_profit_dollar() {
        return simulator_profit_dollar;
    }

    public String getSimulator_quantity() {
        return simulator_quantity;
    }

    public String getSimulator_save() {
        return simulator_save;
    }

    public String getSimulator_start_cost() {
        return simulator_start_cost;
    }

    public String getSimulator_summa() {
        return simulator_summa;
    }

    public String getSimulator_take_profit_and_stop_loss() {
        return simulator_take_profit_and_stop_loss;
    }

    public String getSimulator_time() {
        return simulator_time;
    }

    public String getSimulator_title() {
        return simulator_title;
    }

    public String getSimulator_tool() {
        return simulator_tool;
    }

    public String getSimulator_total_balance() {
        return simulator_total_balance;
    }

    public String getSimulator_try_your_skills() {
        return simulator_try_your_skills;
    }

    public String getSimulator_up() {
        return simulator_up;
    }

    public String getSimulator_wallet_balance() {
        return simulator_wallet_balance;
    }

    public String getSimulator_wallet_button() {
        return simulator_wallet_button;
    }

    public String getSimulator_wallet_free() {
        return simulator_wallet_free;
    }

    public String getSimulator_wallet_invested() {
        return simulator_wallet_invested;
    }

    public String getSimulator_wallet_operations() {
        return simulator_wallet_operations;
    }

    public String getSimulator_wallet_profit() {
        return simulator_wallet_profit;
    }

    public String getSimulator_wallet_score() {
        return simulator_wallet_score;
    }

    public String getSimulator_wallet_total() {
        return simulator_wallet_total;
    }

    public String getTime_deal_m() {
        return time_deal_m;
    }

    public String getTop_free_places() {
        return top_free_places;
    }

    public String getTop_get_first_place() {
        return top_get_first_place;
    }

    public String getTop_today_profit() {
        return top_today_profit;
    }

    /**
     * Setters only assign the field. They write nothing to SharedPreferences and make no null or
     * empty check, so a value set here lasts only for this instance and is lost once a new
     * Translate(context) is built from the preferences.
     */
    public void setLeverage_no(String leverage_no) {
        this.leverage_no = leverage_no;
    }

    public void setMenu_item_articles(String menu_item_articles) {
        this.menu_item_articles = menu_item_articles;
    }

    public void setMenu_item_articles_hint(String menu_item_articles_hint) {
        this.menu_item_articles_hint = menu_item_articles_hint;
    }

    public void setMenu_item_practic(String menu_item_practic) {
        this.menu_item_practic = menu_item_practic;
    }

    public void setMenu_item_practic_hint(String menu_item_practic_hint) {
        this.menu_item_practic_hint = menu_item_practic_hint;
    }

    /**
     * Changes only the in-memory menu_item_signals; the preference it was loaded from,
     * pref_nav_signal, is left as it was, so the next Translate(context) reads the stored or
     * default text again.
     */
    public void setMenu_item_signals(String menu_item_signals) {
        this.menu_item_signals = menu_item_signals;
    }

    public void setMenu_item_study(String menu_item_study) {
        this.menu_item_study = menu_item_study;
    }

    public void setMenu_item_study_hint(String menu_item_study_hint) {
        this.menu_item_study_hint = menu_item_study_hint;
    }

    public void setNav_top_profile(String nav_top_profile) {
        this.nav_top_profile = nav_top_profile;
    }

    public void setNav_top_title(String nav_top_title) {
        this.nav_top_title = nav_top_title;
    }

    public void setNav_top_traders(String nav_top_traders) {
        this.nav_top_traders = nav_top_traders;
    }

    /**
     * Pass the bare text: getNext_article appends the arrow, so setting "Next" makes it return
     * "Next→", while setting "Next→" makes it return "Next→→".
     */
    public void setNext_article(String next_article) {
        this.next_article = next_article;
    }

    /**
     * Like setNext_article, this takes the text without an arrow, because getNext_lesson adds one
     * on every read.
     */
    public void setNext_lesson(String next_lesson) {
        this.next_lesson = next_lesson;
    }

    public void setNotification_bonus_get_extra_bonus(String notification_bonus_get_extra_bonus) {
        this.notification_bonus_get_extra_bonus = notification_bonus_get_extra_bonus;
    }

    public void setNotification_bonus_get_extra_bonus_on_chart(String notification_bonus_get_extra_bonus_on_chart) {
        this.notification_bonus_get_extra_bonus_on_chart = notification_bonus_get_extra_bonus_on_chart;
    }

    /**
     * Takes the text without its leading arrow; getPrev_article prepends it, so setting "Back"
     * makes the getter return "←Back".
     */
    public void setPrev_article(String prev_article) {
        this.prev_article = prev_article;
    }

    /**
     * Same rule as setPrev_article for prev_lesson: store the bare text and let getPrev_lesson add
     * the left arrow when read.
     */
    public void setPrev_lesson(String prev_lesson) {
        this.prev_lesson = prev_lesson;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setProfile_all_deal(String profile_all_deal) {
        this.profile_all_deal = profile_all_deal;
    }

    public void setProfile_capital(String profile_capital) {
        this.profile_capital = profile_capital;
    }

    public void setProfile_connect_fb(String profile_connect_fb) {
        this.profile_connect_fb = profile_connect_fb;
    }

    public void setProfile_money(String profile_money) {
        this.profile_money = profile_money;
    }

    public void setProfile_profit_deal(String profile_profit_deal) {
        this.profile_profit_deal = profile_profit_deal;
    }

    public void setProfile_start(String profile_start) {
        this.profile_start = profile_start;
    }

    public void setProfile_top1(String profile_top1) {
        this.profile_top1 = profile_top1;
    }

    public void setProfile_top2(String profile_top2) {
        this.profile_top2 = profile_top2;
    }

    public void setProfile_top_date1(String profile_top_date1) {
        this.profile_top_date1 = profile_top_date1;
    }

    public void setProfile_top_date2(String profile_top_date2) {
        this.profile_top_date2 = profile_top_date2;
    }

    public void setProfile_you(String profile_you) {
        this.profile_you = profile_you;
    }

    /**
     * Sets only the simulator field; simulator_title keeps its current value because the two are
     * unrelated fields.
     */
    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public void setSimulator_close_deal(String simulator_close_deal) {
        this.simulator_close_deal = simulator_close_deal;
    }

    public void setSimulator_close_order(String simulator_close_order) {
        this.simulator_close_order = simulator_close_order;
    }

    public void setSimulator_close_price(String simulator_close_price) {
        this.simulator_close_price = simulator_close_price;
    }

    public void setSimulator_closed_deal_info_commission(String simulator_closed_deal_info_commission) {
        this.simulator_closed_deal_info_commission = simulator_closed_deal_info_commission;
    }

    public void setSimulator_closed_deal_info_commission_for_perform_deal(String simulator_closed_deal_info_commission_for_perform_deal) {
        this.simulator_closed_deal_info_commission_for_perform_deal = simulator_closed_deal_info_commission_for_perform_deal;
    }

    public void setSimulator_closed_deal_info_date_closed(String simulator_closed_deal_info_date_closed) {
        this.simulator_closed_deal_info_date_closed = simulator_closed_deal_info_date_closed;
    }

    public void setSimulator_closed_deal_info_date_opened(String simulator_closed_deal_info_date_opened) {
        this.simulator_closed_deal_info_date_opened = simulator_closed_deal_info_date_opened;
    }

    public void setSimulator_closed_deal_info_direction(String simulator_closed_deal_info_direction) {
        this.simulator_closed_deal_info_direction = simulator_closed_deal_info_direction;
    }

    public void setSimulator_closed_deal_info_getting_profit(String simulator_closed_deal_info_getting_profit) {
        this.simulator_closed_deal_info_getting_profit = simulator_closed_deal_info_getting_profit;
    }

    public void setSimulator_closed_deal_info_price_closed(String simulator_closed_deal_info_price_closed) {
        this.simulator_closed_deal_info_price_closed = simulator_closed_deal_info_price_closed;
    }

    public void setSimulator_closed_deal_info_price_opened(String simulator_closed_deal_info_price_opened) {
        this.simulator_closed_deal_info_price_opened = simulator_closed_deal_info_price_opened;
    }

    public void setSimulator_commission_broker(String simulator_commission_broker) {
        this.simulator_commission_broker = simulator_commission_broker;
    }

    public void setSimulator_commission_broker_rate(String simulator_commission_broker_rate) {
        this.simulator_commission_broker_rate = simulator_commission_broker_rate;
    }

    public void setSimulator_current_price(String simulator_current_price) {
        this.simulator_current_price = simulator_current_price;
    }

    /**
     * Setting the _new text leaves simulator_current_price untouched; callers that want both to
     * show the same text must set both.
     */
    public void setSimulator_current_price_new(String simulator_current_price_new) {
        this.simulator_current_price_new = simulator_current_price_new;
    }

    public void setSimulator_date_and_time(String simulator_date_and_time) {
        this.simulator_date_and_time = simulator_date_and_time;
    }

    public void setSimulator_difference_by_day(String simulator_difference_by_day) {
        this.simulator_difference_by_day = simulator_difference_by_day;
    }

    public void setSimulator_down(String simulator_down) {
        this.simulator_down = simulator_down;
    }

    public void setSimulator_edit(String simulator_edit) {
        this.simulator_edit = simulator_edit;
    }

    public void setSimulator_info_about_deal(String simulator_info_about_deal) {
        this.simulator_info_about_deal = simulator_info_about_deal;
    }

    public void setSimulator_invest(String simulator_invest) {
        this.simulator_invest = simulator_invest;
    }

    public void setSimulator_leverage(String simulator_leverage) {
        this.simulator_leverage = simulator_leverage;
    }

    public void setSimulator_limit_loss(String simulator_limit_loss) {
        this.simulator_limit_loss = simulator_limit_loss;
    }

    public void setSimulator_limit_profit(String simulator_limit_profit) {
        this.simulator_limit_profit = simulator_limit_profit;
    }

    public void setSimulator_limit_profit_and_loss(String simulator_limit_profit_and_loss) {
        this.simulator_limit_profit_and_loss = simulator_limit_profit_and_loss;
    }

    public void setSimulator_loss_dollar(String simulator_loss_dollar) {
        this.simulator_loss_dollar = simulator_loss_dollar;
    }

    public void setSimulator_market_weekend(String simulator_market_weekend) {
        this.simulator_market_weekend = simulator_market_weekend;
    }

    public void setSimulator_no_data(String simulator_no_data) {
        this.simulator_no_data = simulator_no_data;
    }

    public void setSimulator_not_close_deal(String simulator_not_close_deal) {
        this.simulator_not_close_deal = simulator_not_close_deal;
    }

    public void setSimulator_not_open_deal(String simulator_not_open_deal) {
        this.simulator_not_open_deal = simulator_not_open_deal;
    }

    public void setSimulator_open_deal_commission(String simulator_open_deal_commission) {
        this.simulator_open_deal_commission = simulator_open_deal_commission;
    }

    public void setSimulator_open_deal_direction(String simulator_open_deal_direction) {
        this.simulator_open_deal_direction = simulator_open_deal_direction;
    }

    public void setSimulator_open_deal_multiplier(String simulator_open_deal_multiplier) {
        this.simulator_open_deal_multiplier = simulator_open_deal_multiplier;
    }

    public void setSimulator_open_deal_summa(String simulator_open_deal_summa) {
        this.simulator_open_deal_summa = simulator_open_deal_summa;
    }

    public void setSimulator_open_demo(String simulator_open_demo) {
        this.simulator_open_demo = simulator_open_demo;
    }

    public void setSimulator_open_down(String simulator_open_down) {
        this.simulator_open_down = simulator_open_down;
    }

    public void setSimulator_open_down_new(String simulator_open_down_new) {
        this.simulator_open_down_new = simulator_open_down_new;
    }

    public void setSimulator_open_new_order(String simulator_open_new_order) {
        this.simulator_open_new_order = simulator_open_new_order;
    }

    public void setSimulator_open_order(String simulator_open_order) {
        this.simulator_open_order = simulator_open_order;
    }

    public void setSimulator_open_up(String simulator_open_up) {
        this.simulator_open_up = simulator_open_up;
    }

    public void setSimulator_open_up_new(String simulator_open_up_new) {
        this.simulator_open_up_new = simulator_open_up_new;
    }

    public void setSimulator_place_new_order(String simulator_place_new_order) {
        this.simulator_place_new_order = simulator_place_new_order;
    }

    public void setSimulator_place_order(String simulator_place_order) {
        this.simulator_place_order = simulator_place_order;
    }

    public void setSimulator_profit(String simulator_profit) {
        this.simulator_profit = simulator_profit;
    }

    public void setSimulator_profit_and_info_about_deal(String simulator_profit_and_info_about_deal) {
        this.simulator_profit_and_info_about_deal = simulator_profit_and_info_about_deal;
    }

    public void setSimulator_profit_dollar(String simulator_profit_dollar) {
        this.simulator_profit_dollar = simulator_profit_dollar;
    }

    public void setSimulator_quantity(String simulator_quantity) {
        this.simulator_quantity = simulator_quantity;
    }

    public void setSimulator_save(String simulator_save) {
        this.simulator_save = simulator_save;
    }

    public void setSimulator_start_cost(String simulator_start_cost) {
        this.simulator_start_cost = simulator_start_cost;
    }

    public void setSimulator_summa(String simulator_summa) {
        this.simulator_summa = simulator_summa;
    }

    public void setSimulator_take_profit_and_stop_loss(String simulator_take_profit_and_stop_loss) {
        this.simulator_take_profit_and_stop_loss = simulator_take_profit_and_stop_loss;
    }

    public void setSimulator_time(String simulator_time) {
        this.simulator_time = simulator_time;
    }

    public void setSimulator_title(String simulator_title) {
        this.simulator_title = simulator_title;
    }

    public void setSimulator_tool(String simulator_tool) {
        this.simulator_tool = simulator_tool;
    }

    public void setSimulator_total_balance(String simulator_total_balance) {
        this.simulator_total_balance = simulator_total_balance;
    }

    public void setSimulator_try_your_skills(String simulator_try_your_skills) {
        this.simulator_try_your_skills = simulator_try_your_skills;
    }

    public void setSimulator_up(String simulator_up) {
        this.simulator_up = simulator_up;
    }

    public void setSimulator_wallet_balance(String simulator_wallet_balance) {
        this.simulator_wallet_balance = simulator_wallet_balance;
    }

    public void setSimulator_wallet_button(String simulator_wallet_button) {
        this.simulator_wallet_button = simulator_wallet_button;
    }

    public void setSimulator_wallet_free(String simulator_wallet_free) {
        this.simulator_wallet_free = simulator_wallet_free;
    }

    public void setSimulator_wallet_invested(String simulator_wallet_invested) {
        this.simulator_wallet_invested = simulator_wallet_invested;
    }

    public void setSimulator_wallet_operations(String simulator_wallet_operations) {
        this.simulator_wallet_operations = simulator_wallet_operations;
    }

    public void setSimulator_wallet_profit(String simulator_wallet_profit) {
        this.simulator_wallet_profit = simulator_wallet_profit;
    }

    public void setSimulator_wallet_score(String simulator_wallet_score) {
        this.simulator_wallet_score = simulator_wallet_score;
    }

    public void setSimulator_wallet_total(String simulator_wallet_total) {
        this.simulator_wallet_total = simulator_wallet_total;
    }

    /**
     * Null is accepted and kept as is; getTime_deal_m then returns null, since only the four arrow
     * getters turn null into text.
     */
    public void setTime_deal_m(String time_deal_m) {
        this.time_deal_m = time_deal_m;
    }

    public void setTop_free_places(String top_free_places) {
        this.top_free_places = top_free_places;
    }

    public void setTop_get_first_place(String top_get_first_place) {
        this.top_get_first_place = top_get_first_place;
    }

    public void setTop_today_profit(String top_today_profit) {
        this.top_today_profit = top_today_profit;
    }

    /**
     * Fills every text field from SharedPreferences. For each field it resolves a key and a
     * default from string resources and asks the preferences for that key. No field depends on
     * another, so the reads can run in any order, and a new field needs only its own line here, a
     * pref_ key resource and a default resource. The Context must be non-null, because every
     * lookup calls it.
     */
    public Translate(Context context) {
        // Stored before the reads but not used by them; every lookup below goes through the
        // parameter, so this assignment could sit anywhere in the constructor without changing the
        // result.
        this.context = context;

        // The file name is itself a string resource, so every Translate built from any Context of
        // this app reads the same file. MODE_PRIVATE keeps it to this app. If the file holds
        // nothing yet, each getString below falls back to its resource default.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);

        // The pattern for every line below: the key is the text of a pref_ resource and the
        // default is a resource text, so a stored string under the key wins and the resource is
        // used only when the key is missing. E.g. with nothing stored under pref_menu_item_study
        // the field gets R.string.menu_item_study, resolved for the Context's current
        // configuration. A non-String value stored under the same key makes getString throw
        // ClassCastException.
        menu_item_study = prefs.getString(context.getString(R.string.pref_menu_item_study), context.getString(R.string.menu_item_study));
        menu_item_study_hint = prefs.getString(context.getString(R.string.pref_menu_item_study_hint), context.getString(R.string.menu_item_study_hint));
        menu_item_practic = prefs.getString(context.getString(R.string.pref_menu_item_practic), context.getString(R.string.menu_item_practic));
        menu_item_practic_hint = prefs.getString(context.getString(R.string.pref_menu_item_practic_hint), context.getString(R.string.menu_item_practic_hint));
        // The one read whose key and default names differ from the field name: pref_nav_signal and
        // nav_signal feed menu_item_signals, so anything that writes this text must use the
        // pref_nav_signal key.
        menu_item_signals = prefs.getString(context.getString(R.string.pref_nav_signal), context.getString(R.string.nav_signal));

        // Two separate keys feed simulator_title and simulator; storing a value for one leaves the
        // other on its resource default.
        simulator_title = prefs.getString(context.getString(R.string.pref_simulator_title), context.getString(R.string.simulator_title));
        simulator = prefs.getString(context.getString(R.string.pref_simulator), context.getString(R.string.simulator));
        menu_item_articles = prefs.getString(context.getString(R.string.pref_menu_item_articles), context.getString(R.string.menu_item_articles));
        menu_item_articles_hint = prefs.getString(context.getString(R.string.pref_menu_item_articles_hint), context.getString(R.string.menu_item_articles_hint));
        // The next/prev texts are read bare; the arrows come only from the getters, so a stored
        // value that already ends or starts with an arrow is shown with two.
        next_article = prefs.getString(context.getString(R.string.pref_next_article), context.getString(R.string.next_article));
        prev_article = prefs.getString(context.getString(R.string.pref_prev_article), context.getString(R.string.prev_article));
        next_lesson = prefs.getString(context.getString(R.string.pref_next_lesson), context.getString(R.string.next_lesson));
        prev_lesson = prefs.getString(context.getString(R.string.pref_prev_lesson), context.getString(R.string.prev_lesson));
        // Because key names come from resources, changing a pref_ resource effectively renames the
        // key: text saved under the old key is no longer found, and the field falls back to its
        // default.
        simulator_edit = prefs.getString(context.getString(R.string.pref_simulator_edit), context.getString(R.string.simulator_edit));
        simulator_commission_broker_rate = prefs.getString(context.getString(R.string.pref_simulator_commission_broker_rate), context.getString(R.string.simulator_commission_broker_rate));
        simulator_commission_broker = prefs.getString(context.getString(R.string.pref_simulator_commission_broker), context.getString(R.string.simulator_commission_broker));
        simulator_save = prefs.getString(context.getString(R.string.pref_simulator_save), context.getString(R.string.simulator_save));
        leverage_no = prefs.getString(context.getString(R.string.pref_leverage_no), context.getString(R.string.leverage_no));
        profile_connect_fb = prefs.getString(context.getString(R.string.pref_profile_connect_fb), context.getString(R.string.profile_connect_fb));
        profile_you = prefs.getString(context.getString(R.string.pref_profile_you), context.getString(R.string.profile_you));
        profile_capital = prefs.getString(context.getString(R.string.pref_profile_capital), context.getString(R.string.profile_capital));
        profile_money = prefs.getString(context.getString(R.string.pref_profile_money), context.getString(R.string.profile_money));
        profile_profit_deal = prefs.getString(context.getString(R.string.pref_profile_profit_deal), context.getString(R.string.profile_profit_deal));
        profile_all_deal = prefs.getString(context.getString(R.string.pref_profile_all_deal), context.getString(R.string.profile_all_deal));
        // The two profile_top and two profile_top_date texts each use their own key, so storing
        // one member of a pair leaves the other on its default.
        profile_top1 = prefs.getString(context.getString(R.string.pref_profile_top1), context.getString(R.string.profile_top1));
        profile_top2 = prefs.getString(context.getString(R.string.pref_profile_top2), context.getString(R.string.profile_top2));
        profile_top_date1 = prefs.getString(context.getString(R.string.pref_profile_top_date1), context.getString(R.string.profile_top_date1));
        profile_top_date2 = prefs.getString(context.getString(R.string.pref_profile_top_date2), context.getString(R.string.profile_top_date2));
        profile_start = prefs.getString(context.getString(R.string.pref_profile_start), context.getString(R.string.profile_start));
        simulator_open_order = prefs.getString(context.getString(R.string.pref_simulator_open_order), context.getString(R.string.simulator_open_order));
        simulator_start_cost = prefs.getString(context.getString(R.string.pref_simulator_start_cost), context.getString(R.string.simulator_start_cost));
        simulator_current_price = prefs.getString(context.getString(R.string.pref_simulator_current_price), context.getString(R.string.simulator_current_price));
        simulator_limit_profit = prefs.getString(context.getString(R.string.pref_simulator_limit_profit), context.getString(R.string.simulator_limit_profit));
        simulator_limit_loss = prefs.getString(context.getString(R.string.pref_simulator_limit_loss), context.getString(R.string.simulator_limit_loss));
        simulator_close_price = prefs.getString(context.getString(R.string.pref_simulator_close_price), context.getString(R.string.simulator_close_price));
        simulator_place_new_order = prefs.getString(context.getString(R.string.pref_simulator_place_new_order), context.getString(R.string.simulator_place_new_order));
        simulator_try_your_skills = prefs.getString(context.getString(R.string.pref_simulator_try_your_skills), context.getString(R.string.simulator_try_your_skills));
        simulator_open_demo = prefs.getString(context.getString(R.string.pref_simulator_open_demo), context.getString(R.string.simulator_open_demo));
        simulator_limit_profit_and_loss = prefs.getString(context.getString(R.string.pref_simulator_limit_profit_and_loss), context.getString(R.string.simulator_limit_profit_and_loss));
        simulator_profit_dollar = prefs.getString(context.getString(R.string.pref_simulator_profit_dollar), context.getString(R.string.simulator_profit_dollar));
        simulator_loss_dollar = prefs.getString(context.getString(R.string.pref_simulator_loss_dollar), context.getString(R.string.simulator_loss_dollar));
        simulator_place_order = prefs.getString(context.getString(R.string.pref_simulator_place_order), context.getString(R.string.simulator_place_order));
        simulator_close_order = prefs.getString(context.getString(R.string.pref_simulator_close_order), context.getString(R.string.simulator_close_order));
        simulator_quantity = prefs.getString(context.getString(R.string.pref_simulator_quantity), context.getString(R.string.simulator_quantity));
        simulator_leverage = prefs.getString(context.getString(R.string.pref_simulator_leverage), context.getString(R.string.simulator_leverage));
        simulator_open_new_order = prefs.getString(context.getString(R.string.pref_simulator_open_new_order), context.getString(R.string.simulator_open_new_order));
        simulator_open_down = prefs.getString(context.getString(R.string.pref_simulator_open_down), context.getString(R.string.simulator_open_down));
        simulator_open_up = prefs.getString(context.getString(R.string.pref_simulator_open_up), context.getString(R.string.simulator_open_up));
        // profile is read from pref_profile; nav_top_profile further down uses
        // pref_nav_top_profile, so the two texts are stored and overridden independently.
        profile = prefs.getString(context.getString(R.string.pref_profile), context.getString(R.string.profile));
        time_deal_m = prefs.getString(context.getString(R.string.pref_time_deal_m), context.getString(R.string.time_deal_m));
        simulator_invest = prefs.getString(context.getString(R.string.pref_simulator_invest), context.getString(R.string.simulator_invest));
        simulator_time = prefs.getString(context.getString(R.string.pref_simulator_time), context.getString(R.string.simulator_time));
        simulator_up = prefs.getString(context.getString(R.string.pref_simulator_up), context.getString(R.string.simulator_up));
        simulator_down = prefs.getString(context.getString(R.string.pref_simulator_down), context.getString(R.string.simulator_down));
        simulator_profit = prefs.getString(context.getString(R.string.pref_simulator_profit), context.getString(R.string.simulator_profit));
        simulator_market_weekend = prefs.getString(context.getString(R.string.pref_simulator_market_weekend), context.getString(R.string.simulator_market_weekend));
        simulator_difference_by_day = prefs.getString(context.getString(R.string.pref_simulator_difference_by_day), context.getString(R.string.simulator_difference_by_day));
        simulator_no_data = prefs.getString(context.getString(R.string.pref_simulator_no_data), context.getString(R.string.simulator_no_data));
        simulator_date_and_time = prefs.getString(context.getString(R.string.pref_simulator_date_and_time), context.getString(R.string.simulator_date_and_time));
        simulator_summa = prefs.getString(context.getString(R.string.pref_simulator_summa), context.getString(R.string.simulator_summa));
        simulator_total_balance = prefs.getString(context.getString(R.string.pref_simulator_total_balance), context.getString(R.string.simulator_total_balance));
        simulator_tool = prefs.getString(context.getString(R.string.pref_simulator_tool), context.getString(R.string.simulator_tool));
        simulator_profit_and_info_about_deal = prefs.getString(context.getString(R.string.pref_simulator_profit_and_info_about_deal), context.getString(R.string.simulator_profit_and_info_about_deal));
        simulator_not_open_deal = prefs.getString(context.getString(R.string.pref_simulator_not_open_deal), context.getString(R.string.simulator_not_open_deal));
        simulator_info_about_deal = prefs.getString(context.getString(R.string.pref_simulator_info_about_deal), context.getString(R.string.simulator_info_about_deal));
        simulator_not_close_deal = prefs.getString(context.getString(R.string.pref_simulator_not_close_deal), context.getString(R.string.simulator_not_close_deal));
        // The closed_deal_info group is read like the rest; each line pairs one field with one
        // key, so a missing or misspelled key affects only that field, which then shows its
        // resource default.
        simulator_closed_deal_info_direction = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_direction), context.getString(R.string.simulator_closed_deal_info_direction));
        simulator_closed_deal_info_date_opened = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_date_opened), context.getString(R.string.simulator_closed_deal_info_date_opened));
        simulator_closed_deal_info_date_closed = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_date_closed), context.getString(R.string.simulator_closed_deal_info_date_closed));
        simulator_closed_deal_info_price_opened = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_price_opened), context.getString(R.string.simulator_closed_deal_info_price_opened));
        simulator_closed_deal_info_price_closed = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_price_closed), context.getString(R.string.simulator_closed_deal_info_price_closed));
        simulator_closed_deal_info_getting_profit = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_getting_profit), context.getString(R.string.simulator_closed_deal_info_getting_profit));
        simulator_closed_deal_info_commission = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_commission), context.getString(R.string.simulator_closed_deal_info_commission));
        simulator_closed_deal_info_commission_for_perform_deal = prefs.getString(context.getString(R.string.pref_simulator_closed_deal_info_commission_for_perform_deal), context.getString(R.string.simulator_closed_deal_info_commission_for_perform_deal));
        simulator_take_profit_and_stop_loss = prefs.getString(context.getString(R.string.pref_simulator_take_profit_and_stop_loss), context.getString(R.string.simulator_take_profit_and_stop_loss));
        simulator_close_deal = prefs.getString(context.getString(R.string.pref_simulator_close_deal), context.getString(R.string.simulator_close_deal));
        simulator_open_deal_direction = prefs.getString(context.getString(R.string.pref_simulator_open_deal_direction), context.getString(R.string.simulator_open_deal_direction));
        simulator_open_deal_summa = prefs.getString(context.getString(R.string.pref_simulator_open_deal_summa), context.getString(R.string.simulator_open_deal_summa));
        simulator_open_deal_multiplier = prefs.getString(context.getString(R.string.pref_simulator_open_deal_multiplier), context.getString(R.string.simulator_open_deal_multiplier));
        simulator_open_deal_commission = prefs.getString(context.getString(R.string.pref_simulator_open_deal_commission), context.getString(R.string.simulator_open_deal_commission));
        // The wallet texts each come from their own pref_simulator_wallet_ key; none is built from
        // another, so overriding one wallet text leaves the others on whatever they were.
        simulator_wallet_balance = prefs.getString(context.getString(R.string.pref_simulator_wallet_balance), context.getString(R.string.simulator_wallet_balance));
        simulator_wallet_score = prefs.getString(context.getString(R.string.pref_simulator_wallet_score), context.getString(R.string.simulator_wallet_score));
        simulator_wallet_profit = prefs.getString(context.getString(R.string.pref_simulator_wallet_profit), context.getString(R.string.simulator_wallet_profit));
        simulator_wallet_invested = prefs.getString(context.getString(R.string.pref_simulator_wallet_invested), context.getString(R.string.simulator_wallet_invested));
        simulator_wallet_free = prefs.getString(context.getString(R.string.pref_simulator_wallet_free), context.getString(R.string.simulator_wallet_free));
        simulator_wallet_total = prefs.getString(context.getString(R.string.pref_simulator_wallet_total), context.getString(R.string.simulator_wallet_total));
        simulator_wallet_operations = prefs.getString(context.getString(R.string.pref_simulator_wallet_operations), context.getString(R.string.simulator_wallet_operations));
        simulator_wallet_button = prefs.getString(context.getString(R.string.pref_simulator_wallet_button), context.getString(R.string.simulator_wallet_button));
        // Read from their own _new keys, independent of simulator_current_price,
        // simulator_open_down and simulator_open_up loaded above; a stored value for one member of
        // a pair does not reach the other.
        simulator_current_price_new = prefs.getString(context.getString(R.string.pref_simulator_current_price_new), context.getString(R.string.simulator_current_price_new));
        simulator_open_down_new = prefs.getString(context.getString(R.string.pref_simulator_open_down_new), context.getString(R.string.simulator_open_down_new));
        simulator_open_up_new = prefs.getString(context.getString(R.string.pref_simulator_open_up_new), context.getString(R.string.simulator_open_up_new));
        // The two notification texts use separate keys, so the plain one and the on_chart one can
        // be overridden independently.
        notification_bonus_get_extra_bonus = prefs.getString(context.getString(R.string.pref_notification_bonus_get_extra_bonus), context.getString(R.string.notification_bonus_get_extra_bonus));
        notification_bonus_get_extra_bonus_on_chart = prefs.getString(context.getString(R.string.pref_notification_bonus_get_extra_bonus_on_chart), context.getString(R.string.notification_bonus_get_extra_bonus_on_chart));
        // The nav_top_ and top_ texts are the last fields filled; they are read in the same way,
        // so their position at the end carries no meaning.
        nav_top_title = prefs.getString(context.getString(R.string.pref_nav_top_title), context.getString(R.string.nav_top_title));
        nav_top_traders = prefs.getString(context.getString(R.string.pref_nav_top_traders), context.getString(R.string.nav_top_traders));
        nav_top_profile = prefs.getString(context.getString(R.string.pref_nav_top_profile), context.getString(R.string.nav_top_profile));
        top_get_first_place = prefs.getString(context.getString(R.string.pref_top_get_first_place), context.getString(R.string.top_get_first_place));
        top_free_places = prefs.getString(context.getString(R.string.pref_top_free_places), context.getString(R.string.top_free_places));
        // After this last read every field holds exactly what getString returned, either the
        // stored text or the resource default, and the instance does not read the preferences
        // again.
        top_today_profit = prefs.getString(context.getString(R.string.pref_top_today_profit), context.getString(R.string.top_today_profit));
    }
}
