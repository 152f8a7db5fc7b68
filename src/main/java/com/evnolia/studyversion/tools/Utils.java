package com.evnolia.studyversion.tools;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The board the start menu chose, read by the game: LINES x LINES cells and Card's TABSIZE text.
 */
public class Utils {

	public static int LINES = 4;
	public static String TYPE = "Four";
	public static int TABSIZE = 28;

	/**
	 * A quiet check when userAsked is false, the check a user asked for when true.
	 */
	public static void umengCheckUpdate(Context context, boolean userAsked) {
		if (userAsked) {
			UmengUpdateAgent.forceUpdate(context);
		} else {
			UmengUpdateAgent.update(context);
		}
	}

	/** Today's date, such as 2014-07-08. */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
