package unnamed;

/**
 * Runs a task on its own SchedulerThread every period milliseconds while signalled on, or once
 * after one period when it does not repeat.
 */
public final class PeriodicTask {
	private final Runnable task;
	private final int delay;
	private final boolean repeat;
	private int state;
	private boolean pending;
	private SchedulerThread thread;

	public PeriodicTask(Runnable task, int delay, boolean repeat) {
		this.task = task;
		this.delay = delay;
		this.repeat = repeat;
	}

	/**
	 * true (re)starts the period from now, false stops the task.
	 */
	public final void signal(boolean on) {
		if (thread == null) {
			thread = new SchedulerThread(this);
			thread.start();
		}
		synchronized (thread) {
			state = on ? -1 : 0;
			pending = true;
			thread.notify();
		}
	}

	static int getDelay(PeriodicTask task) {
		return task.delay;
	}

	/** -1 while running, 0 while stopped, so that delay & state waits for a signal. */
	static int getState(PeriodicTask task) {
		return task.state;
	}

	static boolean isPending(PeriodicTask task) {
		return task.pending;
	}

	static boolean clearPending(PeriodicTask task, boolean value) {
		return task.pending = value;
	}

	static void runTask(PeriodicTask task) {
		if (!task.repeat)
			task.state = 0;
		task.task.run();
	}
}
