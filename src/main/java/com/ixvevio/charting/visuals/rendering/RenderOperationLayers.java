package com.ixvevio.charting.visuals.rendering;

import java.util.ArrayList;

/**
 * Ordered list of deferred draw operations collected during a render pass and run after it.
 */
public class RenderOperationLayers {
    private final ArrayList<Runnable> operations = new ArrayList<>();

    public void add(Runnable operation) {
        operations.add(operation);
    }

    public void execute() {
        // size() is reread on every step, so operations added while running also run in this call.
        // If one throws, clear() is skipped.
        for (int i = 0; i < operations.size(); i++) {
            operations.get(i).run();
        }
        operations.clear();
    }
}
