/*
 * Shows device fields from android.os.Build on their own screen and writes a longer Build summary
 * to logcat. onCreate inflates the layout, binds eight TextViews and the back arrow, preloads an
 * interstitial, shows a banner and makes the back arrow finish the activity. It then fills each
 * view from its matching Build constant. The log text is built inside a try/catch, so an exception
 * there only logs an error line; the values already shown stay on screen.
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

public class SYSTEM_IVDE_Device_Info extends AppCompatActivity {
    public TextView deviceNameView, modelView, manufacturerView, hardwareView, boardView,
            displayView, brandView, cpuView;
   public ImageView backArrow;
    public AdDisplayManager adManager = AdDisplayManager.instance;
    public AdManager adConfig = ApplicationClass.adConfig;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_ivde_activity_device_info);
        deviceNameView = findViewById(R.id.Devicenamevalue);
        modelView = findViewById(R.id.Modelvalue);
        manufacturerView = findViewById(R.id.Manufacturervalue);
            hardwareView = findViewById(R.id.hardwarevalue);
        boardView = findViewById(R.id.Boardvalue);
        displayView = findViewById(R.id.Displayvalue);
        brandView = findViewById(R.id.Brandvalue);
        cpuView = findViewById(R.id.Cpuvalue);

        // The back arrow is the screen's own close control; tapping it finishes only this
        // activity.
        backArrow=findViewById(R.id.backArrowDeviceInfo);

        // This follows the same ad order as the other screens: preload the interstitial, then
        // place the banner in this layout's banner_main_DevInfo container.
        adManager.loadInterstitial();
            adManager.showBanner(SYSTEM_IVDE_Device_Info.this,findViewById(R.id.banner_main_DevInfo),adConfig);
        backArrow.setOnClickListener(v -> finish());
        // Build fields are static values fixed by the system image. Reading them needs no
        // permission, and they are the same for every app on the device.
        deviceNameView.setText(Build.DEVICE);
        modelView.setText(Build.MODEL);
        manufacturerView.setText(Build.MANUFACTURER);
            hardwareView.setText(Build.HARDWARE);
        boardView.setText(Build.BOARD);
        displayView.setText(Build.DISPLAY);
        brandView.setText(Build.BRAND);
        // CPU_ABI is the first instruction set the build was compiled for.
        cpuView.setText(Build.CPU_ABI);

        try {
            // The text is built by repeated concatenation into one multi-line string, one label
            // per line, and then logged in a single call.
            String info = "g-infosDebu:\n"
                    + " OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            info += "\n OS API Level: " + Build.VERSION.SDK_INT;
            // This second "OS API Level" line holds Build.VERSION.CODENAME, not the number.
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
            // The "HOST" label carries Build.FINGERPRINT.
            info += "\n HOST: " + Build.FINGERPRINT;
            Log.i("TAG | Device Info > ", info);
            // Build.TIME is milliseconds since the Unix epoch, so new Date(Build.TIME) turns the
            // raw number into a readable build date in the default time zone.
            Log.i("MW", "time from Build.TIME = " + new Date(Build.TIME).toString());
        }
        catch (Exception e)
        {
            // Only a fixed message is logged; the exception itself is dropped.
            Log.e("TAG", "Error getting Device INFO");
        }
    }
}
