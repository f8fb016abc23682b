/*
 * Loads the "top_traders" rows once, ordered by "today_profit". It keeps only the rows dated today
 * on this device and shows at most 100 of them, highest profit first. The toolbar title comes from
 * preferences, with a resource fallback.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalmetra.app.R;
import com.dalmetra.app.adapter.ListUsersRatingAdapter;
import com.dalmetra.app.model.UserRating;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Today's top traders by today's profit, from the rows Util.addRealTimeDatabaseTopTraderInfo writes under
 * "top_traders".
 */
public class SimulatorTopTradersFragment extends Fragment {

    public SimulatorTopTradersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulator_v2_top_traders, container, false);

        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        ((SimulatorActivity) getActivity()).setTitleToolbar(sharedPref.getString(getString(R.string.pref_simulator_bottom_top_traders), getString(R.string.simulator_bottom_top_traders)));

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This is a single read with no live updates; the list refreshes only when the fragment
        // view is rebuilt.
        FirebaseDatabase.getInstance().getReference("top_traders").orderByChild("today_profit")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The result may arrive after the fragment has detached; in that case
                        // nothing is shown.
                        if (getActivity() == null) return;
                        ArrayList<UserRating> list = new ArrayList<>();
                        Calendar today = Calendar.getInstance();
                        // The query gives the lowest profit first; the list shows up to 100 of today's rows, the highest first.
                        for (DataSnapshot child : snapshot.getChildren()) {
                            UserRating item = child.getValue(UserRating.class);
                            // Calendar.MONTH counts from 0, so 1 is added to match months stored
                            // as 1 to 12.
                            if (item.getDay() == today.get(Calendar.DAY_OF_MONTH) && item.getMonth() == today.get(Calendar.MONTH) + 1
                                    && item.getYear() == today.get(Calendar.YEAR)) {
                                // Inserting at the front reverses the ascending query order. For
                                // example, profits 5, 20, 80 are listed as 80, 20, 5.
                                list.add(0, item);
                            }
                        }
                        // Keeps the first 100 rows, which are the highest profits, and drops the
                        // rest.
                        if (list.size() > 100) list.subList(100, list.size()).clear();
                        recyclerView.setAdapter(new ListUsersRatingAdapter(getActivity(), list));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        return view;
    }
}
