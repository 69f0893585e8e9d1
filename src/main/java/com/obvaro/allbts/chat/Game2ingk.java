package com.obvaro.allbts.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.handlers.AppConfig;
import app.ui.handlers.AppInfo;
import app.ui.handlers.CloseDialogClickListener;
import app.ui.handlers.Game2AdLoadListener;
import app.ui.handlers.Game2ClickListener;
import app.ui.handlers.Game2OptionClickListener;
import app.ui.handlers.adapter.AppListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second game: noughts and crosses for two players on one phone. X starts each match; the reset
 * button starts a new one. Like the call screens, it loads the promo config (keys game_2 and
 * SingleOrMultiple_game2) and shows the promo dialog on back.
 */
public class Game2ingk extends AppCompatActivity implements View.OnClickListener {
    public static final int[] CELL_IDS = {R.id.cell_0, R.id.cell_1, R.id.cell_2, R.id.cell_3, R.id.cell_4,
            R.id.cell_5, R.id.cell_6, R.id.cell_7, R.id.cell_8};
    public static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8},
            {0, 4, 8}, {2, 4, 6}};

    public TextView[] cells = new TextView[9];
    public String[] board = new String[9];
    public TextView status;
    public Button resetButton;
    public String turn;
    public boolean over;
    public AlertDialog dialog;
    public String configType = "";
    public List<AppInfo> appList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game2ingk);
        new ConfigTask().execute(AppConfig.CONFIG_URL);
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new Game2AdLoadListener(this));

        for (int i = 0; i < 9; i++) {
            cells[i] = findViewById(CELL_IDS[i]);
            cells[i].setOnClickListener(this);
        }
        status = findViewById(R.id.game_status);
        resetButton = findViewById(R.id.reset_match);
        resetButton.setOnClickListener(new Game2ClickListener(this));
        resetMatch(this);
    }

    /**
     * Like AgreeCallingk.unwrapAd: the loaded ad is handed back as it is.
     */
    public static AppLovinAd identityAd(Game2ingk game, AppLovinAd ad) {
        return ad;
    }

    /**
     * Empties the board and gives the first move to X.
     */
    public static void resetMatch(Game2ingk game) {
        for (int i = 0; i < 9; i++) {
            game.board[i] = null;
            game.cells[i].setText("");
        }
        game.turn = "X";
        game.over = false;
        game.status.setText(game.getString(R.string.game2_turn, game.turn));
    }

    /**
     * A move on a free cell of a running match; the match ends on three in a row or a full board.
     */
    @Override
    public void onClick(View v) {
        int cell = 0;
        while (CELL_IDS[cell] != v.getId()) {
            cell++;
        }
        if (over || board[cell] != null) {
            return;
        }
        board[cell] = turn;
        cells[cell].setText(turn);
        for (int[] line : LINES) {
            if (turn.equals(board[line[0]]) && turn.equals(board[line[1]]) && turn.equals(board[line[2]])) {
                over = true;
                status.setText(getString(R.string.game2_win, turn));
                return;
            }
        }
        for (String mark : board) {
            if (mark == null) {
                turn = turn.equals("X") ? "O" : "X";
                status.setText(getString(R.string.game2_turn, turn));
                return;
            }
        }
        over = true;
        status.setText(getString(R.string.game2_draw));
    }

    public void openStore(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
        }
    }

    @Override
    public void onBackPressed() {
        // Like the call screens: the promo dialog when the config switched it on and one was built.
        if (configType.equals(AppConfig.TRUE_VALUE) && dialog != null) {
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Reads the config from the server and caches a 200 answer in game2.json; on any other
     * answer or a failure it reads the cached copy.
     */
    public class ConfigTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... urls) {
            File cache = new File(getFilesDir(), "game2.json");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                try {
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String body = read(new InputStreamReader(connection.getInputStream()));
                        OutputStreamWriter writer = new OutputStreamWriter(openFileOutput("game2.json", Context.MODE_PRIVATE));
                        writer.write(body);
                        writer.close();
                        return body;
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.d("game2", "config not loaded: " + e);
            }
            try {
                return read(new FileReader(cache));
            } catch (IOException e) {
                return e.toString();
            }
        }

        @Override
        public void onPostExecute(String result) {
            try {
                JSONObject apps = new JSONObject(result).getJSONObject(AppConfig.MY_APPS_KEY);
                JSONArray activation = apps.getJSONArray(AppConfig.ACTIVATION_KEY);
                for (int i = 0; i < activation.length(); i++) {
                    configType = activation.getJSONObject(i).getString(AppConfig.GAME2_NAME);
                    if (configType.equals(AppConfig.TRUE_VALUE)) {
                        buildDialog(apps);
                    }
                }
            } catch (JSONException e) {
                Log.d("game2", "JSONException : " + e);
            }
        }

        /**
         * Chooser "1" builds one single-app dialog per entry (the last is kept) and stops; any
         * other value fills the multiple list anew and builds the grid dialog.
         */
        public void buildDialog(JSONObject apps) throws JSONException {
            JSONArray setting = apps.getJSONArray(AppConfig.SETTING_KEY);
            for (int i = 0; i < setting.length(); i++) {
                if (setting.getJSONObject(i).getString(AppConfig.SINGLE_OR_MULTIPLE_GAME2_KEY).equals("1")) {
                    JSONArray single = apps.getJSONArray(AppConfig.SINGLE_VALUE);
                    for (int j = 0; j < single.length(); j++) {
                        JSONObject app = single.getJSONObject(j);
                        showSingleAppDialog(app.getString(AppConfig.SINGLE_APP_NAME_KEY), app.getString(AppConfig.SINGLE_APP_TITLE_KEY),
                                app.getString(AppConfig.SINGLE_APP_ICON_KEY), app.getString(AppConfig.SINGLE_APP_SCREEN_KEY),
                                app.getString(AppConfig.SINGLE_APP_LINK_KEY));
                    }
                    return;
                }
                JSONArray multiple = apps.getJSONArray(AppConfig.MULTIPLE_VALUE);
                appList.clear();
                for (int j = 0; j < multiple.length(); j++) {
                    JSONObject app = multiple.getJSONObject(j);
                    appList.add(new AppInfo(app.getString(AppConfig.MULTIPLE_APP_NAME_KEY),
                            app.getString(AppConfig.MULTIPLE_APP_ICON_KEY), app.getString(AppConfig.MULTIPLE_APP_LINK_KEY)));
                }
                showMultipleAppsDialog(appList);
            }
        }
    }

    public String read(Reader reader) throws IOException {
        try (BufferedReader in = new BufferedReader(reader)) {
            StringBuilder sb = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                sb.append(line);
            }
            return sb.toString();
        }
    }

    public void showSingleAppDialog(String name, String title, String icon, String screen, String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialogue_single, null);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.appName_sin)).setText(name);
        ((TextView) view.findViewById(R.id.title_sin)).setText(title);
        ImageView cover = view.findViewById(R.id.cover_ad);
        Glide.with(getApplicationContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view.findViewById(R.id.icon_sin));
        Glide.with(getApplicationContext()).load(screen).diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
        view.findViewById(R.id.install_app_sin).setOnClickListener(new Game2OptionClickListener(this, link));
        cover.setOnClickListener(new Game2OptionClickListener(this, link));
        view.findViewById(R.id.close_dialog_sin).setOnClickListener(new CloseDialogClickListener(this));
    }

    public void showMultipleAppsDialog(List<AppInfo> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialogue_multiple, null);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(new AppListAdapter(getApplicationContext(), list));
        view.findViewById(R.id.close_dialog_sin).setOnClickListener(new CloseDialogClickListener(this));
    }
}
