/*
 * The inflated root view is handed over so its child views can be found and bound.
 */
package unnamed;

import android.view.View;

/** Wires up a picker's custom layout once it is inflated. */
public interface CustomLayoutListener {
    void onLayout(View view);
}
