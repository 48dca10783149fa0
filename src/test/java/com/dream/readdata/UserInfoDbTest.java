package com.dream.readdata;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDbTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void defaultIconIsTheBundledPlaceholder() {
		Bitmap icon = new UserInfoDb(context).getDefaultIcon();
		assertEquals(48, icon.getWidth());
		assertEquals(48, icon.getHeight());
	}
}
