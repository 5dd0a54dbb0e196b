/*
 * Queued when the pass-through reply has error_code 0. It closes the progress dialog, if one was
 * shown, while the reply is parsed.
 */
package com.jaltatia.cloudrouter.api;

class DismissProgressOnSuccess implements Runnable {
    final ThreeButtonRequestRunnable runnable;
    DismissProgressOnSuccess(ThreeButtonRequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.task.showDialog) {
            runnable.progressDialog.dismiss();
        }
    }
}
