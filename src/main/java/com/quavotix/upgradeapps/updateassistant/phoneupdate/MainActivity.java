/*
 * Hosts the app's main screen. On creation it sets up the window, preloads an interstitial, shows
 * a banner, installs the toolbar with a drawer toggle and puts a HomeFragment in the frame layout.
 * A back press does not leave at once: it opens a confirmation dialog whose OK button closes the
 * whole task through finishAffinity, and whose Cancel button only dismisses the dialog through
 * ExitDialogListener. Ads go through the shared AdDisplayManager instance and the configuration
 * held in ApplicationClass. setContentView has to run before any view or banner container is
 * looked up.
 */
package com.quavotix.upgradeapps.updateassistant.phoneupdate;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.Ads.ApplicationClass;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import ads.AdDisplayManager;
import ads.AdManager;
import ui.HomeFragment;

public class MainActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public final static int defaultValue = 0;
    public AdDisplayManager adManager = AdDisplayManager.instance;
    AdManager adConfig = ApplicationClass.adConfig;
    private Handler firebaseLookupHandler = new Handler();

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so a back press alone never closes the activity; only
        // the OK button does.
        AlertDialog.Builder msg = new AlertDialog.Builder(this);
        msg.setMessage(R.string.close_app_msg);
        msg.setTitle(R.string.close_app_title);
        msg.setPositiveButton(R.string.OK, new DialogInterface.
                OnClickListener() {
                    @Override
                    public void
                    onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // finishAffinity finishes this activity and every activity below it in the
                        // task with the same affinity, so the app closes rather than going back
                        // one screen.
                        finishAffinity();
                    }
                });
        msg.setNegativeButton(R.string.CANCEL, new ExitDialogListener());
        msg.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cutout mode field only exists from API 28 (P), hence the guard. It is set before
        // setContentView so the first layout can already draw into the short-edge cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().
                    layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.system_ivde_activity_main);
        // Loading the interstitial here lets a later show call use an ad that is already fetched.
        adManager.loadInterstitial();

                    // This lookup only works after setContentView, because findViewById would
                    // otherwise return null and the banner would have no container.
                    LinearLayoutCompat bannerLayout = findViewById(R.id.banner_main);
                adManager.showBanner(this, bannerLayout, adConfig);
                drawerLayout = findViewById(R.id.drawer);
                toolbar = findViewById(R.id.toolBar);

                // The toolbar must become the action bar before the toggle is built, so that the
                // toggle's icon is drawn on it.
                getDelegate().setSupportActionBar(toolbar);
                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

                drawerLayout.addDrawerListener(drawerToggle);

                // The arrow colour is taken from the black colour resource in the ironSource SDK's
                // R class.
                drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(com.ironsource.sdk.mediation.R.color.black));
                // syncState makes the hamburger or arrow icon match the drawer's current open or
                // closed state, for example after a restore.
                drawerToggle.syncState();

                // replace removes any fragment already in framelayout. On a recreation, a new
                // HomeFragment takes the place of the one the system restored.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayout, new HomeFragment())
                        .commit();
                ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(item -> {

                    return false;
                });
            }

        }
