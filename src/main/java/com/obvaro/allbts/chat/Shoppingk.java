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
import app.ui.handlers.ConnectionErrorListener;
import listeners.ShopBackClickListener;
import listeners.ShopResponseListener;
import app.ui.handlers.ShoppingItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop list loaded from url_shop and shown in a single column.
 */
public class Shoppingk extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ShopAdapter adapter;
    public List<ShopItem> items;
    public String name;
    public String subtitle;
    public String count;
    public String price;
    public String iconUrl;
    public String link;
    public ImageView back;

    @Override
    public void onCreate(Bundle B) {
        super.onCreate(B);
        setContentView(R.layout.activity_shoppingk);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back=findViewById(R.id.back);
        back.setOnClickListener(new ShopBackClickListener(this));
        // The list starts empty. loadItems only queues the request, and the response listener gets
        // this activity.
        items = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        loadItems();
    }

    // requests the shop items from the configured shop URL
    public void loadItems() {
        // Method 0 with a null body. Connection failures go to ConnectionErrorListener, which
        // receives this activity.
        JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.GET, getString(R.string.url_shop), null, new ShopResponseListener(this), new ConnectionErrorListener(this));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    class ShopViewHolder extends RecyclerView. ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView subtitle;
        public TextView count;
        public Button button;
        public TextView price;

        /**
         * Row ids: name1 holds the subtitle, number_k the count, solde the price, and install the
         * button.
         */
        public ShopViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.shopping_itemss, parent, false));
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            subtitle = itemView.findViewById(R.id.name1);
            count = itemView.findViewById(R.id.number_k);
            button = itemView.findViewById(R.id.install);
            price = itemView.findViewById(R.id.solde);
        }
    }

    public class ShopItem {
        public String iconUrl;
        public String name;
        public String subtitle;
        public String count;
        public String link;
        public String price;

        /**
         * Argument order is url, name, subtitle, count, link, price. All six are strings, so a
         * swap compiles silently.
         */
        public ShopItem(String url, String name, String subtitle, String count, String link, String price) {
            this.iconUrl = url;
            this.name = name;
            this.subtitle = subtitle;
            this.count = count;
            this.link = link;
            this.price = price;

        }
    }

    public class ShopAdapter extends RecyclerView.Adapter {

        public List<ShopItem> items;

        /**
         * Keeps the given list by reference, not a copy.
         */
        public ShopAdapter(Context ctx, List<ShopItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShopViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ShopViewHolder holder = (ShopViewHolder) viewHolder;
            ShopItem item = items.get(position);
            Picasso.get().load(item.iconUrl).into(holder.icon);
            holder.subtitle.setText(item.subtitle);
            holder.name.setText(item.name);
            holder.count.setText(item.count);
            holder.price.setText(item.price);
            // A new listener per bind, holding this row's item and the adapter.
            holder.button.setOnClickListener(new ShoppingItemClickListener(this, item));
        }

        public void openLink(String link) {
            Uri webpage = Uri.parse("https://" + link);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            } else {

                Toast.makeText(getApplicationContext(), "There is no item available for this task", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
