package applist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavotix.upgradeapps.updateassistant.phoneupdate.appupdater.hallen.R;

import java.util.List;

import listeners.AppActionListener;

/**
 * Rows of icon and name for the app-list screens. A tap launches the app and a long tap opens its
 * store page; in MODE_UNINSTALL a tap asks the system to uninstall the package, and the screen
 * gets the result in onActivityResult with request code 1.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    public static final int MODE_UNINSTALL = 1;
    /**
     * The rows shown by the latest adapter; the screens remove uninstalled entries from it.
     */
    public static List<AppInfo> appList;
    public final Activity activity;
    public AppActionListener onItemClickListener;
    public final int mode;
    /**
     * The row whose uninstall was requested last.
     */
    public AppInfo uninstalling;

    public AppListAdapter(Activity activity, List<AppInfo> apps, AppActionListener listener, int mode) {
        this.activity = activity;
        appList = apps;
        this.onItemClickListener = listener;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppInfo app = appList.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.name);
        holder.itemView.setOnClickListener(v -> {
            if (mode == MODE_UNINSTALL) {
                uninstalling = app;
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + app.packageName));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                activity.startActivityForResult(intent, 1);
            } else {
                onItemClickListener.launchApp(app.packageName);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            onItemClickListener.openPlayStore(app.packageName);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.appIcon);
            name = view.findViewById(R.id.appName);
        }
    }
}
