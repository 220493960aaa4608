// Stand-in for the IronSource (LevelPlay) SDK (an ad service, DESIGN decision 4):
// the placement a rewarded video is shown for (its name and reward are not read).
package com.ironsource.mediationsdk.model;

public final class Placement {
}
