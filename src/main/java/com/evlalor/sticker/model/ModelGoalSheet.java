/*
 * Holds one goal-sheet row of whole-number figures, a year and month plus sales, commission and
 * projected-income values for the month and overall, with plain getters and setters that do no
 * checking.
 */
package com.evlalor.sticker.model;

public class ModelGoalSheet {
    /**
     * All eight fields are package-private ints that default to 0, so same-package code can read
     * or write them without the accessors, and any fractional amount must be rounded by the caller
     * before it is stored.
     */
    int Year,Month,MonthTotalSales,MonthAverageCommission,MonthProjectedIncome,TotalSales,AverageCommission,ProjectedIncome;

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getMonthTotalSales() {
        return MonthTotalSales;
    }

    public void setMonthTotalSales(int monthTotalSales) {
        MonthTotalSales = monthTotalSales;
    }

    public int getMonthAverageCommission() {
        return MonthAverageCommission;
    }

    public void setMonthAverageCommission(int monthAverageCommission) {
        MonthAverageCommission = monthAverageCommission;
    }

    public int getMonthProjectedIncome() {
        return MonthProjectedIncome;
    }

    public void setMonthProjectedIncome(int monthProjectedIncome) {
        MonthProjectedIncome = monthProjectedIncome;
    }

    public int getTotalSales() {
        return TotalSales;
    }

    public void setTotalSales(int totalSales) {
        TotalSales = totalSales;
    }

    public int getAverageCommission() {
        return AverageCommission;
    }

    public void setAverageCommission(int averageCommission) {
        AverageCommission = averageCommission;
    }

    public int getProjectedIncome() {
        return ProjectedIncome;
    }

    public void setProjectedIncome(int projectedIncome) {
        ProjectedIncome = projectedIncome;
    }
}
