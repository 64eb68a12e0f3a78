// Stands in for the ik024 calendar_lib listener of YearView (the library is served by no registry).
package com.github.ik024.calendar_lib.listeners;

public interface YearViewClickListeners {
    /** A day of the year view was tapped; month is 0-based, as Calendar.MONTH. */
    void dateClicked(int year, int month, int day);
}
