package com.velvovik.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Gives the SDK and the adapters a Context, the current Activity and the Application. */
public interface ContextService {
    Context getContext();

    Context requireContext();

    Activity getActivity();

    Application getApplication();

    Application requireApplication();
}
