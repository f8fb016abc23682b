/*
 * Loads a newly set image resource id into the container's ImageView on the UI thread.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.utility.Dispatcher;

class ImageResourceChangeListener implements ObservableSmartProperty.IPropertyChangeListener
{
    final ImageContainer container;

    ImageResourceChangeListener(ImageContainer container)
    {
        this.container = container;
    }

    @Override
    public void onPropertyChanged(Object oldPropertyValue, Object newPropertyValue)
    {
        final Integer resourceId = (Integer) newPropertyValue;
        Dispatcher.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null id is mapped to 0, which leaves the ImageView with no drawable.
                container.imageView.setImageResource(resourceId != null ? resourceId : 0);
            }
        });
    }
}
