/*
 * WarningDialog of which only one instance shows at a time in the process. A static flag, guarded
 * by a static lock, turns show into a no-op while any instance is up, and dismiss clears it.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.view.View;

import app.core.common.concurrent.ThreadPool;

import java.util.concurrent.locks.ReentrantLock;

public class SingleShowDialog extends WarningDialog {
	private static boolean showing = false;
	private static ReentrantLock lock = new ReentrantLock();

	public SingleShowDialog(Context context) {
		super(context);
	}

	public void setConfirmAction(final Runnable confirmAction) {
		getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The action runs on a pool thread, and the dialog then closes.
				ThreadPool.getExecutor().execute(confirmAction);
				SingleShowDialog.this.dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		lock.lock();
		showing = false;
		lock.unlock();
		super.dismiss();
	}

	@Override
	public synchronized void show() {
		lock.lock();
		if (!showing) {
			super.show();
			showing = true;
		}
		lock.unlock();
	}
}
