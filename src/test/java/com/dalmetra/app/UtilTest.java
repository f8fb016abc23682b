/*
 * Tests Util's time and chart helpers. Util.clock is swapped for a fixed clock to check the
 * weekend closure and the end timestamp. Candle building from ticks is traced across a period
 * boundary, the period and chart-type lists must have exactly one selected entry, and the
 * first-launch flag must toggle. The @After hook restores the UTC system clock because the field
 * is static.
 */
package com.dalmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalmetra.app.model.TimeChart;
import com.dalmetra.app.model.TypeChart;
import com.dalmetra.app.model.ixvevio.PriceBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetClock() {
        // Without this reset, a fixed time would leak into every later test in the same run.
        Util.clock = Clock.systemUTC();
    }

    @Test
    public void forexIsClosedAtTheWeekendUntilMonday() {
        Util.clock = Clock.fixed(Instant.parse("2026-12-12T15:00:00Z"), ZoneOffset.UTC); // Saturday
        // On a Saturday afternoon UTC, false yields no chart and true yields one; the end
        // timestamp is the following Monday at midnight UTC.
        assertFalse(Util.isDayOfWeekForShowChart(false));
        assertTrue(Util.isDayOfWeekForShowChart(true));
        assertEquals(Instant.parse("2026-12-14T00:00:00Z").toEpochMilli(), Util.getEndTimestamp());

        Util.clock = Clock.fixed(Instant.parse("2026-12-14T00:00:00Z"), ZoneOffset.UTC); // Monday
        assertTrue(Util.isDayOfWeekForShowChart(false));
    }

    @Test
    public void ticksFillTheCandleOfTheirPeriod() {
        // 300_000 ms is one five-minute period.
        TimeChart fiveMinutes = new TimeChart(0, "5 minutes", "5m", 300_000L, "5minutes", true);
        PriceBar last = new PriceBar(new Date(1_000_000L), 10, 12, 9, 11);

        // The tick at 1,060,000 ms is 60 s after the candle start of 1,000,000, so it stays in the
        // same candle: date, open and low are kept, and high and close rise to 13.
        PriceBar same = Util.getPriceBarFromValueAndTimestamp(last, fiveMinutes, 1_000_000L + 60_000L, 13);
        assertSame(last.getDate(), same.getDate());
        assertEquals(10, same.getOpen(), 0);
        assertEquals(13, same.getHigh(), 0);
        assertEquals(9, same.getLow(), 0);
        assertEquals(13, same.getClose(), 0);

        // The tick at 1,660,000 ms is 660 s after the start, more than one 300 s period, so a new
        // candle begins at 1,000,000 + 2 × 300,000 = 1,600,000, aligned to the previous candle's
        // date, and opens at the tick value 8.
        PriceBar next = Util.getPriceBarFromValueAndTimestamp(same, fiveMinutes, 1_000_000L + 660_000L, 8);
        assertNotSame(last.getDate(), next.getDate());
        assertEquals(1_000_000L + 600_000L, next.getDate().getTime());
        assertEquals(8, next.getOpen(), 0);
    }

    @Test
    public void chartListsSelectOneEntry() {
        // Passing 6 selects the entry at index 6, the one-month period of 2,592,000,000 ms, which
        // is 30 days.
        ArrayList<TimeChart> periods = Util.getArrayListTimeChart(context, 6);
        TimeChart month = periods.get(6);
        assertTrue(month.isSelected());
        assertEquals("1month", month.getCollectionName());
        assertEquals(2_592_000_000L, month.getTimestamp());
        assertEquals(1, periods.stream().filter(TimeChart::isSelected).count());

        // Passing 2 selects index 1 while index 0 has id 1, which matches selecting by id rather
        // than by position.
        ArrayList<TypeChart> types = Util.getArrayListTypeChart(context, 2);
        assertEquals(1, types.get(0).getId());
        assertFalse(types.get(0).isSelected());
        assertTrue(types.get(1).isSelected());
    }

    @Test
    public void firstLaunchIsRecordedOnceThenCleared() {
        // The first call marks this as the first launch and the second call clears it, so the
        // assertions need preferences with no stored flag.
        Util.setFirstLaunchOrNot(context);
        assertTrue(Util.isFirstLaunchOrNot(context));
        Util.setFirstLaunchOrNot(context);
        assertFalse(Util.isFirstLaunchOrNot(context));
    }
}
