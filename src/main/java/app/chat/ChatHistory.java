/*
 * Loads one user's stored chat messages from the UsersManager database as MessageRecord objects.
 * The constructor opens a writable database and fixes the per-user table name. loadMessages can
 * then run any number of times, and close must come last to release both the database and its
 * helper.
 */
package app.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.message.MessageRecord;

public class ChatHistory {
    public SQLiteDatabase database;
    public UsersDatabaseHelper helper;
    public String tableName;

    public ChatHistory(Context context, String userId) {
        // For userId 42 the table is user42. UsersDatabaseHelper creates only the users table, so
        // this table has to exist before loading.
        tableName = "user" + userId;
        helper = new UsersDatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    public void close() {
        database.close();
        helper.close();
    }

    public List<MessageRecord> loadMessages() {
        ArrayList<MessageRecord> records = new ArrayList<>();
        // Double quotes inside the name are doubled and the whole name is quoted, so user a"b
        // becomes "usera""b" and stays one identifier. Rows come back in ascending id order.
        Cursor cursor = database.rawQuery(new StringBuilder("Select * from \"").append(tableName.replace("\"", "\"\"")).append("\" ORDER BY ").append("id")
                .append(" ASC ").toString(), null);
        int typeCol = cursor.getColumnIndex("type");
        int messageCol = cursor.getColumnIndex("message");
        int timeCol = cursor.getColumnIndex("time");
        int deliveryCol = cursor.getColumnIndex("delivery");
        int isReadCol = cursor.getColumnIndex("isread");
        // An empty table makes moveToFirst false, so the result is an empty list.
        if (cursor.moveToFirst()) {
            do {
                MessageRecord record = new MessageRecord();
                record.type = cursor.getString(typeCol);
                record.text = cursor.getString(messageCol);
                record.time = cursor.getString(timeCol);
                cursor.getInt(deliveryCol);
                record.isRead = cursor.getInt(isReadCol);
                records.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return records;
    }
}
