/*
 * Runs three consent dialogs in turn, each on a fresh manager whose config asks for the consent
 * flow, and checks the shared privacy state and the stored values after each answer. The helper
 * answer builds the manager through SdkFlow, waits on the main looper until a ConsentDialog is
 * showing, checks that it sits on the flow's activity, then clicks a button or cancels, and waits
 * until the dismiss listener adds a status. Every run appends to one results list, so the last
 * check sees the statuses in call order.
 */
package com.velvovik.internal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import com.velvovik.internal.consent.ConsentDialog;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.CasPrefs;
import com.velvovik.internal.services.PrivacyState;
import com.velvovik.internal.services.ServiceRegistry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import ads.AdType;
import ads.ConsentFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** A config asking for the consent flow makes the manager show the builder's flow as the consent dialog on the
 *  app's resumed activity; accept, deny and a dismissal each reach the dismiss listener and the stored privacy values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentFlowTest {
    /**
     * Shared by all three runs, so answer measures a run's progress by the list's size, not by its
     * contents.
     */
    private final List<Integer> results = new ArrayList<>();

    @Test
    public void consentDialogResultsReachListenerAndPrivacy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit stores synchronously before any manager exists; the first check after accepting
        // expects gdprApplies to be TRUE.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("IABTCF_gdprApplies", 1).commit();
        // One registry object read after every run, so each check sees the latest answer: deny
        // overwrites what accept set.
        PrivacyState privacy = ServiceRegistry.privacy;
        SharedPreferences prefs = CasPrefs.casPrefs(app);

        answer("consent.accept", R.id.cas_consent_accept);
        assertEquals(Boolean.TRUE, privacy.gdprApplies);
        assertEquals(1, privacy.gdpr);
        assertEquals(2, privacy.ccpa);
        assertEquals(1, prefs.getInt("privacy_gdpr", 0));
        assertEquals(2, prefs.getInt("privacy_ccpa", 0));

        answer("consent.deny", R.id.cas_consent_deny);
        assertEquals(2, privacy.gdpr);
        assertEquals(1, privacy.ccpa);
        assertEquals(2, prefs.getInt("privacy_gdpr", 0));
        assertEquals(1, prefs.getInt("privacy_ccpa", 0));

        // After a cancel the checks expect gdpr 2 in memory and stored; ccpa is not checked.
        answer("consent.dismiss", 0);
        assertEquals(2, privacy.gdpr);
        assertEquals(2, prefs.getInt("privacy_gdpr", 0));
        // One status per run in order: accept gave 3, deny gave 3, cancel gave 12.
        assertEquals(List.of(3, 3, 12), results);
    }

    /** Builds a manager with a consent flow; on its dialog clicks the button (0: cancels the dialog). */
    private void answer(String id, int button) throws Exception {
        MediationManagerBuilder builder = SdkFlow.builder(AdType.Interstitial.getFlag(), null);
        builder.consentFlow = new ConsentFlow();
        builder.consentFlow.dismissListener = results::add;
        // Taken before building, so the final wait tells this run's status from earlier runs'.
        int before = results.size();
        SdkFlow run = SdkFlow.of(id, "{\"consentFlowMode\":1}", builder);
        run.await("consent dialog", () -> ShadowDialog.getLatestDialog() instanceof ConsentDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context may be wrapped, so wrappers are peeled until an Activity or a plain
        // context is reached.
        Context shownOn = dialog.getContext();
        while (shownOn instanceof ContextWrapper && !(shownOn instanceof Activity)) shownOn = ((ContextWrapper) shownOn).getBaseContext();
        assertSame(run.activity, shownOn);
        // Button 0 means cancel instead of a click.
        if (button == 0) dialog.cancel();
        else dialog.findViewById(button).performClick();
        run.await("result " + id, () -> results.size() > before);
    }
}
