/*
 * Base for objects mapped to one database table: a subclass names its table and builds an
 * EntityDesc listing its fields and key fields, and the base caches that desc per table name in a
 * static map. EntityDesc turns those two lists into INSERT, UPDATE, DELETE and SELECT statements
 * with ? parameters, each built on first request and then reused. EntityManager binds values in
 * the order these statements list parameters, so the order of addFieldDesc and addKeyField calls
 * fixes parameter positions. A desc must be complete before its first SQL getter call, since later
 * additions are not reflected.
 */
package com.solnero.db.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 抽象实体类,作为所有需要封装成实体对象的父类
 * <p>实现方法:
 * <ul><li>继承EntityObject类</li>
 * <li>实现getTableName()方法,返回一个String类型的值作为实体对应的表名称</li>
 * <li>实现createEntityDesc()方法,其中详细的描述表的结构和表对应实体的字段属性</li></ul>
 */
public abstract class EntityObject
{

    /**
     * Shared by every subclass and keyed by table name, so two classes returning the same name
     * share one desc; Hashtable rejects null keys and values, so getTableName and createEntityDesc
     * must not return null.
     */
    private static Map map = new Hashtable();

    /**
     * 获取实体对象的描述
     * @return 返回实体描述对象
     * @see EntityObject.EntityDesc
     */
    public EntityObject.EntityDesc getEntityDesc()
    {
        // createEntityDesc runs only on the first call for a table name; later calls from any
        // instance return the stored desc.
        if (map.get(getTableName()) == null)
        {
            map.put(getTableName(), createEntityDesc());
        }
        return (EntityObject.EntityDesc) map.get(getTableName());
    }

    /**
     * 创建表的描述
     * @return 返回实体表的描述
     */
    public abstract EntityObject.EntityDesc createEntityDesc();

    /**
     * 返回要对应的表名,此方法由子类实现
     * @return 数据库中的表名
     */
    public abstract String getTableName();

    /**
     * 实体描述类, 包括实体表中的主键描述及各字段描述.
     * <UL>
     * <LI> {@link #getDeleteSql()}
     * <LI> {@link #getInsertSql()}
     * <LI> {@link #getSelectSql()}
     * <LI> {@link #getUpdateSql()}
     * </UL>
     * 均根据子类描述自动生成,并以字符串的形式返回
     */
    public class EntityDesc
    {

        /**
         * Each SQL string starts empty and is filled on first request; the empty string marks
         * not-yet-built, so each is built once and later field or key changes are not picked up.
         */
        private String insertSql = "";

        private String updateSql = "";

        private String deleteSql = "";

        private String selectSql = "";

        /**
         * Key names as given to addKeyField; they should name fields in fieldsDesc, matched
         * exactly when building and binding UPDATE and case-insensitively by EntityManager's
         * delete and find.
         */
        private List keyFields = new ArrayList();

        /**
         * FieldDesc entries in the order added; this order fixes column and parameter order for
         * INSERT and UPDATE and the fill order in EntityManager.
         */
        private List fieldsDesc = new ArrayList();

        /*------数据类型-------*/
        /** 数据类型:字符串型*/
        public static final int TYPE_VARCHAR = 1;
        /** 数据类型:整数型*/
        public static final int TYPE_INT = 2;
        /** 数据类型:日期型*/
        public static final int TYPE_DATE = 3;
        /** 数据类型:浮点型*/
        public static final int TYPE_DOUBLE = 4;
        /*------数据约束-------*/
        /** 数据约束:非空,此约束作用于插入数据库时的所有输入值必须有有效值*/
        public static final int RESTRICT_NOT_NULL = 1;
        /** 数据约束:允许为空*/
        public static final int RESTRICT_ALLOW_NULL = 0;
        /** 数据约束:日期,当前日期,表明插入或更新时该字段的值不由框架提供,而是由底层数据库提供当前日期;该约束必须在
         * 类型为TYPE_DATE时生效
         * */
        public static final int RESTRICT_DATE = 2;
        /*------部分预定义应用-----*/
        /** 数据类型函数映射:唯一自治性主键生成器;表明将对此字段使用由框架提供的唯一自治性主键, 该约束必须在类型
         * 为TYPE_VARCHAR时生效*/
        public static final String FUNC_AUTO_UNIQUE_ID = "1001";
        /** 数据类型函数映射:当前日期函数  表明将对此字段使用由框架提供的当前日期函数,该约束必须在
         * 类型为TYPE_DATE时生效*/
        public static final String FUNC_CURRENT_DATE = "1002";

        /**
         * 获取实体对象主键字段
         * @return 主键字段组成的字符串数组
         */
        public String[] getKeyField()
        {
            // Builds a new array on each call, so changing it leaves keyFields untouched.
            String[] keys = new String[keyFields.size()];
            for (int i = 0; i < keyFields.size(); i++)
            {
                keys[i] = keyFields.get(i).toString();
            }
            return keys;
        }

        /**
         * 获取实体对象字段描述
         * @return 对象字段描述
         */
        public List getFieldsDesc()
        {
            return fieldsDesc;
        }

        /**
         * 根据字段名称获取该字段的描述(不区分大小写)
         * @param name 名称
         * @return 返回字段描述,如果没有获取到,返回null
         */
        public EntityObject.EntityDesc.FieldDesc getFieldDescByName(String name)
        {
            // Linear, case-insensitive scan returning the first match; any later entry with the
            // same name is never reached.
            for (int i = 0; i < fieldsDesc.size(); i++)
            {
                if (name.toLowerCase().equals(((FieldDesc) fieldsDesc.get(i)).getName().toLowerCase()))
                {
                    return (FieldDesc) fieldsDesc.get(i);
                }
            }
            return null;
        }

        /**
         * 设置受框架维护的主键字段(主键可以有多个)
         * @param keyField 主键字段名称
         */
        public void addKeyField(String keyField)
        {
            // No check that the name exists in fieldsDesc or is not already a key; a repeated name
            // appears twice in the DELETE and SELECT WHERE clauses.
            keyFields.add(keyField);
        }

        /**
         * 获取隐含Insert语句
         * @return Insert语句的字符串形式
         */
        public String getInsertSql()
        {
            // Example: fields id,name on table t give INSERT INTO t(id,name) VALUES(?,?); at least
            // one field is expected.
            if ("".equals(insertSql))
            {
                //INSERT INTO tablename(field1,field2) VALUES (?,?)
                StringBuffer sql = new StringBuffer("INSERT INTO ");
                sql.append(getTableName());
                sql.append('(');
                int iFieldCount = fieldsDesc.size();
                for (int i = 0; i < iFieldCount; i++)
                {
                    sql.append(((FieldDesc) fieldsDesc.get(i)).getName());
                    sql.append(',');
                }
                // Drops the comma left after the last column name.
                sql.deleteCharAt(sql.length() - 1);
                sql.append(") VALUES(");
                for (int j = 0; j < iFieldCount; j++)
                {
                    sql.append("?,");
                }
                sql.deleteCharAt(sql.length() - 1);
                sql.append(")");
                insertSql = sql.toString();
            }
            return insertSql;
        }

        /**
         * 获取隐含UPDATE语句, 实体Bean为该基类提供传入对象,依据传入对象所对应的主键ID来执行更新操作
         * @return Update语句的字符串形式
         */
        public String getUpdateSql()
        {
            // Example: fields id,name,age with key id give UPDATE t SET name=?,age=? WHERE id=?
            // with a trailing space; keys land in WHERE in field order, not addKeyField order,
            // which EntityManager.update relies on.
            if ("".equals(updateSql))
            {
                //UPDATE tablename SET field1=?,field2=? WHERE id1=? AND id2=?
                StringBuffer sql = new StringBuffer("UPDATE ");
                StringBuffer where = new StringBuffer(" WHERE ");
                sql.append(getTableName());
                sql.append(" SET ");
                int iFieldCount = fieldsDesc.size();
                for (int i = 0; i < iFieldCount; i++)
                {
                    boolean isExists = false;
                    for (int j = 0; j < keyFields.size(); j++)
                    {
                        // Exact, case-sensitive match, so a key spelled in a different case than
                        // its field is treated as an ordinary SET column.
                        if (keyFields.get(j).toString().equals(((FieldDesc) fieldsDesc.get(i)).
                                getName()))
                        {
                            isExists = true;
                            break;
                        }
                    }
                    if (isExists)
                    {
                        where.append(((FieldDesc) fieldsDesc.get(i)).getName());
                        where.append("=? AND ");
                    } else
                    {
                        sql.append(((FieldDesc) fieldsDesc.get(i)).getName());
                        sql.append("=?,");
                    }
                }
                // Removes the comma after the last SET column; at least one non-key field is
                // expected.
                sql.deleteCharAt(sql.length() - 1);
                where.delete(where.length() - 4, where.length());
                // The delete above cut the four characters of the final "AND ", so the statement
                // ends with a space after the last ?.
                sql.append(where);
                updateSql = sql.toString();
            }
            return updateSql;
        }

        /**
         * 获取隐含DELETE语句
         * @return Delete语句的字符串形式
         */
        public String getDeleteSql()
        {
            // Keys appear in addKeyField order, which EntityManager.delete follows when binding;
            // example: keys a,b on t give DELETE FROM t WHERE a=? AND b=? with a trailing space.
            if ("".equals(deleteSql))
            {
                //DELETE FROM table1 WHERE field1=? AND field2=?
                StringBuffer sql = new StringBuffer("DELETE FROM ");
                sql.append(getTableName());
                sql.append(" WHERE ");
                for (int j = 0; j < keyFields.size(); j++)
                {
                    sql.append(keyFields.get(j).toString());
                    sql.append("=? AND ");
                }
                // Cuts the final "AND "; at least one key field is expected, since otherwise the
                // cut falls inside " WHERE ".
                sql.delete(sql.length() - 4, sql.length());
                deleteSql = sql.toString();
            }
            return deleteSql;
        }

        /**
         * 获取隐含的SELECT语句
         * @return Select语句的字符串形式
         */
        public String getSelectSql()
        {
            // Selects every column, while EntityManager.find fills only the described fields; keys
            // are bound in addKeyField order.
            if ("".equals(selectSql))
            {
                //SELECT * FROM table1 WHERE field1 = ?
                StringBuffer sql = new StringBuffer("SELECT * FROM ");
                sql.append(getTableName());
                sql.append(" WHERE ");
                for (int j = 0; j < keyFields.size(); j++)
                {
                    sql.append(keyFields.get(j).toString());
                    sql.append("=? AND ");
                }
                sql.delete(sql.length() - 4, sql.length());
                selectSql = sql.toString();
            }
            return selectSql;
        }

        /**
         * 添加实体对象字段描述(注意：此方法添加的描述描述了实体对象中的一个字段,而非数据表中的字段)
         * @param fieldName 字段名称(必须是表字段与对象中的变量映射)
         * @param fieldType 字段类型
         */
        public void addFieldDesc(String fieldName, int fieldType)
        {
            // The shorter overloads fill what they omit with RESTRICT_ALLOW_NULL, length 0 and
            // empty function and mapping names.
            addFieldDesc(fieldName, fieldType, RESTRICT_ALLOW_NULL, 0, "", "");
        }

        /**
         * 添加实体对象字段描述(注意：此方法添加的描述描述了实体对象中的一个字段,而非数据表中的字段)
         * @param fieldType 字段类型
         * @param fieldRestrict 字段约束
         * @param fieldName 字段名称(必须是表字段与对象中的变量映射)
         */
        public void addFieldDesc(String fieldName, int fieldType, int fieldRestrict)
        {
            addFieldDesc(fieldName, fieldType, fieldRestrict, 0, "", "");
        }

        /**
         * 添加实体对象字段描述(注意：此方法添加的描述描述了实体对象中的一个字段,而非数据表中的字段)
         * @param fieldName 字段名称(必须是表字段与对象中的变量映射)
         * @param fieldType 字段类型
         * @param usedFuncName 使用函数(当前仅TYPE_VARCHAR类型支持此属性, 表示该字段启用该函数自动生成器)
         */
        public void addFieldDesc(String fieldName, int fieldType, String usedFuncName)
        {
            addFieldDesc(fieldName, fieldType, RESTRICT_ALLOW_NULL, 0, usedFuncName, "");
        }

        /**
         * 添加实体对象字段描述(注意：此方法添加的描述描述了实体对象中的一个字段,而非数据表中的字段)
         * @param fieldName 字段名称(必须是表字段与对象中的变量映射)
         * @param fieldType 字段类型
         * @param fieldRestrict 字段约束
         * @param usedFuncName 使用函数(当前仅TYPE_VARCHAR类型支持此属性, 表示该字段启用该函数自动生成器)
         */
        public void addFieldDesc(String fieldName, int fieldType, int fieldRestrict,
                                 String usedFuncName)
        {
            addFieldDesc(fieldName, fieldType, fieldRestrict, 0, usedFuncName, "");
        }

        /**
         * 添加实体对象字段描述(注意：此方法添加的描述描述了实体对象中的一个字段,而非数据表中的字段)
         * @param fieldName 字段名称(必须是表字段与对象中的变量映射)
         * @param fieldType 字段类型
         * @param fieldRestrict 字段约束
         * @param length 字段长度(不同数据库所默认的长度有较大差别,在跨数据库使用时有可能导致问题,且该属性将部分或全部取决于底层数据库
         *      的表段设置属性,灵活性不够,建议数据库中怎么设置该属性则对应框架的属性最好怎么设置)
         * @param usedFuncName 使用函数(当前仅TYPE_VARCHAR类型支持此属性, 表示该字段启用该函数自动生成器)
         * @param mappingFunc 数据类型函数映射;比如:用于前台HTML日期输入框与数据库日期对应，或用于将数字型映射成字符串等
         */
        public void addFieldDesc(String fieldName, int fieldType, int fieldRestrict,
                                 int length, String usedFuncName, String mappingFunc)
        {
            // Each call appends, even for a name already added, and the append position decides
            // that field's parameter position.
            FieldDesc fd = new FieldDesc();
            fd.setName(fieldName);
            fd.setType(fieldType);
            fd.setRestrict(fieldRestrict);
            fd.setLength(length);
            fd.setUsedFuncName(usedFuncName);
            fd.setMappingFunc(mappingFunc);
            fieldsDesc.add(fd);
        }

        /**
         * Holder for one field's settings; unset values default to empty names and zero for type,
         * length and restrict, zero matching RESTRICT_ALLOW_NULL and no TYPE_ constant.
         */
        class FieldDesc
        {
            private String name = "";

            private int type = 0;

            private int length = 0;

            private int restrict = 0;

            private String usedFuncName = "";

            private String mappingFunc = "";

            public String getName()
            {
                return name;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public int getType()
            {
                return type;
            }

            public void setType(int type)
            {
                this.type = type;
            }

            public int getLength()
            {
                return length;
            }

            public void setLength(int length)
            {
                this.length = length;
            }

            public int getRestrict()
            {
                return restrict;
            }

            public void setRestrict(int restrict)
            {
                this.restrict = restrict;
            }

            public String getUsedFuncName()
            {
                return usedFuncName;
            }

            public void setUsedFuncName(String usedFuncName)
            {
                this.usedFuncName = usedFuncName;
            }

            public String getMappingFunc()
            {
                return mappingFunc;
            }

            public void setMappingFunc(String mappingFunc)
            {
                this.mappingFunc = mappingFunc;
            }
        }
    }

}
