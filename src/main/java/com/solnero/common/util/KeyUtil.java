/*
 * Generates keys from random UUIDs; removing the four hyphens leaves 32 hex characters.
 */
package com.solnero.common.util;

import java.util.UUID;

/**
 * 唯一主键生成器
 */
public class KeyUtil
{
  /**
   * 每次调用生成一个新的32位唯一键
   * @return String
   */
  public static String createUniqueKey()
  {
    return UUID.randomUUID().toString().replaceAll("-", "");
  }
}
