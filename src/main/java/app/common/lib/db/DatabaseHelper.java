package app.common.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database: the robots as contacts (their JID and the nickname the user gave them). */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "puppyoo.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contact (jid TEXT PRIMARY KEY, nick_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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
            getWritableDatabase().insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
