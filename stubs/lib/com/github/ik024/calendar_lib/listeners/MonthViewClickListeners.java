// Stands in for the ik024 calendar_lib listener of a month view (the library is served by no registry).
package com.github.ik024.calendar_lib.listeners;

import java.util.Date;

public interface MonthViewClickListeners {
    /** A day of the month view was tapped. */
    void dateClicked(Date dateClicked);
}
