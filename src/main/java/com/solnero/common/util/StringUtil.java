/*
 * Right-aligns text by padding spaces on the left; "ab" to length 4 gives "  ab".
 */
package com.solnero.common.util;

public class StringUtil
{
  public StringUtil()
  {
  }

  public static String leftFull(String str, int length)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = str.length(); i < length; i++)
    {
      sb.append(' ');
    }
    return sb.append(str).toString();
  }
}
