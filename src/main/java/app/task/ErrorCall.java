/*
 * Passes a task's failure to the HttpRequest callback of a LoadTask on the handler's thread; any
 * other task type makes a cast throw. runOnMain rethrows that into the runner's catch, which drops
 * it and rethrows the original failure.
 */
package app.task;

import app.http.HttpRequest;
import app.image.task.LoadTask;

import java.util.concurrent.Callable;

public class ErrorCall
  implements Callable<Object>
{
  public final AsyncTask.AsyncTaskRunner runner;

  public final Exception error;

  public ErrorCall(AsyncTask.AsyncTaskRunner runner, Exception error)
  {
    this.runner = runner;
    this.error = error;
  }

  @Override
  public Object call()
  {
    // HttpRequest declares only fail(Throwable), so both branches call the same method.
    if ((this.error instanceof InterruptedException))
      ((HttpRequest) ((LoadTask) this.runner.task).callback).fail((InterruptedException)this.error);
    else {
      ((HttpRequest) ((LoadTask) this.runner.task).callback).fail(this.error);
    }
    return null;
  }
}
