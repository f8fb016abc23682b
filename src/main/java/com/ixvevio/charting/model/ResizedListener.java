/*
 * Passes every resized message the event aggregator delivers, together with the modifier list it
 * was built with, to a shared helper; both modifier collections create one that holds themselves.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.core.common.Action1;

import java.util.List;

final class ResizedListener implements Action1<ResizedMessage>
{
    private final List modifiers;

    @Override
    public void execute(final ResizedMessage parameter)
    {
        handle(parameter);
    }

    public void handle(final ResizedMessage parameter)
    {
        ChangeListenerHelpers.onParentSurfaceResized(modifiers, parameter);
    }

    ResizedListener(final List modifiers)
    {
        this.modifiers = modifiers;
    }
}
