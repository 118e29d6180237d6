/*
 * Opens the camera database and handles version upgrades. For upgrades only, onUpgrade logs the
 * change, records the old version and steps through each later version up to the new one. No step
 * does any work yet, so existing tables and rows stay as they are.
 */
package com.sohu.sohuipc.database.dao.camera;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class CameraOpenHelper extends CameraDaoMaster.CameraDevOpenHelper {
    private int currentVersion = 1;

    public CameraOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.i("CameraOpenHelper", "upgrading database from version " + oldVersion + " to " + newVersion + " -- " + this);

        // Calls with newVersion not greater than oldVersion only log.
        if (oldVersion < newVersion) {
            currentVersion = oldVersion;
            migrateSchema(db, oldVersion, newVersion);
        }
    }

    private void migrateSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from 1 to 3 visits i = 2 and i = 3, one step for each target version.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            // no migration steps defined for this schema yet
        }
    }

}
