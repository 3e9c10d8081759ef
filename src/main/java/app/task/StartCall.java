/*
 * Calls the task's onStart on the handler's thread before the runner starts the task body.
 */
package app.task;

import java.util.concurrent.Callable;

public class StartCall
  implements Callable<Object>
{
  public final AsyncTask.AsyncTaskRunner runner;

  public StartCall(AsyncTask.AsyncTaskRunner runner)
  {
    this.runner = runner;
  }

  @Override
  public Object call()
  {
    this.runner.task.onStart();
    return null;
  }
}
