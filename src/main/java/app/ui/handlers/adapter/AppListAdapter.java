package app.ui.handlers.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.obvaro.allbts.chat.R;

import app.ui.handlers.AppInfo;

import java.util.List;

/**
 * Tiles of the multiple-apps promo dialog: icon and name of each app; a tap opens its store page.
 */
public class AppListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AppInfo> apps;

    /**
     * Keeps the given list by reference. The context is an application context, so the store
     * page is started as a new task.
     */
    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView name;
        public String link;

        public AppHolder(View view) {
            super(view);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            openStore(link);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppHolder holder = (AppHolder) viewHolder;
        AppInfo app = apps.get(position);
        holder.name.setText(app.name);
        holder.link = app.link;
        Glide.with(context).load(app.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public void openStore(String link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
