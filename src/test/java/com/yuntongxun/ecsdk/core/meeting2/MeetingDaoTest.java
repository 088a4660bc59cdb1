/*
 * Runs MeetingDao on an in-memory SQLite database with the DAO's own schema, storing records that
 * link a meeting number to another number and a type. Lookups work in both directions, and
 * deleteByType removes only rows of its type. insert returns a positive row id, or -1 for a null
 * record, an empty meeting number, or a clash with a unique index on either number column.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.core.db.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingDaoTest {
    /**
     * JUnit builds a new instance per test method, so each test starts on its own empty database.
     */
    private final MeetingDao dao = new MeetingDao(new Database(SQLiteDatabase.create(null), new MeetingDao.SchemaProvider()));

    private long insert(String meetingNo, String number, int type) {
        MeetingNumberRecord record = new MeetingNumberRecord();
        record.meetingNo = meetingNo;
        record.meetingNoUnlisten = number;
        record.type = type;
        return dao.insert(record);
    }

    @Test
    public void recordsAreFoundByNumberAndDeletedByType() {
        assertTrue(insert("M1", "U1", 1) > 0);
        // The apostrophe checks that a quote character in the value neither breaks the insert nor
        // breaks the lookup.
        assertTrue(insert("M2", "O'Neil", 2) > 0);
        assertEquals("M1", dao.findMeetingNoByUnlisten("U1"));
        assertEquals("M2", dao.findMeetingNoByUnlisten("O'Neil"));
        // deleteByType returns how many rows it removed: here only the type-1 record.
        assertEquals(1, dao.deleteByType(1));
        assertNull(dao.findMeetingNoByUnlisten("U1"));
        assertEquals("O'Neil", dao.queryNumber("M2"));
    }

    @Test
    public void uniqueIndexesAndEmptyNumbersRefuseTheRow() {
        assertTrue(insert("M1", "U1", 1) > 0);
        // Reusing M1, and on the next line reusing U1, each hits a unique index, so both inserts
        // give -1.
        assertEquals(-1, insert("M1", "U2", 1));
        assertEquals(-1, insert("M2", "U1", 1));
        assertEquals(-1, insert("", "U3", 1));
        assertEquals(-1, dao.insert(null));
    }
}
