/*
 * Runs after a failed plain POST. It closes the progress dialog if one was shown, then shows the
 * retry dialog whatever screen is on top.
 */
package com.jaltatia.cloudrouter.api;

class ShowLoginErrorDialogTask implements Runnable {
    final DialogRequestRunnable runnable;
    ShowLoginErrorDialogTask(DialogRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.task.showDialog) {
            runnable.progressDialog.dismiss();
        }
        runnable.dialog.show();
    }
}
