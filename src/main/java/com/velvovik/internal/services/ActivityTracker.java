/*
 * Follows the lifecycle callbacks of one Application at a time. It keeps a weak reference to the
 * latest resumed Activity, or to the first created one when none is tracked, and it keeps a queue
 * of waiting work. runOnActivity posts work at once while an Activity is resumed and not paused,
 * and queues it otherwise; onActivityResumed drains the queue through TaskScheduler.post. Each
 * pause schedules a task 1000 ms later, and any resume cancels it, so switching Activities within
 * a second never lets that task run.
 */
package com.velvovik.internal.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvovik.internal.content.DispatchRunnable;
import com.velvovik.sdk.base.Task;
import com.velvovik.sdk.base.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Follows the resumed Activity; marks the app paused shortly after the last pause; runs work waiting for an Activity. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts true, so work given before the first resume is queued.
     */
    public boolean paused = true;
    /**
     * False until the first resume, which keeps ReturnToAppAd from running on the very first
     * resume.
     */
    private boolean started;
    private Application registered;
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Task pauseTask;
    private final ArrayList<Runnable> pending = new ArrayList<>();

    /**
     * Registering the same Application again changes nothing; a different one takes over, so
     * callbacks come from one Application only.
     */
    public synchronized void register(Application application) {
        if (registered == application) return;
        if (registered != null) registered.unregisterActivityLifecycleCallbacks(this);
        registered = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isRegistered() {
        return registered != null;
    }

    public Activity getActivity() {
        return current.get();
    }

    public void setActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** Keeps work until an Activity is resumed; false when no Application is tracked. */
    public synchronized boolean runOnActivity(Runnable work) {
        // With no Application tracked, queued work would never be drained, so the caller must
        // handle the work itself.
        if (registered == null) return false;
        if (!paused && getActivity() != null) {
            TaskScheduler.post(work);
        } else {
            pending.add(work);
        }
        return true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivity(activity);
        if (pauseTask != null) pauseTask.cancel();
        pauseTask = null;
        ReturnToAppAd returnAd = ServiceRegistry.returnAd;
        // This check runs before started and paused are updated, so it sees the state from before
        // this resume.
        if (paused && started && returnAd != null) returnAd.onReturn(activity);
        started = true;
        paused = false;
        ArrayList<Runnable> work;
        // The queue is swapped out under the lock that runOnActivity uses, so each piece of work
        // is posted exactly once: either in this batch or directly by runOnActivity later.
        synchronized (this) {
            work = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : work) TaskScheduler.post(runnable);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseTask = TaskScheduler.schedule(1000, new DispatchRunnable(this, 1));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed Activity is the tracked one.
        if (current.get() == activity) current = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An Activity that is created is not tracked while another one still is.
        if (current.get() == null) setActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
