package app.generated.callback;

import android.view.View;

/**
 * The click listener the data-binding compiler writes for a layout's onClick bindings: it hands the
 * click to the binding with the id of the view's binding expression.
 */
public final class ViewClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    private final ClickCallback callback;
    private final int sourceId;

    public ViewClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback._internalCallbackOnClick(sourceId, view);
    }
}
