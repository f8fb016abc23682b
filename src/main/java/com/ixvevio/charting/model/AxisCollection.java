/*
 * Keeps an observable list of axes and manages which axis is flagged primary. An observer
 * registered at construction runs on each change: a primary axis among the added items wins,
 * otherwise the first already flagged axis, otherwise the first axis in the list, and every other
 * axis is then cleared. Axes are looked up by id with Objects.equals.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class AxisCollection extends ObservableCollection<IAxis>
{

    private final ICollectionObserver collectionObserver = new ICollectionObserver()
    {
        @Override
        public void onCollectionChanged(final ObservableCollection sender, final CollectionChangedEventArgs args)
        {
            // When a change adds nothing, newItems is null and the search for a new primary is
            // skipped.
            final List<IAxis> newItems = (List<IAxis>) args.getNewItems();
            final IAxis newPrimaryAxis = newItems != null ? ListUtil.firstOrDefault(newItems, Predicates.PRIMARY_AXIS_PREDICATE) : null;

            IAxis primaryAxisToSet = newPrimaryAxis;

            // Example: adding a primary B to [A(primary)] picks B and the loop below clears A,
            // while adding a non-primary C keeps A.
            if (primaryAxisToSet == null)
            {
                primaryAxisToSet = getPrimaryAxis();

                // make sure there is always a Primary Axis if there are any axes present in the collection
                if (primaryAxisToSet == null)
                {
                    // Reached when no remaining axis is flagged, such as after the primary was
                    // removed; an empty collection leaves this null.
                    primaryAxisToSet = (IAxis) ListUtil.firstOrDefault(sender);
                    if (primaryAxisToSet != null)
                    {
                        primaryAxisToSet.setIsPrimaryAxis(true);
                    }
                }
            }

            // Clearing every other axis leaves one primary even when several flagged axes were
            // added together.
            for (IAxis axis : (ObservableCollection<IAxis>) sender)
            {
                if(axis == primaryAxisToSet) continue;
                axis.setIsPrimaryAxis(false);
            }
        }
    };

    public AxisCollection()
    {
        initObservers();
    }

    public AxisCollection(final Collection<? extends IAxis> collection)
    {
        super(collection);
        initObservers();
    }

    private void initObservers()
    {
        // Removing first keeps the observer from being registered twice.
        removeObserver(collectionObserver);
        addObserver(collectionObserver);

        // The observer only reacts to later changes, so axes given to the constructor get a
        // primary here when none is flagged.
        final IAxis first = ListUtil.firstOrDefault(this);

        if (!hasPrimaryAxis() && first != null)
        {
            first.setIsPrimaryAxis(true);
        }
    }

    public IAxis getAxisById(final String axisId)
    {
        try
        {
            return ListUtil.singleOrDefault(this, new Predicate<IAxis>()
            {
                @Override
                public boolean select(final IAxis axis)
                {
                    return Objects.equals(axis.getAxisId(), axisId);
                }
            });
        }
        catch (UnsupportedOperationException ex)
        {
            // An UnsupportedOperationException from the single-match search is taken to mean
            // several axes share this id, and is rethrown with a message naming it.
            throw new UnsupportedOperationException(String.format("AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. " +
                    "Please check you have assigned correct axis Ids when you have multiple axes in IxveVio", Objects.toString(axisId), Objects.toString(axisId)));
        }
    }

    public IAxis getAxisById(final String axisId, final boolean throwIfNotFound)
    {
        final IAxis axis = getAxisById(axisId);

        if(throwIfNotFound && axis == null)
        {
            throw new UnsupportedOperationException(String.format("AxisCollection.getAxisById('%s') returned no axis with ID=%s. " +
                    "Please check you have added an axis with this Id to the AxisCollection", Objects.toString(axisId), Objects.toString(axisId)));
        }

        return axis;
    }

    public final IAxis getDefault()
    {
        // An empty collection gives null without searching; a missing default id also gives null
        // instead of throwing.
        return size() > 0 ? getAxisById("DefaultAxisId", false) : null;
    }

    protected final IAxis getPrimaryAxis()
    {
        return ListUtil.firstOrDefault(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    protected final boolean hasPrimaryAxis()
    {
        return ListUtil.any(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }
}
