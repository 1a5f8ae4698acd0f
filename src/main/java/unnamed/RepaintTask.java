/*
 * Timer task that fires event 3 on its TimedRefresher target on every run.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
    private final TimedRefresher target;

    RepaintTask(final TimedRefresher forTarget)
    {
        target = forTarget;
    }

    public final void run()
    {
        target
            .fireEvent(3);
    }
}
