/*
 * After a malformed pass-through reply, closes any progress dialog. It shows the retry dialog only
 * while TabHostActivity is the top activity.
 */
package com.jaltatia.cloudrouter.api;

class ShowJsonErrorTask implements Runnable {
    final ThreeButtonRequestRunnable runnable;
    ShowJsonErrorTask(ThreeButtonRequestRunnable runnable) {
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
