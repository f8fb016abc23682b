/*
 * Checks the simulator's top-traders board against rows written straight to the Firebase
 * top_traders node: each test seeds UserRating rows dated today and yesterday, opens the screen
 * through SimulatorActivityTest.start and reads the names bound in its RecyclerView. The node is
 * emptied before and after every test, so rows never carry over between tests or runs.
 */
package com.dalmetra.app.ui.simulatorv2;

import static com.dalmetra.app.ui.simulatorv2.SimulatorActivityTest.start;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.R;
import com.dalmetra.app.model.UserRating;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SimulatorTopTradersTest {

    private final DatabaseReference board = FirebaseDatabase.getInstance().getReference("top_traders");

    /**
     * Writes one rating keyed by the given name; the date fields come from day, with Calendar's
     * zero-based month shifted by one, so a day in January is stored as month 1.
     */
    private void row(String name, double todayProfit, Calendar day) {
        board.child(name).setValue(new UserRating(name, "", name, 20000, 50, todayProfit, 0, 1, new Date(), null, "gb",
                day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)));
    }

    /**
     * Runs on both sides of each test; writing null removes the whole node with all its rows.
     */
    @Before
    @After
    public void clear() {
        board.setValue(null);
    }

    @Test
    public void boardListsTodaysRowsByTodaysProfit() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        row("Ann", -12, today);
        row("Bob", 640, today);
        row("Cid", 90, today);
        // Old has by far the largest profit but is dated yesterday, so a count of 3 shows it is
        // left off; Bob 640, Cid 90, Ann -12 is the expected descending order.
        row("Old", 5000, yesterday);

        RecyclerView list = start(4, null).findViewById(R.id.recyclerView);
        // Measuring and laying out in a 1000 by 5000 area gives the first rows bound view holders;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Bob", "Cid", "Ann"};
        for (int i = 0; i < names.length; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName);
            assertEquals(names[i], name.getText().toString());
        }
    }

    @Test
    public void higherProfitsOfEarlierDaysLeaveTodaysHundredOnTheBoard() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Today's rows carry profits 0 to 100 and yesterday's 5000 to 5100; with 101 rows for
        // today and a board of 100, New0 is the one dropped and New100 comes first.
        for (int i = 0; i < 101; i++) {
            row("Old" + i, 5000 + i, yesterday);
            row("New" + i, i, today);
        }

        RecyclerView list = start(4, null).findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("New100", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
