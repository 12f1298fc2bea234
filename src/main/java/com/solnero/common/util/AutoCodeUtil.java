/*
 * Produces the next code for a kind and owner from a template stored in the MEMO column of that
 * S_AUTOCODE row. getAutoCode borrows a pooled connection and reads the row through
 * peekCurrentSeries. It then walks the template with getEnv to pick out each ${name}, raises the
 * three counters as their placeholders appear and pads them with fillChar. It stores the new
 * counters with setSeries and closes the connection. The method is synchronized, so calls on one
 * instance run one at a time, and each call overwrites UVO_CUR_AC and INT_SER_LENGTH with the row
 * it just used.
 */
package com.solnero.common.util;

import com.solnero.busi.element.UniKeyValueObject;
import com.solnero.db.conn.ConnPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 获得自动编号
 *
 * 编号格式保存在表 S_AUTOCODE 的 MEMO 字段中，其中的环境变量 ${} 会被解析替换：<br><br>
 * 1，2，3 -- 分别对应三个独立增长的序号，每次取号加1<br>
 * 1F，2F，3F -- 同上，不足指定长度（SERNUMx_LEN）时用前导字符填充，
 * 其第3个字符表示填充字符，没有指定时用'0'填充<br>
 * OWNER -- 编号所有者<br>
 * CURYEAR -- 当前年份（4位）<br>
 * CURYEAR_SHORT -- 当前年份（2位）<br>
 * EXTn -- 第n个扩展参数，没有n时表示EXT1<br><br>
 * 不同种类、不同所有者的计数器相互独立，所有者作为表的key的一部分。
 */

public class AutoCodeUtil
{
  /**
   * 自动编号表名
   */
  private final String TABLENAME = "S_AUTOCODE";
  /**
   * 自动代码种类
   */
  private String ST_ATYPE = "";
  /**
   * 自动代码所有者
   */
  private String ST_OWNER = "";
  /**
   * 当前自动代码信息，目的是告知调用者当前编码信息，方便操作序列号。
   */
  private UniKeyValueObject UVO_CUR_AC = null;

  /**
   * Field initializers run before this body, so the null given to INT_SER_LENGTH at its
   * declaration is replaced here by a three-slot array, which getAutoCode fills after each
   * successful code.
   */
  public AutoCodeUtil()
  {
    INT_SER_LENGTH = new int[3];
  }

  /**
   * 增加到指定长度，默认为把字符添加到前面
   * @param values 待填充整数
   * @param len 长度
   * @param fchar 前导字符
   * @return 填充后的值
   */
  public String fillChar(int values,int len,char fchar)
      throws Exception
  {
    // Pads at the front; for example fillChar(7, 3, '0') gives "007".
    return fillChar(values,len,fchar,'a');
  }

  /**
   * 增加到指定长度，不足前部或后部填充指定字符
   * @param values 待填充整数
   * @param len 长度
   * @param fchar 前导字符
   * @param aorb 前导或后导，a--前导，其他--后导
   * @return 填充后的值
   */
  public String fillChar(int values,int len,char fchar,char aorb)
      throws Exception
  {
    String st_temp = "";
    int int_len = -1;
    st_temp = String.valueOf(values);
    int_len = st_temp.length();
    // A length of zero or less means no width is set, so the plain digits come back unchanged.
    if (len > 0)
    {
      // Too many digits is an error rather than a truncation: value 1234 with len 3 throws.
      if (len < int_len)
      {
        throw new Exception("编码已经超过了长度限制,请与系统管理员联系");
      }
      // Adds one fill character per missing position; 42 with len 5 gets three, giving "00042" in
      // front or "42000" behind.
      for (int i = 1; i <= len - int_len; i++)
      {
        if (aorb == 'a')
        {
          st_temp = fchar + st_temp;
        }
        else
        {
          st_temp = st_temp + fchar;
        }
      }
      return st_temp;
    }
    else
    {
      return st_temp;
    }
  }

  /**
   * Pad lengths of the three counters from the last successful getAutoCode call, with slot i
   * matching SERNUM(i+1)_LEN.
   */
  private int[] INT_SER_LENGTH = null;

  /**
   * 按配置的编号格式生成下一个自动编号，并把序号写回数据库。
   * <p/>环境变量见类说明，EXTn 取自参数 exts。
   * <p/>出错时返回 null。
   */
  public synchronized String getAutoCode(String
                                         aType,//编码种类
                                         String owner,//编码所属的系统
                                         String[] exts//扩展参数集合
      )throws Exception
  {

    String strConf = "";
    String strResult = "";
    String env = "";
    String extNum = "";
    String strDate = "";
    String strExt = "";
    int[] ai;
    int[] codeLen;
    int idx = 0, oldIdx = 0, iExtNum = 0;
    UniKeyValueObject uvoAutoCode = null;

    //第一步:判断参数是否有效,必须指定编号种类
    if (aType == null || aType.trim().equals(""))
    {
      throw new Exception("没有指定编号种类");
    }
    //第二步:判断参数是否有效，也许不写所有者，那么就放为缺省值，通用系统
    if (owner == null || owner.trim().equals(""))
    {
      owner = "all";
    }
    Connection conn = ConnPool.getInstance().getConnection();
    // Every exception from here on, including the configuration errors thrown below, is printed
    // and turned into a null return; one raised before setSeries leaves the stored counters as
    // they were.
    try
    {
      //第三步:取出最新指针
      UVO_CUR_AC = this.peekCurrentSeries(conn, aType, owner);
      uvoAutoCode = UVO_CUR_AC;
      if (uvoAutoCode == null)
      {
        throw new Exception("还没有配置种类为[" + aType + "],所有者为[" + owner +
                            "]的自动编号策略");
      }
      else
      {
        //第四步:读取指针
        ai = new int[]
            {-1, -1, -1};
        // The counters are held locally and raised each time a placeholder is met, so a template
        // with ${1} twice takes two consecutive numbers in one code.
        ai[0] = Integer.parseInt(uvoAutoCode.getValue("CUR_SERNUM1", "-1"));
        ai[1] = Integer.parseInt(uvoAutoCode.getValue("CUR_SERNUM2", "-1"));
        ai[2] = Integer.parseInt(uvoAutoCode.getValue("CUR_SERNUM3", "-1"));
        codeLen = new int[]
            {-1, -1, -1};
        codeLen[0] = Integer.parseInt(uvoAutoCode.getValue("SERNUM1_LEN", "-1"));
        codeLen[1] = Integer.parseInt(uvoAutoCode.getValue("SERNUM2_LEN", "-1"));
        codeLen[2] = Integer.parseInt(uvoAutoCode.getValue("SERNUM3_LEN", "-1"));

        //第五步:解析编号模式
        strConf = uvoAutoCode.getValue("MEMO", "");
        // Scans from oldIdx for the next "${"; text between placeholders is copied through as it
        // stands, and a name that none of the branches below knows adds nothing.
        while ( (idx = strConf.indexOf("${", oldIdx)) >= 0)
        {
          // getEnv gets the text from "${" onward and stops at its first "}"; with no "}" left,
          // the substring call fails and the whole call returns null.
          env = this.getEnv(strConf.substring(idx));
          strResult += strConf.substring(oldIdx, idx);
          if (env.equals("1")) //序号1
          {
            ai[0]++;
            strResult += ai[0];
          }
          else if (env.startsWith("1F")) //序号1，前导字符
          {
            ai[0]++;
            //本变量,没有指定填充值目前也是用'0'来填充的.
            char fc = '0';
            if (env.length() >= 3)
            {
              fc = env.charAt(2);
            }
            // With CUR_SERNUM1 at 41 and SERNUM1_LEN at 5, the counter becomes 42 and this appends
            // "00042"; a name such as 1F# pads with '#' instead.
            strResult += this.fillChar(ai[0], codeLen[0], fc);
          }
          else if (env.equals("2")) //序号2
          {
            ai[1]++;
            strResult += ai[1];
          }
          else if (env.startsWith("2F")) //序号2，前导字符
          {
            ai[1]++;
            //本变量,没有指定填充值目前也是用'0'来填充的.
            char fc = '0';
            if (env.length() >= 3)
            {
              fc = env.charAt(2);
            }
            strResult += this.fillChar(ai[1], codeLen[1], fc);
          }
          else if (env.equals("3")) //序号3
          {
            ai[2]++;
            strResult += ai[2];
          }
          else if (env.startsWith("3F")) //序号3，前导字符
          {
            ai[2]++;
            //本变量,没有指定填充值目前也是用'0'来填充的.
            char fc = '0';
            if (env.length() >= 3)
            {
              fc = env.charAt(2);
            }
            strResult += this.fillChar(ai[2], codeLen[2], fc);
          }
          else if (env.equals("OWNER"))
          {
            strResult += owner;
          }
          else if (env.equals("CURYEAR"))
          {
            // java.sql.Date prints as yyyy-mm-dd, so the first four characters are the year.
            strDate = new java.sql.Date(System.currentTimeMillis()).toString();
            strDate = strDate.substring(0, 4);
            strResult += strDate;
          }
          else if (env.equals("CURYEAR_SHORT"))
          {
            strDate = new java.sql.Date(System.currentTimeMillis()).toString();
            // Characters 2 and 3 of yyyy-mm-dd give the two-digit year.
            strDate = strDate.substring(2, 4);
            strResult += strDate;
          }
          else if (env.startsWith("EXT")) //扩展变量
          {
            extNum = "1";
            if (env.length() > 3)
            {
              // EXT alone means the first extra value, and EXT3 reads exts[2]; a non-numeric
              // suffix or EXT0 fails, and the call returns null.
              extNum = env.substring(3);
            }
            iExtNum = Integer.parseInt(extNum);
            if (exts == null)
            {
              throw new Exception("自动编号配置错误,扩展信息长度非法[" + strConf + "]");
            }
            else
            {
              if (iExtNum > exts.length)
              {
                throw new Exception("自动编号配置错误,扩展信息长度非法[" + strConf + "]");
              }
              else
              {
                strExt = exts[iExtNum - 1];
                // A null entry in exts is written as nothing instead of the word null.
                if (strExt == null)
                {
                  strExt = "";
                }
                strResult += strExt;
              }
            }
          }
          // Moves past "${", the name and "}": a placeholder 1F found at index 3 puts oldIdx at 8.
          oldIdx = idx + 2 + env.length() + 1;
        }
        // Copies the text after the last placeholder; a MEMO without placeholders becomes the code
        // as it stands, and the counters are stored unchanged.
        strResult += strConf.substring(oldIdx);
        //第七步:将指针更新到数据库
        this.setSeries(conn, aType, owner, ai);
        //第八步:把最新指针写回当前编码信息
        if (UVO_CUR_AC != null)
        {
          // The shared row now holds the counters just stored, matching the database.
          UVO_CUR_AC.addVariable("CUR_SERNUM1", "" + ai[0]);
          UVO_CUR_AC.addVariable("CUR_SERNUM2", "" + ai[1]);
          UVO_CUR_AC.addVariable("CUR_SERNUM3", "" + ai[2]);
          INT_SER_LENGTH[0] = Integer.parseInt(uvoAutoCode.getValue(
              "SERNUM1_LEN", "-1"));
          INT_SER_LENGTH[1] = Integer.parseInt(uvoAutoCode.getValue(
              "SERNUM2_LEN", "-1"));
          INT_SER_LENGTH[2] = Integer.parseInt(uvoAutoCode.getValue(
              "SERNUM3_LEN", "-1"));
        }
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // Runs on success, on the null return and on a thrown error alike, closing the connection
      // taken at the start.
      conn.close();
    }

    return strResult;

  }

  /**
   * 最底层的读取当前的自动编号.
   * 是具备业务意义的读取，其只支持所有权的读取，而不能顶级的读取。
   * @param conn 数据库连接
   * @param Atype String 自动编码种类
   * @param Owner String 自动编号所有者
   * @return UniKeyValueObject ，抽象键值对结构，没有配置时为 null
   */
  public UniKeyValueObject peekCurrentSeries(Connection conn, String Atype,
                                             String Owner) throws Exception
  {

    // A null kind is treated as empty and refused; a null or empty owner falls back to "all", the
    // same default getAutoCode applies, so both look up the same row.
    if (Atype == null)
    {
      Atype = "";
    }
    if (Owner == null)
    {
      Owner = "";
    }
    if (Atype.equals(""))
    {
      throw new Exception("没有指定编号种类");
    }

    if (Owner.equals(""))
    {
      Owner = "all";
    }
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try
    {
      UniKeyValueObject uvo = new UniKeyValueObject();
      stmt = conn.prepareStatement(
          "select * from s_autocode where atype=? and owner=?");
      stmt.setString(1, Atype);
      stmt.setString(2, Owner);
      rs = stmt.executeQuery();
      // Only the first matching row is copied; no matching row gives null, which getAutoCode
      // reports as an unconfigured kind.
      if (rs.next())
      {
        uvo.addVariable("ATYPE", rs.getString("ATYPE"));
        uvo.addVariable("OWNER", rs.getString("OWNER"));
        uvo.addVariable("CUR_SERNUM1", rs.getString("CUR_SERNUM1"));
        uvo.addVariable("CUR_SERNUM2", rs.getString("CUR_SERNUM2"));
        uvo.addVariable("CUR_SERNUM3", rs.getString("CUR_SERNUM3"));
        uvo.addVariable("SERNUM1_LEN", rs.getString("SERNUM1_LEN"));
        uvo.addVariable("SERNUM2_LEN", rs.getString("SERNUM2_LEN"));
        uvo.addVariable("SERNUM3_LEN", rs.getString("SERNUM3_LEN"));
        uvo.addVariable("MEMO", rs.getString("MEMO"));
      }
      else
      {
        uvo = null;
      }

      return uvo;
    }
    catch (Exception e)
    {
      // Unlike getAutoCode, this rethrows and leaves the handling to the caller; the finally still
      // closes the result set and statement.
      e.printStackTrace();
      throw e;
    }
    finally
    {
      if (rs != null) rs.close();
      if (stmt != null) stmt.close();
    }

  }

  /**
   * 取出 "${" 与第一个 "}" 之间的环境变量名
   */
  private String getEnv(String str)
  {
    String strResult = "";
    int index = str.indexOf("}");
    // For "${EXT2}-x", index is 6 and the name returned is "EXT2".
    strResult += str.substring(2, index);
    return strResult;
  }

  /**
   * Writes the counters back to the row keyed by kind and owner, using the same null and "all"
   * defaults as peekCurrentSeries.
   */
  private void setSeries(Connection conn,
                         String Atype,
                         String Owner,
                         int[] ai) throws Exception
  {

    if (Atype == null)
    {
      Atype = "";
    }
    if (Owner == null)
    {
      Owner = "";
    }
    if (ai == null)
    {
      throw new Exception("没有指定值");
    }
    if (ai.length <= 0)
    {
      throw new Exception("没有指定值");
    }
    if (Atype.trim().equals(""))
    {
      throw new Exception("没有指定编号种类");
    }

    if (Owner.trim().equals(""))
    {
      Owner = "all";
    }
    // The counters are ints, so they are joined into the SQL text while kind and owner are bound
    // as parameters; two values would set only CUR_SERNUM1 and CUR_SERNUM2.
    String sql = "update S_AUTOCODE set ";
    sql +=
        (ai.length >= 1 ? ("CUR_SERNUM1=" + ai[0]) : "");
    sql +=
        (ai.length >= 2 ? (",CUR_SERNUM2=" + ai[1]) : "");
    sql +=
        (ai.length >= 3 ? (",CUR_SERNUM3=" + ai[2]) : "");

    sql += " where atype=? and owner=?";
    PreparedStatement stmt = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, Atype);
      stmt.setString(2, Owner);
      // If no row matches kind and owner, nothing is updated and no error is raised.
      stmt.execute();
      System.out.println("s_autocode===" + sql);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new Exception("Unknow Exception at DELUniAutoCode.peekCurrentSeries",
                          e);
    }
    finally
    {
      if (stmt != null) stmt.close();
    }

  }
}
