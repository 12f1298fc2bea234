package com.solnero.common.util;

public class StringUtil
{
  public StringUtil()
  {
  }

  public static String leftFull(String str, int length)
  {
    return "";
  }
}
