/*
 * Forwards only failures from a task to an OnFailureListener. A task that completes neither
 * successfully nor by cancellation has its exception handed to the listener on the given executor.
 * cancel() clears the listener under the shared lock.
 */
package app.tasks.listeners.internal.impl;

import app.tasks.listeners.internal.OnCompleteListener;
import app.tasks.listeners.internal.OnFailureListener;
import app.tasks.listeners.internal.Task;

import java.util.concurrent.Executor;

public final class FailureForwarder<TResult> implements OnCompleteListener<TResult> {

  public final  Object                  lock = new Object();
  public OnFailureListener listener;
  public Executor                       executor;

  public FailureForwarder(Executor executor, OnFailureListener listener) {
    this.listener = listener;
    this.executor = executor;
  }

  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }

  @Override public final void onComplete(final Task<TResult> task) {
    if (!task.isSuccessful() && !task.isCanceled()) {
      executor.execute(new Runnable() {
        @Override public final void run() {
          synchronized (lock) {
            // This is checked when the posted runnable runs, not at completion, so calling
            // cancel() before the executor gets to it still suppresses the callback.
            if (listener != null) {
              listener.onFailure(task.getException());
            }
          }
        }
      });
    }
  }
}
