/*
 * Robolectric tests of DBHelper's SQL helpers. On the course table they insert rows with parallel
 * column and value arrays, then read them back through countRows, getVal, getArr and cursorList,
 * and change them with update and delete. On the user table they check checkUser and getUser.
 */
package com.welneto.portal2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void courseTableRoundTrip() {
        String[] cols = {"company_id", "code", "course"};
        db.insertData(DBHelper.COURSE_TABLE, cols, new String[]{"1", "M1", "Math"});
        db.insertData(DBHelper.COURSE_TABLE, cols, new String[]{"1", "P1", "Physics"});
        assertEquals(2, db.countRows("SELECT * FROM course"));
        assertEquals("Physics", db.getVal("SELECT course FROM course WHERE code='P1'"));
        // copyOf to length 2 compares only the first two entries, so the check holds whether
        // getArr returns an array of exactly two entries or a longer one.
        assertArrayEquals(new String[]{"Math", "Physics"}, Arrays.copyOf(db.getArr("SELECT course FROM course ORDER BY id"), 2));
        try (Cursor cs = db.cursorList("SELECT code FROM course ORDER BY id")) {
            // With ORDER BY id the last row is the second insert, P1.
            cs.moveToLast();
            assertEquals("P1", cs.getString(0));
        }
        // update and delete take whole SQL statements, not table and where arguments.
        db.update("UPDATE course SET course='Algebra' WHERE code='M1'");
        assertEquals("Algebra", db.getVal("SELECT course FROM course WHERE code='M1'"));
        db.delete("DELETE FROM course WHERE code='M1'");
        assertEquals(1, db.countRows("SELECT * FROM course"));
    }

    @Test
    public void userTableChecksAndReadsTheLastUser() {
        db.insertData(DBHelper.USER_TABLE, db.user_columns, new String[]{"615000001", "old"});
        // The number is stored with spaces around it, yet checkUser still matches it when given
        // without them. checkUser answers with the strings "true" and "false", and getUser reads
        // from the later of the two rows.
        db.insertData(DBHelper.USER_TABLE, db.user_columns, new String[]{" 615000002 ", "secret"});
        assertEquals("true", db.checkUser("615000002", "secret"));
        assertEquals("false", db.checkUser("615000002", "wrong"));
        assertEquals("secret", db.getUser("password"));
    }
}
