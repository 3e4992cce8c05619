/*
 * Keeps one per-process gateway to the app's SQLite database, built lazily around a
 * DatabaseOpenHelper. open asks the helper to create and then open the database, and the readable
 * and writable getters hand out databases from that same helper.
 */
package sg.com.norberen.fuelmeupsg.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class DatabaseConnector {
	private static DatabaseConnector mInstance = null;

	private SQLiteDatabase db;
	private DatabaseOpenHelper dbOpenHelper;

	/**
	 * One instance per process, built on the application context so no activity is held.
	 * Synchronized, so provider calls on several threads share it.
	 */
	public static synchronized DatabaseConnector getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DatabaseConnector(ctx.getApplicationContext());
		}
		return mInstance;
	}

	private DatabaseConnector(Context context) {
		dbOpenHelper = new DatabaseOpenHelper(context, "fuelmeupsg_v1.7", null, 2);
	}

	public void open() throws SQLException {
		try {
			dbOpenHelper.createDataBase();
		} catch (IOException e) {
			// An IOException from creation becomes an Error, which escapes callers that catch only
			// SQLException or Exception.
			throw new Error("Unable to create database");
		}

		// Reached only when createDataBase returned without throwing.
		dbOpenHelper.openDataBase();
	}

	public void close() {
		if (db != null)
			db.close();
	}

	public SQLiteDatabase getReadableDatabase() {
		return dbOpenHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return dbOpenHelper.getWritableDatabase();
	}
}
