/*
 * Serves as the base of a pie or donut chart series: it holds the segment collection and the
 * styling properties, and turns them into render data that a subclass draws. The surface first
 * calls updateLayoutPassData, which sets the centre and the outer radius. onDraw then rebuilds the
 * render data under its write lock when a property, segment or layout change has marked it dirty,
 * and hands it to internalDraw. hitTest reads the same data under the read lock. Segment listeners
 * keep selectedSegments in step and mark the data dirty. The license flag set by LicenseValidator
 * decides whether anything is drawn.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.utility.propertyHelpers.CollectionPropertyHelper;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultPieChartSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieChartHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.seriesAnimators.ISeriesAnimator;
import com.ixvevio.charting.visuals.renderableSeries.seriesAnimators.PieDonutSeriesSweepAnimator;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.ArrayList;

public abstract class PieDonutRenderableSeriesBase extends RenderableSeriesCore implements IPieRenderableSeries
{ 	
    /**
     * Total sweep that all segment values are scaled to fill in internalUpdateRenderPassData.
     */
    public static final int DEGREE_IN_CIRCLE = 360;

    /**
     * Removes each listener before adding it, so attaching the same segment twice leaves one
     * listener of each kind. A segment that is already selected joins selectedSegments once.
     */
    private void attachSegment(IPieSegment segment)
    {
    	segment.removeIsSelectedChangeListener(selectedSegmentListener);
    	segment.addIsSelectedChangeListener(selectedSegmentListener);
    	segment.removeChangeListener(segmentChangeListener);
    	segment.addChangeListener(segmentChangeListener);
    	
    	if (segment.getIsSelected() && !selectedSegments.contains(segment))
    	{
    		selectedSegments.add(segment);
        }
    }

	/**
	 * Unhooks both listeners and drops the segment from the selection, so a detached segment no
	 * longer triggers redraws.
	 */
	private void detachSegment(IPieSegment segment)
	{
		segment.removeIsSelectedChangeListener(selectedSegmentListener);
		segment.removeChangeListener(segmentChangeListener);
		selectedSegments.remove(segment);
    }

    private boolean isLicensed()
    {
        return isLicensed;
    }

    /**
     * Skips the rebuild when nothing changed and the data is still valid. Clear, begin, fill and
     * end all happen under the write lock, so hitTest, which takes the read lock, never sees
     * half-built data. The dirty flag is cleared only after the rebuild finishes.
     */
    private void updateRenderPassData()
    {
        if (!isUpdateOfRenderPassDataRequired())
        {
            return;
        }

        final IPieDonutRenderPassData renderPassData = this.renderPassData;
        final IReadWriteLock lock = renderPassData.getLock();

        lock.writeLock();

        try
        {
            renderPassData.clear();
            renderPassData.onBeginDataUpdate();

            internalUpdateRenderPassData(renderPassData);

            renderPassData.onEndDataUpdate();
        }
        finally
        {
            lock.writeUnlock();
        }

        isRenderPassDataDirty = false;
    }
    
    /**
     * Uses a constant-rate interpolator.
     */
    @Override
    public void animate(long duration)
    {
        animate(duration, new LinearInterpolator());
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) 
    {
    	PieSegmentCollection segmentsCollection = this.segmentsCollection;
        for(int i = 0, count = segmentsCollection.size(); i < count; i++)
        {
        	IPieSegment segment = segmentsCollection.get(i);
            segment.applyThemeProvider(themeProvider);
        }
    }

    /**
     * Runs the license check again and attaches the base first, so services are set. It then looks
     * up the pie surface and applies its theme to every segment when a provider exists for that
     * theme. After attaching the helper objects, it drops any render data built before.
     */
    @Override
    public void attachTo(IServiceContainer services) 
    {
    	new LicenseValidator().validate(this);
    	
    	super.attachTo(services);
    	
    	parentSurface = services.getService(ISciPieChartSurface.class);
        
    	IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
    	
    	if(themeProvider != null)
    	{
    		applyThemeProvider(themeProvider);	
    	}
    	
        AttachableHelper.tryAttachTo(this, seriesAnimator);
        AttachableHelper.tryAttachTo(this, seriesInfoProvider);
        AttachableHelper.tryAttachTo(this, hitProvider);
        AttachableHelper.tryAttachTo(this, pieSegmentLabelFormatter);
          
        // Drops the cached render data, so the next draw does not use data built for another
        // surface or state.
        disposeCachedData();
    }

    @Override
    public void detach() 
    {
        // Detaches the helpers in reverse of the attach order, before the surface reference is
        // cleared.
        AttachableHelper.tryDetachFrom(this, pieSegmentLabelFormatter);
        AttachableHelper.tryDetachFrom(this, hitProvider);
        AttachableHelper.tryDetachFrom(this, seriesInfoProvider);
        AttachableHelper.tryDetachFrom(this, seriesAnimator);
           
        parentSurface = null;
        
        super.detach();
        
        disposeCachedData();
    }

    protected void disposeCachedData()
    {
    	final IPieDonutRenderPassData renderPassData = this.renderPassData;
    	renderPassData.dispose();
    }

	@Override
    public final Context getContext()
    {
        ISciPieChartSurface parentSurface = this.parentSurface;
        // Returns null while the series is not attached to a surface.
        return parentSurface != null ? parentSurface.getContext() : null;
    }

	@Override
	public final IPieDonutRenderPassData getCurrentRenderPassData() 
	{
		return renderPassData;
	}

	@Override
    public final boolean getDrawLabels() 
    {
    	return drawLabelsProperty.getValue();
    }

    @Override
    public final float getHeight() 
    {
    	return heightProperty.getValue();
    }

    @Override
    public final SizingMode getHeightSizingMode()
    {
        return heightSizingModeProperty.getValue();
    }

    @Override
    public final ISciPieChartSurface getParentSurface()
    {
        return parentSurface;
    }

    @Override
    public final IPieSegmentLabelFormatter getPieSegmentLabelFormatter()
    {
        return pieSegmentLabelFormatter;
    }

    @Override
    public final float getScale()
    {
        return scaleProperty.getValue();
    }

    @Override
    public final float getSegmentSpacing()
    {
        return segmentSpacingProperty.getValue();
    }

    @Override
    public final PieSegmentCollection getSegmentsCollection()
    {
    	return segmentsCollection;
    }

    @Override
    public final float getSelectedSegmentOffset()
    {
        return selectedSegmentOffsetProperty.getValue();
    }

    @Override
    public final PieSegmentCollection getSelectedSegmentsCollection()
    {
    	return selectedSegments;
    }

    protected final ISeriesAnimator getSeriesAnimator()
    {
        return seriesAnimator;
    }

    @Override
    public final IPieSeriesInfoProvider getSeriesInfoProvider()
    {
        return seriesInfoProvider;
    }

    @Override
    public final String getSeriesName()
    {
        return seriesNameProperty.getValue();
    }

    @Override
    public final float getStartAngle()
    {
        return startAngleProperty.getValue();
    }

    @Override
    public final boolean hasSegments() 
    {
    	PieSegmentCollection pieSegmentCollection = this.segmentsCollection;
        // A null collection counts as having no segments.
        return pieSegmentCollection != null && pieSegmentCollection.size() > 0;
    }

	@Override
	public final void hitTest(PieHitTestInfo hitTestInfo, float x, float y) 
	{
		// The argument check runs before anything else, so a null result holder fails at once.
		Guard.notNull(hitTestInfo, "hitTestResult");

		// Clears the result first, so the caller gets an empty result when there are no segments
		// or the render data is not valid.
		hitTestInfo.clear();

		if(!hasSegments())
		{
			return;
		}

		final IPieDonutRenderPassData renderPassData = this.renderPassData;
		final IPieChartHitProvider hitProvider = this.hitProvider;

		IReadWriteLock writeLock = renderPassData.getLock();
		// A read lock, so the hit provider works on complete render data while onDraw may be
		// rebuilding it under the write lock.
		writeLock.readLock();

		try
		{
			if(renderPassData.isValid())
			{
				hitProvider.update(hitTestInfo, x, y);
			}
		}
		finally
		{
			writeLock.readUnlock();
		}
	}
    
    @Override
    public void invalidateElement()
    {
        // Does nothing while detached; the next attach and draw pick up the change.
        if(parentSurface != null)
        {
        	parentSurface.invalidateElement();
        }
    }

    @Override
    public void invalidateLayout() 
    {
        if(parentSurface != null)
        {
        	parentSurface.invalidateLayout();
        }
    }
    
    protected boolean isUpdateOfRenderPassDataRequired()
    {
        // Also true after the render data has become invalid, for example after dispose, even when
        // no property marked it dirty.
        return isRenderPassDataDirty || !renderPassData.isValid();
    }
    
	@Override
    public boolean isValidForDrawing()
    {
        // Requires built render data, at least one segment and a visible series.
        return renderPassData.isValid() && isValidForUpdate();
    }

    @Override
    public boolean isValidForUpdate()
    {
        return hasSegments() && getIsVisible();
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // The rebuild runs first, so the validity check below sees data for the current segments
        // and properties.
        updateRenderPassData();
        if (isValidForDrawing()) 
        {
            // Without a valid license with the 2D feature, the render data is still built but
            // nothing is drawn.
            if (isLicensed()) 
            {
            	internalDraw(canvas, renderPassData);
            }
        }
    }

    @Override
    public final void setDrawLabels(boolean value)
    {
    	drawLabelsProperty.setStrongValue(value);
    }

    @Override
	public final void setHeight(float value) 
    {
    	heightProperty.setStrongValue(value);
    }

	@Override
    public final void setHeightSizingMode(SizingMode value)
    {
		heightSizingModeProperty.setStrongValue(value);
    }

    /**
     * The same instance is a no-op. A new formatter marks the render data dirty, because formatted
     * labels are stored in it during internalUpdateRenderPassData.
     */
    @Override
    public void setPieSegmentLabelFormatter(IPieSegmentLabelFormatter pieSegmentLabelFormatter)
    {
        IPieSegmentLabelFormatter oldValue = this.pieSegmentLabelFormatter;
        if (oldValue == pieSegmentLabelFormatter)
        {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);

        this.pieSegmentLabelFormatter = pieSegmentLabelFormatter;
        isRenderPassDataDirty = true;
        
        AttachableHelper.tryAttachTo(this, pieSegmentLabelFormatter);
         
        invalidateElement();
    }

    @Override
    public final void setScale(float value)
    {
        scaleProperty.setStrongValue(value);
    }

    @Override
    public final void setSegmentSpacing(float value)
    {
        segmentSpacingProperty.setStrongValue(value);
    }

    /**
     * The same instance is a no-op. Otherwise it passes the old and new collections to
     * segmentsHelper, whose attach and detach overrides below hook or unhook each segment's
     * listeners.
     */
    public final void setSegmentsCollection(PieSegmentCollection value)
    {
    	final PieSegmentCollection oldValue = this.segmentsCollection;
    	if(oldValue == value)
    	{
    		return;
    	}
    	
     	segmentsCollection = value;
    	segmentsHelper.onCollectionDrasticallyChanged(oldValue, value);
    }

	@Override
    public final void setSelectedSegmentOffset(float value)
    {
		selectedSegmentOffsetProperty.setStrongValue(value);
    }
	
    /**
     * Rejects null. Replacing the animator detaches the old one from this series before attaching
     * the new one.
     */
    protected final void setSeriesAnimator(ISeriesAnimator seriesAnimator)
	{
    	Guard.notNull(seriesAnimator, "SeriesAnimator should not be null.");

    	final ISeriesAnimator oldValue = this.seriesAnimator;
    	
		if(oldValue == seriesAnimator)
		{
			return;
		}
		
		AttachableHelper.tryDetachFrom(this, oldValue);

		this.seriesAnimator = seriesAnimator;
		
		AttachableHelper.tryAttachTo(this, seriesAnimator);
		
    	invalidateElement();
	}

	@Override
    public final void setSeriesInfoProvider(IPieSeriesInfoProvider seriesInfoProvider)
    {
        IPieSeriesInfoProvider oldValue = this.seriesInfoProvider;
        if (oldValue == seriesInfoProvider)
        {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);
        
        this.seriesInfoProvider = seriesInfoProvider;
        
        AttachableHelper.tryAttachTo(this, seriesInfoProvider);
    
        invalidateElement();
    }

	@Override
    public final void setSeriesName(String value)
    {
		seriesNameProperty.setStrongValue(value);
    }

	@Override
    public final void setStartAngle(float value)
    {
		startAngleProperty.setStrongValue(value);
    }

	/**
	 * Grows the shared radius by this series' height. In Relative mode the height is in relative
	 * units; for example, incoming radius 50, height 1 and 100 pixels per unit give 150. In any
	 * other mode the height is used as pixels.
	 */
	@Override
	public void updateLayoutPassData(PieChartLayoutState pieChartLayoutState)
    {
		center.set(pieChartLayoutState.center);
		
        float frameworkOuterRadius = pieChartLayoutState.outerRadius;
        float height = getHeight();

        if (getHeightSizingMode() == SizingMode.Relative)
        {
            height *= pieChartLayoutState.pixelPerRelativeUnit;
        }

        frameworkOuterRadius += height;

        // the grown radius is written back so following series start outside this one
        pieChartLayoutState.outerRadius = frameworkOuterRadius;
        this.outerRadius = frameworkOuterRadius;
        
        // The radius or centre may have changed, so the render data must be rebuilt on the next
        // draw.
        isRenderPassDataDirty = true;    
    }
  
  	@Override
  	public void animate(long animationDuration, TimeInterpolator interpolator)
  	{
	    // Stops any running animation first, so two animations never drive the series at once.
	    seriesAnimator.cancelAnimation();
	    seriesAnimator.animate(animationDuration, interpolator);
	}
  	  
	/**
	 * The render data object and the hit provider are fixed for the life of the series. The
	 * setters below run with null old values and install a default collection, info provider,
	 * sweep animator and label formatter.
	 */
	protected PieDonutRenderableSeriesBase(IPieDonutRenderPassData renderPassData, IPieChartHitProvider hitProvider)
	{
		this.renderPassData = renderPassData;
		this.hitProvider = hitProvider;
		
		this.services.registerService(IPieRenderableSeries.class, this);
		
		setSegmentsCollection(new PieSegmentCollection());
	    setSeriesInfoProvider(new DefaultPieChartSeriesInfoProvider());
	    setSeriesAnimator(new PieDonutSeriesSweepAnimator());
		setPieSegmentLabelFormatter(new DefaultPieSegmentLabelFormatter());	
	
	    // Forwards changes to the selection collection to the chart listener service that this
	    // series registers with.
	    selectedSegments.addObserver(new ICollectionObserver() 
		{
			@Override
			public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs args) 
			{
				services.getService(IChartListenerService.class).onCollectionChanged(3, args);
			}
	    });
	   
		new LicenseValidator().validate(this);
	}

	protected abstract void internalDraw(Canvas canvas, IPieDonutRenderPassData renderPassData);

	/**
	 * Makes two passes over the segments under the collection's read lock: first it sums the
	 * values, then it lays out consecutive angles. For example, values 1, 1 and 2 sum to 4, giving
	 * 90 degrees per value. With start angle 0 and scale 1, the segments span 0..90, 90..180 and
	 * 180..360. A scale of 0.5 halves each sweep, so together they cover 180 degrees. The data
	 * must be a PieDonutRenderPassDataBase because of the cast.
	 */
	protected void internalUpdateRenderPassData(IPieDonutRenderPassData data)
	{
		final PieDonutRenderPassDataBase renderPassData = (PieDonutRenderPassDataBase) data;
		final PieSegmentCollection segments = this.getSegmentsCollection();
		final ReadWriteLock lock = segments.lock;
		
		lock.readLock();
		
		try
		{
			double totalPieValue = 0.0;
			
			for(int i = 0; i < segments.size(); i++)
			{
				final IPieSegment segment = segments.get(i);
				totalPieValue += segment.getValue();
			}
			
			// The value-to-degree factor is computed once, so the segments together fill 360
			// degrees at scale 1.
			float degreesPerValue = (float) (DEGREE_IN_CIRCLE / totalPieValue);
			
			renderPassData.degreesPerValue = degreesPerValue;
			renderPassData.startAngle = this.getStartAngle();
			
			renderPassData.center.set(center);
			renderPassData.outerRadius = outerRadius;
			renderPassData.segmentSpacing = this.getSegmentSpacing();	
			
			// Each segment starts where the previous one ended, beginning at the series start
			// angle.
			float currentAngle = renderPassData.startAngle;
			
			final ArrayList<PieSegmentRenderPassData> targetSegments = renderPassData.segments;
					
			for(int i = 0, count = segments.size(); i < count; i++) 
			{
				final IPieSegment chartSegment = segments.get(i);
				final float segmentAngle = (float) (chartSegment.getValue() * renderPassData.degreesPerValue) * getScale();
				
				final PieSegmentRenderPassData pieSegment = new PieSegmentRenderPassData();
				
				pieSegment.startAngle = currentAngle;
				pieSegment.segmentAngle = segmentAngle;
				
				pieSegment.titleStyle = chartSegment.getTitleStyle();
				pieSegment.strokeStyle = chartSegment.getStrokeStyle();
				pieSegment.fillStyle = chartSegment.getFillStyle();
				pieSegment.isSelected = chartSegment.getIsSelected();
				// The label is formatted here, so a formatter change only shows after the data is
				// rebuilt.
				pieSegment.formattedLabel = pieSegmentLabelFormatter.formatLabel(chartSegment);
				
				targetSegments.add(pieSegment);
				currentAngle += segmentAngle;
			}
		}
		finally 
		{
			lock.readUnlock();
		}
	}

	// view references
	private ISciPieChartSurface parentSurface;
	///end view references

	// start parameters
	protected final InvalidatableElementCallback invalidateElementListener = new InvalidatableElementCallback(this);
	/**
	 * Used by properties that change the size or radius, so the surface lays out again.
	 */
	protected final LayoutChangeListener invalidateLayoutListener = new LayoutChangeListener(this);
	/**
	 * Used by properties that change segment angles or spacing: it marks the render data for
	 * rebuild and requests a redraw.
	 */
	private final IPropertyChangeListener invalidateRenderPassDataListener = new IPropertyChangeListener()
	{
		@Override
		public void onPropertyChanged()
		{
			isRenderPassDataDirty = true;
			invalidateElement();
		}
	};
	
	private PieSegmentCollection segmentsCollection;
	private IPieSeriesInfoProvider seriesInfoProvider;
	private IPieSegmentLabelFormatter pieSegmentLabelFormatter;
	private ISeriesAnimator seriesAnimator;
	
    /**
     * Each property's listener sets how far a change reaches: invalidateElementListener only
     * redraws, invalidateRenderPassDataListener also rebuilds the angles, and
     * invalidateLayoutListener also reruns layout.
     */
    protected final SmartPropertyBoolean drawLabelsProperty = new NotifiableSmartPropertyBoolean(invalidateElementListener, true);
	protected final SmartPropertyFloat startAngleProperty = new NotifiableSmartPropertyFloat(invalidateRenderPassDataListener, 0f);
    protected final SmartPropertyFloat heightProperty = new NotifiableSmartPropertyFloat(invalidateLayoutListener, 1f);
    protected final SmartPropertyFloat selectedSegmentOffsetProperty = new NotifiableSmartPropertyFloat(invalidateLayoutListener, 10f);
    protected final SmartProperty<SizingMode> heightSizingModeProperty = new NotifiableSmartProperty<SizingMode>(invalidateLayoutListener, SizingMode.Relative);
    protected final SmartPropertyFloat segmentSpacingProperty = new NotifiableSmartPropertyFloat(invalidateRenderPassDataListener, 5f);
    protected final SmartPropertyFloat scaleProperty = new NotifiableSmartPropertyFloat(invalidateRenderPassDataListener, 1f);
    
    protected final SmartProperty<String> seriesNameProperty = new NotifiableSmartProperty<String>(invalidateElementListener);
	
	// end parameters
	
    private final PieSegmentCollection selectedSegments = new PieSegmentCollection();
    
    // start pieChartLayoutState
    protected final PointF center = new PointF();
    
    /**
     * Set by updateLayoutPassData and copied into the render data on each rebuild.
     */
    protected float outerRadius;
	
    // end pieChartLayoutState
	private final IPieDonutRenderPassData renderPassData;
    private final IPieChartHitProvider hitProvider; 
    
    /**
     * Calls the attach and detach overrides for the segments of the collection given to
     * setSegmentsCollection. It also marks the render data dirty before the base invalidation
     * whenever the collection changes.
     */
    private final CollectionPropertyHelper segmentsHelper = new CollectionPropertyHelper(this, 2)
    {
		@Override
		protected void attachTo(Object item, IServiceContainer services)
		{
			attachSegmentTo((IPieSegment)item, services);
		}

		@Override
		protected void detach(Object item)
		{
			detachSegmentFrom((IPieSegment)item);
		}
		
		protected void attachSegmentTo(IPieSegment item, IServiceContainer services)
		{
			attachSegment(item);
		}
		
		protected void detachSegmentFrom(IPieSegment item) 
		{
			detachSegment(item);
		}

		@Override
    	protected void invalidatePropertyHolder()
		{
			isRenderPassDataDirty = true;
			
    		super.invalidatePropertyHolder();
    	}
    };
    
    /**
     * Runs when a segment's selection changes. It sets the series' own selected state from the
     * current selection collection or the segment's new state, adds or removes the segment, and
     * requests a rebuild so isSelected is updated in the render data.
     */
    private final PieSegmentChangeListener selectedSegmentListener = new PieSegmentChangeListener() 
    {
        @Override
        public void onPieSegmentChanged(IPieSegment segment)
        {
            setIsSelected(ListUtil.any(selectedSegments, selectedSegmentPredicate) || segment.getIsSelected());
            if(segment.getIsSelected())
            {
                selectedSegments.add(segment);   
            }
            else
            {
                selectedSegments.remove(segment);
            }
            
            isRenderPassDataDirty = true;
            invalidateElement();
        }
    };

    /**
     * Any other segment change, such as a value or style, only forces a rebuild and redraw.
     */
    private final PieSegmentChangeListener segmentChangeListener = new PieSegmentChangeListener()
    {
        @Override
        public void onPieSegmentChanged(IPieSegment helper)
        {
            isRenderPassDataDirty = true;
            invalidateElement();
        }
    };

    /**
     * Matches segments whose isSelected is true; the Object overload casts and delegates.
     */
    private final Predicate selectedSegmentPredicate = new Predicate()
    {   
        public boolean select(IPieSegment item) 
        {
            return item.getIsSelected();
        }

        @Override
        public boolean select(Object item)
        {
            return select((IPieSegment) item);
        }
    };

    //region Licensing
    private boolean isLicensed;
    /**
     * Set by listeners and cleared after a rebuild; volatile makes each write visible to other
     * threads.
     */
    private volatile boolean isRenderPassDataDirty;
     
    /**
     * Sets isLicensed only on a PieDonutRenderableSeriesBase, and only when the license is valid
     * and includes the 2D feature.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider
    {
        @Override
        public void validate(Object licenseTarget)
        {
            if (licenseTarget instanceof PieDonutRenderableSeriesBase)
            {  
                ((PieDonutRenderableSeriesBase)licenseTarget).isLicensed =  isLicenseValid() && hasFeature(Credentials.FEATURE_2D);
            }    
        }
    }
}
