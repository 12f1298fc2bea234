/*
 * Pins down by assertion the behaviour of ConvertFormat, NumberUtil and StringUtil, including how
 * they read the shared UTILSystemProperty.
 */
package com.solnero.common;

import static org.junit.Assert.*;

import com.solnero.common.date.ConvertFormat;
import com.solnero.common.util.NumberUtil;
import com.solnero.common.util.StringUtil;
import com.solnero.platform.system.util.UTILSystemProperty;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

public class CommonTest {

	@Test
	public void convertFormatMainPrintsBothConversions() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.err is captured as UTF-8 and restored in finally, so a failing call cannot leave
		// it redirected.
		System.setErr(new PrintStream(buf, true, "UTF-8"));
		try {
			ConvertFormat.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		assertEquals(">>>>> ss:1936-11-08\n>>>>> ss:13461\n", buf.toString("UTF-8"));
	}

	@Test
	public void dateConversionsRoundTripAndRefuseBadSeparators() throws Exception {
		ConvertFormat cf = new ConvertFormat();
		// Day numbers count 1900-01-01 as 1, and date2int accepts unpadded months and days; text
		// without dashes, such as 77, comes back as its own number.
		assertEquals("1900-01-01", cf.int2date(1));
		assertEquals(1, cf.date2int("1900-1-1"));
		assertEquals(25568, cf.date2int("1970-01-01"));
		assertEquals("1970-01-01", cf.int2date(25568));
		assertEquals(77, cf.date2int("77"));
		assertEquals("2024-03-05 07:08:09", cf.GetDateTime("2024-03-05 07:08:09", "YYYY-MM-DD HH:MI:SS"));
		assertEquals("2024-03-05 07:08", cf.GetDateTime("2024-03-05 07:08", "YYYY-MM-DD HH:MI"));
		// A doubled space, a missing day and a missing minute field must each raise an error whose
		// message contains 格式非法 after its first character.
		String[] bad = { "2024-03-05  07:08:09", "2024-03 07:08", "2024-03-05 07" };
		for (int i = 0; i < bad.length; i++) {
			try {
				cf.GetDateTime(bad[i], "YYYY-MM-DD HH:MI:SS");
				fail("accepted " + bad[i]);
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().indexOf("格式非法") > 0);
			}
		}
	}

	@Test
	public void getDateTakesOpenDateFromSystemProperty() {
		Properties props = new Properties();
		props.setProperty("opendate", "2020-2-29");
		// The static property is set for this test only and reset to null in finally, so other
		// tests see it unset.
		UTILSystemProperty.SystemProperty = props;
		try {
			ConvertFormat cf = new ConvertFormat();
			assertEquals("2020-2-29", cf.GetDate());
			// GetDate() returns the stored text unchanged, while a pattern reformats it with zero
			// padding.
			assertEquals("2020/02/29", cf.GetDate("yyyy/mm/dd"));
		} finally {
			UTILSystemProperty.SystemProperty = null;
		}
	}

	@Test
	public void moneyTermsAndShowValues() {
		ConvertFormat cf = new ConvertFormat();
		assertEquals("1,234,567.80", cf.ToMoney("1234567.8", "", 2, ""));
		// A scale of -1 still gives two decimals, and the currency sign is put in front.
		assertEquals("￥123.00", cf.ToMoney("123", "￥", -1, ""));
		assertEquals("1.23", cf.ToMoney("1.23456", "", 2, ""));
		// The digits read as a year count followed by two-digit months and days; text that is not
		// a term gives the empty string.
		assertEquals("1年2个月3天", cf.showTerm("10203"));
		assertEquals("1年", cf.showTerm("10000"));
		assertEquals("", cf.showTerm("x"));
		assertEquals("5.0000‰", cf.convertToShowByValue("6", "AUTO_FMT_LendingMRate"));
		assertEquals("1,234.5000", cf.convertToShowByValue("1234.5", "AUTO_FMT_Money"));
		assertEquals("1936-11-08", cf.convertToShowByValue("13461", "INT_DATE"));
		assertEquals("abc", cf.convertToShowByValue("abc", "AUTO_FMT_Percent"));
		Integer raw = new Integer(5);
		// With no format, the very same object is returned.
		assertSame(raw, cf.convertToShowByValue(raw, ""));
		assertTrue(cf.checkIsEqual("1.0", "1", "AUTO_FMT_Money"));
		assertFalse(cf.checkIsEqual("1.5", "1", "CRD_TERM"));
		assertTrue(cf.checkIsEqual("13461", "1936-11-08", "INT_DATE"));
		assertFalse(cf.checkIsEqual(new Integer(13461), "1936-11-08", "INT_DATE"));
		assertTrue(cf.checkIsEqual(null, "x", "OTHER"));
		assertFalse(cf.checkIsEqual(" a ", "b", "OTHER"));
	}

	@Test
	public void numberUtilParsesBlankAsZero() {
		// Surrounding spaces and the word null count as blank, and blank parses as zero even when
		// a default is given; only unparsable text uses the default, and without a default it
		// throws.
		assertEquals(0, NumberUtil.parseInt(" null "));
		assertEquals(12, NumberUtil.parseInt("12"));
		assertEquals(0.0, NumberUtil.parseDouble(null), 0);
		assertEquals(0.0, NumberUtil.parseDouble("", 5), 0);
		assertEquals(5.0, NumberUtil.parseDouble("x", 5), 0);
		try {
			NumberUtil.parseDouble("x");
			fail("unparsable text gave a number");
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void leftFullPadsWithSpaces() {
		// Pads on the left with spaces up to the width and never truncates longer text.
		assertEquals("  7", StringUtil.leftFull("7", 3));
		assertEquals("1234", StringUtil.leftFull("1234", 3));
	}
}
