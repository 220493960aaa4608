/*
 * Registers a probe network wrapper with the adapter factory and checks that SDK settings reach
 * it. Debug mode is switched on by the application's onCreate, privacy values are pushed by
 * onPrivacyChanged, and test mode follows when the device's Android ID is on the test-device list.
 * The probe stores what each wrapper callback receives, and the assertions read those fields. The
 * finally block removes the probe and resets the test flags and test devices, since
 * ServiceRegistry and CAS.settings are static state shared with other tests.
 */
package com.velvovik.internal;

import android.provider.Settings;
import com.velvovik.internal.impl.MediationManagerBuilder;
import com.velvovik.internal.services.ServiceRegistry;
import com.velvovik.mediation.NetworkInfo;
import com.velvovik.mediation.NetworkWrapper;
import com.velvovik.mediation.PrivacySettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import ads.AdType;
import ads.CAS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** With the app's own ApplicationClass: its debug mode and tagged audience, GDPR/CCPA values and the test mode of
 *  a listed test device reach the network wrappers (a probe wrapper registered beside the adapters). */
@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {

    /**
     * Records the last value passed to each settings callback; its name "Probe" must match the
     * "net" entry in the test ad config and the key removed in the finally block.
     */
    public static final class Probe extends NetworkWrapper {
        Boolean debug;
        PrivacySettings privacy;
        NetworkInfo unit;

        public Probe() { super("Probe"); }
        @Override public String getRequiredVersion() { return "1"; }
        @Override public String getVersionAndVerify() { return "1"; }
        /**
         * Reports initialization at once, with no asynchronous step before the wrapper counts as
         * started.
         */
        @Override public void initMain() { onInitialized(null, 0); }
        @Override public void onDebugModeChanged(boolean enabled) { debug = enabled; }
        @Override public void onUserPrivacyChanged(PrivacySettings settings) { privacy = settings; }
        @Override public void prepareSettings(NetworkInfo info) { unit = info; }
    }

    @Test
    public void settingsReachNetworks() throws Exception {
        Probe probe = new Probe();
        ServiceRegistry.adapterFactory.register(probe);
        try {
            ServiceRegistry.debugMode = false; // a fresh process: the app's start turns it on and posts the notice
            RuntimeEnvironment.getApplication().onCreate();
            assertTrue(ServiceRegistry.debugMode);
            // The debug flag reaches the probe through a task on the main looper, so that task is
            // run before probe.debug is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(Boolean.TRUE, probe.debug);

            ServiceRegistry.privacy.gdpr = 2;
            ServiceRegistry.privacy.ccpa = 1;
            ServiceRegistry.onPrivacyChanged();
            // assertSame shows that every wrapper is handed the registry's own PrivacySettings
            // instance rather than a new object.
            assertSame(ServiceRegistry.privacySettings, probe.privacy);
            assertEquals(2, probe.privacy.taggedAudience);
            assertEquals(Boolean.FALSE, probe.privacy.getConsent("Probe"));
            assertEquals(Boolean.TRUE, probe.privacy.isRestricted("Probe"));

            // A device on the test-device list runs a new manager in test mode with the test ad config's networks.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
            CAS.settings.getTestDevices().add("device-7");
            // Cleared so that the builder and SdkFlow.of below go through preparation again with
            // the test device now listed.
            ServiceRegistry.prepared = false;
            MediationManagerBuilder builder = SdkFlow.builder(AdType.Interstitial.getFlag(), null);
            // The inner "settings" value is itself a JSON string; unescaped it reads
            // {"appId":"t1"}, which is what getAppID reports below.
            builder.properties.put("testMediationData", "{\"networks\":[{\"net\":\"Probe\",\"settings\":\"{\\\"appId\\\":\\\"t1\\\"}\"}]}");
            SdkFlow.of("settingsTest", "{}", builder);
            assertTrue(ServiceRegistry.testMode && ServiceRegistry.testModeByDevice);
            assertEquals("Probe", probe.unit.getNetwork());
            assertEquals("t1", probe.getAppID());
        } finally {
            // Runs even when an assertion fails, so the probe and test-mode state do not leak into
            // later tests.
            ServiceRegistry.adapterFactory.adapters.remove("Probe");
            ServiceRegistry.testMode = ServiceRegistry.testModeByDevice = false;
            CAS.settings.getTestDevices().clear();
        }
    }
}
