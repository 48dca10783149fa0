/*
 * The library's example. Under Robolectric it plays the calling app: it registers the stand-in
 * for the personal-info app's provider (stubs/), stores one signed-in account there, and prints
 * what UserInfoDb reads back. Run it with: mvn -q test -Dtest=ReadAccountExample
 */
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dream.personal.PersonalProvider;
import com.dream.readdata.UserInfo;
import com.dream.readdata.UserInfoDb;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadAccountExample {

	@Test
	public void readAccount() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PersonalProvider.class, PersonalProvider.AUTHORITY);

		// What the personal-info app holds once a user has signed in.
		ByteArrayOutputStream avatar = new ByteArrayOutputStream();
		// A 64x32 PNG at quality 100. These bytes go into the blob column and decode back to the
		// 64x32 printed at the end.
		Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, avatar);
		ContentValues account = new ContentValues();
		account.put(UserInfoDb.T_UID, 1001);
		account.put(UserInfoDb.T_USERNAME, "xiaoming");
		account.put(UserInfoDb.T_REALNAME, "Li Ming");
		account.put(UserInfoDb.T_GRADE, "Grade 7");
		account.put(UserInfoDb.T_TOKEN, "3f9a27c1");
		// Textbook columns hold JSON text, which UserInfoDb parses into the JSONObject array
		// subects.
		account.put(UserInfoDb.T_CHINESEBOOK, "{\"id\":11,\"name\":\"Chinese 7A\"}");
		account.put(UserInfoDb.T_MATHBOOK, "{\"id\":12,\"name\":\"Maths 7A\"}");
		account.put(UserInfoDb.T_BLOB, avatar.toByteArray());
		context.getContentResolver().insert(Uri.parse(PersonalProvider.CONTENT_URI), account);

		UserInfoDb db = UserInfoDb.getInstance(context);
		// Gives null when no account row is stored, so the insert above has to come first.
		UserInfo info = db.getUserInfo();
		System.out.println("uid = " + info.uid + ", userName = " + info.userName
				+ ", realName = " + info.realName + ", grade = " + info.gradeStr);
		// Subjects whose textbook column was not stored, or was not valid JSON, leave null slots
		// in the array, hence the check.
		for (JSONObject book : info.subects) {
			if (book != null) {
				System.out.println("textbook: " + book);
			}
		}
		System.out.println("token = " + db.getToken());
		// Decodes the stored blob. A null blob gives null, which getWidth would fail on, so this
		// relies on the avatar put above.
		Bitmap icon = db.getUserIcon();
		System.out.println("avatar = " + icon.getWidth() + "x" + icon.getHeight());
	}
}
