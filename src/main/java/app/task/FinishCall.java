/*
 * Calls the LoadTask callback's onFinished on the handler's thread; the runner posts it from its
 * finally, after the result or the error.
 */
package app.task;

import app.image.task.LoadTask;

import java.util.concurrent.Callable;

public class FinishCall
  implements Callable<Object>
{
  public final AsyncTask.AsyncTaskRunner runner;

  public FinishCall(AsyncTask.AsyncTaskRunner runner)
  {
    this.runner = runner;
  }

  @Override
  public Object call()
  {
    ((LoadTask) this.runner.task).callback.onFinished();
    return null;
  }
}
