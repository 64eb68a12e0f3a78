// Stands in for achartengine's org.achartengine.model.CategorySeries (the library is served by no registry):
// the values of a pie, one slice per add() in add order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final List<String> mCategories = new ArrayList<>();
    private final List<Double> mValues = new ArrayList<>();

    /** The title is not drawn by the pie. */
    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public int getItemCount() {
        return mValues.size();
    }

    public String getCategory(int index) {
        return mCategories.get(index);
    }

    public double getValue(int index) {
        return mValues.get(index);
    }
}
