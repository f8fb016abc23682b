/*
 * Shows an image resource as a chart annotation whose box is taken from the annotation's two
 * corner points. The nested placement strategy turns those points into a left/top position and an
 * inclusive pixel size for the layout params. It also passes that size to the ImageContainer
 * child, whose width and height properties then resize the inner ImageView. setDesiredSize writes
 * a density-scaled size to the same container properties, and setImage and setContentMode are
 * passed straight to the container.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.widget.ImageView;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class ImageAnnotation extends AnnotationBase
{
    /**
     * Sorts the two corners into a box and sizes both the layout slot and the container's image
     * from it.
     */
    protected class CartesianAnnotationPlacementStrategy extends CartesianAnnotationPlacementStrategyBase<ImageAnnotation>
    {
        protected CartesianAnnotationPlacementStrategy(ImageAnnotation annotation, boolean allowsDynamicPlacement)
        {
            super(annotation, allowsDynamicPlacement);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates annotationCoordinates, CanvasLayout.LayoutParams layoutParams)
        {
            float x1 = annotationCoordinates.pt1.x;
            float x2 = annotationCoordinates.pt2.x;
            float y1 = annotationCoordinates.pt1.y;
            float y2 = annotationCoordinates.pt2.y;

            // order the points so that x1 <= x2 and y2 <= y1
            if (x2 < x1)
            {
                final float temp = x2;
                x2 = x1;
                x1 = temp;
            }

            // Also swaps when the values are equal, which is harmless; afterwards y2 is the
            // smaller, upper screen coordinate.
            if (!(y2 < y1))
            {
                final float temp = y1;
                y1 = y2;
                y2 = temp;
            }

            // Both edge pixels are counted, e.g. x1 = 10 and x2 = 20 give a width of 11.
            float width = x2 - x1 + 1;
            float height = y1 - y2 + 1;

            // The top comes from y2 because it is the smaller screen y after the swap above.
            layoutParams.setLeft((int) x1);
            layoutParams.setTop((int) y2);
            // A NaN coordinate makes the size NaN, so the container's current image width is used
            // instead of casting NaN.
            if (!Float.isNaN(width))
            {
                final int widthAsInt = (int) width;
                layoutParams.setWidth(widthAsInt);
                // Updating the container property fires its width listener, which resizes the
                // ImageView to match the slot.
                annotation.container.setDesiredWidth(widthAsInt);
            }
            else
                layoutParams.setWidth(annotation.container.imageWidth.getValue());

            if (!Float.isNaN(height))
            {
                final int heightAsInt = (int) height;
                layoutParams.setHeight(heightAsInt);
                annotation.container.setDesiredHeight(heightAsInt);
            }
            else
                layoutParams.setHeight(annotation.container.imageHeight.getValue());
        }
    }

    private ImageContainer container;
    
    private int desiredWidth, desiredHeight;
    
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public ImageAnnotation(Context context)
    {
        super(context);

        addImageContainer(context);
    }
    
    private void addImageContainer(Context context)
    {
        container = new ImageContainer(context);

        addView(container);
    }    
    
    public final Integer getImage()
    {
        return container.getImage();
    }
    
    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem)
    {
        // The coordinate system is ignored, so this Cartesian strategy is used in every case.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }    
    
    public final void setContentMode(ImageView.ScaleType scaleType)
    {
        container.setContentMode(scaleType);
        this.scaleType = scaleType;
    }
    
    /**
     * Treats the arguments as density-independent units, e.g. 50 at density 2.0 becomes 100
     * pixels.
     */
    public final void setDesiredSize(int width, int height)
    {
    	final float density = container.getContext().getResources().getDisplayMetrics().density;
    	final int widthPixels = (int) (width * density);
    	
        desiredWidth = widthPixels;
        desiredHeight = (int) (height * density);
     
        container.setDesiredWidth(widthPixels);
        container.setDesiredHeight(desiredHeight);
    }  
    
    public final void setImage(Integer image)
    {
        container.setImage(image);
    }
}
