/*
 * Shows, for each renderable series on the parent surface, an axis marker annotation holding that
 * series' latest value. The modifier projects the surface's series collection through a marker
 * factory. An observer on that projection attaches newly created markers to the modifier's
 * services and detaches removed ones. Once attached, each marker creates an annotation and adds it
 * to the surface while enabled, removing it when disabled or detached. On every annotation update
 * the helper reads the last value under the data series' read lock, picks a colour, and hides the
 * annotation when nothing can be shown.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.List;

public class SeriesValueModifier extends ChartModifierBase
{
	/**
	 * Accepts every series; the no-argument constructor passes it so the predicate filters no
	 * series out.
	 */
	private static final Predicate passAllSeries = new Predicate<IRenderableSeries>() {
		@Override
		public boolean select(IRenderableSeries item) {
			return true;
		}
	};

	/**
	 * Holds the series an annotation tracks and a predicate that decides, together with visibility
	 * and non-empty data, whether the annotation is shown; subclasses hook in through the
	 * protected methods.
	 */
	public static class DefaultSeriesValueMarkerAnnotationHelper<TAnnotation extends AnnotationBase>
	{
		public final IRenderableSeries renderableSeries;
		private final Predicate predicate;

		public DefaultSeriesValueMarkerAnnotationHelper(IRenderableSeries renderableSeries, Predicate<IRenderableSeries> predicate)
		{
			this.renderableSeries = renderableSeries;
			this.predicate = predicate;
		}

		public final void tryUpdateAnnotation(TAnnotation annotation)
		{
			final IUpdateSuspender suspender = annotation.suspendUpdates();

			try
			{
				// Disposing the suspender in the finally block then does not resume the annotation
				// as an update target; SeriesValueMarkerAnnotation.update calls this method and
				// then runs its own super.update.
				suspender.setResumeTargetOnClose(false);

				final IRenderableSeries renderableSeries = this.renderableSeries;

				// Without a series the hidden state is left as it was.
				if (renderableSeries != null)
				{
					final IDataSeries<?, ?> dataSeries = renderableSeries.getDataSeries();
					// a series without data has no lock to take
					final IReadWriteLock lock = dataSeries != null ? dataSeries.getLock() : null;

					// Held across the count check and the reads of the last values so they see one
					// consistent state of the data; the inner finally releases it even if an
					// update throws.
					if (lock != null)
						lock.readLock();

					try
					{
						boolean isVisible = false;

						if (canUpdateAnnotationFor(renderableSeries, dataSeries))
						{
							isVisible = tryUpdateAnnotation(annotation, renderableSeries, dataSeries);
						}

						// Hidden whenever the series is invisible, empty or rejected by the
						// predicate, or its data series is of a type the overload below does not
						// handle.
						annotation.setIsHidden(!isVisible);
					}
					finally
					{
						if (lock != null)
							lock.readUnlock();
					}
				}
			}
			finally
			{
				suspender.dispose();
			}
		}

		protected CharSequence formatAxisMarkerAnnotation(IAxis axis, Comparable<?> y) {
			return axis.formatCursorText(y);
		}

		/**
		 * The count check guarantees that the last-value reads in tryUpdateAnnotation find at
		 * least one element.
		 */
		protected boolean canUpdateAnnotationFor(IRenderableSeries renderableSeries, IDataSeries<?, ?> dataSeries) {
			return renderableSeries.getIsVisible()
					&& dataSeries != null
					&& dataSeries.getCount() > 0
					&& predicate.select(renderableSeries);
		}

		/**
		 * Returns true when the data series is OHLC or XY and the annotation was updated; any
		 * other type returns false, which hides the annotation.
		 */
		protected boolean tryUpdateAnnotation(TAnnotation annotation, IRenderableSeries renderableSeries, IDataSeries<?, ?> dataSeries)
		{
			if (dataSeries instanceof IOhlcDataSeriesValues)
			{
				final IOhlcDataSeriesValues<?, ?> series = (IOhlcDataSeriesValues<?, ?>) dataSeries;

				final Comparable<?> y = ListUtil.last(series.getCloseValues());

				final OhlcRenderableSeriesBase rs = Guard.as(renderableSeries, OhlcRenderableSeriesBase.class);

				if (rs != null)
				{
					final Comparable<?> y0 = ListUtil.last(series.getOpenValues());

					// A bar counts as up when close >= open: open 10 and close 12, or both 10, use
					// the up stroke colour, while open 12 and close 10 uses the down one.
					final boolean isUp = ComparableUtil.toDouble(y) >= ComparableUtil.toDouble(y0);

					updateAnnotation(annotation, y, (isUp ? rs.getStrokeUpStyle() : rs.getStrokeDownStyle()).getColor());
				}
				else
				{
					// OHLC data drawn by a series that is not an OhlcRenderableSeriesBase has no
					// up/down styles, so the series colour is used.
					updateAnnotation(annotation, y, renderableSeries.getSeriesColor());
				}

				return true;
			}
			else if (dataSeries instanceof IXyDataSeriesValues)
			{
				// For XY data the marker shows the last Y value in the series colour.
				updateAnnotation(annotation,
						ListUtil.lastOrDefault(((IXyDataSeriesValues<?, ?>) dataSeries).getYValues()),
						renderableSeries.getSeriesColor());

				return true;
			}

			return false;
		}

		/**
		 * Copies the series' axis ids onto the annotation on every update, so the marker follows
		 * the series if its axes change, then sets Y1 and the background colour.
		 */
		protected void updateAnnotation(TAnnotation a, Comparable<?> y, int color)
		{
			a.setXAxisId(renderableSeries.getXAxisId());
			a.setYAxisId(renderableSeries.getYAxisId());
			a.setY1(y);
			a.setBackgroundColor(color);
		}
	}

	public static class SeriesValueMarkerAnnotation extends AxisMarkerAnnotation
	{
		private final DefaultSeriesValueMarkerAnnotationHelper helper;

		public SeriesValueMarkerAnnotation(Context context, DefaultSeriesValueMarkerAnnotationHelper<SeriesValueMarkerAnnotation> helper)
		{
			super(context);

			this.helper = helper;
		}

		@Override
		public void attachTo(IServiceContainer services)
		{
			final IRenderableSeries renderableSeries = helper.renderableSeries;

			// Axis ids are set before super.attachTo so the annotation attaches against the
			// series' axes.
			setXAxisId(renderableSeries.getXAxisId());
			setYAxisId(renderableSeries.getYAxisId());

			super.attachTo(services);
		}

		@Override
		public void update(IAxis xAxis, IAxis yAxis) {
			// Value, colour and visibility are refreshed first so the base update works with
			// current values.
			helper.tryUpdateAnnotation(this);

			super.update(xAxis, yAxis);
		}
	}

	/**
	 * Adds axis-formatted label text to the default update.
	 */
	public static class SeriesValueMarkerAnnotationHelper extends DefaultSeriesValueMarkerAnnotationHelper<SeriesValueMarkerAnnotation>
	{
		public SeriesValueMarkerAnnotationHelper(IRenderableSeries renderableSeries, Predicate<IRenderableSeries> predicate) {
			super(renderableSeries, predicate);
		}

		@Override
		protected void updateAnnotation(SeriesValueMarkerAnnotation a, Comparable<?> y, int color)
		{
			super.updateAnnotation(a, y, color);

			final IAxis yAxis = renderableSeries.getYAxis();

			// With no Y axis resolved, the formatted value keeps its previous text.
			if (yAxis != null)
			{
				a.setFormattedValue(formatAxisMarkerAnnotation(yAxis, y));
			}
		}
	}

	public static interface ISeriesValueMarker extends IAttachable {
		void onIsEnabledChanged(boolean enabled);
	}

	public static interface ISeriesValueMarkerFactory {
		ISeriesValueMarker createMarkerFor(IRenderableSeries renderableSeries);
	}

	public static class DefaultSeriesValueMarkerFactory implements ISeriesValueMarkerFactory {
		private final Predicate predicate;

		public DefaultSeriesValueMarkerFactory(Predicate<IRenderableSeries> predicate)
		{
			this.predicate = predicate;
		}

		@Override
		public ISeriesValueMarker createMarkerFor(final IRenderableSeries renderableSeries) {
			return new DefaultSeriesValueMarker(renderableSeries, predicate);
		}
	}

	/**
	 * Owns one SeriesValueMarkerAnnotation, created on attach and dropped on detach, and adds it
	 * to or removes it from the surface's annotation collection.
	 */
	public static class DefaultSeriesValueMarker extends SeriesValueMarkerBase
	{
		private SeriesValueMarkerAnnotation annotation;

		public DefaultSeriesValueMarker
				(
				    IRenderableSeries renderableSeries,
					Predicate<IRenderableSeries> isValidRenderableSeriesPredicate
				)
		{
			super(renderableSeries, isValidRenderableSeriesPredicate);
		}

		protected SeriesValueMarkerAnnotation createAxisMarkerAnnotation(Context context) {
			// The annotation's helper gets the same series and predicate as this marker, so the
			// predicate decides visibility at each update.
			return new SeriesValueMarkerAnnotation(context, new SeriesValueMarkerAnnotationHelper(renderableSeries, isValidRenderableSeriesPredicate));
		}

		@Override
		protected final void createMarkerAnnotation(Context context) {
			annotation = createAxisMarkerAnnotation(context);
		}

		@Override
		protected void destroyMarkerAnnotation() {
			annotation = null;
		}

		@Override
		protected void tryAddMarkerAnnotation(IIxveVioSurface surface) {
			ListUtil.safeAddExact(surface.getAnnotations(), annotation);
		}

		@Override
		protected void tryRemoveMarkerAnnotation(IIxveVioSurface surface) {
			surface.getAnnotations().remove(annotation);
		}
	}

	/**
	 * Keeps the marker's enabled flag and surface, and turns attach, detach and enable changes
	 * into add and remove calls on the subclass's annotation.
	 */
	public static abstract class SeriesValueMarkerBase implements ISeriesValueMarker
	{
		protected final AttachableServiceContainer services = new AttachableServiceContainer();
		protected final IRenderableSeries renderableSeries;
		protected final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate;
		private boolean enabled;
		private IIxveVioSurface surface;

		protected SeriesValueMarkerBase(IRenderableSeries renderableSeries, Predicate<IRenderableSeries> isValidRenderableSeriesPredicate)
		{
			this.renderableSeries = renderableSeries;
			this.isValidRenderableSeriesPredicate = isValidRenderableSeriesPredicate;
		}

		private void updateMarkerAnnotation()
		{
			// Before attach there is no surface, so enable changes only record the flag; attachTo
			// applies it later.
			if (!isAttached())
				return;

			if (enabled) {
				tryAddMarkerAnnotation(surface);
			}else {
				tryRemoveMarkerAnnotation(surface);
			}
		}

		protected abstract void tryAddMarkerAnnotation(IIxveVioSurface surface);
		protected abstract void tryRemoveMarkerAnnotation(IIxveVioSurface surface);

		protected abstract void createMarkerAnnotation(Context context);
		protected abstract void destroyMarkerAnnotation();

		@Override
		public void attachTo(IServiceContainer services) {
			this.services.attachTo(services);
			// The initial enabled state comes from the owning modifier through the service
			// container, so a disabled modifier attaches markers without showing them.
			this.enabled = this.services.getService(IChartModifierCore.class).getIsEnabled();
			this.surface = this.services.getService(IIxveVioSurface.class);
			// The annotation must exist before updateMarkerAnnotation adds it.
			createMarkerAnnotation(surface.getContext());
			updateMarkerAnnotation();
		}

		@Override
		public void detach() {
			// Removal happens while the surface and the annotation reference are still set.
			tryRemoveMarkerAnnotation(surface);
			destroyMarkerAnnotation();
			surface = null;
			services.detach();
		}

		@Override
		public final boolean isAttached() {
			return services.isAttached();
		}

		@Override
		public void onIsEnabledChanged(boolean isEnabled) {
			enabled = isEnabled;
			updateMarkerAnnotation();
		}
	}

	/**
	 * Markers made by the factory, one per series in the source collection that
	 * updateSourceCollection sets.
	 */
	private final ProjectionCollection markers;

	public SeriesValueModifier(final ISeriesValueMarkerFactory markerFactory) {
		markers = new ProjectionCollection<>(markerFactory::createMarkerFor);

		final SeriesValueModifier modifier = this;

		markers.addObserver((sender, args) -> {
			// Changes that arrive while the modifier is detached neither attach nor detach
			// markers.
			if (!modifier.isAttached())
				return;

			final IServiceContainer services = modifier.services;
			List oldItems = args.getOldItems();

			// Removed markers are detached before new ones attach, so a replaced series'
			// annotation is taken off the surface first.
			for (int i = 0; i < oldItems.size(); i++) {
				((ISeriesValueMarker)oldItems.get(i)).detach();
			}

			List newItems = args.getNewItems();

			for (int i = 0, size = newItems.size(); i < size; i++) {
				IAttachable marker = (ISeriesValueMarker)newItems.get(i);
				// Markers attach to the modifier's own services, where they look up the modifier
				// core and the surface.
				marker.attachTo(services);
			}
		});
	}

	public SeriesValueModifier(Predicate<IRenderableSeries> predicate) {
		this(new DefaultSeriesValueMarkerFactory(predicate));
	}

	public SeriesValueModifier() {
		this(new DefaultSeriesValueMarkerFactory(passAllSeries));
	}

	private void updateSourceCollection()
	{
		final IIxveVioSurface surface = getParentSurface();
		// Without a surface or a series collection, the source is left unchanged.
		if(surface == null) return;

		final RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
		if(renderableSeries == null) return;

		markers.setSourceCollection(renderableSeries);
	}

	@Override
	public void attachTo(IServiceContainer services)
	{
		super.attachTo(services);
		// Sourcing after super.attachTo means the modifier already counts as attached when the
		// projection reports new markers, so the observer attaches them.
		updateSourceCollection();
	}

	@Override
	public void detach()
	{
		// Markers are dropped before super.detach so the observer still sees the modifier attached
		// and detaches each marker reported as removed.
		detachMarkers();

		super.detach();
	}


	protected void detachMarkers()
	{
		markers.setSourceCollection(null);
	}

	@Override
	protected void onIsEnabledChanged(boolean isEnabled) {
		super.onIsEnabledChanged(isEnabled);

		// Forwards the new state to every current marker, which then adds or removes its
		// annotation.
		for (int i = 0, size = markers.size(); i < size; i++) {
			((ISeriesValueMarker)markers.get(i)).onIsEnabledChanged(isEnabled);
		}
	}

	@Override
	public void onRenderableSeriesDrasticallyChanged()
	{
		super.onRenderableSeriesDrasticallyChanged();

		// Clearing the source and setting it again rebuilds every marker against the surface's
		// current series collection; when the modifier is detached, nothing is rebuilt.
		if (isAttached())
		{
			detachMarkers();
			updateSourceCollection();
		}
	}
}
