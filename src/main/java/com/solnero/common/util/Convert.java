/*
 * Forgiving string conversions that fall back to a default or to null instead of throwing.
 */
package com.solnero.common.util;

import java.text.SimpleDateFormat;

/**
 * 类型转换工具类
 * 空值、空串或无法转换的输入一律返回缺省值
 */
public class Convert
{
  /**
   * 可以转换的日期格式:yyyy-MM-dd 以及 EntityFunc.getCurrentDate 的 yyyyMMddHHmmss
   */
  private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "yyyyMMddHHmmss"};

  public static int StrToInt(String str, int defaultValue)
  {
    try
    {
      // Any failure, including a null str, yields the default; for example, " 42 " gives 42, but
      // "4.2" gives defaultValue.
      return Integer.parseInt(str.trim());
    }
    catch (Exception e)
    {
      return defaultValue;
    }
  }

  public static double StrToDouble(String str, double defaultValue)
  {
    try
    {
      return Double.parseDouble(str.trim());
    }
    catch (Exception e)
    {
      return defaultValue;
    }
  }

  public static double ObjectToDouble(Object obj, double defaultValue)
  {
    if (obj == null)
    {
      return defaultValue;
    }
    return StrToDouble(obj.toString(), defaultValue);
  }

  /**
   * 字符串转换为日期,格式不符时返回null
   * @param str String
   * @return java.sql.Date
   */
  public static java.sql.Date strToDate(String str)
  {
    if (str == null)
    {
      return null;
    }
    for (int i = 0; i < DATE_FORMATS.length; i++)
    {
      // The input length picks the format: 10 characters try yyyy-MM-dd, 14 try yyyyMMddHHmmss,
      // and any other length returns null.
      if (str.length() != DATE_FORMATS[i].length())
      {
        continue;
      }
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATS[i]);
      // Strict parsing rejects out-of-range fields, so 2023-02-30 gives null instead of rolling
      // into March.
      sdf.setLenient(false);
      try
      {
        return new java.sql.Date(sdf.parse(str).getTime());
      }
      catch (Exception e)
      {
        return null;
      }
    }
    return null;
  }
}
