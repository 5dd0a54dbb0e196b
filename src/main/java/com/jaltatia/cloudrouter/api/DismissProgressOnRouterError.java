/*
 * Queued when the pass-through reply carries a router error code. It closes the progress dialog,
 * if one was shown, before the app relaunches.
 */
package com.jaltatia.cloudrouter.api;

class DismissProgressOnRouterError implements Runnable {
    final ThreeButtonRequestRunnable runnable;
    DismissProgressOnRouterError(ThreeButtonRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.task.showDialog) {
            runnable.progressDialog.dismiss();
        }
    }
}
