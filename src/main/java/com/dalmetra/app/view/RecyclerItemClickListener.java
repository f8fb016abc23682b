/*
 * Turns single taps on RecyclerView items into click callbacks that carry the tapped child view
 * and its adapter position. Each intercepted touch goes through a GestureDetector that reports
 * only a completed single tap.
 */
package com.dalmetra.app.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// нажатие на элемент списка RecyclerView
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the up event of
                // a single tap, and that is what triggers the click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            // A child whose adapter position is not known gives NO_POSITION; such taps are
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
                // Returning true intercepts the gesture, so the rest of it goes to the empty
                // onTouchEvent below.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
