/*
 * Reads the theme's elevation overlay settings once from a Context: whether overlays are on, the
 * overlay, accent and surface colors, and the screen density. A missing color attribute falls back
 * to 0, and a missing enabled flag to false.
 */
package elevation;

import android.content.Context;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlay {
    /**
     * Math.round turns the value into the integer 5.
     */
    public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005);
    public final int accentColor;
    public final boolean enabled;
    public final float displayDensity;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlay(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
