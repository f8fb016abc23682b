/*
 * Hosts the annotation's ImageView inside a RotationLayout inflated from a layout resource. Three
 * observable properties hold the image resource, width and height. Each has a listener that
 * applies changes to the ImageView on the UI thread. attachTo caches the annotation interaction
 * service, which touch handling uses to try to select the annotation, and detach clears it.
 * Invalidate and visibility requests are sent to the UI thread through runnables built once per
 * instance.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.RotationLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Dispatcher;

public class ImageContainer extends RotationLayout implements IAnnotationContainer
{
    /**
     * Setting any of these properties triggers its listener; ImageAnnotation also reads imageWidth
     * and imageHeight as fallbacks when its computed size is NaN.
     */
    protected final SmartProperty<Integer> imageProperty = new ObservableSmartProperty<Integer>(new ImageResourceChangeListener(this));
    protected final SmartProperty<Integer> imageWidth = new ObservableSmartProperty<Integer>(new ImageWidthChangeListener(this));
    protected final SmartProperty<Integer> imageHeight = new ObservableSmartProperty<Integer>(new ImageHeightChangeListener(this));
    
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();
    
    /**
     * Built once and reused, so repeated invalidate or visibility calls do not allocate.
     */
    private final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);
    private final Runnable invisibleRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable visibleRunnable = new Dispatcher.VisibleRunnable(this);
    
    private IAnnotationInteractionService annotationInteractionService;
    
    /**
     * Package-visible so the change listeners can change its image and layout params.
     */
    final ImageView imageView;

    public ImageContainer(Context context)
    {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated views its children, so findViewById below can
        // find R.id.image.
        inflater.inflate(R.layout.image_annotation_layout, this, true);

        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer)
    {
        this.serviceContainer.attachTo(serviceContainer);
        
        // The service is looked up in the passed container, not in the local wrapper that was just
        // attached.
        this.annotationInteractionService = serviceContainer.getService(IAnnotationInteractionService.class);
    }

    @Override
    public void detach()
    {
        // Cleared first so touch handling stops using the service before the wrapper detaches.
        this.annotationInteractionService = null;
        
        serviceContainer.detach();
    }
    
    public final Integer getImage()
    {
        return imageProperty.getValue();
    }

    @Override
    public IServiceContainer getServices()
    {
        return serviceContainer;
    }
    
    @Override
    public void invalidateElement()
    {
        Dispatcher.runOnUiThread(invalidateRunnable);
    }

    @Override
    public boolean isAttached()
    {
        return serviceContainer.isAttached();
    }
    
    @Override
    public void makeInvisible()
    {
        Dispatcher.runOnUiThread(invisibleRunnable);
    }    
    
    @Override
    public void makeVisible()
    {
        Dispatcher.runOnUiThread(visibleRunnable);
    }
    
    /**
     * Selection makes the image focusable, and unselection below reverses it.
     */
    @Override
    public void onAnnotationSelected()
    {
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
    }

    @Override
    public void onAnnotationUnselected()
    {
        imageView.setFocusable(false);
        imageView.setFocusableInTouchMode(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A local copy keeps a concurrent detach from nulling the field between the null check and
        // the call.
        final IAnnotationInteractionService service = this.annotationInteractionService;
        // && binds before ||, so the event is consumed when the service selects this container;
        // otherwise default view handling decides.
        return service != null && service.onTrySelectAnnotationContainer() || super.onTouchEvent(event);
    }
    
    /**
     * Setting MATCH_PARENT replaces any width or height set earlier by the size listeners, until
     * the next size change sets them again.
     */
    public final void setContentMode(ImageView.ScaleType scaleType)
    {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        
        imageView.setScaleType(scaleType);
        
        imageView.setLayoutParams(layoutParams);
    }
    
    public final void setDesiredHeight(int value)
    {
        imageHeight.setStrongValue(value);
    }

    public final void setDesiredWidth(int value)
    {
        imageWidth.setStrongValue(value);
    }
    
    public final void setImage(Integer image)
    {
        imageProperty.setStrongValue(image);
    }
}
