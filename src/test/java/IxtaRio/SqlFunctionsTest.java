/*
 * Tests the driver's scalar SQL functions by selecting them over the single post whose slug is
 * post-001 on the local WordPress site. row() runs a select and collects every column of the only
 * row, error() returns the message of a select that must fail, and a few cases call SqlFunction
 * directly to reach argument types SQL literals cannot express. The one shared connection is
 * opened before the tests and closed after them all.
 */
package IxtaRio;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.sql.*;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The SQL functions, through the driver, on the post with the slug post-001 of the local WordPress. */
class SqlFunctionsTest {
    /**
     * One connection for the whole class, opened by open() once the site properties are read and
     * closed by close().
     */
    static Connection c;

    @BeforeAll
    static void open() throws Exception {
        WordPressSelectTest.readSite();
        c = WordPressSelectTest.connect();
    }

    @AfterAll
    static void close() throws SQLException { c.close(); }

    /**
     * Appends the FROM and WHERE clause that picks post-001 and moves to its row, failing if there
     * is none.
     */
    static ResultSet post(String select) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery("SELECT " + select + " FROM Posts WHERE Slug = 'post-001'");
        assertTrue(rs.next());
        return rs;
    }

    /**
     * Reads every column of that row with getObject and asserts that no second row follows.
     */
    static Object[] row(String select) throws SQLException {
        ResultSet rs = post(select);
        Object[] values = new Object[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < values.length; i++) values[i] = rs.getObject(i + 1);
        assertFalse(rs.next());
        return values;
    }

    static String error(String select) { return assertThrows(SQLException.class, () -> row(select)).getMessage(); }

    @Test
    void len() throws SQLException {
        // The slug "post-001" is 8 characters; NULL gives NULL.
        assertArrayEquals(new Object[] { 8, null }, row("LEN(Slug), LEN(NULL)"));
    }

    @Test
    void replicate() throws SQLException {
        // REPLICATE with 0 copies gives the empty string, while a NULL argument gives NULL.
        assertArrayEquals(new Object[] { "post-001post-001", "", null }, row("REPLICATE(Slug, 2), REPLICATE(NULL, 3), REPLICATE('-', 0)"));
        // 2001 one-character copies exceed the 2000 maximum column size, so the call fails instead
        // of returning a value.
        assertTrue(error("REPLICATE('x', 2001)").contains("greater than the max column size (2000)"));
    }

    @Test
    void reverse() throws SQLException {
        assertArrayEquals(new Object[] { "100-tsop", null }, row("REVERSE(Slug), REVERSE(NULL)"));
        // Reversed slugs ending "01" start with "10"; in descending order "101-tsop" sorts before
        // "100-tsop", so post-101 comes before post-001.
        ResultSet rs = c.createStatement().executeQuery("SELECT Slug FROM Posts WHERE REVERSE(Slug) LIKE '10%' ORDER BY REVERSE(Slug) DESC");
        assertEquals(List.of("post-101", "post-001"), WordPressSelectTest.column(rs, 1));
    }

    @Test
    void smallDateTimeFromParts() throws SQLException {
        // 2024 is a leap year, so February 29 is accepted; seconds are always zero.
        assertArrayEquals(new Object[] { Timestamp.valueOf("2024-02-29 13:45:00") }, row("SMALLDATETIMEFROMPARTS(2024, 2, 29, 13, 45)"));
        // Month 13 fails with the month named in the message.
        assertTrue(error("SMALLDATETIMEFROMPARTS(2024, 13, 1, 0, 0)").contains("Month is not a valid value."));
    }

    @Test
    void soundex() throws SQLException {
        // Soundex keeps the first letter and codes the next consonants, padding with zeros:
        // post-001 gives P, then 2 for s and 3 for t, then padding; NULL gives "0000", not NULL.
        assertArrayEquals(new Object[] { "R163", "P230", "0000" }, row("SOUNDEX('Robert'), SOUNDEX(Slug), SOUNDEX(NULL)"));
        // Like codes next to each other, or across H, or like the first letter's, give one digit.
        assertArrayEquals(new Object[] { "P236", "J250", "A261" }, row("SOUNDEX('Pfister'), SOUNDEX('Jackson'), SOUNDEX('Ashcraft')"));
    }

    @Test
    void str() throws SQLException {
        // STR rounds to the given decimals, 1.996 and -1.996 becoming 2.00 and -2.00, and a number
        // too wide for the length 3 gives asterisks.
        assertArrayEquals(new Object[] { "0.57", "2.00", "-2.00", "***" }, row("STR(0.57, 10, 2), STR(1.996, 10, 2), STR(-1.996, 10, 2), STR(12345, 3)"));
    }

    @Test
    void textDecode() throws SQLException {
        // Either argument NULL gives NULL without checking the other.
        assertArrayEquals(new Object[] { null, null }, row("TEXT_DECODE(NULL, 'UTF-8'), TEXT_DECODE(Slug, NULL)"));
        // A text value such as the slug is rejected, because only binary input can be decoded.
        assertTrue(error("TEXT_DECODE(Slug, 'UTF-8')").contains("requires a binary array"));
    }

    @Test
    void toDays() throws SQLException {
        assertArrayEquals(new Object[] { 739251, 739251, null }, row("TO_DAYS('2024-01-01'), TO_DAYS(Date), TO_DAYS(NULL)"));
        // Dates before 1582-10-15, where the Gregorian calendar starts, are refused; the message
        // shows the date widened to a timestamp.
        assertTrue(error("TO_DAYS('1500-01-01')").contains("The parameter '1500-01-01 00:00:00' shouldn't be earlier than 1582-10-15"));
    }

    @Test
    void toStringFunction() throws SQLException {
        // Unlike the other functions, TOSTRING turns NULL into the empty string.
        assertArrayEquals(new Object[] { "post-001", "12", "" }, row("TOSTRING(Slug), TOSTRING(12), TOSTRING(NULL)"));
    }

    @Test
    void trim() throws SQLException {
        // The trim characters form a set, not a string: TRAILING '01' strips every trailing 0 and
        // 1 from post-001 to leave "post-", and BOTH 'p1' strips p at the front and 1 at the end.
        // With no direction both ends are trimmed.
        assertArrayEquals(new Object[] { "ost-001", "post-", "ost-00", "hi", "a", null },
                row("TRIM(LEADING 'p' FROM Slug), TRIM(TRAILING '01' FROM Slug), TRIM(BOTH 'p1' FROM Slug), TRIM('  hi  '), TRIM('x' FROM 'xax'), TRIM(NULL)"));
    }

    @Test
    void trunc() throws Exception {
        // TRUNC cuts toward zero, so -2.567 becomes -2.56, not -2.57; a negative position zeroes
        // digits left of the point, 1234 becoming 1200.
        ResultSet rs = post("TRUNC(-2.567, 2), TRUNC(1234, -2), TRUNC(NULL)");
        assertEquals(new BigDecimal("-2.56"), rs.getBigDecimal(1));
        assertEquals(1200, rs.getInt(2));
        assertNull(rs.getObject(3));
        // A double or float argument truncates its decimal value, not its binary one.
        assertEquals(new BigDecimal("0.29"), SqlFunction.find("TRUNC").evaluate(null, new Object[] { 0.29, 2 }));
        assertEquals(new BigDecimal("0.29"), SqlFunction.find("TRUNC").evaluate(null, new Object[] { 0.29f, 2 }));
    }

    @Test
    void resultTypesAndGetters() throws SQLException {
        ResultSet rs = post("LEN(Slug), REPLICATE(Slug, 1), REVERSE(Slug), SMALLDATETIMEFROMPARTS(2024, 1, 2, 3, 4), SOUNDEX(Slug), STR(1.5, 5, 2),"
                + " TEXT_DECODE(NULL, 'UTF-8'), TO_DAYS(Date), TOSTRING(12), TRIM(Slug), TRUNC(1.5)");
        // One expected JDBC type for each of the eleven selected columns, in order.
        int[] types = { Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.TIMESTAMP, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.DECIMAL };
        for (int i = 0; i < types.length; i++) assertEquals(types[i], rs.getMetaData().getColumnType(i + 1), "column " + (i + 1));
        // The TIMESTAMP column converts to a Date by dropping the time part.
        assertEquals(Date.valueOf("2024-01-02"), rs.getDate(4));
        assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(6));
        assertEquals(12L, rs.getLong(9));
        // TRUNC(1.5) without a position gives 1, which reads as true.
        assertTrue(rs.getBoolean(11));
    }

    @Test
    void unknownFunctionOrArgumentCount() {
        assertTrue(error("NOPE(Slug)").contains("NOPE"));
        // The arity error names the function and both counts.
        assertTrue(error("REVERSE(Slug, Slug)").contains("The function REVERSE takes 1 argument(s), not 2."));
    }
}
