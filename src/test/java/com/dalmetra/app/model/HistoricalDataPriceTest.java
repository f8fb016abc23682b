/*
 * Checks that HistoricalDataPrice set to "5minutes" folds one-minute bars into candles. Each
 * candle takes its open from the first bar in its bucket, its close from the last, and its high
 * and low from the extremes across those bars.
 */
package com.dalmetra.app.model;

import static org.junit.Assert.assertEquals;

import com.dalmetra.app.model.ixvevio.PriceBar;
import com.dalmetra.app.model.ixvevio.PriceSeries;

import org.junit.Test;

import java.util.Date;

public class HistoricalDataPriceTest {

    @Test
    public void minuteBarsMergeIntoFiveMinuteCandlesKeepingEachBarsExtremes() {
        long start = 1700000100000L;
        PriceSeries minutes = new PriceSeries();
        for (int i = 0; i < 6; i++) {
            // bar i: open i, high i + 10, low i - 10, close i + 1
            minutes.add(new PriceBar(new Date(start + i * 60000L), i, i + 10, i - 10, i + 1));
        }

        PriceSeries candles = new HistoricalDataPrice("BTC", "USD", "5minutes").getArrayListPriceBar(minutes);

        assertEquals(2, candles.size());
        assertEquals(0, candles.get(0).getOpen(), 0);
        // Worked values: high 14 is bar 4's i + 10, low -10 is bar 0's i - 10, and close 5 is bar
        // 4's i + 1, so bars 0 to 4 make up the first candle.
        assertEquals(14, candles.get(0).getHigh(), 0);
        assertEquals(-10, candles.get(0).getLow(), 0);
        assertEquals(5, candles.get(0).getClose(), 0);
        // the last bar opens its own candle, with its own high, low and close
        assertEquals(start + 300000L, candles.get(1).getDate().getTime());
        assertEquals(15, candles.get(1).getHigh(), 0);
        assertEquals(-5, candles.get(1).getLow(), 0);
        assertEquals(6, candles.get(1).getClose(), 0);
    }
}
