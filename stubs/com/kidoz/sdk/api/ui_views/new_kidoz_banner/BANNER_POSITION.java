// Stand-in for the Kidoz SDK (no registry serves it): where the banner sits.
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

public enum BANNER_POSITION {
    BOTTOM_CENTER
}
