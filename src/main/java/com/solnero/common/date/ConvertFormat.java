/*
 * Formats and parses dates, times, money amounts, rates and loan terms for display. Each instance
 * keeps one Calendar in cal. GetDate(Data, format), GetDateTime(Data, format), SetDate and the
 * no-argument getters overwrite it, and GetDate(format) and GetDateTime(format) only read it. So a
 * value must be loaded before it is formatted, and every call can change what later calls on the
 * same instance see. date2int and int2date convert between dates and day counts from a fixed base
 * day by going through that calendar. convertToShowByValue and checkIsEqual pick a formatter by a
 * tag type string, and many methods catch errors and fall back to a default or the input.
 */
package com.solnero.common.date;

import com.solnero.platform.frame.util.StringProcess;
import com.solnero.platform.system.util.UTILSystemProperty;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class ConvertFormat {
	////////////////////////////////////////////
	// 元素类型
	public final String ELEMENT_TYPE_VARCHAR = "10";

	public final String ELEMENT_TYPE_INT = "11";

	public final String ELEMENT_TYPE_DATE = "12";

	public final String ELEMENT_TYPE_MONEY = "13";

	public final String ELEMENT_TYPE_DATETIME = "14";

	public final String ELEMENT_TYPE_TIME = "15";

	public final String ELEMENT_TYPE_RATE = "16";

	public final String ELEMENT_TYPE_FLOAT = "17";

	public final String ELEMENT_TYPE_CHAR = "18";

	// 按显示进行修改的时候,整形代表的是日期;
	public final String ELEMENT_TYPE_INTDATE = "19";

	/**
	 * GetDateTime(Data, format) splits the date on DATE_SPLIT and the time on TIME_SPLIT.
	 */
	public final String DATE_SPLIT = "-";

	public final String TIME_SPLIT = ":";

	// 当前时间类
	private Calendar cal = Calendar.getInstance(Locale.CHINA) ;

	/**
	 * GetDate(Data, format) replaces this format on each parse, and cal is then taken from its
	 * calendar.
	 */
	private DateFormat daf_date = null;

	/**
	 * Builds a medium-style Chinese-locale date format and test-parses a sample date; any failure
	 * is only printed, so construction does not throw.
	 */
	public ConvertFormat() {
		try {
			daf_date = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Locale.CHINA);
			daf_date.parse("1900-01-01");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public Calendar getCalendar() {
		return cal;
	}
	
	/*
	 * 系统表示数字处理程序；
	 */
	public String ToMoney(String Data, String type, int digi, String defal) {
		// Number of decimal places; it stays 2 when digi is negative.
		int ii_af = 2;
		String st_return = defal;// 返回值..
		String st_int = "";
		String st_group = "";
		String st_decimal = "";
		String st_zeros = "";
		int ii_len = 0;
		int n = 0;

		if (digi >= 0)
			ii_af = digi;

		try {
			if (Data != null) {
				st_int = Data;
				// Only a point after the first character counts as a decimal point.
				if (st_int.lastIndexOf(".") > 0) {// 小数点之后的..
					st_int = st_int.substring(0, st_int.indexOf("."));
					st_decimal = Data.substring(Data.lastIndexOf("."));// 取小数点后的内容.
					// Decimals are padded or cut without rounding: with 2 places, "12.3" gives
					// ".30" and "12.345" gives ".34".
					if (st_decimal.length() <= ii_af + 1) {
						for (n = 1; n <= ii_af + 1 - st_decimal.length(); n++) {
							st_zeros = st_zeros
									+ "0";
						}
						st_decimal = st_decimal + st_zeros;
					} else {
						st_decimal = st_decimal.substring(0, ii_af + 1);
					}
				} else {// 没有小数点时补齐小数位..
					// With digi 0 the result has no decimal point at all.
					if (ii_af > 0) {
						for (n = 1; n <= ii_af; n++) {
							st_zeros = st_zeros
									+ "0";
						}
						st_decimal = (new StringBuffer(".")).append(st_zeros).toString();
					}
				}
				ii_len = st_int.length();

				if (ii_len > 3) {
					st_return = "";
					// Groups digits right to left in threes from the integer prefix of Data. For
					// example, "1234567.8" with digi 2 gives "1,234,567.80". A lone minus sign takes
					// no comma, so "-123456" gives "-123,456.00".
					for (n = ii_len; n >= 0; n = n - 3) {
						if (n - 3 >= 0) {
							st_group = Data.substring(n - 3, n);
						} else {// 最左边3个..
							st_group = Data.substring(0, n);
						}
						if (!st_group.equals("")) {
							st_return = (new StringBuffer(st_group)).append(st_group.equals("-") ? "" : ",").append(st_return).toString();
						}
					}
					// The rightmost group went in first with a comma after it, so the last
					// character is always a trailing comma to drop.
					if (st_return.length() > 0)
						st_return = st_return
								.substring(0, st_return.length() - 1);
				} else {
					// Three or fewer integer characters need no grouping.
					st_return = st_int;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the type prefix is not added.
			return defal;
		}

		// type is put in front of the grouped integer and decimals.
		return (new StringBuffer(String.valueOf(type))).append(st_return).append(st_decimal).toString();
	}

	public String ToDate(String Data, String type, String defal) {
		// Keeps the first 10 characters, the date part; null gives defal.
		String st_return = defal;
		if (Data != null) {
			st_return = Data;
			if (Data.length() > 10)
				st_return = st_return.substring(0, 10);
		}
		return st_return;
	}

	public String ToTime(String Data, String type, String defal) {
		// Returns Data unchanged, or defal when it is null.
		String st_return = defal;
		if (Data != null) {
			st_return = Data;
		}
		return st_return;
	}

	public String ToDateTime(String Data, String type, String defal) {
		// Keeps the first 16 characters, down to the minutes.
		String st_return = defal;
		if (Data != null) {
			st_return = Data;
			if (Data.length() > 16)
				st_return = st_return.substring(0, 16);
		}
		return st_return;
	}

	// 得到当前日期；
	public String GetDate() {
		// A set opendate property is returned exactly as stored; parsing it only loads it into
		// cal, and parse errors are printed. Only when it is missing or blank is the current date
		// used.
		String st_return = "";
		if(UTILSystemProperty.SystemProperty!=null){
			st_return = UTILSystemProperty.SystemProperty.getProperty("opendate");
			try{
				GetDate(st_return, "YYYY-MM-DD");
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if (st_return == null || st_return.trim().equals("")) {
			cal = Calendar.getInstance(Locale.CHINA);
			st_return = GetDate("YYYY-MM-DD");
		}
		
		return st_return;
	}

	// 改变日期格式；
	public String GetDate(String format) {
		// Single-digit months and days get a leading zero, so month 3 gives "03". The format is
		// uppercased and only the first YYYY, MM and DD are replaced, so other letters come back
		// uppercased. A null or blank format gives the dash form, and any error gives "".
		String st_return = "";
		try {
			String st_m = "";
			String st_d = "";
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DATE);

			if (m <= 9)
				st_m = (new StringBuffer("0")).append(m).toString();
			else
				st_m = (new StringBuffer())
						.append(m).toString();

			if (d <= 9)
				st_d = (new StringBuffer("0")).append(d).toString();
			else
				st_d = (new StringBuffer())
						.append(d).toString();

			if (format != null && !format.trim().equals("")) {
				st_return = format.toUpperCase().trim().replaceFirst("YYYY",
						String.valueOf(y));
				st_return = st_return.toUpperCase().trim().replaceFirst("MM",
						st_m);
				st_return = st_return.toUpperCase().trim().replaceFirst("DD",
						st_d);

			} else {
				st_return = (new StringBuffer(String.valueOf(y))).append("-").append(st_m).append("-").append(st_d).toString();
			}
		} catch (Exception e) {
			st_return = "";
		}
		return st_return;
	}

	/*
	 * 改变日期+时间；："yyyy-mm-dd hh24:mi:ss",不用h:mi:ss;"yyyy-mm-dd hh24"
	 */
	public String GetDateTime(String format) {
		String st_return = "";
		// Formats under 16 characters fall back to "YYYY-MM-DD HH:MI". The first 10 characters are
		// the date pattern, and seconds appear only when the format ends in MI:SS, in either case
		// and after HH or HH24. Hours are 24-hour.
		if (format == null || format.length() < 16) {
			System.err.println("xxxxxxxxxxxxxxxxxxx");
			format = "YYYY-MM-DD HH:MI";
		}
		// Both the date part and the time fields are read from cal, so they describe the same
		// moment.
		st_return = GetDate(format.substring(0, "YYYY-MM-DD".length()));

		int h = 0, m = 0, s = 0;
		String st_h = "", st_m = "", st_s = "";

		h = cal.get(Calendar.HOUR_OF_DAY);
		m = cal.get(Calendar.MINUTE);
		s = cal.get(Calendar.SECOND);

		if (h <= 9)
			st_h = (new StringBuffer("0")).append(h).toString();
		else
			st_h = (new StringBuffer())
					.append(h).toString();

		if (m <= 9)
			st_m = (new StringBuffer("0")).append(m).toString();
		else
			st_m = (new StringBuffer())
					.append(m).toString();

		if (s <= 9)
			st_s = (new StringBuffer("0")).append(s).toString();
		else
			st_s = (new StringBuffer())
					.append(s).toString();

		if (format.trim().toUpperCase().endsWith(":MI:SS")) {
			st_return = (new StringBuffer(st_return)).append(" ").append(st_h).append(":").append(st_m).append(":").append(st_s).toString();
		} else {
			st_return = (new StringBuffer(st_return)).append(" ").append(st_h).append(":").append(st_m).toString();
		}
		return st_return;
	}

	/*
	 * 日期+时间转换：
	 */
	public String GetDateTime() {
		/*
		 * 机器上的日期时间；
		 */
		cal = Calendar.getInstance(Locale.CHINA);

		/*
		 * 默认：显示为"yyyy-mm-dd hh24:mi";
		 */
		return GetDateTime("YYYY-MM-DD HH:MI");
	}

	/*
	 * 实现设置日期时间功能：处理："yyyy-mm-dd h:mi:ss","yyyy-mm-dd h:mi"
	 */
	public String GetDateTime(String Data, String format) throws Exception {
		// 保存返回值..
		String st_return = "";
		// 数据校验：
		if(Data!=null && !Data.trim().equals("")){
			// Data must split into exactly two parts, date and time.
			String[] ary_d_t = StringProcess.splitst(Data, " ");
			if(ary_d_t==null || ary_d_t.length!=2){
				throw new Exception("日期时间格式非法:" + Data + ",应该用一个空格将日期与时间分开"); 
			}
			// Parts default to "0", so a time given as hours and minutes sets the seconds to 0.
			String[] ary_parts = { "0", "0", "0", "0", "0", "0" };
			String[] ary_date = StringProcess.splitst(ary_d_t[0], DATE_SPLIT);
			if(ary_date==null || ary_date.length!=3){
				throw new Exception("日期格式非法:" + Data + ",应该用两个" + DATE_SPLIT + "将年月日分开"); 
			}
			for(int n=0;n<ary_date.length;n++) {
				ary_parts[n] = ary_date[n];
			}
			String[] ary_time = StringProcess.splitst(ary_d_t[1], TIME_SPLIT);
			if(ary_time==null || ary_time.length>3 || ary_time.length<2){
				throw new Exception("时间格式非法:" + Data + ",应该用" + TIME_SPLIT + "将时分或时分秒分开");
			}
			
			for(int n=0;n<ary_time.length;n++) {
				ary_parts[n+3] = ary_time[n];
			}
			
			int yy = 0, mm = 0, dd = 0, hh = 0, mi = 0, ss = 0;
			// Integer.parseInt throws NumberFormatException on non-numeric parts, which reaches
			// the caller.
			yy = Integer.parseInt(ary_parts[0]);
			mm = Integer.parseInt(ary_parts[1]);
			dd = Integer.parseInt(ary_parts[2]);
			hh = Integer.parseInt(ary_parts[3]);
			mi = Integer.parseInt(ary_parts[4]);
			ss = Integer.parseInt(ary_parts[5]);
			// Calendar 的月份从0开始
			cal.set(yy, mm - 1, dd, hh, mi, ss);
			// Calendar is lenient by default, so out-of-range fields roll over into the next unit
			// before formatting.
			return GetDateTime(format);
		}
		
		// Null or blank Data formats the current time.
		cal = Calendar.getInstance(Locale.CHINA);
		return GetDateTime(format);
	}

	// 设置日期；
	public String SetDate(String Data, String format) {
		// Returns Data unchanged; the call only loads the parsed date into cal. Parse failures are
		// printed and cal keeps its previous value.
		String st_return = Data;
		try{
			GetDate(Data, format);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return st_return;

	}
	
	/*
	 * 根据传入的数据生成日期:
	 * 2005-18-18--->2006-06-18;"-"是分隔符.
	 */
	public String GetDate(String Data, String format) throws Exception {
		// 保存返回值..
		String st_return = Data;
		try{
			// Null or blank Data resets cal to now and formats that.
			if(Data==null || Data.trim().equals("")){
				cal = Calendar.getInstance(Locale.CHINA);
				return GetDate(format);
			}		
			// All spaces are removed before parsing.
			Data = Data.replaceAll(" ", "");
			daf_date = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.CHINA);
			daf_date.parse(Data);
			
			// cal becomes the format's own calendar, holding the parsed fields; it changes only
			// after a successful parse.
			cal = daf_date.getCalendar();
			st_return = GetDate(format);
		}catch(ParseException pe){
			// Both branches rethrow as a plain Exception carrying the original's toString as its
			// message.
			throw new Exception(pe.toString());
		}catch(Exception e){
			throw new Exception(e.toString());
		}
		
		return st_return;

	}	
	
	public Object convertToShowByValue(Object value_tv, String tagType) {
		// A null or empty tag or value is returned as is.
		if (tagType == null || tagType.equals("") || value_tv == null
				|| value_tv.toString().equals("")) {
			return value_tv;
		}
		// 显示值..
		String value_show = "";

		try {
			// Scales the value by 10/12 and shows it with four decimals: "6" gives 5, shown as
			// "5.0000‰".
			if (tagType.equals("AUTO_FMT_LendingMRate")
					|| tagType.equals("AUTO_POP_ V_KXLL")) {
				float ft_value = Float.parseFloat(value_tv.toString());
				ft_value = (ft_value * 10) / 12;
				value_show = (new DecimalFormat("####.0000")).format(ft_value);
				value_show = (new StringBuffer(value_show)).append("‰").toString();
			} else if (tagType.equals("AUTO_FMT_Money")) {
				// Uses four decimals and falls back to the raw value: "1234.5" gives "1,234.5000".
				value_show = ToMoney(value_tv.toString(), "",4, value_tv.toString());
			} else if (tagType.equals("AUTO_FMT_Percent")) {
				// "0.5" gives "50.0%".
				float ft_value = Float.parseFloat(value_tv.toString());
				ft_value = ft_value * 100;
				value_show = (new StringBuffer(String.valueOf(ft_value))).append("%").toString();
			} else if (tagType.equals("AUTO_FMT_Permillage")) {// 千分比..
				// "0.5" gives "500.0‰".
				float ft_value = Float.parseFloat(value_tv.toString());
				ft_value = ft_value * 1000;
				value_show = (new StringBuffer(String.valueOf(ft_value))).append("‰").toString();
			} else if (tagType.equals("INT_DATE")) {// 整形日期..
				int it_value = Integer.parseInt(value_tv.toString());
				value_show = int2date(it_value);
			} else if (tagType.equals("CRD_TERM")) {// 期限;
				value_show = showTerm(value_tv.toString());
			} else {
				value_show = value_tv.toString();
			}
		} catch (Exception e) {
			// Any parse failure shows the raw value.
			e.printStackTrace();
			value_show = value_tv.toString();
		}
		return value_show;
	}

	public boolean checkIsEqual(Object obj1,Object obj2,String tagType){
		boolean flag = true;
	    // A null tag or either null object counts as equal.
	    if( tagType==null || tagType.equals("") || obj1==null || obj2==null) return true;
		
		System.err.println(">>>zjb>>obj1>>"+obj1+"    >>obj2>>"+obj2+"   >>tagType>>"+tagType);
		try{
		   if( tagType.equals("AUTO_FMT_LendingMRate") || tagType.equals("AUTO_FMT_Money") 
			   || tagType.equals("AUTO_FMT_Percent")   || tagType.equals("AUTO_FMT_Permillage") 
		       ||tagType.equals("CRD_TERM")  ) {
			  // Numeric tags compare as floats, so "1.50" equals "1.5"; unparsable text makes the
			  // result false.
			  float ft_value1 = Float.parseFloat(obj1.toString().trim());
			  float ft_value2 = Float.parseFloat(obj2.toString().trim());
			  if(ft_value1!=ft_value2) flag = false;
		   }else if( tagType.equals("INT_DATE") ){//整形日期..
			   // obj1 is a day count and obj2 date text; a non-String obj1 throws
			   // ClassCastException, caught below as not equal.
			   if(obj1!=null && obj2!=null && !obj1.toString().equals("")){
			       String st_obj1 = int2date(Integer.parseInt((String)obj1));
			       String st_obj2 = (String)obj2;
			       if(!st_obj1.trim().equals(st_obj2.trim())) flag = false;
			   }else{
			       flag = false;
			   }
		   }else{
			   // Other tags compare trimmed strings.
			   String st_value1 = obj1.toString().trim();
			   String st_value2 = obj2.toString().trim();
			   if( !st_value1.equals(st_value2) ){
				   flag = false;
			   }
		   }

		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/*
	 * 日期换成整形;"1936-11-08"->13461;1900-01-01->1;
	 */
	public int date2int(String data) {
		int ii_return = 0;
		try{
		  // set changes only the date fields, so both calendars keep the current time of day.
		  Calendar baseCal = Calendar.getInstance(Locale.CHINA);
		  baseCal.set(1899, 11, 31);
		  long baseMillis = baseCal.getTimeInMillis();
		  // Day numbers come from integer division of milliseconds, which truncates toward zero.
		  int baseDay = (int) (baseMillis / 86400000);
		  
		  // Loads data into cal; a parse failure goes to the catch.
		  GetDate(data,"YYYY-MM-DD");
		  int y = cal.get(Calendar.YEAR);
		  int m = cal.get(Calendar.MONTH);
		  int d = cal.get(Calendar.DATE);
		  Calendar targetCal =  Calendar.getInstance(Locale.CHINA);
		  targetCal.set(y, m, d);
		  long targetMillis = targetCal.getTimeInMillis();
		  int targetDay = (int) (targetMillis / 86400000);
		  // Adds 1 only when the target milliseconds are zero or more.
		  if(targetMillis>=0){
			  ii_return = targetDay - baseDay+1;//1900-01-01->1;
		  }else{
			  ii_return = targetDay - baseDay;
		  }
		}catch(Exception e){
			// When data is not a date it is read as a plain integer, else 0.
			try{
			   ii_return = Integer.parseInt(data);
			}catch(Exception ex){
				ex.printStackTrace();
				ii_return = 0;
			}
		}
		
		return ii_return;
	}

	/*
	 * 整形转换
	 */
	public String int2date(int data) {
		String st_return = "";
		// Loads the base day into cal, shifts it by data days and formats it, so 1 gives the day
		// after the base; cal keeps the result.
		SetDate("1899-12-31","");
		getCalendar().add(Calendar.DATE, data);
		// An empty format gives the dash form.
		st_return = GetDate("");
		return st_return;
	}

	/**
	 * Reads termCode as years*10000 + months*100 + days: "10203" gives 1, 2 and 3 for "y", "m" and
	 * "d". An empty code, a non-number or an unknown rType gives 0.
	 */
	private int Crd_term_load_SXFX_QX(String termCode, String rType) {
		String sxfx_qx = termCode;
		int returnint = 0;

		if (sxfx_qx.equals(""))
			sxfx_qx = "0";

		try {
			int termNumber = Integer.parseInt(sxfx_qx);
			int vy = termNumber / 10000;
			int vm = (termNumber - vy * 10000) / 100;
			int vd = termNumber - vy * 10000 - vm * 100;

			if (rType.equalsIgnoreCase("y")) {
				returnint = vy;
			} else if (rType.equalsIgnoreCase("m")) {
				returnint = vm;
			} else if (rType.equalsIgnoreCase("d")) {
				returnint = vd;
			}
		} catch (Exception ex) {
			returnint = 0;
		}

		return returnint;
	}

	public String showTerm(String termCode) {
		String st_qx = "";
		int Y = Crd_term_load_SXFX_QX(termCode, "y");
		int M = Crd_term_load_SXFX_QX(termCode, "m");
		int D = Crd_term_load_SXFX_QX(termCode, "d");
		// "10203" gives "1年2个月3天"; zero parts are left out, and all zero gives "".
		if (Y > 0)
			st_qx = (new StringBuffer(st_qx)).append(Y).append("年")
					.toString();
		if (M > 0)
			st_qx = (new StringBuffer(st_qx)).append(M).append("个月")
					.toString();
		if (D > 0)
			st_qx = (new StringBuffer(st_qx)).append(D).append("天")
					.toString();
		return st_qx;
	}
	
	/**
	 * Prints the number-date pair from date2int's comment, one in each direction.
	 */
	public static void main(String[] args){
		ConvertFormat cf = new ConvertFormat();
		try{
			System.err.println((new StringBuffer(">>>>> ss:")).append(cf.int2date(13461)).toString());
			System.err.println((new StringBuffer(">>>>> ss:")).append(cf.date2int("1936-11-08")).toString());
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
