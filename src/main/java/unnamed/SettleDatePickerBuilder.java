/*
 * Collects options in package-visible fields that the SettleDatePicker constructor reads directly.
 * Each setter returns the builder for chaining, and build hands the builder over.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

/** Sets up a SettleDatePicker: a day wheel in a custom layout, confirmed through a TimeSelectListener. */
public class SettleDatePickerBuilder {
    final Activity activity;
    final TimeSelectListener listener;
    /**
     * Has no default and must be set through setLayoutRes before build, since the picker inflates
     * it.
     */
    int layoutRes;
    CustomLayoutListener layoutListener;
    boolean[] type = {true, true, true, false, false, false};
    /**
     * In sp; the picker applies it to the day label.
     */
    float textSize = 18;
    int itemCount = 5;
    float lineSpacing = 1.6f;
    /**
     * When true, the day wheel wraps from its last value back to its first.
     */
    boolean cyclic;
    /**
     * Passed to Dialog.setCancelable; false keeps the back key from closing the dialog.
     */
    boolean cancelable = true;
    /**
     * Taken when the builder is created, so without setDate the picker starts at the builder's
     * creation time.
     */
    Calendar date = Calendar.getInstance();
    /**
     * Null unless setRange is called; the picker then uses date for that end.
     */
    Calendar rangeStart;
    Calendar rangeEnd;
    /**
     * Index 2 is the label the picker shows beside the day wheel.
     */
    String[] labels = {"年", "月", "日", "时", "分", "秒"};
    boolean centerLabel = true;
    boolean alphaGradient;

    public SettleDatePickerBuilder(Activity activity, TimeSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The picker's layout; it holds the day wheel (dayPicker), its label (dayLabelTv) and confirmTv. */
    public SettleDatePickerBuilder setLayoutRes(int layoutRes, CustomLayoutListener layoutListener) {
        this.layoutRes = layoutRes;
        this.layoutListener = layoutListener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown; this picker shows the day. */
    public SettleDatePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public SettleDatePickerBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SettleDatePickerBuilder setItemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }

    public SettleDatePickerBuilder setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public SettleDatePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public SettleDatePickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SettleDatePickerBuilder setDate(Calendar date) {
        // Keeps the caller's Calendar itself, so changing it before build changes the picker.
        this.date = date;
        return this;
    }

    public SettleDatePickerBuilder setRange(Calendar start, Calendar end) {
        rangeStart = start;
        rangeEnd = end;
        return this;
    }

    public SettleDatePickerBuilder setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        labels = new String[] {year, month, day, hours, minutes, seconds};
        return this;
    }

    /** Whether the label shows beside the wheel's middle row only, rather than on every row. */
    public SettleDatePickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public SettleDatePickerBuilder setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        return this;
    }

    public SettleDatePicker build() {
        return new SettleDatePicker(this);
    }
}
