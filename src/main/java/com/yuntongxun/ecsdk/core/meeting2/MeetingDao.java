/*
 * Stores and looks up pairs of meeting number and user number in the SQLite table meetings through
 * the shared Database wrapper. SchemaProvider hands out createStatements, so the table and its
 * indexes must exist before insert or the lookups run. Rows are written from a
 * MeetingNumberRecord, read back one column at a time in either direction, and removed in bulk by
 * meeting type.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.db.Database;
import com.yuntongxun.ecsdk.core.db.TableSchema;
import com.yuntongxun.ecsdk.core.storage.BaseStorage;
import com.yuntongxun.ecsdk.platformtools.ECPlatformUtils;

/**
 * 会议号关系表
 */
public final class MeetingDao extends BaseStorage {

	public MeetingDao(Database database) {
		this.database = database;
	}
	
	private final Database database;
	
	/**
	 * meetingNo is the primary key and meetingNoUnlisten has a unique index, so each meeting
	 * number and each non-null user number can appear in at most one row.
	 */
	public static final String[] createStatements = new String[] {
		"CREATE TABLE IF NOT EXISTS meetings ( meetingNo TEXT default ''  PRIMARY KEY , \n meetingNoUnlisten TEXT,  \n listen  INTEGER,\n type  INTEGER,\n reserved1 INT,\n reserved2 TEXT);",
		"CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",
		"CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings (meetingNoUnlisten)",
	};
	
	public static final class SchemaProvider implements TableSchema {
		@Override
		public final String[] getCreateSql() {
			return (String[]) createStatements;
		}
	}
	
	/**
	 * 插入新的Meeting表记录
	 * @return 插入结果，记录为空或会议号为空时返回 -1
	 */
	public final long insert(MeetingNumberRecord record) {
		// Only meetingNo is required; record.code is not stored, and reserved1 is never set here.
		if(record == null || ECPlatformUtils.isNullOrEmpty(record.meetingNo)) {
			return -1L;
		}
		
		ContentValues values = new ContentValues();
		values.put("meetingNo", record.meetingNo);
		values.put("type", Integer.valueOf(record.type));
		values.put("listen", Integer.valueOf(record.listen));
		values.put("meetingNoUnlisten", record.meetingNoUnlisten);
		values.put("reserved2", record.reserved2);
		return database.insert("meetings", values);
	}
	
	/**
	 * 通过 用户号码 查找会议号
	 */
	public final String findMeetingNoByUnlisten(String userNumber) {
		// 转义单引号，避免拼接出错误的 SQL
		String findSql = "select meetingNo from meetings where meetingNoUnlisten = '"
				+ String.valueOf(userNumber).replace("'", "''") + "'";
		// String.valueOf turns a null argument into the text null, which is then matched
		// literally; moveToLast takes the last row if several rows match.
		Cursor cursor = database.rawQuery(findSql);

		String res = null;
		if(cursor.moveToLast()) {
			res = cursor.getString(0);
        }
		
		cursor.close();
		
		return res;
	}

	/**
	 * 通过 会议号 查找用户号码
	 */
	public final String queryNumber(String meetingNo) {
		// The meeting number goes in as a bound argument, so no quote escaping is needed here,
		// unlike in findMeetingNoByUnlisten.
		Cursor cursor = database.rawQuery("select meetingNoUnlisten from meetings where meetingNo = ?", meetingNo);
		String res = cursor.moveToLast() ? cursor.getString(0) : null;
		cursor.close();
		return res;
	}
	
	/**
	 * 通过 会议类型删除记录
	 */
	public final long deleteByType(int type) {
		return database.delete(
				"meetings", 
				"type=?", 
				new String[] { String.valueOf(type) });
	}
	
	
}
