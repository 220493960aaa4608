/*
 * Checks that the device-info and OS-info screens copy android.os.Build fields into their value
 * TextViews. Each test sets the Build values first, through ShadowBuild setters or by writing the
 * static field with ReflectionHelpers, and only then starts the screen, which reads them when it
 * is created. The OS screen also maps the release string to a release name, which is checked for a
 * dotted release, an undotted one and one the screen has no name for.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.os.Build;
import android.widget.TextView;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import static com.quavotix.upgradeapps.updateassistant.phoneupdate.AppDriver.start;
import static org.junit.Assert.assertEquals;

/** Device info and OS info: each value in its own row. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * The cast fails with ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceInfoShowsTheBuildValues() throws Exception {
        ShadowBuild.setDevice("dev1");
        ShadowBuild.setModel("model1");
        ShadowBuild.setManufacturer("maker1");
        ShadowBuild.setHardware("hw1");
        ShadowBuild.setBrand("brand1");
        // BOARD, DISPLAY and CPU_ABI are written straight into Build's static fields because the
        // test uses no ShadowBuild setter for them.
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "board1");
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "display1");
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "cpu1");
        SYSTEM_IVDE_Device_Info a = start(SYSTEM_IVDE_Device_Info.class, 0);
        // ids and values are paired by index, so a new row needs an entry at the same position in
        // both arrays.
        int[] ids = {R.id.Devicenamevalue, R.id.Modelvalue, R.id.Manufacturervalue, R.id.hardwarevalue, R.id.Boardvalue,
                R.id.Displayvalue, R.id.Brandvalue, R.id.Cpuvalue};
        String[] values = {"dev1", "model1", "maker1", "hw1", "board1", "display1", "brand1", "cpu1"};
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], text(a, ids[i]));
    }

    @Test
    public void osInfoShowsTheBuildValuesAndTheReleaseName() throws Exception {
        ShadowBuild.setVersionRelease("8.1.0");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial1");
        ShadowBuild.setId("id1");
        ShadowBuild.setFingerprint("fp1");
        SYSTEM_IVDE_OS_Info a = start(SYSTEM_IVDE_OS_Info.class, 0);
        assertEquals("8.1.0", text(a, R.id.Versionvalue));
        // The release "8.1.0" is expected to map to "Oreo(O)".
        assertEquals("Oreo(O)", text(a, R.id.VersionNamevalue));
        // SDK_INT and TIME are not set here, so the expected text is whatever Robolectric's Build
        // holds.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(a, R.id.APILevelvalue));
        assertEquals("serial1", text(a, R.id.SERIALvalue));
        assertEquals(String.valueOf(Build.TIME), text(a, R.id.Buildtimevalue));
        // Both sides use Date.toString in the same JVM, so the default time zone cancels out.
        assertEquals(new Date(Build.TIME).toString(), text(a, R.id.BuildDatevalue));
        assertEquals("id1", text(a, R.id.BuidIDvalue));
        assertEquals("fp1", text(a, R.id.FingerPrintvalue));
    }

    @Test
    public void releaseNameWithoutADotAndForAnUnknownRelease() throws Exception {
        // "11" has no dot and must still be named; "16" has no name and must give an empty string.
        String[][] cases = {{"11", "Red Velvet Cake(R)"}, {"16", ""}};
        for (String[] c : cases) {
            ShadowBuild.setVersionRelease(c[0]);
            // Each case starts a new screen because the name is read at creation; c[0] is the
            // failure message, naming the release that failed.
            assertEquals(c[0], c[1], text(start(SYSTEM_IVDE_OS_Info.class, 0), R.id.VersionNamevalue));
        }
    }
}
