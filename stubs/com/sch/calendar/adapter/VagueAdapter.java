/*
 * Stand-in for the CalendarView library (com.sch.calendar), which no registry here serves: the
 * adapter that binds each day cell of the month grid.
 */
package com.sch.calendar.adapter;

import android.view.View;

import com.sch.calendar.CalendarView;

import unnamed.CalendarDate;

public abstract class VagueAdapter<T> {
    private final int dayLayoutRes;
    private T data;
    private CalendarView calendarView;

    public VagueAdapter(int dayLayoutRes) {
        this.dayLayoutRes = dayLayoutRes;
    }

    public int getDayLayoutRes() {
        return dayLayoutRes;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void attach(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void notifyDataSetChanged() {
        if (calendarView != null) {
            calendarView.refresh();
        }
    }

    /** Binds the cell of one day of the shown month. */
    public abstract void onBindVague(View dayView, CalendarDate date);
}
