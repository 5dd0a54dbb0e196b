/*
 * After a TPException in the pass-through, closes any progress dialog. It shows the retry dialog
 * only when TabHostActivity is on top.
 */
package com.jaltatia.cloudrouter.api;

class ShowNetworkErrorTask implements Runnable {
    final ThreeButtonRequestRunnable runnable;

    ShowNetworkErrorTask(ThreeButtonRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.task.showDialog) {
            runnable.progressDialog.dismiss();
        }
        if (CloudRequests.isTabHostOnTop(runnable.task.activity)) {
            runnable.dialog.show();
        }
    }
}
