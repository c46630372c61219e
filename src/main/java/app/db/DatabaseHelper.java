/*
 * One shared helper per process, made on the application context, builds both tables on first open
 * and hands out small inner DAOs that use its databases. Both Wi-Fi getters return the same
 * WifiDao, while getContactDao builds a new one on each call; neither DAO holds state of its own.
 * Rows are written with CONFLICT_REPLACE, so a name or JID appears at most once.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's local database: the Wi-Fi names the user typed or chose, newest first, and the robots
 * as contacts (their JID and the nickname the user gave them).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final WifiDao wifiDao = new WifiDao();

    private DatabaseHelper(Context context) {
        // Database version 1: onCreate runs only when the file does not exist yet.
        super(context, "puppyoo.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so a helper made from an activity does not hold on
            // to that activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE wifi_history (name TEXT PRIMARY KEY, time INTEGER)");
        db.execSQL("CREATE TABLE contact (jid TEXT PRIMARY KEY, nick_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public WifiDao getWifiHistoryDao() {
        return wifiDao;
    }

    public WifiDao getWifiDao() {
        return wifiDao;
    }

    public ContactDao getContactDao() {
        return new ContactDao();
    }

    /** The robots' contact rows. */
    public final class ContactDao {
        public void updateNickName(String jid, String nickName) {
            ContentValues values = new ContentValues();
            values.put("jid", jid);
            values.put("nick_name", nickName);
            // The JID is the key, so a second nickname for the same robot replaces the first row.
            getWritableDatabase().insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The Wi-Fi history table. */
    public final class WifiDao {
        /** Keeps the name (once), as the newest. */
        public void save(String name) {
            // Null or empty names are dropped without writing anything.
            if (name == null || name.isEmpty()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            // The save time in milliseconds orders the list. Saving an existing name again
            // replaces its row with the new time, which moves it to the top.
            values.put("time", System.currentTimeMillis());
            getWritableDatabase().insertWithOnConflict("wifi_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public ArrayList<String> queryAll() {
            ArrayList<String> names = new ArrayList<>();
            // When two saves share a millisecond, rowid breaks the tie, with the later row first.
            try (Cursor cursor = getReadableDatabase().query("wifi_history", new String[]{"name"}, null, null,
                    null, null, "time DESC, rowid DESC")) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            }
            return names;
        }
    }
}
