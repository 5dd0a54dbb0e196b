/*
 * Queued on the login-expired path of ThreeButtonRequestRunnable. It closes the progress dialog
 * only if showDialog was set.
 */
package com.jaltatia.cloudrouter.api;

class DismissProgressOnLoginExpired implements Runnable {
    final ThreeButtonRequestRunnable runnable;
    DismissProgressOnLoginExpired(ThreeButtonRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.task.showDialog) {
            runnable.progressDialog.dismiss();
        }
    }
}
