/*
 * Fetches historical price data over HTTP with Volley and regroups it into candles of the chosen
 * period. The collection string set at construction drives the whole flow: getUrl maps it to a
 * CryptoCompare endpoint and a bar count, and getTimeInterval maps it to a candle width in
 * milliseconds. getArrayListPriceBar then uses that width to merge fine-grained bars into wider
 * ones. The request methods queue a request through AppController and pass the response's data
 * array, or the error, to a VolleyCallback. A separate CFD path asks the IEX Trading stock chart
 * endpoint for the /chart/6m range.
 */
package com.dalmetra.app.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalmetra.app.AppController;
import com.dalmetra.app.listener.VolleyCallback;
import com.dalmetra.app.model.ixvevio.PriceBar;
import com.dalmetra.app.model.ixvevio.PriceSeries;
import com.dalmetra.app.util.SSLUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoricalDataPrice {

    public final static long INTERVAL_1MINUTE = 60*1000;
    public final static long INTERVAL_5MINUTE = 5*60*1000;
    public final static long INTERVAL_15MINUTE = 15*60*1000;
    public final static long INTERVAL_1HOUR = 60*60*1000;
    public final static long INTERVAL_8HOURS = 8*60*60*1000;
    public final static long INTERVAL_1DAY = 24*60*60*1000;
    public final static long INTERVAL_1WEEK = 7*24*60*60*1000;
    /**
     * The cast turns 30 into a long before multiplying, because 30*24*60*60*1000 = 2,592,000,000
     * exceeds the int maximum of 2,147,483,647. The one-week product, 604,800,000, still fits in
     * an int.
     */
    public final static long INTERVAL_1MONTH = (long)30*24*60*60*1000;

    private String mFirstCurrency; // имя запрашиваемой криптовалюты
    private String mSecondCurrency; // имя валюты в которой желаем видеть результат
    private String mCollection; // период свечи (1minute, 5minutes, 15minutes, 1hour, 8hours, 1day, 7days, 1month)
    private long mTimeInterval;
    private String mUrl;

    /**
     * This is the tag under which every request in this class is added to the AppController queue.
     */
    private final String REQUEST_CODE_HISTORICAL = "historical";
    private final String REQUEST_CODE_HISTORICAL_HIGH_LOW = "historical_high_low";

    public HistoricalDataPrice(String firstCurrency, String secondCurrency, String collection) {
        mFirstCurrency = firstCurrency;
        mSecondCurrency = secondCurrency;
        mCollection = collection;
    }

    /**
     * Maps the collection string, ignoring case, to the candle width used by getArrayListPriceBar.
     * An unrecognised string gives 0. For example, "15minutes" returns 900,000 ms.
     */
    private long getTimeInterval(){
        String interval = getCollection();
        if (interval.equalsIgnoreCase("1minute"))
            return INTERVAL_1MINUTE;
        else if (interval.equalsIgnoreCase("5minutes"))
            return INTERVAL_5MINUTE;
        else if (interval.equalsIgnoreCase("15minutes"))
            return INTERVAL_15MINUTE;
        else if (interval.equalsIgnoreCase("1hour"))
            return  INTERVAL_1HOUR;
        else if (interval.equalsIgnoreCase("8hours"))
            return INTERVAL_8HOURS;
        else if (interval.equalsIgnoreCase("1day"))
            return INTERVAL_1DAY;
        else if (interval.equalsIgnoreCase("7days"))
            return INTERVAL_1WEEK;
        else if (interval.equalsIgnoreCase("1month"))
            return INTERVAL_1MONTH;
        else return 0;

    }

    /**
     * Builds the request URL from the collection and also stores it in mUrl. The endpoint picks
     * minute, hour or day bars, and limit sets how many bars are requested. An unrecognised
     * collection leaves the endpoint name empty and the limit at 0.
     */
    private String getUrl(){
        String timeUnitData = "";
        int timeInterval = 0;
        String interval = getCollection();
        if (interval.equalsIgnoreCase("1minute")){
            timeUnitData = "histominute";
            timeInterval = 60; // 60 минутных значений
        }
        else if (interval.equalsIgnoreCase("5minutes")){
            timeUnitData = "histominute";
            timeInterval = 60*5; // 300 минутных значений
        }
        else if (interval.equalsIgnoreCase("15minutes")){
            timeUnitData = "histominute";
            timeInterval = 60*15; // 900 минутных значений
        }
        else if (interval.equalsIgnoreCase("1hour")){
            timeUnitData = "histohour";
            timeInterval = 60; // 60 часовых значений
        }
        else if (interval.equalsIgnoreCase("8hours")){
            timeUnitData = "histohour";
            timeInterval = 24*20; // 20 дней часовых данных
        }
        else if (interval.equalsIgnoreCase("1day")){
            timeUnitData = "histoday";
            timeInterval = 60; // 60 суточных значений
        }
        else if (interval.equalsIgnoreCase("7days")){
            timeUnitData = "histoday";
            // 7*60 = 420 daily bars, enough for about 60 seven-day candles after grouping.
            timeInterval = 7*60;
        }
        else if (interval.equalsIgnoreCase("1month")){
            timeUnitData = "histoday";
            // 30*60 = 1800 daily bars, for about 60 thirty-day candles.
            timeInterval = 30*60;
        }

        mUrl = "https://min-api.cryptocompare.com/data/" + timeUnitData + "?fsym="
                + mFirstCurrency
                + "&tsym="
                + mSecondCurrency
                + "&limit="
                + timeInterval;

        Log.d("URLCANDLE", "mUrl: " + mUrl);


        return mUrl;

    }

    /**
     * Uses only the first currency as the stock symbol, ignores the collection, and also
     * overwrites mUrl.
     */
    private String getUrlCfd(){
        return mUrl = "https://api.iextrading.com/1.0/stock/" + mFirstCurrency + "/chart/6m";
    }


    /**
     * Returns the series unchanged for the periods whose width matches the bars getUrl requests,
     * which are one minute, one hour and one day. For any other period it walks the bars in order
     * and folds them into candles at least getTimeInterval wide. Each candle keeps its first bar's
     * date and open, the highest high, the lowest low and the last close. Example for "5minutes"
     * with bars at minutes 0 to 6: bars 0 to 4 form one candle, bar 5 opens a new one and bar 6
     * joins it, which gives two candles.
     */
    public PriceSeries getArrayListPriceBar(PriceSeries series){
        PriceSeries arrayList = new PriceSeries();

        if (mCollection.equalsIgnoreCase("1minute") ||
                mCollection.equalsIgnoreCase("1hour") ||
                mCollection.equalsIgnoreCase("1day")) return series;

        // A millisecond value of 0 means no candle is open yet, so the first bar seeds all five
        // values from itself.
        long millisecond = 0;
        double open = 0;
        double close = 0;
        double high = 0;
        double low = 0;

        // An empty series skips the loop and returns an empty list.
        for (int i=0; i<series.size(); i++){

            PriceBar priceBar = series.get(i);
            long priceJSONMillis = priceBar.getDate().getTime();
            if (millisecond==0){
                millisecond = priceBar.getDate().getTime();
                open = priceBar.getOpen();
                close = priceBar.getClose();
                high = priceBar.getHigh();
                low = priceBar.getLow();
            }
            // On the first bar the gap is 0, so for a positive width it falls to the else branch.
            // That branch merges the bar with itself and changes nothing.
            if (priceJSONMillis-millisecond >= getTimeInterval()){
                arrayList.add(new PriceBar(new Date(millisecond), open, high, low, close));
                millisecond = priceJSONMillis;
                open = priceBar.getOpen();
                // The new candle starts from this bar's own open, high, low and close.
                close = priceBar.getClose();
                high = priceBar.getHigh();
                low = priceBar.getLow();
            }
            else {
                if (priceBar.getHigh() > high) high = priceBar.getHigh();
                if (priceBar.getLow() < low) low = priceBar.getLow();
                close = priceBar.getClose();
            }
            // The last bar flushes the pending candle, also when it started a new one.
            if (i==series.size()-1){
                arrayList.add(new PriceBar(new Date(millisecond), open, high, low, close));
            }

        }

        return arrayList;
    }

    public String getCollection() {
        return mCollection;
    }

    public String getFirstCurrency() {
        return mFirstCurrency;
    }

    /**
     * Sets up the SSL context from the given Context first. The response body is expected to be a
     * bare JSON array and is passed to onSuccess whole. A body that is not an array is only
     * printed, and the callback gets neither call.
     */
    public void getHistoricalPriceDataCFD(Context context, final VolleyCallback callback){

        SSLUtil.initializeSSLContext(context);

        StringRequest strReq = new StringRequest(getUrlCfd(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONArray dataArray = new JSONArray(response);
                    callback.onSuccess(dataArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });

        // With caching off, each call goes to the network instead of reusing a stored response.
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, REQUEST_CODE_HISTORICAL);
    }
    /**
     * Expects a JSON object whose Response field reads Success, in any case, and whose Data field
     * holds the array of bars. That array is what onSuccess receives. Network errors go to onError
     * unchanged.
     */
    public void getHistoricalPriceData(final VolleyCallback callback){
        StringRequest strReq = new StringRequest(Request.Method.GET,
                getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On a "Response" value other than Success, onError gets that value. A parse
                    // failure is only printed, and the caller is not told.
                    boolean success = jsonObject.getString("Response").equalsIgnoreCase("Success");
                    if (success){
                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        callback.onSuccess(dataArray);
                    } else {
                        callback.onError(new VolleyError(jsonObject.getString("Response")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });

        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, REQUEST_CODE_HISTORICAL);

    }

    /**
     * Handles the request and the response the same way as the overload without a Context, but
     * first sets up the SSL context from the given Context.
     */
    public void getHistoricalPriceData(Context context, final VolleyCallback callback){

        SSLUtil.initializeSSLContext(context);

        StringRequest strReq = new StringRequest(Request.Method.GET,
                getUrl(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getString("Response").equalsIgnoreCase("Success");
                    if (success){
                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        callback.onSuccess(dataArray);
                    } else {
                        callback.onError(new VolleyError(jsonObject.getString("Response")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });

        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, REQUEST_CODE_HISTORICAL);

    }

    public String getSecondCurrency() {
        return mSecondCurrency;
    }

    public void setCollection(String collection) {
        mCollection = collection;
    }

    public void setFirstCurrency(String firstCurrency) {
        mFirstCurrency = firstCurrency;
    }

    public void setSecondCurrency(String secondCurrency) {
        mSecondCurrency = secondCurrency;
    }

    /**
     * getUrl and getUrlCfd rebuild mUrl on each request, so a value set here is replaced before
     * any request uses it.
     */
    public void setUrl(String url) {
        mUrl = url;
    }


}
