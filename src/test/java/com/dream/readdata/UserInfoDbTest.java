package com.dream.readdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dream.personal.PersonalProvider;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDbTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private UserInfoDb db;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(PersonalProvider.class, PersonalProvider.AUTHORITY);
		// Built with the constructor, not with getInstance as the example does.
		db = new UserInfoDb(context);
	}

	/**
	 * Leaves realName and most textbook columns unset so tests can check they read back as null;
	 * the 30x20 image is the size the icon tests expect after decoding.
	 */
	private static ContentValues account() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues values = new ContentValues();
		values.put(UserInfoDb.T_UID, 1001);
		values.put(UserInfoDb.T_USERNAME, "xiaoming");
		values.put(UserInfoDb.T_GRADEID, 7);
		values.put(UserInfoDb.T_CITYSTR, "Guangzhou");
		values.put(UserInfoDb.T_RECEIVE, 1);
		values.put(UserInfoDb.T_TOKEN, "3f9a27c1");
		// The assertions expect the math textbook in subects slot 1 and the science textbook in
		// slot 9.
		values.put(UserInfoDb.T_MATHBOOK, "{\"id\":12}");
		values.put(UserInfoDb.T_SCIENCEBOOK, "{\"id\":19}");
		values.put(UserInfoDb.T_BLOB, png.toByteArray());
		return values;
	}

	private void store(ContentValues values) {
		context.getContentResolver().insert(Uri.parse(PersonalProvider.CONTENT_URI), values);
	}

	@Test
	public void defaultIconIsTheBundledPlaceholder() {
		// No row is stored here, so the 48x48 size comes from getDefaultIcon alone.
		Bitmap icon = db.getDefaultIcon();
		assertEquals(48, icon.getWidth());
		assertEquals(48, icon.getHeight());
	}

	@Test
	public void getUserInfoReadsTheStoredAccount() throws Exception {
		store(account());
		UserInfo info = db.getUserInfo();
		assertEquals(1001, info.uid);
		assertEquals("xiaoming", info.userName);
		assertEquals(7, info.gradeId);
		assertEquals("Guangzhou", info.cityStr);
		assertEquals(1, info.recieve);
		assertEquals("3f9a27c1", info.token);
		assertNull(info.realName);
		assertEquals(12, info.subects[1].getInt("id"));
		assertEquals(19, info.subects[9].getInt("id"));
		// account() puts no textbook column for slot 0, so that slot stays null.
		assertNull(info.subects[0]);
		assertEquals(30, info.userIcon.getWidth());
		assertEquals(20, info.userIcon.getHeight());
	}

	@Test
	public void getTokenReadsTheStoredToken() {
		store(account());
		assertEquals("3f9a27c1", db.getToken());
	}

	@Test
	public void getUserIconDecodesTheStoredImage() {
		store(account());
		Bitmap icon = db.getUserIcon();
		assertEquals(30, icon.getWidth());
		assertEquals(20, icon.getHeight());
	}

	@Test
	public void toStringLogsTheAccountWithTheTokenMasked() {
		store(account());
		// The returned string is dropped; the test reads the latest entry toString wrote to the
		// log under tag UserInfo.
		db.getUserInfo().toString();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserInfo");
		String logged = logs.get(logs.size() - 1).msg;
		assertTrue(logged.contains("userName = xiaoming"));
		assertTrue(logged.contains("token = ***"));
		// The raw token must appear nowhere in the message, not merely sit beside the mask.
		assertFalse(logged.contains("3f9a27c1"));
	}

	@Test
	public void noStoredAccountGivesNoUserInfoAndAnEmptyToken() {
		// An absent row gives two different empty results: null from getUserInfo but an empty
		// string from getToken.
		assertNull(db.getUserInfo());
		assertEquals("", db.getToken());
	}

	@Test
	public void textbookThatIsNotJsonLeavesOnlyItsSlotNull() throws Exception {
		ContentValues values = account();
		// A malformed textbook nulls only its own slot; the science textbook is still parsed.
		values.put(UserInfoDb.T_MATHBOOK, "not json");
		store(values);
		UserInfo info = db.getUserInfo();
		assertNull(info.subects[1]);
		assertEquals(19, info.subects[9].getInt("id"));
	}

	@Test
	public void nullAvatarBlobGivesNoIcon() {
		ContentValues values = account();
		// Stores SQL NULL in the blob column; both the direct read and getUserInfo then give a
		// null icon instead of throwing.
		values.putNull(UserInfoDb.T_BLOB);
		store(values);
		assertNull(db.getUserIcon());
		assertNull(db.getUserInfo().userIcon);
	}
}
