/*
 * Shows the simulator's balance history as a vertical list with dividers, loaded from DBHelper
 * once when the view is created. onCreateView reports a screen-view analytics event and sets the
 * toolbar title from a stored preference. It then connects the RecyclerView to a
 * ListAdapterHistoryBalance over the loaded list. Finally it shows either the list container or an
 * empty-state text, depending on the adapter's item count. Nothing here reloads the list
 * afterwards, so new history entries appear only when the view is created again.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.adapter.ListAdapterHistoryBalance;
import com.dalmetra.app.databinding.FragmentSimulatorHistoryBalanceV2Binding;
import com.dalmetra.app.model.HistoryBalance;
import com.dalmetra.app.model.Translate;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryBalanceFragment extends Fragment {

    private DBHelper dbHelper;
    private RecyclerView recyclerView;
    private ListAdapterHistoryBalance listAdapterHistoryBalance;
    /**
     * Replaced wholesale by the DBHelper result in onCreateView; the empty list assigned here only
     * exists until then.
     */
    private ArrayList<HistoryBalance> historyBalanceArrayList = new ArrayList<>();
    private TextView textEmptyView;
    private LinearLayout linFillView;

    public HistoryBalanceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSimulatorHistoryBalanceV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_history_balance_v2, container, false);
        View view = binding.getRoot();
        binding.setTranslate(new Translate(getActivity()));

        // The analytics payload maps the key "Wallet" to "trades_list" and is sent under the
        // shared "Simulator_screens" event name.
        Map<String, Object> screenSimulatorHistoryBalance = new HashMap<>();
        screenSimulatorHistoryBalance.put("Wallet", "trades_list");
        YandexMetrica.reportEvent("Simulator_screens", screenSimulatorHistoryBalance);

        SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The title is read from the app's private preferences under pref_simulator_operations;
        // when that key was never stored, the bundled simulator_operations string is used instead.
        String wallet_history = sharedPref.getString(getString(R.string.pref_simulator_operations), getString(R.string.simulator_operations));

        ((SimulatorActivity) getActivity()).setTitleToolbar(wallet_history);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_history_balance));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        textEmptyView = (TextView) view.findViewById(R.id.textEmptyView);
        linFillView = (LinearLayout) view.findViewById(R.id.linFillView);

        dbHelper = DBHelper.getInstance(getActivity());
        // This is the only load in the file; the adapter is built over this same list instance.
        historyBalanceArrayList = dbHelper.getHistoryBalance();
        listAdapterHistoryBalance = new ListAdapterHistoryBalance(getActivity(), historyBalanceArrayList);
        recyclerView.setAdapter(listAdapterHistoryBalance);
        listAdapterHistoryBalance.notifyDataSetChanged();

        // Exactly one of the two views ends up visible: with 3 history rows linFillView is shown
        // and the empty text is gone, with 0 rows the reverse.
        if (listAdapterHistoryBalance.getItemCount() > 0) {
            linFillView.setVisibility(View.VISIBLE);
            textEmptyView.setVisibility(View.GONE);
        } else {
            linFillView.setVisibility(View.GONE);
            textEmptyView.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
