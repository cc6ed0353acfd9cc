/*
 * Runnable that asks the refresh task's owner to schedule its next refresh.
 */
package com.ad.libad;

class RescheduleTask implements Runnable {
	final RefreshTask refreshTask;

	RescheduleTask(RefreshTask task) {
		this.refreshTask = task;
	}

	@Override
	public void run() {
		// refresh again
		refreshTask.owner.scheduleRefresh();
	}
}
