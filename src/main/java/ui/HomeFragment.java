/*
 * Home page fragment that inflates fragment_home and wires five entries, each to one activity. A
 * click builds the Intent but does not start it here; it hands the Intent with the activity to
 * AdDisplayManager.showProgressThenAd. Every entry sends int_value 0 except the uninstall entry,
 * which sends AppListAdapter.MODE_UNINSTALL.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.SYSTEM_IVDE_Device_Info;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.SYSTEM_IVDE_Download_Activity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.SYSTEM_IVDE_OS_Info;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.SYSTEM_IVDE_System_App_Activity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.UninstallFunctionality.UninstallAppsActivity;
import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import ads.AdDisplayManager;
import applist.AppListAdapter;

/**
 * The main screen's page: one entry per screen. Moving on goes through the ad manager, which
 * shows the preloaded interstitial first when one is ready.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        open(view, R.id.deviceInfoEntry, SYSTEM_IVDE_Device_Info.class, 0);
        open(view, R.id.osInfoEntry, SYSTEM_IVDE_OS_Info.class, 0);
        open(view, R.id.installedAppsEntry, SYSTEM_IVDE_Download_Activity.class, 0);
        open(view, R.id.systemAppsEntry, SYSTEM_IVDE_System_App_Activity.class, 0);
        open(view, R.id.uninstallAppsEntry, UninstallAppsActivity.class, AppListAdapter.MODE_UNINSTALL);
        return view;
    }

    private void open(View view, int entryId, Class<?> screen, int intValue) {
        // Each entryId must exist in fragment_home, or setOnClickListener meets null while the
        // view is being created.
        view.findViewById(entryId).setOnClickListener(v -> {
            // requireContext and requireActivity run at click time, so they throw if the fragment
            // is no longer attached then.
            Intent intent = new Intent(requireContext(), screen);
            intent.putExtra("int_value", intValue);
            // The cast requires the hosting activity to be an AppCompatActivity.
            AdDisplayManager.instance.showProgressThenAd((AppCompatActivity) requireActivity(), intent);
        });
    }
}
