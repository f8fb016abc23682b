/*
 * Lets only the modifiers of one named group, plus any ungrouped modifiers, receive touches, and
 * rotates the active group on a two-finger double tap. GroupManager maps modifier names to groups
 * and keeps the rotation order, whose head is the active group.
 */
package com.ixvevio.charting.modifiers;

import android.widget.Toast;

import com.ixvevio.charting.utility.SimpleTwoFingerDoubleTapDetector;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;

public class SwitchableModifierGroup extends ModifierGroup implements SimpleTwoFingerDoubleTapDetector.OnTwoFingerDoubleTapListener {
    private final SimpleTwoFingerDoubleTapDetector doubleTapDetector = new SimpleTwoFingerDoubleTapDetector(this);
    protected final GroupManager manager = new GroupManager();

    public void addModifier(IChartModifier modifier) {
        getChildModifiers().add(modifier);
    }

    public void addModifierWithGroup(IChartModifier modifier, String group) {
        addModifier(modifier);

        manager.registerModifierInGroup(modifier, group);
    }

    @Override
    protected boolean isTouchArgsValidForModifier(ModifierTouchEventArgs args, IChartModifier modifier) {
        // Modifiers outside the active group are skipped before the base checks run.
        if (!manager.checkGroup(modifier)) return false;

        return super.isTouchArgsValidForModifier(args, modifier);
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        // The tap detector sees every event after the children have handled it, and its result is
        // ORed in so an earlier handled flag is kept.
        args.isHandled = args.isHandled | doubleTapDetector.onTouchEvent(args.e);
    }

    @Override
    public void onTwoFingerDoubleTap() {
        String group = manager.switchGroup();
        Toast.makeText(getContext(), "Switching to: "+group, Toast.LENGTH_SHORT).show();
    }

    public void removeModifigierWithGroup(IChartModifier modifier) {
        getChildModifiers().remove(modifier);

        manager.deregisterModifierInGroup(modifier);
    }

    public static class GroupManager {
        /**
         * Keyed by modifier name, so modifiers that share a name share one group entry.
         */
        private final HashMap<String, String> groupByModifierName = new HashMap<>();
        private final Deque<String> groupOrder = new LinkedList<>();

        public final boolean checkGroup(IChartModifierCore modifier) {
            String name = modifier.getName();

            String group = groupByModifierName.get(name);

            // Ungrouped modifiers always pass.
            return group == null || group.equals(groupOrder.getFirst());
        }

        public void deregisterModifierInGroup(IChartModifierCore modifier) {
            // The group stays in the rotation even when no modifier is left in it.
            groupByModifierName.remove(modifier.getName());
        }

        public void registerModifierInGroup(IChartModifierCore modifier, String group) {
            groupByModifierName.put(modifier.getName(), group);

            if (!groupOrder.contains(group)) {
                groupOrder.addLast(group);
            }
        }

        public String switchGroup() {
            // Moves the head to the back: with order [A, B, C], one call gives [B, C, A] and
            // returns B. With no groups registered, removeFirst throws NoSuchElementException.
            String group = groupOrder.removeFirst();

            groupOrder.addLast(group);

            return groupOrder.getFirst();
        }
    }
}
