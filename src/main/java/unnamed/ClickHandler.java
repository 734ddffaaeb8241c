/*
 * Lets one callback serve many views. Each listener keeps the source id it was created with and
 * passes it, with the clicked view, on every click.
 */
package unnamed;

import android.view.View;

/** A binding's click listener: hands the click to the binding with the id it was made for. */
public class ClickHandler implements View.OnClickListener {
    public interface Callback {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    private final Callback callback;
    private final int sourceId;

    public ClickHandler(Callback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback._internalCallbackOnClick(sourceId, view);
    }
}
