/*
 * Shows a weekend notice with a live HH:MM:SS countdown to the end timestamp from Util, and closes
 * itself when the countdown runs out. onCreate binds the views, sets the translated message and
 * starts the timer. onDetachedFromWindow cancels the timer and clears its field, and onStart
 * starts a fresh one only while that field is null, so the first show does not start it twice.
 */
package com.dalmetra.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.Translate;

public class SimulatorWeekendDialog extends Dialog {

    private LinearLayout linTimerWeekend;
    private TextView textTimerWeekend;
    private TextView text_simulator_market_weekend;
    private CountDownTimer countDownTimer;

    public SimulatorWeekendDialog(@NonNull Context context) {
        super(context);
    }

    private void showWeekendLayout() {
        long currentTimestamp = Util.getCurrentTimestamp();
        long endTimestamp = Util.getEndTimestamp();
        // Remaining milliseconds; when this is zero or negative, CountDownTimer calls onFinish at
        // once and the dialog dismisses straight away.
        long countdown = endTimestamp - currentTimestamp;

        // Ticks once per second, and each tick is handed the time still left rather than counting
        // on its own.
        countDownTimer = new CountDownTimer(countdown, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;
                millis /= 1000;
                // whole days are folded into the hours value
                float days                  = millisUntilFinished / (1000 * 60 * 60 * 24);
                long seconds                = (millis % 60);
                long minutes                = (millis / 60) % 60;
                // With 90,061,000 ms left: millis is 90061, days is 1, seconds 1, minutes 1, and
                // hours 1 + 24 = 25, shown as 25:01:01.
                long hours                  = (long)(((millis / (60 * 60)) % 24) + days * 24);

                // Pads to two digits only below 10, so hours can grow past two digits for long
                // countdowns.
                String sHours = hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours);
                String sMinutes = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
                String sSeconds = seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);

                textTimerWeekend.setText(sHours + ":" + sMinutes + ":" + sSeconds);
            }

            public void onFinish() {
                // The timer is cancelled when the dialog leaves its window, dismissed by other means or
                // closed with its activity.
                dismiss();
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simulator_weekend);

        linTimerWeekend = (LinearLayout) findViewById(R.id.linTimerWeekend);
        textTimerWeekend = (TextView) findViewById(R.id.textTimerWeekend);
        text_simulator_market_weekend = (TextView) findViewById(R.id.text_simulator_market_weekend);

        Translate translate = new Translate(getContext());
        text_simulator_market_weekend.setText(translate.getSimulator_market_weekend());

        showWeekendLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already started a timer before the first onStart, so this only restarts one
        // after onDetachedFromWindow cleared the field, with the time left recomputed from the
        // current timestamp.
        if (countDownTimer == null) {
            showWeekendLayout();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops further ticks and the onFinish dismiss, and clearing the field lets
        // onStart build a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
