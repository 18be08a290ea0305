/*
 * Shows the inbox. Each time the screen resumes, it reads the users table into a list of maps and
 * binds that list to the list view. The row click listener reads the same list by position and
 * starts ChatActivity with that peer's columns as extras. On pause and on destroy, it cancels any
 * interstitial ad work still pending in InterstitialAdManager's shared static state.
 */
package villa.livevideochat.randomcall.videocall.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.InterstitialAdManager;
import app.chat.UsersDatabaseHelper;
import app.handlers.AdLifecycleActivity;

import villa.livevideochat.randomcall.videocall.R;

/**
 * Conversations kept in the "users" table, newest first: name and last message per row. A row
 * opens ChatActivity for that peer; the two buttons open ChatSpinActivity and ChatProfileActivity.
 */
public class InboxActivity extends AdLifecycleActivity {

    public ListView inboxList;
    /**
     * Replaced by a new list on every resume; the click listener always reads the current one, so
     * its positions match the rows the adapter shows.
     */
    public List<Map<String, String>> users = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inboxactivity);
        inboxList = (ListView) findViewById(R.id.inboxlist);
        Button newChatButton = (Button) findViewById(R.id.newchat);
        Button profileButton = (Button) findViewById(R.id.profilebutton);

        inboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the list the adapter was built from, because onResume builds
                // the list and the adapter together.
                Map<String, String> user = users.get(position);
                Intent intent = new Intent(InboxActivity.this, ChatActivity.class);
                // Column names become extra keys: fuuid to "uuid", fname to "nm", fcountry to
                // "ctr", fgender to "gndr"; a NULL column gives a null extra.
                intent.putExtra("uuid", user.get("fuuid"));
                intent.putExtra("nm", user.get("fname"));
                intent.putExtra("ctr", user.get("fcountry"));
                intent.putExtra("gndr", user.get("fgender"));
                startActivity(intent);
            }
        });
        newChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InboxActivity.this, ChatSpinActivity.class));
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InboxActivity.this, ChatProfileActivity.class));
            }
        });
    }

    /**
     * Reads the table again each time the screen comes back, so new peers and last messages show.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh list, so rows from the last visit aren't added a second time.
        users = new ArrayList<>();
        UsersDatabaseHelper helper = new UsersDatabaseHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorting by time descending puts the latest conversation at row 0; time itself isn't
        // selected, so each map holds only the five listed keys.
        Cursor cursor = db.query("users", new String[]{"fuuid", "fname", "fgender", "fcountry", "message"},
                null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            Map<String, String> user = new HashMap<>();
            // Each row becomes a map from column name to string value, e.g. {fuuid=bob1,
            // fname=Bob, fgender=1, fcountry=US, message=hello}.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                user.put(cursor.getColumnName(i), cursor.getString(i));
            }
            users.add(user);
        }
        // The rows are already copied into maps, so the cursor, database and helper can all be
        // closed before binding.
        cursor.close();
        db.close();
        helper.close();
        // fname fills the first text line of each row and message fills the second.
        inboxList.setAdapter(new SimpleAdapter(this, users, android.R.layout.simple_list_item_2,
                new String[]{"fname", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any interstitial runnable still queued on the shared handler and closes its
        // dialog, so neither acts after this screen leaves the front.
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Same clean-up as onPause; removing an absent callback or dismissing a closed dialog
        // again has no further effect.
        super.onDestroy();
        if (InterstitialAdManager.handler != null && InterstitialAdManager.pendingRunnable != null) {
            InterstitialAdManager.handler.removeCallbacks(InterstitialAdManager.pendingRunnable);
        }
        if (InterstitialAdManager.pendingDialog != null) {
            InterstitialAdManager.pendingDialog.dismiss();
        }
    }
}
