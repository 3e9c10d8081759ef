/*
 * Runs a task's call() on a pooled worker thread while its lifecycle callbacks run on a Handler's
 * thread, the main looper by default. execute() records the caller's stack and submits a
 * FutureTask around an AsyncTaskRunner. The runner posts StartCall, runs the task, then posts
 * ResultCall, or ErrorCall on an exception, and always FinishCall. Each post blocks the worker
 * until the handler has run it, so the callbacks arrive in that order.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.async.Executable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public abstract class AsyncTask<R> implements Callable<R>, Executable<R>
{
  /**
   * Shared by every task that keeps the default executor; at most 25 tasks run at once and the
   * rest wait in the pool's queue.
   */
  public static final Executor THREAD_POOL = Executors.newFixedThreadPool(25);

  public Executor executor = THREAD_POOL;

  public StackTraceElement[] callerStack;
  public FutureTask<Void> future;
  /**
   * Optional; if it is still null when execute() builds the runner, the callbacks go to a new
   * Handler on the main looper.
   */
  public Handler handler;

  public void onStart()
  {
  }

  @Override
  public void execute()
  {
    // kept so that a failure also shows where the task was started
    this.callerStack = Thread.currentThread().getStackTrace();
    this.future = new FutureTask(new AsyncTaskRunner(this));
    this.executor.execute(this.future);
  }

  public static class AsyncTaskRunner<R> implements Callable
  {
    public AsyncTask<R> task;
    public Handler handler;

    @Override
    public Object call()
      throws Exception
    {
      try
      {
        runOnMain(new StartCall(this));

        // If onStart fails, runOnMain rethrows that exception into the catch below as well, so the
        // task body is skipped.
        Object result = this.task.call();
        runOnMain(new ResultCall(this, result));
      } catch (Exception e) {
        // Failures while delivering the error are dropped, so the task's own exception is the one
        // rethrown and stored by the FutureTask.
        try {
          fail(e);
        } catch (Exception ignored) {
        }
        throw e;
      }
      finally {
        finish();
      }

      return null;
    }

    public AsyncTaskRunner(AsyncTask<R> task)
    {
      this.task = task;

      // The handler is chosen once here, so changing task.handler after execute() has no effect on
      // that run.
      this.handler = (task.handler == null ? new Handler(Looper.getMainLooper()) : task.handler);
    }

    public void finish()
    {
      runOnMain(new FinishCall(this));
    }

    public void fail(Exception error) {
      if (this.task.callerStack != null)
      {
        ArrayList stackTrace = new ArrayList(Arrays.asList(error.getStackTrace()));
        // Example: 4 worker frames plus 20 caller frames give a 24-frame trace, with the worker
        // frames first.
        stackTrace.addAll(Arrays.asList(this.task.callerStack));
        error.setStackTrace((StackTraceElement[])stackTrace.toArray(new StackTraceElement[stackTrace
          .size()]));
      }

      runOnMain(new ErrorCall(this, error));
    }

    // runs the callable on the handler's thread and waits for it to finish
    public void runOnMain(Callable callable)
    {
      try {
        CountDownLatch doneLatch = new CountDownLatch(1);
        Exception[] errors = new Exception[1];

        this.handler.post(new CallableRunnable(this, callable, errors, doneLatch));

        doneLatch.await();

        if (errors[0] != null)
          throw errors[0];
      }
      catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }

    // rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }
  }
}
