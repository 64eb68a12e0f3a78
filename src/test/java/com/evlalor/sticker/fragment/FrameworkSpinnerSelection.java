package com.evlalor.sticker.fragment;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's own AbsSpinner shadow calls the OnItemSelectedListener inside every setSelection(int), changed
 * or not; PieChartList's listener resets its spinner with setSelection(0), so under that shadow it calls itself
 * without end. Android calls the listener after layout, and only when the selection changed: this shadow leaves
 * setSelection(int) to the framework's own code.
 */
@Implements(AbsSpinner.class)
public class FrameworkSpinnerSelection extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Framework.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Framework {
        @Direct
        void setSelection(int position);
    }
}
