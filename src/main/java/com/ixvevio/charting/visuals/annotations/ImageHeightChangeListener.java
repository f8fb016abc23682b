/*
 * Applies the container's new desired height to its ImageView layout params on the UI thread.
 */
package com.ixvevio.charting.visuals.annotations;

import android.view.ViewGroup;

import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.utility.Dispatcher;

class ImageHeightChangeListener implements ObservableSmartProperty.IPropertyChangeListener
{
    final ImageContainer container;

    ImageHeightChangeListener(ImageContainer container)
    {
        this.container = container;
    }

    @Override
    public void onPropertyChanged(Object oldPropertyValue, final Object newPropertyValue)
    {
        // The property may be set from placement code, so the layout change is posted to the UI
        // thread.
        Dispatcher.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final ViewGroup.LayoutParams layoutParams = container.imageView.getLayoutParams();
                
                layoutParams.height = (Integer) newPropertyValue;
                
                // Setting the params again makes the view request a new layout with the changed
                // height.
                container.imageView.setLayoutParams(layoutParams);
            }
        });
    }
}
