package com.yuntongxun.ecsdk.core.context;

import android.content.Context;

import com.yuntongxun.ecsdk.core.db.Database;
import com.yuntongxun.ecsdk.core.meeting2.MeetingDao;
import com.yuntongxun.ecsdk.platformtools.ECApplicationContext;

// Stands in for the vendor's SDK core: its meeting-number storage in the app's database.
public final class CoreInstance {
    private static CoreInstance instance;
    private MeetingDao meetingStorage;

    public static CoreInstance getInstance() {
        if (instance == null) {
            instance = new CoreInstance();
        }
        return instance;
    }

    public MeetingDao getMeetingStorage() {
        if (meetingStorage == null) {
            Context context = ECApplicationContext.getAppContext();
            meetingStorage = new MeetingDao(new Database(context.openOrCreateDatabase("ecsdk.db", Context.MODE_PRIVATE, null),
                    new MeetingDao.SchemaProvider()));
        }
        return meetingStorage;
    }
}
