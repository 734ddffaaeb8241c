/*
 * Stand-in for the CalendarView library (com.sch.calendar), which no registry here serves: a
 * month grid (a week a row, Sunday first) whose day cells the adapter inflates and binds, with
 * buttons to the previous and next month.
 */
package com.sch.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sch.calendar.adapter.VagueAdapter;

import java.util.Calendar;

import unnamed.CalendarDate;
import unnamed.MonthChangedListener;

public class CalendarView extends LinearLayout {
    private final TextView lastMonthButton;
    private final TextView nextMonthButton;
    private final TextView monthTitle;
    private final LinearLayout grid;
    private final Calendar month = Calendar.getInstance();
    private VagueAdapter<?> adapter;
    private MonthChangedListener monthChangedListener;
    private boolean showOverflowDate = true;
    private boolean canDrag;
    private boolean scaleEnable;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = row();
        lastMonthButton = cell(header, "‹");
        monthTitle = cell(header, "");
        nextMonthButton = cell(header, "›");
        lastMonthButton.setOnClickListener(v -> moveMonth(-1));
        nextMonthButton.setOnClickListener(v -> moveMonth(1));
        LinearLayout week = row();
        for (char day : "日一二三四五六".toCharArray()) {
            cell(week, String.valueOf(day));
        }
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        refresh();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private void moveMonth(int months) {
        month.add(Calendar.MONTH, months);
        refresh();
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(new CalendarDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1));
        }
    }

    /** Draws the shown month again, binding each day cell through the adapter. */
    public void refresh() {
        monthTitle.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        do {
            LinearLayout week = new LinearLayout(getContext());
            grid.addView(week);
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                boolean blank = adapter == null || !(inMonth || showOverflowDate);
                View dayView = blank ? new View(getContext()) : inflater.inflate(adapter.getDayLayoutRes(), week, false);
                // A blank cell takes the height of the week's day cells.
                week.addView(dayView, new LayoutParams(0, blank ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, 1f));
                if (!blank) {
                    adapter.onBindVague(dayView, new CalendarDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
                }
            }
        } while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH));
    }

    public void setVagueAdapter(VagueAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    public void setOnMonthChangedListener(MonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        refresh();
    }

    public void setNextMonthButtonVisibility(int visibility) {
        nextMonthButton.setVisibility(visibility);
    }

    public void setLastMonthButtonVisibility(int visibility) {
        lastMonthButton.setVisibility(visibility);
    }

    /** Whether the grid may be dragged between its week and month forms (kept; the grid always shows the month). */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /** Whether the grid may scale with its height (kept; the grid keeps its cells' size). */
    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }
}
