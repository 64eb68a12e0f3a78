// Stands in for achartengine's org.achartengine.model.SeriesSelection: the slice a touch fell on.
package org.achartengine.model;

public class SeriesSelection {
    private final int mPointIndex;

    public SeriesSelection(int pointIndex) {
        mPointIndex = pointIndex;
    }

    /** The slice's index in add order of the CategorySeries. */
    public int getPointIndex() {
        return mPointIndex;
    }
}
