/*
 * Closes the progress dialog of a DialogRequestRunnable once the response has arrived.
 */
package com.jaltatia.cloudrouter.api;

class DismissDialogTask implements Runnable {
    final DialogRequestRunnable runnable;
    DismissDialogTask(DialogRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.progressDialog.dismiss();
    }
}
