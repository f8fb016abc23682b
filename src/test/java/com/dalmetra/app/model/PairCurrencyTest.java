/*
 * Round-trips a PairCurrency through a Bundle written to a Parcel and read back, the way fragment
 * arguments travel, and checks that the currencies, type and favourite flag survive.
 */
package com.dalmetra.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PairCurrencyTest {

    @Test
    public void pairKeepsItsTypeThroughAFragmentBundle() {
        PairCurrency pair = new PairCurrency(3, "EUR", "USD", true);
        pair.setType("forex");
        pair.setFavorite(true);
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);

        // Writing the whole bundle forces real parcelling instead of handing back the object that
        // was put in.
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // Without this class loader the unparcelled bundle cannot find PairCurrency's CREATOR when
        // getParcelable reads the entry.
        read.setClassLoader(PairCurrency.class.getClassLoader());
        PairCurrency back = read.getParcelable("pair");

        assertEquals("EUR", back.getFirstCurrency());
        assertEquals("USD", back.getSecondCurrency());
        assertEquals("forex", back.getType());
        assertTrue(back.isFavorite());
    }
}
