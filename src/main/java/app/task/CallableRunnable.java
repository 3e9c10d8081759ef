/*
 * Runs one callable on the handler's thread and stores any Exception in the shared one-slot array.
 * The finally always counts the latch down, so the worker waiting in runOnMain is released even
 * when the callable fails.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class CallableRunnable
  implements Runnable
{
  public final Callable callable;
  public final Exception[] errors;
  public final CountDownLatch doneLatch;

  public CallableRunnable(AsyncTask.AsyncTaskRunner runner, Callable callable, Exception[] errors, CountDownLatch doneLatch)
  {
    this.callable = callable;
    this.errors = errors;
    this.doneLatch = doneLatch; }

  @Override
  public void run() {
    try {
      this.callable.call();
    }
    catch (Exception e) {
      this.errors[0] = e;
    }
    finally {
      this.doneLatch.countDown();
    }
  }
}
