/*
 * A themeable Android view that shows a heatmap colour legend: a gradient strip drawn from a
 * ColorMap plus minimum, middle and maximum value labels. Setting the colour map rebuilds the
 * gradient through its observable property, while changes to minimum, maximum or text format all
 * notify one LabelUpdater that rewrites the three labels. Changing orientation re-inflates a
 * vertical or horizontal layout, which replaces the child views, so gradient, labels and theme are
 * all reapplied afterwards.
 */
package com.ixvevio.charting.visuals;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.FontStyle;

import java.text.DecimalFormat;
import java.text.Format;

public class IxveVioHeatmapColourMap extends RelativeLayout implements
		IThemeable
{
	/**
	 * Two decimal places by default, so 3.14159 shows as 3.14.
	 */
	private static final Format defaultTextFormat = new DecimalFormat("0.00");

	private int themeId = ThemeManager.DEFAULT_THEME;

	private TextView minimumTextView;
	private TextView maximumTextView;
	private TextView middleTextView;

	private View colorMapView;

	/**
	 * Any value other than LinearLayout.HORIZONTAL selects the vertical layout and a bottom-to-top
	 * gradient.
	 */
	private int orientation = LinearLayout.VERTICAL;

	protected final SmartProperty<ColorMap> colorMapProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener<ColorMap>()
	{
		@Override
		public void onPropertyChanged(ColorMap sender, ColorMap newValue)
		{
			updateColourGradient(newValue);
		}
	});

	/**
	 * Declared before the properties below because their initialisers pass it in; field
	 * initialisers run in order, so a later declaration would hand them null.
	 */
	private final LabelUpdater labelUpdater = new LabelUpdater(this);

	protected final SmartPropertyDouble maximumProperty = new NotifiableSmartPropertyDouble(labelUpdater);
	protected final SmartPropertyDouble minimumProperty = new NotifiableSmartPropertyDouble(labelUpdater);
	protected final SmartProperty<Format> textFormatProperty = new NotifiableSmartProperty<>(labelUpdater, defaultTextFormat);

	/**
	 * Unlike the other constructors this one skips applyStyledAttributes, so no default theme is
	 * applied here.
	 */
	public IxveVioHeatmapColourMap(Context context)
	{
		super(context);
		initViews(context);
	}

	public IxveVioHeatmapColourMap(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
		applyStyledAttributes(context, attrs, 0, 0);
	}

	public IxveVioHeatmapColourMap(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews(context);
		applyStyledAttributes(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IxveVioHeatmapColourMap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
		applyStyledAttributes(context, attrs, defStyleAttr, defStyleRes);
	}

	private void applyStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IxveVioHeatmapColourMap, defStyleAttr, defStyleRes);
		try
		{
			// -1 is the default for an absent attribute, and any negative value keeps the current
			// orientation.
			int orientationValue = ta.getInt(R.styleable.IxveVioHeatmapColourMap_android_orientation, -1);
			if (orientationValue >= 0)
				setOrientation(orientationValue);
		}
		finally
		{
			ta.recycle();
		}

		ThemeManager.applyDefaultTheme(this, context);
	}

	private void initViews(Context context)
	{
		// Clears earlier children so re-inflating on an orientation change does not stack two
		// layouts.
		removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int layoutId;
		if (orientation != LinearLayout.HORIZONTAL)
		{
			layoutId = R.layout.ixvevio_heatmap_colour_map_vertical_layout;
		}
		else
		{
			layoutId = R.layout.ixvevio_heatmap_colour_map_horizontal_layout;
		}
		inflater.inflate(layoutId, this, true);

		minimumTextView = (TextView) findViewById(R.id.minimumTextView);
		middleTextView = (TextView) findViewById(R.id.middleTextView);
		maximumTextView = (TextView) findViewById(R.id.maximumTextView);

		colorMapView = findViewById(R.id.colorMapView);

		// The gradient lives on colorMapView, so a freshly inflated view needs it set again from
		// the stored colour map.
		ColorMap colorMap = colorMapProperty.getValue();
		updateColourGradient(colorMap);
	}

	private void updateColourGradient(final ColorMap colorMap)
	{
		ShapeDrawable drawable = null;
		// A null colour map leaves drawable null, which clears the strip's background.
		if (colorMap != null)
		{
			drawable = new PaintDrawable();

			if (orientation != LinearLayout.HORIZONTAL)
			{
				drawable.setShaderFactory(new ShapeDrawable.ShaderFactory()
				{
					@Override
					public Shader resize(int width, int height)
					{
						// From (0, height) to (0, 0): the first colour sits at the bottom and the
						// last at the top, and CLAMP repeats the end colours beyond the stops.
						// resize receives the drawable's size, so the gradient is recomputed to
						// span the strip.
						return new LinearGradient(0, height,
								0, 0,
								colorMap.colors, colorMap.stops,
								Shader.TileMode.CLAMP);
					}
				});
			}
			else
			{
				drawable.setShaderFactory(new ShapeDrawable.ShaderFactory()
				{
					@Override
					public Shader resize(int width, int height)
					{
						// Runs left to right across the full width, first colour at the left edge.
						return new LinearGradient(0, 0, width, 0,
								colorMap.colors, colorMap.stops,
								Shader.TileMode.CLAMP);
					}
				});
			}

			drawable.setShape(new RectShape());
		}

		// Guards against a layout without colorMapView, where findViewById returns null.
		if (colorMapView != null)
			colorMapView.setBackground(drawable);
	}

	@Override
	public void applyThemeProvider(IThemeProvider themeProvider)
	{
		// Stored so setOrientation can reapply the same theme after re-inflating, and so setTheme
		// can skip an unchanged id.
		themeId = themeProvider.getThemeId();

		FontStyle labelTextStyle = themeProvider.getDefaultLabelTextStyle();
		labelTextStyle.initTextView(minimumTextView);
		labelTextStyle.initTextView(middleTextView);
		labelTextStyle.initTextView(maximumTextView);

		setBackgroundResource(themeProvider.getLegendBackground());
	}

	public final ColorMap getColorMap()
	{
		return colorMapProperty.getValue();
	}

	public final double getMaximum()
	{
		return maximumProperty.getValue();
	}

	public final double getMinimum()
	{
		return minimumProperty.getValue();
	}

	public final Format getTextFormat()
	{
		return textFormatProperty.getValue();
	}

	public final void setColorMap(ColorMap colorMap)
	{
		colorMapProperty.setStrongValue(colorMap);
	}

	public final void setMaximum(double maximum)
	{
		maximumProperty.setStrongValue(maximum);
	}

	public final void setMinimum(double minimum)
	{
		minimumProperty.setStrongValue(minimum);
	}

	public final void setOrientation(int orientation)
	{
		if (this.orientation == orientation)
		{
			return;
		}
		this.orientation = orientation;
		initViews(getContext());
		// The new text views start blank and unstyled, so labels and theme are applied again.
		labelUpdater.onPropertyChanged();
		ThemeManager.applyTheme(this, themeId, getContext());
	}

	public final void setTextFormat(Format value)
	{
		textFormatProperty.setStrongValue(value);
	}

	public final void setTheme(int themeResId)
	{
		// Returns early for the current id; themeId itself is only updated in applyThemeProvider.
		if (themeId == themeResId)
		{
			return;
		}

		ThemeManager.applyTheme(this, themeResId, getContext());
	}

	/**
	 * Static nested class holding an explicit reference, shared as the single listener for
	 * minimum, maximum and text format.
	 */
	private static class LabelUpdater implements IPropertyChangeListener
	{
		private final IxveVioHeatmapColourMap colourMap;

		public LabelUpdater(IxveVioHeatmapColourMap colourMap)
		{
			this.colourMap = colourMap;
		}

		@Override
		public void onPropertyChanged()
		{
			Format format = colourMap.getTextFormat();
			double min = colourMap.getMinimum();
			double max = colourMap.getMaximum();
			colourMap.minimumTextView.setText(format.format(min));
			colourMap.maximumTextView.setText(format.format(max));
			// The middle label is the arithmetic mean; min 0 and max 10 with the default format
			// give 0.00, 10.00 and 5.00.
			colourMap.middleTextView.setText(format.format((min + max) / 2));
		}
	}
}
