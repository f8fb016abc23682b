/*
 * Checks that the open-deals fragment layout binds its Translate variable. After inflating through
 * DataBindingUtil and setting a Translate built from the app context, the empty-list TextView must
 * show that Translate's not-open-deal text.
 */
package com.dalmetra.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalmetra.app.databinding.FragmentSimulatorAllOpenDealsV2Binding;
import com.dalmetra.app.model.Translate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void openDealsLayoutBindsItsEmptyText() {
        Context context = RuntimeEnvironment.getApplication();
        FragmentSimulatorAllOpenDealsV2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.fragment_simulator_all_open_deals_v2, null, false);
        Translate translate = new Translate(context);
        binding.setTranslate(translate);
        // Bindings are applied lazily; this forces them now so the text is set before it is read.
        binding.executePendingBindings();
        TextView empty = binding.getRoot().findViewById(R.id.textEmptyList);
        assertEquals(translate.getSimulator_not_open_deal(), empty.getText().toString());
    }
}
