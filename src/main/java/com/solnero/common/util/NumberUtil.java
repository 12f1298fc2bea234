/*
 * Parses numeric strings, treating null, blank and the literal text null as zero.
 */
package com.solnero.common.util;

public class NumberUtil
{
  public static double parseDouble(String num)
  {
    if (num == null || num.trim().equals("null") || num.trim().equals(""))
    {
      return 0;
    }
    else
    {
      return Double.parseDouble(num);
    }
  }

  /**
   * Unlike the two-argument double form, a non-numeric string here throws NumberFormatException.
   */
  public static int parseInt(String num)
  {
    if (num == null || num.trim().equals("null") || num.trim().equals(""))
    {
      return 0;
    }
    else
    {
      return Integer.parseInt(num);
    }
  }

  /**
   * A string that Double.parseDouble rejects yields defaultValue instead of an exception.
   */
  public static double parseDouble(String num, double defaultValue)
  {
    if (num == null || num.trim().equals("null") || num.trim().equals(""))
    {
      return 0;
    }
    try
    {
      return Double.parseDouble(num);
    }
    catch (Exception e)
    {
      return defaultValue;

    }
  }

  public NumberUtil()
  {
  }
}
