package sg.com.norberen.fuelmeupsg.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the app's database from the schema shipped in assets, the first time it is needed.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String SCHEMA_ASSET = "fuelmeupsg.sql";

	private final Context context;
	private final String databaseName;

	public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		this.databaseName = name;
	}

	public void createDataBase() throws IOException {
		if (context.getDatabasePath(databaseName).exists()) {
			return;
		}

		ByteArrayOutputStream schema = new ByteArrayOutputStream();
		InputStream input = context.getAssets().open(SCHEMA_ASSET);
		try {
			byte[] buffer = new byte[4096];
			for (int length; (length = input.read(buffer)) > 0;) {
				schema.write(buffer, 0, length);
			}
		} finally {
			input.close();
		}

		SQLiteDatabase db = getWritableDatabase();
		for (String statement : schema.toString("UTF-8").split(";")) {
			if (!statement.trim().isEmpty()) {
				db.execSQL(statement);
			}
		}
	}

	public void openDataBase() throws SQLException {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come from the schema asset in createDataBase.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
