/*
 * Reports a dialog's OK press with a result code, a currency pair and a move flag.
 */
package com.dalmetra.app.listener;

import com.dalmetra.app.model.PairCurrency;

public interface DialogClickListener {
    void onClickOK(int resultCode, PairCurrency pairCurrency, boolean isMoveFragment);
}
