package com.obvaro.allbts.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import listeners.AppsErrorListener;
import listeners.AppsResponseListener;
import listeners.InstallClickListener;
import listeners.MoreAppsBackClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists other apps fetched from url_server. The back button and the per-row install buttons are
 * handled by listener classes that receive this activity or the adapter.
 */
public class More_Appsingk extends AppCompatActivity {
    public RecyclerView recyclerView;
    public AppAdapter adapter;
    public List<AppItem> app;
    public String name;
    public String iconUrl;
    public String count;
    public String link;
    public ImageView back;
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.more_appsingk);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back=findViewById(R.id.back);
        back.setOnClickListener(new MoreAppsBackClickListener(this));

        // The list starts empty. loadApps only queues the request, and the response listener gets
        // this activity with its public app and adapter fields.
        app=new ArrayList<>();
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        loadApps();


    }
    class AppViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView count;
        public Button button;


        /**
         * Inflates apps_items with attachToRoot false, because RecyclerView attaches the row
         * itself.
         */
        public AppViewHolder(LayoutInflater i, ViewGroup p) {
            super(i.inflate(R.layout.apps_items, p, false));
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.number_k);
            button = itemView.findViewById(R.id.install);
        }
    }
    public class AppItem
    {
        public String iconUrl;
        public String name;
        public String count;
        public String link;


        /**
         * Argument order is url, name, count, link. Callers must keep it, since all four are plain
         * strings.
         */
        public AppItem(String url,String name,String count,String link)
        {
            this.iconUrl = url;
            this.name = name;
            this.count = count;
            this.link = link;


        }
    }
    public class AppAdapter extends RecyclerView.Adapter {

        public List<AppItem> items;

        /**
         * Keeps the given list by reference rather than copying it, so later additions appear once
         * the adapter is notified.
         */
        public AppAdapter(Context ctx, List<AppItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            AppItem the_items = items.get(position);
            Picasso.get().load(the_items.iconUrl).into(holder.icon);
            holder.name.setText(the_items.name);
            holder.count.setText(the_items.count);
            // A new listener is made on every bind, holding this row's item, so a recycled row
            // always acts on the item it currently shows.
            holder.button.setOnClickListener(new InstallClickListener (this, the_items));



        }

        /**
         * Opens the Play Store details page for packageName. The activity check avoids launching
         * an intent nothing can handle, and shows a toast instead.
         */
        public void openPlayStore(String packageName) {
            Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            }
            else
            {

                Toast.makeText(getApplicationContext(), "There is no app available for this task", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    // requests the app list from the configured server URL
    public void loadApps()
    {
        // Method 0 with a null body; success and failure go to listeners that both receive this
        // activity.
        JsonArrayRequest request=new JsonArrayRequest(Request.Method.GET, getString(R.string.url_server), null,new AppsResponseListener(this), new AppsErrorListener(this));
        Volley.newRequestQueue(this).add(request);
    }
}
