/*
 * Binds a list of open simulated deals to RecyclerView rows, showing each deal's currency pair,
 * direction arrow, signed profit, stake details and whether take-profit and stop-loss levels are
 * set. The Edit button, the Close button and a tap on the row all check
 * Util.isDayOfWeekForShowChart first; on a disallowed day they show a SimulatorWeekendDialog
 * instead. Edit opens a modal dialog whose listeners share the adapter fields mTakeProfit and
 * mStopLoss as working values. Set writes the result through DBHelper, changes the Deal in place
 * and hands it to the fragment's updateItem. Close and the row tap pass the deal to
 * SimulatorActivity.openFragmentCloseDeal.
 */
package com.dalmetra.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.ui.dialog.SimulatorWeekendDialog;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;
import com.dalmetra.app.ui.simulatorv2.SimulatorAllOpenDealsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListAdapterOpenedDeals extends RecyclerView.Adapter<ListAdapterOpenedDeals.MyViewHolder> {
    /**
     * Working take-profit and stop-loss values for the edit dialog that is currently open, where
     * zero means "not set"; every dialog listener reads and writes these two fields, and because
     * they belong to the adapter rather than to a row, only one dialog's values are held at a
     * time.
     */
    private int mTakeProfit = 0;
    private int mStopLoss = 0;
    /**
     * Must be a SimulatorActivity, because the Close button and the row tap cast it to that class;
     * any other context makes those clicks throw ClassCastException.
     */
    Context context;
    ArrayList<Deal> mListData;
    DBHelper dbHelper;
    SharedPreferences mSharedPreferences;
    /**
     * Receives each edited deal through updateItem after Set, together with the row position
     * captured when the row was bound.
     */
    SimulatorAllOpenDealsFragment simulatorAllOpenDealsFragment;

    /**
     * The list is kept, not copied, so later changes the caller makes to it show up in later binds
     * and clicks; the preferences file named by R.string.pref_name supplies the overridable button
     * and dialog texts.
     */
    public ListAdapterOpenedDeals(Context context, SimulatorAllOpenDealsFragment simulatorAllOpenDealsFragment, ArrayList<Deal> list) {
        this.context = context;
        this.mListData = list;
        this.simulatorAllOpenDealsFragment = simulatorAllOpenDealsFragment;
        dbHelper = DBHelper.getInstance(context);
        mSharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    /**
     * Used when a switch is turned off, so the keyboard does not stay open over a field that has
     * just been cleared and made unfocusable.
     */
    private void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Focus is requested before showSoftInput because the input method acts on the focused view;
     * the focus change also runs the field's focus listener, which turns its switch on.
     */
    private void setFocusEditText(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Passes the deal and the bind-time position on unchanged; the fragment decides how the row is
     * refreshed.
     */
    private void updateItem(int position, Deal deal) {
        simulatorAllOpenDealsFragment.updateItem(position, deal);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound.
        if (mListData == null) return 0;
        else return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int mPosition) {
        // The deal, its pair and mPosition are final so that the anonymous click listeners created
        // below capture this row's values at bind time.
        final Deal mItemDeal = mListData.get(mPosition);
        final PairCurrency mPairCurrency = mItemDeal.getPairCurrency();

        String mPairCurrencyNameBig = mPairCurrency.getFirstCurrency() + "/" + mPairCurrency.getSecondCurrency();

        holder.textPairCurrencyBig.setText(mPairCurrencyNameBig);

        // Only the exact strings "down" and "up" change the arrow image.
        if (mItemDeal.getDirection().equals("down")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        } else if (mItemDeal.getDirection().equals("up")) {
            holder.imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }

        boolean mIsTakeProfitSet = mItemDeal.isTakeProfitSet();
        boolean mIsStopLossSet = mItemDeal.isStopLossSet();

        // setBackground can replace a view's padding with the drawable's own padding, so the
        // current padding is read first and applied again after the drawable is swapped; the set
        // and unset states use separate drawables.
        if (!mIsTakeProfitSet) {
            int paddingLeft = holder.textTakeProfit.getPaddingLeft();
            int paddingTop = holder.textTakeProfit.getPaddingTop();
            int paddingRight = holder.textTakeProfit.getPaddingRight();
            int paddingBottom = holder.textTakeProfit.getPaddingBottom();
            holder.textTakeProfit.setBackground(ContextCompat.getDrawable(context, R.drawable.background_take_profit));
            holder.textTakeProfit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            int paddingLeft = holder.textTakeProfit.getPaddingLeft();
            int paddingTop = holder.textTakeProfit.getPaddingTop();
            int paddingRight = holder.textTakeProfit.getPaddingRight();
            int paddingBottom = holder.textTakeProfit.getPaddingBottom();
            holder.textTakeProfit.setBackground(ContextCompat.getDrawable(context, R.drawable.background_take_profit_set));
            holder.textTakeProfit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // Same padding-preserving swap for the stop-loss label, chosen by isStopLossSet.
        if (!mIsStopLossSet) {
            int paddingLeft = holder.textStopLoss.getPaddingLeft();
            int paddingTop = holder.textStopLoss.getPaddingTop();
            int paddingRight = holder.textStopLoss.getPaddingRight();
            int paddingBottom = holder.textStopLoss.getPaddingBottom();
            holder.textStopLoss.setBackground(ContextCompat.getDrawable(context, R.drawable.background_stop_loss));
            holder.textStopLoss.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            int paddingLeft = holder.textStopLoss.getPaddingLeft();
            int paddingTop = holder.textStopLoss.getPaddingTop();
            int paddingRight = holder.textStopLoss.getPaddingRight();
            int paddingBottom = holder.textStopLoss.getPaddingBottom();
            holder.textStopLoss.setBackground(ContextCompat.getDrawable(context, R.drawable.background_stop_loss_set));
            holder.textStopLoss.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        double profit = mItemDeal.getProfit();

        // Only an exact zero shows "$0.00" unsigned in the neutral colour; a positive value gets
        // "+$" and two decimals, for example 7.5 shows "+$7.50", and a tiny positive such as 0.001
        // shows "+$0.00".
        if (profit == 0.00) {
            holder.textProfit.setText("$0.00");
            holder.textProfit.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (profit > 0.00) {
            String mProfit = "+$" + String.format(Locale.US, "%.2f", profit);
            holder.textProfit.setText(mProfit);
            holder.textProfit.setTextColor(Color.parseColor("#53A642"));
        } else {
            // A loss is negated before formatting, so the minus sign goes in front of the dollar
            // sign: -12.5 becomes "-$12.50". Locale.US keeps the decimal separator a dot on every
            // device.
            String mProfit = "-$" + String.format(Locale.US, "%.2f", profit * -1.00);
            holder.textProfit.setText(mProfit);
            holder.textProfit.setTextColor(Color.parseColor("#E64545"));
        }

        // The open timestamp is read as epoch milliseconds and formatted as day-month-year and
        // 24-hour hour:minute, with the device locale used for the digits.
        String mDate = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(mItemDeal.getTimestampOpenDeal()));

        // Sum and multiplier are concatenated in their default string forms, joined with the date
        // by ", ".
        String mOtherInfo = "$" + mItemDeal.getSum() + ", ×" + mItemDeal.getMultiplier() + ", " + mDate;

        holder.textOtherInfo.setText(mOtherInfo);

        holder.btnEdit.setTypeface(null, Typeface.NORMAL);
        holder.btnClose.setTypeface(null, Typeface.NORMAL);
        // Button labels come from the preferences, and the string resources are used when the key
        // is absent.
        String mButtonTextEdit = mSharedPreferences.getString(context.getString(R.string.pref_simulator_open_deal_edit), context.getString(R.string.simulator_open_deal_edit));
        String mButtonTextClose = mSharedPreferences.getString(context.getString(R.string.pref_simulator_open_deal_close), context.getString(R.string.simulator_open_deal_close));
        holder.btnEdit.setText(mButtonTextEdit);
        holder.btnClose.setText(mButtonTextClose);
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the pair is a cryptocurrency decides which days count as allowed in
                // isDayOfWeekForShowChart.
                boolean mIsCryptocurrency = Util.isPairCurrencyCrypto(mPairCurrency);

                if (!Util.isDayOfWeekForShowChart(mIsCryptocurrency)) {
                    Dialog dialogWeekend = new SimulatorWeekendDialog(context);
                    dialogWeekend.setCancelable(true);
                    dialogWeekend.show();
                } else {
                    // The dialog gets this row's bind-time position and deal object; Set changes
                    // that same object in place.
                    showTakeProfitAndStopLossDialog(mPosition, mItemDeal);
                }
            }
        });

        //noinspection Convert2Lambda
        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean mIsCryptocurrency = Util.isPairCurrencyCrypto(mPairCurrency);

                // Close goes through the same day check as Edit; on an allowed day the deal is
                // handed to the activity without touching the database here.
                if (!Util.isDayOfWeekForShowChart(mIsCryptocurrency)) {
                    Dialog dialogWeekend = new SimulatorWeekendDialog(context);
                    dialogWeekend.setCancelable(true);
                    dialogWeekend.show();
                } else {
                    ((SimulatorActivity) context).openFragmentCloseDeal(mItemDeal);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opened_deal, parent, false);

        return new MyViewHolder(view);
    }

    private void showTakeProfitAndStopLossDialog(int mPosition, Deal mItemDeal) {
        // Snapshot of the shared fields taken before they are reset below; Cancel and the close
        // icon restore these so the dialog leaves the adapter as it found it.
        final int mTakeProfitTemp = mTakeProfit;
        final int mStopLossTemp = mStopLoss;

        // Each dialog starts from this deal's own levels, so a value left from another row's
        // dialog never shows up here.
        mTakeProfit = 0;
        mStopLoss = 0;
        if (mItemDeal.isTakeProfitSet()) {
            mTakeProfit = mItemDeal.getTakeProfit();
        }

        if (mItemDeal.isStopLossSet()) {
            mStopLoss = mItemDeal.getStopLoss();
        }

        // Not cancelable, so Back or an outside touch cannot dismiss it; only Cancel, the close
        // icon or Set close it. The title feature must be requested before setContentView.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's root layout params are not applied; the
        // dialog window sizes the content itself.
        View mView = mLayoutInflater.inflate(R.layout.dialog_take_profit_and_stop_loss_for_edit, null);
        dialog.setContentView(mView);

        SharedPreferences mSharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);

        // Title, button and error texts are read from the preferences, and each falls back to its
        // string resource when the key is absent.
        String mSimulatorDialogTitle = mSharedPreferences.getString(context.getString(R.string.pref_simulator_dialog_take_profit_stop_loss_title), context.getString(R.string.simulator_dialog_take_profit_stop_loss_title));
        String mSimulatorDialogCancel = mSharedPreferences.getString(context.getString(R.string.pref_simulator_dialog_take_profit_stop_loss_cancel), context.getString(R.string.simulator_dialog_take_profit_stop_loss_cancel));
        String mSimulatorDialogSet = mSharedPreferences.getString(context.getString(R.string.pref_simulator_dialog_take_profit_stop_loss_set), context.getString(R.string.simulator_dialog_take_profit_stop_loss_set));
        String mSimulatorDialogUnableToSetStopLossWhenEditDeal = mSharedPreferences.getString(context.getString(R.string.pref_unable_to_set_stop_loss_when_edit_deal), context.getString(R.string.unable_to_set_stop_loss_when_edit_deal));
        String mSimulatorDialogUnableToSetTakeProfitWhenEditDeal = mSharedPreferences.getString(context.getString(R.string.pref_unable_to_set_take_profit_when_edit_deal), context.getString(R.string.unable_to_set_take_profit_when_edit_deal));

        TextView textTitle = mView.findViewById(R.id.textTitle);
        textTitle.setText(mSimulatorDialogTitle);

        ImageView imageClose = mView.findViewById(R.id.imageClose);

        final SwitchCompat switchProfit = mView.findViewById(R.id.switchProfit);
        final SwitchCompat switchStopLoss = mView.findViewById(R.id.switchStopLoss);

        final TextView textDialogTakeProfit = mView.findViewById(R.id.textDialogTakeProfit);
        final TextView textDialogStopLoss = mView.findViewById(R.id.textDialogStopLoss);

        final EditText editTakeProfit = mView.findViewById(R.id.editTakeProfit);
        final EditText editStopLoss = mView.findViewById(R.id.editStopLoss);

        final Button btnMinusTakeProfit = mView.findViewById(R.id.btnMinusTakeProfit);
        final Button btnPlusTakeProfit = mView.findViewById(R.id.btnPlusTakeProfit);
        final Button btnMinusStopLoss = mView.findViewById(R.id.btnMinusStopLoss);
        final Button btnPlusStopLoss = mView.findViewById(R.id.btnPlusStopLoss);

        Button btnCancel = mView.findViewById(R.id.btnCancel);
        btnCancel.setText(mSimulatorDialogCancel);
        Button btnSet = mView.findViewById(R.id.btnSet);
        btnSet.setText(mSimulatorDialogSet);

        // The initial state is set before the switch listeners are attached below, so these
        // setChecked calls do not run the focus and keyboard logic. A nonzero level fills the
        // field and enables plus and minus; zero leaves the field empty and the buttons disabled
        // and dimmed.
        if (mTakeProfit != 0) {
            btnMinusTakeProfit.setEnabled(true);
            btnPlusTakeProfit.setEnabled(true);
            switchProfit.setChecked(true);
            editTakeProfit.setText(String.valueOf(mTakeProfit));
            btnMinusTakeProfit.setTextColor(Color.parseColor("#ffffff"));
            btnPlusTakeProfit.setTextColor(Color.parseColor("#ffffff"));
        } else {
            btnMinusTakeProfit.setEnabled(false);
            btnPlusTakeProfit.setEnabled(false);
            switchProfit.setChecked(false);
            btnMinusTakeProfit.setTextColor(Color.parseColor("#616264"));
            btnPlusTakeProfit.setTextColor(Color.parseColor("#616264"));
        }

        // The same initial state for stop loss, taken from mStopLoss.
        if (mStopLoss != 0) {
            btnMinusStopLoss.setEnabled(true);
            btnPlusStopLoss.setEnabled(true);
            switchStopLoss.setChecked(true);
            editStopLoss.setText(String.valueOf(mStopLoss));
            btnMinusStopLoss.setTextColor(Color.parseColor("#ffffff"));
            btnPlusStopLoss.setTextColor(Color.parseColor("#ffffff"));
        } else {
            btnMinusStopLoss.setEnabled(false);
            btnPlusStopLoss.setEnabled(false);
            switchStopLoss.setChecked(false);
            btnMinusStopLoss.setTextColor(Color.parseColor("#616264"));
            btnPlusStopLoss.setTextColor(Color.parseColor("#616264"));
        }

        // Turning the switch on refills the field from mTakeProfit when it is nonzero and
        // otherwise leaves it empty, then focuses the field and shows the keyboard. Turning it off
        // clears both the field and mTakeProfit, and Set reads the empty field as a request to
        // remove the level.
        switchProfit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchProfit, boolean isChecked) {
                if (isChecked) {
                    if (mTakeProfit != 0) {
                        editTakeProfit.setText(String.valueOf(mTakeProfit));
                    } else {
                        mTakeProfit = 0;
                        editTakeProfit.setText("");
                    }

                    editTakeProfit.setFocusable(true);
                    editTakeProfit.setFocusableInTouchMode(true);
                    btnMinusTakeProfit.setEnabled(true);
                    btnPlusTakeProfit.setEnabled(true);
                    setFocusEditText(editTakeProfit);
                    btnMinusTakeProfit.setTextColor(Color.parseColor("#ffffff"));
                    btnPlusTakeProfit.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mTakeProfit = 0;
                    editTakeProfit.setText("");
                    btnMinusTakeProfit.setEnabled(false);
                    btnPlusTakeProfit.setEnabled(false);
                    editTakeProfit.setFocusable(false);
                    btnMinusTakeProfit.setTextColor(Color.parseColor("#616264"));
                    btnPlusTakeProfit.setTextColor(Color.parseColor("#616264"));
                    hideKeyboard(editTakeProfit.getWindowToken());
                }
            }
        });

        // Mirror of the take-profit switch for stop loss, acting on mStopLoss and the stop-loss
        // field.
        switchStopLoss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (mStopLoss != 0) {
                        editStopLoss.setText(String.valueOf(mStopLoss));
                    } else {
                        mStopLoss = 0;
                        editStopLoss.setText("");
                    }

                    editStopLoss.setFocusable(true);
                    editStopLoss.setFocusableInTouchMode(true);
                    btnMinusStopLoss.setEnabled(true);
                    btnPlusStopLoss.setEnabled(true);
                    setFocusEditText(editStopLoss);
                    btnMinusStopLoss.setTextColor(Color.parseColor("#ffffff"));
                    btnPlusStopLoss.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mStopLoss = 0;
                    editStopLoss.setText("");
                    btnMinusStopLoss.setEnabled(false);
                    btnPlusStopLoss.setEnabled(false);
                    editStopLoss.setFocusable(false);
                    btnMinusStopLoss.setTextColor(Color.parseColor("#616264"));
                    btnPlusStopLoss.setTextColor(Color.parseColor("#616264"));
                    hideKeyboard(editStopLoss.getWindowToken());
                }
            }
        });

        // Gaining focus turns the switch on, which runs the switch listener only if the switch was
        // off, and sets the label to "30%". Losing focus turns everything off and sets the label
        // to "-" only when the field is empty; typed text stays as it is.
        editTakeProfit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    switchProfit.setChecked(true);
                    btnMinusTakeProfit.setEnabled(true);
                    btnPlusTakeProfit.setEnabled(true);
                    btnMinusTakeProfit.setTextColor(Color.parseColor("#ffffff"));
                    btnPlusTakeProfit.setTextColor(Color.parseColor("#ffffff"));
                    textDialogTakeProfit.setText("30%");
                } else {
                    String mTakeProfitText = editTakeProfit.getText().toString();
                    if (TextUtils.isEmpty(mTakeProfitText)) {
                        switchProfit.setChecked(false);
                        btnMinusTakeProfit.setEnabled(false);
                        btnPlusTakeProfit.setEnabled(false);
                        btnMinusTakeProfit.setTextColor(Color.parseColor("#616264"));
                        btnPlusTakeProfit.setTextColor(Color.parseColor("#616264"));
                        textDialogTakeProfit.setText("-");
                    }
                }
            }
        });

        // Same focus handling for the stop-loss field and its label.
        editStopLoss.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    switchStopLoss.setChecked(true);
                    btnMinusStopLoss.setEnabled(true);
                    btnPlusStopLoss.setEnabled(true);
                    btnMinusStopLoss.setTextColor(Color.parseColor("#ffffff"));
                    btnPlusStopLoss.setTextColor(Color.parseColor("#ffffff"));
                    textDialogStopLoss.setText("30%");
                } else {
                    String mStopLossText = editStopLoss.getText().toString();
                    if (TextUtils.isEmpty(mStopLossText)) {
                        switchStopLoss.setChecked(false);
                        btnMinusStopLoss.setEnabled(false);
                        btnPlusStopLoss.setEnabled(false);
                        btnMinusStopLoss.setTextColor(Color.parseColor("#616264"));
                        btnPlusStopLoss.setTextColor(Color.parseColor("#616264"));
                        textDialogStopLoss.setText("-");
                    }
                }
            }
        });

        // Here the bound is tested on mTakeProfit as held before the click, and only then is the
        // text parsed into it and lowered by one; for example text "5" with mTakeProfit 5 gives 4.
        // Empty or non-numeric text leaves the field unchanged.
        btnMinusTakeProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mTakeProfitText = editTakeProfit.getText().toString();

                if (!TextUtils.isEmpty(mTakeProfitText)) {
                    if (mTakeProfit > 1) {
                        try {
                            mTakeProfit = Integer.parseInt(mTakeProfitText);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        mTakeProfit--;
                        editTakeProfit.setText(String.valueOf(mTakeProfit));
                    }
                }
            }
        });

        // Raises the typed value by one; for example text "9" becomes "10" and mTakeProfit becomes
        // 10.
        btnPlusTakeProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mTakeProfitText = editTakeProfit.getText().toString();

                if (!TextUtils.isEmpty(mTakeProfitText)) {
                    // The typed text is the source of truth; the field is parsed each click so
                    // manual edits are kept. Non-numeric or over-large text is ignored.
                    try {
                        mTakeProfit = Integer.parseInt(mTakeProfitText);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    mTakeProfit++;
                    editTakeProfit.setText(String.valueOf(mTakeProfit));
                }
            }
        });

        // The text is parsed first, and the value is lowered only when it is above 1, so text "3"
        // becomes "2" while "1" stays "1"; non-numeric text returns before anything changes.
        btnMinusStopLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mStopLossText = editStopLoss.getText().toString();

                if (!TextUtils.isEmpty(mStopLossText)) {
                    try {
                        mStopLoss = Integer.parseInt(mStopLossText);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    if (mStopLoss > 1) {
                        mStopLoss--;
                        editStopLoss.setText(String.valueOf(mStopLoss));
                    }
                }
            }
        });

        // Raises the typed stop loss by one after parsing it; empty or non-numeric text changes
        // nothing.
        btnPlusStopLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mStopLossText = editStopLoss.getText().toString();

                if (!TextUtils.isEmpty(mStopLossText)) {
                    try {
                        mStopLoss = Integer.parseInt(mStopLossText);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    mStopLoss++;
                    editStopLoss.setText(String.valueOf(mStopLoss));
                }
            }
        });

        // Nothing is written to the database or the Deal until Set, so restoring the two fields is
        // all Cancel needs to undo.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTakeProfit = mTakeProfitTemp;
                mStopLoss = mStopLossTemp;
                dialog.dismiss();
            }
        });

        // The close icon does the same as Cancel.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTakeProfit = mTakeProfitTemp;
                mStopLoss = mStopLossTemp;
                dialog.dismiss();
            }
        });

        //noinspection Convert2Lambda
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set reads the field texts, not the shared fields, so a value typed by hand
                // counts even if plus and minus were never pressed.
                String mTakeProfitText = editTakeProfit.getText().toString();
                String mStopLossText = editStopLoss.getText().toString();

                int mIdDeal = mItemDeal.getId();

                // With both fields empty, both levels are removed from the database and cleared on
                // the Deal.
                if (TextUtils.isEmpty(mTakeProfitText) && TextUtils.isEmpty(mStopLossText)) {
                    mTakeProfit = 0;
                    mStopLoss = 0;
                    dbHelper.removeTakeProfitForDeal(mIdDeal);
                    dbHelper.removeStopLossForDeal(mIdDeal);

                    mItemDeal.setTakeProfitSet(false);
                    mItemDeal.setTakeProfit(0);
                    mItemDeal.setStopLossSet(false);
                    mItemDeal.setStopLoss(0);
                } else {
                    // Otherwise each level is handled on its own: an empty field removes that
                    // level, and a filled one is checked and then stored.
                    if (TextUtils.isEmpty(mTakeProfitText)) {
                        mTakeProfit = 0;
                        mItemDeal.setTakeProfitSet(false);
                        mItemDeal.setTakeProfit(0);
                        dbHelper.removeTakeProfitForDeal(mIdDeal);
                    } else {
                        // More than ten characters could overflow Integer.parseInt, so such input
                        // is rejected with a toast before parsing, as are ten digits above
                        // 2147483647.
                        if (mTakeProfitText.length() > 10 || Long.parseLong(mTakeProfitText) > Integer.MAX_VALUE) {
                            Toast.makeText(context, mSimulatorDialogUnableToSetTakeProfitWhenEditDeal, Toast.LENGTH_LONG).show();
                        } else {
                            mTakeProfit = Integer.parseInt(mTakeProfitText);
                            // A take profit is accepted only if it is strictly above the current
                            // profit: with profit 12.5, 12 is rejected and 13 is stored. On
                            // rejection the stored level and the Deal stay unchanged, but
                            // mTakeProfit keeps the parsed value.
                            if (mTakeProfit <= mItemDeal.getProfit()) {
                                Toast.makeText(context, mSimulatorDialogUnableToSetTakeProfitWhenEditDeal, Toast.LENGTH_LONG).show();
                            } else {
                                mItemDeal.setTakeProfitSet(true);
                                mItemDeal.setTakeProfit(mTakeProfit);
                                dbHelper.insertOrUpdateTakeProfitForDeal(mIdDeal, mTakeProfit);
                            }
                        }
                    }

                    if (TextUtils.isEmpty(mStopLossText)) {
                        mStopLoss = 0;
                        mItemDeal.setStopLossSet(false);
                        mItemDeal.setStopLoss(0);
                        dbHelper.removeStopLossForDeal(mIdDeal);
                    } else {
                        // The same length and range check as for take profit, using the stop-loss
                        // error text.
                        if (mStopLossText.length() > 10 || Long.parseLong(mStopLossText) > Integer.MAX_VALUE) {
                            Toast.makeText(context, mSimulatorDialogUnableToSetStopLossWhenEditDeal, Toast.LENGTH_LONG).show();
                        } else {
                            mStopLoss = Integer.parseInt(mStopLossText);
                            // A stop loss is stored only when its negative lies below the current
                            // profit: with profit -8.0, 5 gives -5 >= -8 and is rejected, while 10
                            // gives -10 and is stored.
                            if (mStopLoss * -1 >= mItemDeal.getProfit()) {
                                Toast.makeText(context, mSimulatorDialogUnableToSetStopLossWhenEditDeal, Toast.LENGTH_LONG).show();
                            } else {
                                mItemDeal.setStopLossSet(true);
                                mItemDeal.setStopLoss(mStopLoss);
                                dbHelper.insertOrUpdateStopLossForDeal(mIdDeal, mStopLoss);
                            }
                        }
                    }
                }
                // The fragment is updated and the dialog dismissed whatever happened above,
                // including after a rejection toast.
                updateItem(mPosition, mItemDeal);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Caches the row's views so binds avoid repeated lookups, and acts as the click listener for
     * the whole row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textPairCurrencyBig;
        public TextView textProfit;
        public TextView textOtherInfo;
        public ImageView imageArrow;
        public Button btnEdit;
        public Button btnClose;
        public TextView textTakeProfit;
        public TextView textStopLoss;

        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            textPairCurrencyBig = itemView.findViewById(R.id.textPairCurrencyBig);
            textProfit = itemView.findViewById(R.id.textProfit);
            textOtherInfo = itemView.findViewById(R.id.textOtherInfo);
            imageArrow = itemView.findViewById(R.id.imageArrow);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnClose = itemView.findViewById(R.id.btnClose);
            textTakeProfit = itemView.findViewById(R.id.textTakeProfit);
            textStopLoss = itemView.findViewById(R.id.textStopLoss);
        }

        @Override
        public void onClick(View view) {
            // The adapter position can be NO_POSITION (-1) during layout changes or after removal,
            // and the list may have shrunk, so such clicks are ignored.
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mListData.size()) return;

            // Unlike the button listeners, which hold the bind-time deal, the row tap reads the
            // deal from the list at click time.
            Deal mDeal = mListData.get(getAdapterPosition());

            PairCurrency mPairCurrency = mDeal.getPairCurrency();
            boolean mIsCryptocurrency = Util.isPairCurrencyCrypto(mPairCurrency);

            if (!Util.isDayOfWeekForShowChart(mIsCryptocurrency)) {
                Dialog dialogWeekend = new SimulatorWeekendDialog(context);
                dialogWeekend.setCancelable(true);
                dialogWeekend.show();
            } else {
                ((SimulatorActivity) context).openFragmentCloseDeal(mDeal);
                // Util.countClickSimulator is called only on the allowed-day path, after the close
                // screen has been requested.
                Util.countClickSimulator(context);
            }
        }
    }
}
