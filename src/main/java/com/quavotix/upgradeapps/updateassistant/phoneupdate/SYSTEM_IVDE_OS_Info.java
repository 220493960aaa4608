/*
 * Shows the Android release, API level, serial, build time and date, build id and fingerprint. It
 * also maps the major release number to a release name through two parallel arrays. onCreate loads
 * ads, binds the views and fills them from Build. It then takes the major version from
 * Build.VERSION.RELEASE and looks it up in versionCodes; the name at the same index in
 * versionNames is shown only when a match exists. A Build summary is also logged inside a
 * try/catch.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import java.util.Date;

import ads.AdDisplayManager;
import ads.AdManager;

public class SYSTEM_IVDE_OS_Info extends AppCompatActivity {
    public TextView versionView,versionNameView,  apiLevelView, serialView,
            buildTimeView, buildDateView, buildIdView, fingerprintView;
    public AdDisplayManager adManager = AdDisplayManager.instance;
    public AdManager adConfig = ApplicationClass.adConfig;
  /**
   * versionCodes and versionNames are parallel: index i of one pairs with index i of the other.
   * Both have nine entries and must keep the same length and order; for example, "9" sits at index
   * 4, which maps to "Pie(P)".
   */
  public String[] versionCodes   ={"5","6","7","8","9","10","11","12","13"};
    public String[] versionNames ={"Lollipop(L)","Marshmallow(M)","Nougat(N)","Oreo(O)","Pie(P)","Q","Red Velvet Cake(R)","Snow Cone(S)",
    "Tiramisu(T)"};
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_ivde_activity_osinfo);

        adManager.loadInterstitial();
        adManager.showBanner(SYSTEM_IVDE_OS_Info.this,findViewById(R.id.banner_main_OSInfo),adConfig);

        versionView = findViewById(R.id.Versionvalue);
        versionNameView=findViewById(R.id.VersionNamevalue);
        apiLevelView = findViewById(R.id.APILevelvalue);
        serialView = findViewById(R.id.SERIALvalue);
        buildTimeView = findViewById(R.id.Buildtimevalue);
        buildIdView = findViewById(R.id.BuidIDvalue);
        buildDateView = findViewById(R.id.BuildDatevalue);
        fingerprintView = findViewById(R.id.FingerPrintvalue);
        ImageView backarrow = findViewById(R.id.backArrowOperatingSystem);
        backarrow.setOnClickListener(v -> finish());

        // A selected TextView lets a marquee ellipsize scroll, if the layout sets one, so the long
        // fingerprint can run across the screen.
        fingerprintView.setSelected(true);

        // Build.TIME is in epoch milliseconds. buildTimeView shows the raw number, and
        // buildDateView shows this Date's toString form in the default time zone.
        Date date = new Date(Build.TIME);
        versionView.setText(Build.VERSION.RELEASE);


          apiLevelView.setText(String.valueOf(Build.VERSION.SDK_INT));
        serialView.setText(Build.SERIAL);
        buildTimeView.setText(String.valueOf(Build.TIME));
        fingerprintView.setText(Build.FINGERPRINT);
        buildDateView.setText(date.toString());
        buildIdView.setText(Build.ID);
        String versionCode = null;
        boolean isHave = false;
        int index = -1;
        String inputString = Build.VERSION.RELEASE;

        // The major version is the text before the first dot, so "8.1.0" gives "8". A release with
        // no dot, such as "11", is the major version itself.
        int n = inputString.indexOf(".");
        if (n != -1) {
            versionCode = inputString.substring(0, n);
        } else {
            versionCode = inputString;
        }
        Log.d("", "Version code is:" + versionCode);
        // The loop has no break, but the codes are unique, so at most one index matches. A release
        // of "12" gives index 7, "Snow Cone(S)". A major version outside 5–13, such as "14",
        // leaves isHave false.
        for (int toLookItem = 0; toLookItem < versionCodes.length; toLookItem++) {
            if (versionCodes[toLookItem].equals(versionCode)) {
                Log.d("version id:", "" + toLookItem);
                index = toLookItem;
                isHave = true;
            }
        }

        // Without a match, index stays -1, so this guard avoids reading versionNames[-1]. The name
        // view then keeps whatever text the layout gives it.
        if(isHave) {
            versionNameView.setText(versionNames[index]);
        }





        try {
            String info = "g-infosDebu:\n"
                    + " OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            info += "\n OS API Level: " + Build.VERSION.SDK_INT;
            // This second "OS API Level" line holds the codename, and the "HOST" line below holds
            // the fingerprint.
            info += "\n OS API Level: " + Build.VERSION.CODENAME;
            info += "\n Device: " + Build.DEVICE;
            info += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
            info += "\n RELEASE: " + Build.VERSION.RELEASE;
            info += "\n BRAND: " + Build.BRAND;
            info += "\n DISPLAY: " + Build.DISPLAY;
            info += "\n CPU_ABI: " + Build.CPU_ABI;
            info += "\n CPU_ABI2: " + Build.CPU_ABI2;
            info += "\n UNKNOWN: " + Build.UNKNOWN;
            info += "\n HARDWARE: " + Build.HARDWARE;
            info += "\n Build ID: " + Build.ID;
            info += "\n MANUFACTURER: " + Build.MANUFACTURER;
            info += "\n SERIAL: " + Build.SERIAL;
            info += "\n Time: " + Build.TIME;
            info += "\n HOST: " + Build.FINGERPRINT;
            Log.i("TAG | Device Info > ", info);

        }
        catch (Exception e)
        {
            // Only a fixed message is logged; the views above were filled before this block, so
            // they are unaffected.
            Log.e("TAG", "Error getting Device INFO");
        }
    }
}
