/*
 * Holds one user's profile as public fields that callers fill and read directly: account data,
 * school location, ten subject textbook entries as JSON, the access token and the decoded avatar.
 * Fields start as 0 or null, and the nine-argument constructor sets only a subset of them.
 */
package com.dream.readdata;

import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONObject;

public class UserInfo {
	public int uid;
	public String userName;
	public String realName;
	public String gradeStr;
	public int gradeId;
	public int gender;
	public String mobile;
	public String password;
	//学校相关
	public int provId;
	public String provStr;
	public int cityId;
	public String cityStr;
	public int districtId;
	public String districtStr;
	public int schoolId;
	public String schoolStr;
	//教材相关
	public JSONObject[] subects = new JSONObject[10];
	public String token;
	public int expire;
	public String avatar;
	public Bitmap userIcon;
	public int stage;
	public String weakSubject;
	public String hobby;
	public String superScholarLevel;
	public int recieve;
	
	public UserInfo(){
		
	}
	public UserInfo(int uid, String userName, String realName, String gradeStr, 
			String token, String provStr,String cityStr, int provId, int cityId){
		this.uid = uid;
		this.userName = userName;
		this.realName = realName;
		this.gradeStr = gradeStr;
		this.token = token;
		this.provStr = provStr;
		this.cityStr = cityStr;
		this.provId = provId;
		this.cityId = cityId;
	}
	/**
	 * Writes the basic fields to the Android log as a side effect, then returns Object's default
	 * class-and-hash string rather than the logged text.
	 */
	@Override
	public String toString() {
		// the access token is masked so it never reaches the log
		Log.d("UserInfo","uid = " + this.uid +"\n userName = "+this.userName+"\n realName = "+this.realName+
		"\n gradeStr = " + this.gradeStr+ "\n token = "+(this.token != null ? "***" : null)+"provStr = "+
				"\n provStr" + this.provStr+"\n cityStr = " + this.cityStr+ "\n provId = " + this.provId+ "\n cityId = " + this.cityId);
		return super.toString();
	}
}
