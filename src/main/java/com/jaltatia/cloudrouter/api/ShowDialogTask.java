/*
 * Shows the progress dialog of a DialogRequestRunnable; it is queued before the POST starts.
 */
package com.jaltatia.cloudrouter.api;

class ShowDialogTask implements Runnable {
    final DialogRequestRunnable runnable;
    ShowDialogTask(DialogRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.progressDialog.show();
    }
}
