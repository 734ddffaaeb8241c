package com.garrilix.ydyb.adapter;

import android.view.View;
import android.widget.TextView;

import com.garrilix.ydyb.R;
import com.sch.calendar.adapter.VagueAdapter;

import java.util.Map;

import unnamed.CalendarDate;
import unnamed.CalendarUtils;
import unnamed.TimeUtils;

/** Day cells of the charge calendar; a day with a clock-in is marked. The data maps a key to the clocked-in dates. */
public class CalendarChargeAdapter extends VagueAdapter<Map<String, Map<String, Object>>> {

    public CalendarChargeAdapter(int dayLayoutRes) {
        super(dayLayoutRes);
    }

    @Override
    public void onBindVague(View dayView, CalendarDate date) {
        // The day is turned into the same date text that the data maps use as keys.
        String key = CalendarUtils.formatDate(date.getYear(), date.getMonth(), date.getDay(), TimeUtils.DATE_FORMAT);
        boolean clockedIn = false;
        // Every map in the data is searched; a hit in any one of them marks the day.
        for (Map<String, Object> dates : getData().values()) {
            clockedIn |= dates.containsKey(key);
        }
        ((TextView) dayView.findViewById(R.id.dayTv)).setText(String.valueOf(date.getDay()));
        // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked cells stay the
        // same size.
        dayView.findViewById(R.id.markIv).setVisibility(clockedIn ? View.VISIBLE : View.INVISIBLE);
    }
}
