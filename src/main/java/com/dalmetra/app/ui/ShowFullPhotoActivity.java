/*
 * Shows one image full screen. onCreate reads a "url" extra and hands it to an AsyncTask, which
 * downloads and decodes the bitmap off the main thread; onPostExecute then puts the result into
 * the ImageView. Tapping the image finishes the activity, and onDestroy cancels the download so no
 * result is posted to a destroyed screen.
 */
package com.dalmetra.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.dalmetra.app.R;

import java.io.InputStream;
import java.net.URL;

public class ShowFullPhotoActivity extends AppCompatActivity {

    private ImageView imageView;
    private AsyncTask downloadImageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_full_photo);
        imageView = findViewById(R.id.imageView);

        String url = getIntent().getStringExtra("url");

        // The task is kept so onDestroy can cancel it, and execute runs doInBackground on a worker
        // thread.
        downloadImageTask = new DownloadImageTask(imageView).execute(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadImageTask != null) {
            downloadImageTask.cancel(true);
        }
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Any failure here is caught and yields a null bitmap, including a missing extra or an
         * unreachable host.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread only if the task was not cancelled, and a null result leaves the
         * view empty.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

}
