/*
 * Reads the signed-in user's data from a content provider at URL and turns it into a UserInfo.
 * getUserInfo queries every column, copies each column that exists into the matching field, parses
 * the subject book columns as JSON and decodes the avatar blob into a Bitmap. getToken and
 * getUserIcon each ask the same provider for a single column of the row whose id is 1, and
 * getDefaultIcon decodes a bundled asset for use when no avatar is stored. All queries use the
 * Context held by the shared instance from getInstance.
 */
package com.dream.readdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDb {

	private Context mContext;
	private final String PRINTTAG = "com.dream.getdbinfo.UserInfoFromDb__";
	/**
	 * Shared instance created on the first getInstance call; the Context passed then is the one
	 * every later query uses.
	 */
	private static UserInfoDb mInstance = null;

	public static String ACCOUNTTYPE = "com.readboy.account";
	public static final String PKGNAME = "com.dream.personalinfo";
	public static final String ACTNAME = "com.dream.personalinfo.LoginingActivity";
	public static final String ACTSELECTGRADE = "com.dream.personalinfo.ModifyUserInfoActivity";
	public static final String ACTSELECTSUBJECT = "com.dream.personalinfo.SelectSubjectActivity";
	public static final String ACTDEFAULT = "com.dream.personalinfo.DefaultActivity";
	
	/**
	 * Provider URI that all three queries parse and send to the ContentResolver.
	 */
	private String URL = "content://com.dream.personal.personalProvider/PersonalProvider";

	public static final String ACTION_MODIFY = "personalInfo_modify";
	public static final String ACTION_EXIT = "personalInfo_exit";
	public static final String ACTION_MODIFYWEAKHOBBY = "personalInfo_modifyweakhobby";
	public static final String TYPE = "type";
	public static final String ACTION_MODIFYBOOKS = "personalInfo_modifybooks";

	public static final String ACTION_LOGIN = "personalInfo_login";

	/**
	 * Stores only the Context; name, factory and version have no effect on this object.
	 */
	public UserInfoDb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		mContext = context;
	}

	public UserInfoDb(Context context) {
		mContext = context;
	}

	public static UserInfoDb getInstance(Context context) {
		return getInstance(context, null, null);
	}

	/**
	 * Creates the instance only when none exists, so later calls return the first instance and
	 * their context and host arguments change nothing.
	 */
	public static UserInfoDb getInstance(Context context, String host,
			String hostTest) {
		if (mInstance == null) {
			mInstance = new UserInfoDb(context);
		}
		return mInstance;
	}

	/**
	 * Column names in the provider's row, used both as query projections and with getColumnIndex
	 * when reading the cursor.
	 */
	public static String T_ID = "id";
	public static String T_BLOB = "imageStr";
	public static String T_USERNAME = "userName";
	public static String T_REALNAME = "realName";
	public static String T_GRADE = "grade";
	public static String T_GRADEID = "gradeId";
	public static String T_PW = "password";
	public static String T_UID = "uid";
	public static String T_PROVINCEID = "provinceId";
	public static String T_CITYID = "cityId";
	public static String T_DISTRICT = "districtId";
	public static String T_DISTRICTSTR = "districtStr";
	public static String T_PROVSTR = "provStr";
	public static String T_CITYSTR = "cityStr";
	public static String T_SCHSTR = "schoolStr";
	public static String T_SCHID = "schoolId";
	public static String T_CHIID = "chinessPubId";
	public static String T_MATH = "mathPubId";
	public static String T_ENGLISH = "englishPubId";
	public static String T_PHYSICS = "phyPubId";
	public static String T_CHMI = "chmPubId";
	public static String T_GEO = "geoPubId";
	public static String T_HIS = "hisPubId";
	public static String T_BIO = "bioPubId";
	public static String T_POLI = "poliId";
	public static String T_SCIEN = "scienId";
	/**
	 * These ten book columns carry JSON text that getUserInfo parses into UserInfo.subects in the
	 * order chinese through science.
	 */
	public static String T_CHINESEBOOK = "chinese";
	public static String T_MATHBOOK = "math";
	public static String T_ENGLISHBOOK = "english";
	public static String T_PHYSICSBOOK = "physics";
	public static String T_CHEMISTRYBOOK = "chemistry";
	public static String T_BIOLOGYBOOK = "biology";
	public static String T_POLITICSBOOK = "politics";
	public static String T_HISTORYBOOK = "history";
	public static String T_GEOGRAPHYBOOK = "geography";
	public static String T_SCIENCEBOOK = "science";
	public static String T_TOKEN = "accessToken";
	public static String T_EXPIRE = "access_expire";
	public static String T_AVATAR = "avatar";
	public static String T_GENDER = "gender";
	public static String T_MOBILE = "mobile";
	public static String T_RECEIVE = "recieve";
	public static String T_STAGE = "stage";
	public static String T_WEAKSUBJECT = "weaksubject";
	public static String T_HOBBY = "hobby";
	public static String T_SUPERSCHOLARLEVEL = "superscholarlevel";

	/**
	 * 获取token
	 * 
	 * @return
	 */
	public String getToken() {
		
		// Gives null when the provider returns no cursor, and an empty string when anything in the
		// try block throws, for example reading from an empty cursor, so callers can see two kinds
		// of missing token.
		Cursor cursor = null;
		try{
			
		Uri uri = Uri.parse(URL);
		cursor = mContext.getContentResolver().query(uri,
				new String[] { T_TOKEN }, "id=?", new String[] { "1" },
				null);
		if (cursor == null) {
			return null;
		} else {
			// The result of moveToFirst is not checked; an empty result makes getString throw, and
			// the catch turns that into "".
			cursor.moveToFirst();
			int index = cursor.getColumnIndexOrThrow(T_TOKEN);
			String token = cursor.getString(index);
			cursor.close();
			return token;
		}
		}catch(Exception e){
			if (cursor != null) {
				cursor.close();
			}
			return "";
		}
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, since the exception is swallowed
	 * and bitmap keeps its initial null.
	 */
	public Bitmap getDefaultIcon() {
		Bitmap bitmap = null;
		InputStream is = null;
		try{
			
			is = mContext.getAssets().open("default_icon.png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			is = null;
		}catch(Exception e){
			// The stream is nulled after a successful close, so this branch only closes a stream
			// left open by a failure in open or decode.
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
			}
		}
		return bitmap;
	}

	/**
	 * 获取用户头像
	 * 
	 * @return
	 */
	public Bitmap getUserIcon() {

		// The query is outside the try block, so an exception thrown by the resolver reaches the
		// caller instead of yielding null.
		Uri uri = Uri.parse(URL);
		Cursor cursor = mContext.getContentResolver().query(uri,
				new String[] { T_BLOB }, "id=?", new String[] { "1" },
				null);
		if (cursor == null) {
			return null;
		}
		Bitmap bm = null;
		cursor.moveToFirst();
		byte[] iconByte = null;
		try {
			int index = cursor.getColumnIndexOrThrow(T_BLOB);
			iconByte = cursor.getBlob(index);
			// A null blob makes iconByte.length throw, and the catch below turns that, like a
			// missing column, into a null Bitmap.
			bm = BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			bm = null;
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return bm;
		
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public UserInfo getUserInfo() {
		Cursor cursor = null;

		Uri uri = Uri.parse(URL);
		// A failing query is treated the same as a missing provider: cursor becomes null and the
		// method returns null.
		try {
			cursor = mContext.getContentResolver().query(uri, null, null, null,
					null);
		} catch (Exception e) {
			cursor = null;
		}

		System.out.println(PRINTTAG + "cursor = " + cursor);

		if (cursor == null) {
			return null;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		// Created only once at least one row exists, so a null result means no provider or no row,
		// never an empty profile.
		UserInfo mUserInfo = new UserInfo();

		// Concatenating mUserInfo calls UserInfo.toString, which also writes its fields to the log
		// at this point, before any field has been filled.
		System.out.println("mUserInfo = " + mUserInfo
				+ "__cursor.getCount() = " + cursor.getCount());
		// Only the first row is read; any further rows are ignored.
		if (cursor.moveToFirst()) {
			// getColumnIndex returns -1 for an absent column, and each field below is assigned
			// only when its index is 0 or more, so a missing column leaves that field at 0 or
			// null.
			int uidIndex = cursor.getColumnIndex(T_UID);
			int userNameIndex = cursor.getColumnIndex(T_USERNAME);
			int realNameIndex = cursor.getColumnIndex(T_REALNAME);
			int gradeIndex = cursor.getColumnIndex(T_GRADE);
			int gradeIdIndex = cursor.getColumnIndex(T_GRADEID);
			int stageIndex = cursor.getColumnIndex(T_STAGE);
			int genderIndex = cursor.getColumnIndex(T_GENDER);
			int mobileIndex = cursor.getColumnIndex(T_MOBILE);
			int passwordIndex = cursor.getColumnIndex(T_PW);
			int provIdIndex = cursor.getColumnIndex(T_PROVINCEID);
			int provStrIndex = cursor.getColumnIndex(T_PROVSTR);
			int cityIdIndex = cursor.getColumnIndex(T_CITYID);
			int cityStrIndex = cursor.getColumnIndex(T_CITYSTR);
			int districtIdIndex = cursor.getColumnIndex(T_DISTRICT);
			int districtStrIndex = cursor.getColumnIndex(T_DISTRICTSTR);
			int schoolIdIndex = cursor.getColumnIndex(T_SCHID);
			int schoolStrIndex = cursor.getColumnIndex(T_SCHSTR);

			// This order must match the slots of UserInfo.subects.
			int subjectIndex[] = new int[mUserInfo.subects.length];
			// Example: the chinese column's index goes to slot 0, so its text lands in subects[0];
			// the loop below relies on this pairing.
			subjectIndex[0] = cursor.getColumnIndex(T_CHINESEBOOK);
			subjectIndex[1] = cursor.getColumnIndex(T_MATHBOOK);
			subjectIndex[2] = cursor.getColumnIndex(T_ENGLISHBOOK);
			subjectIndex[3] = cursor.getColumnIndex(T_PHYSICSBOOK);
			subjectIndex[4] = cursor.getColumnIndex(T_CHEMISTRYBOOK);
			subjectIndex[5] = cursor.getColumnIndex(T_BIOLOGYBOOK);
			subjectIndex[6] = cursor.getColumnIndex(T_POLITICSBOOK);
			subjectIndex[7] = cursor.getColumnIndex(T_HISTORYBOOK);
			subjectIndex[8] = cursor.getColumnIndex(T_GEOGRAPHYBOOK);
			subjectIndex[9] = cursor.getColumnIndex(T_SCIENCEBOOK);

			int weakSubjectIndex = cursor.getColumnIndex(T_WEAKSUBJECT);
			int hobbyIndex = cursor.getColumnIndex(T_HOBBY);
			int superScholarIndex = cursor.getColumnIndex(T_SUPERSCHOLARLEVEL);

			int recieveIndex = cursor.getColumnIndex(T_RECEIVE);
			int tokenIndex = cursor.getColumnIndex(T_TOKEN);
			int expireIndex = cursor.getColumnIndex(T_EXPIRE);
			int avatarIndex = cursor.getColumnIndex(T_AVATAR);

			int userIconIndex = cursor.getColumnIndex(T_BLOB);

			if (uidIndex >= 0) {
				mUserInfo.uid = cursor.getInt(uidIndex);
			}
			if (userNameIndex >= 0) {
				mUserInfo.userName = cursor.getString(userNameIndex);
			}
			if (realNameIndex >= 0) {
				mUserInfo.realName = cursor.getString(realNameIndex);
			}
			if (gradeIndex >= 0) {
				mUserInfo.gradeStr = cursor.getString(gradeIndex);
			}
			if (gradeIdIndex >= 0) {
				mUserInfo.gradeId = cursor.getInt(gradeIdIndex);
			}
			if(stageIndex >= 0){
				mUserInfo.stage = cursor.getInt(stageIndex);
			}
			if(genderIndex >= 0){
				mUserInfo.gender = cursor.getInt(genderIndex);
			}
			if(mobileIndex >= 0){
				mUserInfo.mobile = cursor.getString(mobileIndex);
			}
			if(passwordIndex >= 0){
				mUserInfo.password = cursor.getString(passwordIndex);
			}
			//以下为学校相关
			if(provIdIndex >= 0){
				mUserInfo.provId = cursor.getInt(provIdIndex);
			}
			if(provStrIndex >= 0){
				mUserInfo.provStr = cursor.getString(provStrIndex);
			}
			if(cityIdIndex >= 0){
				mUserInfo.cityId = cursor.getInt(cityIdIndex);
			}
			if(cityStrIndex >= 0){
				mUserInfo.cityStr = cursor.getString(cityStrIndex);
			}
			if(districtIdIndex >= 0){
				mUserInfo.districtId = cursor.getInt(districtIdIndex);
			}
			if(districtStrIndex >= 0){
				mUserInfo.districtStr = cursor.getString(districtStrIndex);
			}
			if(schoolIdIndex >= 0){
				mUserInfo.schoolId = cursor.getInt(schoolIdIndex);
			}
			if(schoolStrIndex >= 0){
				mUserInfo.schoolStr = cursor.getString(schoolStrIndex);
			}
			if (weakSubjectIndex >= 0) {
				mUserInfo.weakSubject = cursor.getString(weakSubjectIndex);
			}
			if (hobbyIndex >= 0) {
				mUserInfo.hobby = cursor.getString(hobbyIndex);
			}
			if (superScholarIndex >= 0) {
				mUserInfo.superScholarLevel = cursor
						.getString(superScholarIndex);
			}
			if (recieveIndex >= 0) {
				mUserInfo.recieve = cursor.getInt(recieveIndex);
			}
			if (tokenIndex >= 0) {
				mUserInfo.token = cursor.getString(tokenIndex);
			}
			if (expireIndex >= 0) {
				mUserInfo.expire = cursor.getInt(expireIndex);
			}
			if (avatarIndex >= 0) {
				mUserInfo.avatar = cursor.getString(avatarIndex);
			}
			// Each slot gets a JSONObject only when its column exists, is non-null and parses;
			// e.g. a column holding text that is not JSON leaves the slot null instead of failing
			// the whole read.
			for (int i = 0; i < mUserInfo.subects.length; i++) {

				String s = null;
				if (subjectIndex[i] >= 0) {
					s = cursor.getString(subjectIndex[i]);
				}

				if (s != null) {
					try {
						mUserInfo.subects[i] = new JSONObject(s);
					} catch (JSONException e) {
						// The parse error is only printed; the rest of the profile is still
						// returned.
						e.printStackTrace();
						mUserInfo.subects[i] = null;
					}
				} else {
					mUserInfo.subects[i] = null;
				}
			}
			// A missing column or a null blob gives a null icon, and decodeByteArray also yields
			// null for bytes it cannot decode.
			byte[] iconByte = userIconIndex >= 0 ? cursor.getBlob(userIconIndex) : null;
			if (iconByte != null) {
				mUserInfo.userIcon = BitmapFactory.decodeByteArray(iconByte, 0,
						iconByte.length);
			} else {
				mUserInfo.userIcon = null;
			}
		}
		// Closed after all reads, including the blob, because the cursor's data is not available
		// once it is closed.
		cursor.close();
		return mUserInfo;
	}
}
