/*
 * Resolves contexts for the SDK. The Activity comes first from the shared ActivityTracker and
 * falls back to the one given at construction. getContext prefers that Activity over the
 * Application. The require variants throw IllegalStateException where the plain getters return
 * null. Constructing one registers the Application with the tracker and seeds the tracker with the
 * given Activity.
 */
package com.velvovik.internal.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvovik.mediation.ContextService;

import java.lang.ref.WeakReference;

/** The context service over an Application; follows the resumed Activity through an ActivityTracker. */
public class ContextServiceImpl implements ContextService {
    private final Application application;
    /**
     * Held weakly, so this service does not keep the Activity from being collected.
     */
    private WeakReference<Activity> initialActivity;

    public ContextServiceImpl(Application application, Activity activity) {
        this.application = application;
        this.initialActivity = new WeakReference<>(activity);
        if (application != null) ServiceRegistry.activityTracker.register(application);
        if (activity != null) ServiceRegistry.activityTracker.setActivity(activity);
    }

    @Override
    public Context getContext() {
        Activity activity = getActivity();
        // Returns null when neither an Activity nor an Application is known, as with
        // ContextServiceImpl(null, null).
        return activity != null ? activity : application;
    }

    @Override
    public Context requireContext() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Context not available");
        return context;
    }

    @Override
    public Activity getActivity() {
        Activity activity = ServiceRegistry.activityTracker.getActivity();
        return activity != null ? activity : initialActivity.get();
    }

    @Override
    public Application getApplication() {
        if (application != null) return application;
        Context context = getContext();
        // With no Application given, it is taken from the current context's application context.
        return context != null ? (Application) context.getApplicationContext() : null;
    }

    @Override
    public Application requireApplication() {
        Application app = getApplication();
        if (app == null) throw new IllegalStateException("Application not available");
        return app;
    }
}
