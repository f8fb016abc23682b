/*
 * Custom view that decodes a GIF resource into an android.graphics.Movie and loops it by redrawing
 * itself every frame. Once a movie is set, the view sizes itself to the movie within the measure
 * specs.
 */
package com.dalmetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

// проигрывает GIF из ресурсов (лоадер)
public class PlayGifView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public PlayGifView(Context context) {
        super(context);
    }

    public PlayGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        mMovieStart = 0;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null) return;
        long now = SystemClock.uptimeMillis();
        // Zero marks "not started", so the first draw after setImageResource takes its own time as
        // frame zero.
        if (mMovieStart == 0) mMovieStart = now;
        int duration = mMovie.duration();
        // Elapsed time wraps by the duration to loop. With a 1000 ms duration and 2350 ms elapsed,
        // the frame at 350 ms is shown; a zero duration always shows time 0.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        mMovie.draw(canvas, 0, 0);
        // Requests the next draw at once, which keeps the animation running.
        invalidate();
    }
}
