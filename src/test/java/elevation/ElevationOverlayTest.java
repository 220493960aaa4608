/*
 * Builds an ElevationOverlay from the application context wrapped in a Material Components theme.
 * It checks the values the overlay reads from that theme: whether it is enabled, the overlay and
 * surface colours, and the display density.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Reads the theme's elevation-overlay settings. */
@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {
    /**
     * Wrapping the application in a ContextThemeWrapper makes the overlay resolve its attributes
     * against the given theme, not the app's default one.
     */
    private static ElevationOverlay of(int theme) {
        Context app = RuntimeEnvironment.getApplication();
        return new ElevationOverlay(new ContextThemeWrapper(app, theme));
    }

    @Test
    public void readsTheThemeSettings() {
        // In the dark base theme the overlay is on, the overlay colour is white and the surface is
        // 0xFF121212.
        ElevationOverlay dark = of(com.google.android.material.R.style.Theme_MaterialComponents);
        assertTrue(dark.enabled);
        assertEquals(Color.WHITE, dark.overlayColor);
        assertEquals(0xFF121212, dark.surfaceColor);
        // A delta of 0 demands the exact density from the display metrics, with no scaling
        // applied.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density, dark.displayDensity, 0f);

        // In the light theme the overlay is off and the surface colour is white.
        ElevationOverlay light = of(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        assertFalse(light.enabled);
        assertEquals(Color.WHITE, light.surfaceColor);
        assertEquals(5, ElevationOverlay.OVERLAY_ACCENT_COLOR_ALPHA);
    }
}
