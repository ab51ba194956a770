// Stand-in for OkGo's database cookie store (no registry serves OkGo): cookies kept in SQLite,
// one row per host and name, so they outlive a restart.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore extends SQLiteOpenHelper {

    public DBCookieStore(Context context) {
        super(context.getApplicationContext(), "okgo_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cookie (host TEXT, name TEXT, cookie TEXT, expires INTEGER,"
                + " PRIMARY KEY (host, name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores each cookie under the request's host, replacing one of the same name. */
    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        for (Cookie cookie : cookies) {
            ContentValues values = new ContentValues();
            values.put("host", url.host());
            values.put("name", cookie.name());
            values.put("cookie", cookie.toString());
            values.put("expires", cookie.expiresAt());
            db.replace("cookie", null, values);
        }
    }

    /** The host's stored cookies that have not expired and match the url. */
    public List<Cookie> loadCookies(HttpUrl url) {
        SQLiteDatabase db = getWritableDatabase();
        String now = String.valueOf(System.currentTimeMillis());
        db.delete("cookie", "expires <= ?", new String[]{now});
        List<Cookie> cookies = new ArrayList<>();
        Cursor c = db.query("cookie", new String[]{"cookie"}, "host = ?", new String[]{url.host()},
                null, null, null);
        try {
            while (c.moveToNext()) {
                Cookie cookie = Cookie.parse(url, c.getString(0));
                if (cookie != null && cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        } finally {
            c.close();
        }
        return cookies;
    }
}
