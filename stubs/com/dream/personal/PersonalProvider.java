/*
 * Stand-in for the personal-info app's content provider (authority
 * com.dream.personal.personalProvider), which belongs to another app and is not part of this
 * library. It keeps the signed-in account in one SQLite table whose columns are those that
 * UserInfoDb reads. Built for the tests and the example only.
 */
package com.dream.personal;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dream.readdata.UserInfoDb;

public class PersonalProvider extends ContentProvider {

	public static final String AUTHORITY = "com.dream.personal.personalProvider";
	public static final String CONTENT_URI = "content://" + AUTHORITY + "/PersonalProvider";
	private static final String TABLE = "personal";
	private static final String[] COLUMNS = { UserInfoDb.T_UID, UserInfoDb.T_USERNAME,
			UserInfoDb.T_REALNAME, UserInfoDb.T_GRADE, UserInfoDb.T_GRADEID, UserInfoDb.T_STAGE,
			UserInfoDb.T_GENDER, UserInfoDb.T_MOBILE, UserInfoDb.T_PW, UserInfoDb.T_PROVINCEID,
			UserInfoDb.T_PROVSTR, UserInfoDb.T_CITYID, UserInfoDb.T_CITYSTR, UserInfoDb.T_DISTRICT,
			UserInfoDb.T_DISTRICTSTR, UserInfoDb.T_SCHID, UserInfoDb.T_SCHSTR,
			UserInfoDb.T_CHINESEBOOK, UserInfoDb.T_MATHBOOK, UserInfoDb.T_ENGLISHBOOK,
			UserInfoDb.T_PHYSICSBOOK, UserInfoDb.T_CHEMISTRYBOOK, UserInfoDb.T_BIOLOGYBOOK,
			UserInfoDb.T_POLITICSBOOK, UserInfoDb.T_HISTORYBOOK, UserInfoDb.T_GEOGRAPHYBOOK,
			UserInfoDb.T_SCIENCEBOOK, UserInfoDb.T_WEAKSUBJECT, UserInfoDb.T_HOBBY,
			UserInfoDb.T_SUPERSCHOLARLEVEL, UserInfoDb.T_RECEIVE, UserInfoDb.T_TOKEN,
			UserInfoDb.T_EXPIRE, UserInfoDb.T_AVATAR, UserInfoDb.T_BLOB };

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "personal.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + UserInfoDb.T_ID
						+ " INTEGER PRIMARY KEY, " + String.join(", ", COLUMNS) + ")");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri,
				mHelper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
