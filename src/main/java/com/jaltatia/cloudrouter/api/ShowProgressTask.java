/*
 * Shows the pass-through progress dialog; it is queued before the network check when showDialog is
 * set.
 */
package com.jaltatia.cloudrouter.api;

class ShowProgressTask implements Runnable {
    final ThreeButtonRequestRunnable runnable;
    ShowProgressTask(ThreeButtonRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.progressDialog.show();
    }
}
