/*
 * Is itself the list of bars, so bars are added with ordinary ArrayList methods. Each getter walks
 * the bars in list order and builds a new list holding one field, presized to size(). The five
 * column lists therefore have equal length and line up by index, and an empty series gives five
 * empty lists. Each call copies afresh, so bars added later don't appear in lists already taken.
 */
package com.dalmetra.app.model.ixvevio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// ряд свечей; колонки отдаются списками для OhlcDataSeries.append
public class PriceSeries extends ArrayList<PriceBar> {

    public List<Date> getDateData() {
        List<Date> result = new ArrayList<>(size());
        for (PriceBar bar : this) result.add(bar.getDate());
        return result;
    }

    public List<Double> getOpenData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar bar : this) result.add(bar.getOpen());
        return result;
    }

    public List<Double> getHighData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar bar : this) result.add(bar.getHigh());
        return result;
    }

    public List<Double> getLowData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar bar : this) result.add(bar.getLow());
        return result;
    }

    public List<Double> getCloseData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar bar : this) result.add(bar.getClose());
        return result;
    }
}
