/*
 * Loops forever while holding its own monitor. It waits for a timeout taken from the task's delay
 * masked by its state, then either clears the task's pending flag instead of running it, or runs
 * the task.
 */
package unnamed;

final class SchedulerThread extends Thread {
    private final PeriodicTask scheduler;

    SchedulerThread(PeriodicTask scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        synchronized (this) {
            // keeps running when interrupted
            while (true) {
                try {
                    // wait releases this thread's monitor, so code synchronizing on the thread can
                    // notify it to end the wait early; a masked value of 0 waits until notified.
                    wait(PeriodicTask.getDelay(this.scheduler) & PeriodicTask.getState(this.scheduler));
                    if (PeriodicTask.isPending(this.scheduler)) {
                        PeriodicTask.clearPending(this.scheduler, false);
                    } else {
                        PeriodicTask.runTask(this.scheduler);
                    }
                } catch (InterruptedException ex) {
                }
            }
        }
    }
}
