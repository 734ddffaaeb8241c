/*
 * Built only through SettleDatePickerBuilder. The constructor inflates the builder's layout, sets
 * the day wheel from the builder's calendars and wires the confirm view. It then wraps everything
 * in a Dialog that show and dismiss control.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrilix.ydyb.R;

import java.util.Calendar;

/** A dialog with a wheel of the days in the builder's range; confirming reports the chosen day. */
public class SettleDatePicker {
    private final Activity activity;
    private final Dialog dialog;

    SettleDatePicker(SettleDatePickerBuilder builder) {
        activity = builder.activity;
        View view = LayoutInflater.from(activity).inflate(builder.layoutRes, null);
        NumberPicker days = view.findViewById(R.id.dayPicker);
        // With no range set, both ends fall back to date, so the wheel offers a single day.
        Calendar start = builder.rangeStart != null ? builder.rangeStart : builder.date;
        Calendar end = builder.rangeEnd != null ? builder.rangeEnd : builder.date;
        // Only day-of-month is read from each end: a start on the 3rd and an end on the 20th give
        // values 3 through 20.
        days.setMinValue(start.get(Calendar.DAY_OF_MONTH));
        days.setMaxValue(end.get(Calendar.DAY_OF_MONTH));
        days.setValue(builder.date.get(Calendar.DAY_OF_MONTH));
        days.setWrapSelectorWheel(builder.cyclic);
        TextView label = view.findViewById(R.id.dayLabelTv);
        label.setText(builder.labels[2]);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        view.findViewById(R.id.confirmTv).setOnClickListener(v -> {
            // Cloning keeps builder.date's year and month and leaves the builder's calendar
            // unchanged.
            Calendar chosen = (Calendar) builder.date.clone();
            chosen.set(Calendar.DAY_OF_MONTH, days.getValue());
            // The dialog closes before the listener runs.
            dismiss();
            builder.listener.onTimeSelect(chosen.getTime(), v);
        });
        if (builder.layoutListener != null) {
            // Runs after the picker's own wiring, so the custom listener can change or extend it.
            builder.layoutListener.onLayout(view);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCancelable(builder.cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Opens the usage-access settings, which the data figures need. */
    public void openSetting() {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
