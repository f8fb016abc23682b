/*
 * Reports a tap on a pair row, and adding or removing a favourite, by list position.
 */
package com.dalmetra.app.listener;

public interface OnPairCurrencyItemClickListener {
    void onPairCurrencyItemClick(int position);

    void onPairCurrencyInsertFavorite(int position);

    void onPairCurrencyRemoveFavorite(int position);
}
