package app.task;

import app.http.HttpRequest;
import app.image.task.LoadTask;

import java.util.concurrent.Callable;

/**
 * Hands the result to the listener. It assumes a LoadTask whose callback is an HttpRequest,
 * otherwise a cast throws.
 */
public class ResultCall
  implements Callable<Object>
{
  public final AsyncTask.AsyncTaskRunner runner;

  public final Object result;

  public ResultCall(AsyncTask.AsyncTaskRunner runner, Object result)
  {
    this.runner = runner;
    this.result = result;
  }

  @Override
  public Object call()
  {
    ((HttpRequest) ((LoadTask) this.runner.task).callback).deliver(this.result);
    return null;
  }
}
