/*
 * Holds the outcome of a task and the listeners waiting for it. The first of setResult,
 * setException or trySetCanceled wins: each checks completed under lock, records its outcome,
 * wakes threads waiting on lock, and runs every registered listener once before dropping the list.
 * Listeners added afterwards run immediately on the adding thread. Executor-based registrations
 * wrap the callback in a forwarding listener, using TaskExecutors.defaultExecutor() when none is
 * given.
 */
package app.tasks.listeners.internal.impl;

import app.tasks.listeners.internal.OnCompleteListener;
import app.tasks.listeners.internal.OnFailureListener;
import app.tasks.listeners.internal.OnTaskCompleteListener;
import app.tasks.listeners.internal.Task;
import app.tasks.listeners.internal.TaskExecutors;
import app.tasks.listeners.internal.TaskLink;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task<TResult> {
  public final Object     lock      = new Object();
  public List<OnCompleteListener<TResult>> listeners = new ArrayList<OnCompleteListener<TResult>>();
  /**
   * completed, result and exception are read and written under lock; canceled is volatile so
   * isCanceled can read it without locking.
   */
  public boolean completed;
  public volatile boolean canceled;
  public TResult  result;
  public Exception exception;

  public final boolean isComplete() {
    synchronized (lock) {
      return completed;
    }
  }

  public final void setResult(TResult result) {
    synchronized (lock) {
      if (completed) {
        return;
      }
      completed = true;
      this.result = result;
      lock.notifyAll();
      notifyListeners();
    }
  }

  public final Task<TResult> addOnFailureListener(Executor executor,
      OnFailureListener listener) {
    return addListener(new FailureForwarder<TResult>(executor, listener));
  }

  public final boolean trySetCanceled() {
    synchronized (lock) {
      if (completed) {
        // Returns false rather than ignoring the call silently, so callers learn whether their
        // cancel took effect.
        return false;
      }
      completed = true;
      canceled = true;
      lock.notifyAll();
      notifyListeners();
      return true;
    }
  }

  public final Task<TResult> addListener(OnCompleteListener<TResult> listener) {
    boolean alreadyComplete;
    synchronized (lock) {
      // The lock is reentrant, so calling isComplete here cannot deadlock. Checking and adding
      // under one lock means a listener is either stored before notifyListeners iterates, or it
      // sees completed and runs below.
      alreadyComplete = isComplete();
      if (!alreadyComplete) {
        listeners.add(listener);
      }
    }

    // Already complete: call the listener right away, outside of the lock.
    if (alreadyComplete) {
      listener.onComplete(this);
    }
    return this;
  }

  @Override
  public final boolean isCanceled() {
    return canceled;
  }

  @Override
  public final Task<TResult> addOnCompleteListener(OnTaskCompleteListener<TResult> listener) {
    addOnCompleteListener(TaskExecutors.defaultExecutor(), listener);
    return this;
  }

  @Override
  public final boolean isSuccessful() {
    synchronized (lock) {
      // Cancellation leaves exception null, so the canceled check is what makes a canceled task
      // unsuccessful: after trySetCanceled, completed=true, canceled=true and exception=null give
      // false.
      return completed && !isCanceled() && exception == null;
    }
  }

  @Override
  public final Task<TResult> addOnFailureListener(OnFailureListener listener) {
    return addOnFailureListener(TaskExecutors.defaultExecutor(), listener);
  }

  public final Task<TResult> addOnCompleteListener(Executor executor,
      OnTaskCompleteListener<TResult> listener) {
    // The callback is wrapped in MessageDialog with the executor, then registered like any other
    // completion listener.
    return addListener(new MessageDialog<TResult>(executor, listener));
  }

  public final Task<TResult> linkTo(Executor executor, TaskLink<TResult> otherTask) {
    return addListener(new LinkForwarder<TResult>(executor, otherTask));
  }

  @Override
  public final Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  public final void notifyListeners() {
    synchronized (lock) {
      for (OnCompleteListener<TResult> listener : listeners) {
        try {
          // A throwing listener stops the loop, and the exception is rethrown unchecked to
          // whichever of setResult, setException or trySetCanceled triggered it.
          listener.onComplete(this);
        } catch (RuntimeException e) {
          // Listeners really shouldn't throw in their callbacks.
          throw e;
        } catch (Exception e) {
          // Listeners really shouldn't throw in their callbacks.
          throw new RuntimeException(e);
        }
      }
      // Completion happens only once, and addListener stops adding once completed is set, so the
      // list is never needed again.
      listeners = null;  // Release the listeners so they can be collected.
    }
  }

  public final void setException(Exception e) {
    synchronized (lock) {
      if (completed) {
        return;
      }
      completed = true;
      exception = e;
      lock.notifyAll();
      notifyListeners();
    }
  }

  @Override
  public final TResult getResult() {
    synchronized (lock) {
      if (exception != null) {
        // A failed task wraps its exception; a canceled one returns null, since result is only
        // assigned by setResult.
        throw new RuntimeException(exception);
      }
      return result;
    }
  }

  @Override public final Task<TResult> linkTo(TaskLink<TResult> otherTask) {
    return linkTo(TaskExecutors.defaultExecutor(), otherTask);
  }
}
