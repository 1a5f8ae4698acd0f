/*
 * A button that, when a "State" result arrives while it is pressed, schedules a RepaintTask on a
 * timer shared by all instances and fires event 1. On release it cancels that task and fires event
 * 2.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Button that runs a repeating task while it is pressed.
 */
public class TimedRefresher extends ButtonItem implements ResultListener
{
	private static Timer timer = new Timer();
	
	private static int defaultDelay = 800;
	private static int defaultPeriod = 100;
	
	private long delay, period; 
	private TimerTask task;
	
	public TimedRefresher() {
		this(defaultDelay, defaultPeriod);
	}
	
	private TimedRefresher(long delay, long period)
	{
		this.delay = delay;
		this.period = period;
		
		super.addResultListener(this);
	}
	
  public final void onResult(Object sender, String key)
  {
	  if (key.equals("State")) 
	    if (isPressed()) 
      {
	      // A fresh task is created for each press, because a cancelled TimerTask cannot be
	      // scheduled again.
	      this.task = new RepaintTask(this);
 	      // With the defaults, the task first runs after 800 ms and then every 100 ms.
 	      timer.schedule(task, delay, period);

			  fireEvent(1);
	    }
	    else
      {
        if (task != null) task.cancel();
		    fireEvent(2);
      }
  }
}
