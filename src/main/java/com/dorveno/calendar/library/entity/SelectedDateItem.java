package com.dorveno.calendar.library.entity;

/**
 * A selected day; month is zero-based, as in Calendar. Two items are equal when the day is.
 */
public class SelectedDateItem {
    private int year;
    private int month;
    private int day;

    public SelectedDateItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectedDateItem)) {
            return false;
        }
        SelectedDateItem other = (SelectedDateItem) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
