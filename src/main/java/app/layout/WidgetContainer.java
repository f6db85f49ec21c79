/*
 * Keeps a growable array of ConstraintWidget children that other code can fill with add and reset
 * with clear. Only the first widgetCount entries are valid. analyzeWidgets and getFirstSize walk
 * those entries in insertion order, and analyze does nothing.
 */
package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.h_2;
import androidx.constraintlayout.core.widgets.analyzer.n_2;
import androidx.constraintlayout.core.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class WidgetContainer extends ConstraintWidget implements WidgetCollector {
    /**
     * Starts with room for 4 widgets and is replaced by a larger copy when full, so callers must
     * not keep a reference to the old array.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override
    public void clear() {
        this.widgetCount = 0;
        Arrays.fill(this.widgets, (Object) null);
    }

    @Override
    public void add(ConstraintWidget constraintWidget) {
        // Self and null are ignored. There is no duplicate check, so the same widget can be stored
        // twice.
        if (constraintWidget == this || constraintWidget == null) {
            return;
        }
        int newCount = this.widgetCount + 1;
        ConstraintWidget[] current = this.widgets;
        // Double the backing array when it is full
        if (newCount > current.length) {
            // Example: the fifth add gives newCount 5 > length 4, so the array becomes length 8
            // with the first four entries kept.
            this.widgets = (ConstraintWidget[]) Arrays.copyOf(current, current.length * 2);
        }
        ConstraintWidget[] target = this.widgets;
        int index = this.widgetCount;
        target[index] = constraintWidget;
        this.widgetCount = index + 1;
    }

    @Override
    public void analyze(d_2 container) {
    }

    /**
     * Every widget is passed to group.a before any of them goes to h_2.a, so the second loop sees
     * a group that already holds all of them.
     */
    public void analyzeWidgets(ArrayList groups, int i, n_2 group) {
        for (int index = 0; index < this.widgetCount; index++) {
            group.a(this.widgets[index]);
        }
        for (int index = 0; index < this.widgetCount; index++) {
            h_2.a(this.widgets[index], i, groups, group);
        }
    }

    // Returns the first value other than -1 found for orientation 0 or 1, else -1
    public int getFirstSize(int i) {
        // The scan runs in insertion order, so the earliest-added widget with a value wins. Any i
        // other than 0 or 1 matches neither branch and yields -1.
        for (int index = 0; index < this.widgetCount; index++) {
            ConstraintWidget constraintWidget = this.widgets[index];
            if (i == 0) {
                int horizontal = constraintWidget.I0;
                if (horizontal != -1) {
                    return horizontal;
                }
            }
            if (i == 1) {
                int vertical = constraintWidget.J0;
                if (vertical != -1) {
                    return vertical;
                }
            }
        }
        return -1;
    }
}
