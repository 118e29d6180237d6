/*
 * Concrete open helper for the user database. Table creation comes from the parent, and this class
 * only logs each upgrade and records the prior version before walking the version range.
 */
package com.sohu.sohuipc.database.dao.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class SohuUserOpenHelper extends SohuUserDaoMaster.UserSchemaOpenHelper {
	private int currentVersion = 1;


    public SohuUserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		LogUtils.i("SohuUserOpenHelper", "upgrading database from version " + oldVersion
				+ " to " + newVersion + " -- " + this);
		// Do nothing at the moment
		if (oldVersion < newVersion) {
			currentVersion = oldVersion;
			migrate(database, oldVersion, newVersion);
		}
	}

	// No migration steps are defined for any version yet
	private void migrate(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Each pass stands for the step up to version i; for example, going from 1 to 3 visits i =
		// 2 and then i = 3.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
		}
	}

}
