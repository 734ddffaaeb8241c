/*
 * Receives the chosen Date and the view that confirmed it.
 */
package unnamed;

import android.view.View;

import java.util.Date;

public interface TimeSelectListener {
    void onTimeSelect(Date date, View view);
}
