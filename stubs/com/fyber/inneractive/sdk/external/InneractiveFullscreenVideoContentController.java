// Stand-in for the Fyber/Inneractive SDK (no registry serves it): the video content of a full-screen ad (the
// placeholder has none).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
