/*
 * Runs insert, update, delete and key lookups for EntityObject subclasses over one JDBC Connection
 * taken from an IDataConn at construction. Each operation asks the entity for its cached
 * EntityDesc, prepares the SQL that desc generates, binds values through EntityFieldUtil in the
 * parameter order that SQL expects, and closes its statement in finally. The ps, st and rs fields
 * are shared by all calls, so one instance should not run operations concurrently. Transactions go
 * beginTransaction, then operations, then endTransaction or rollbackTransaction; close releases
 * the connection through the IDataConn.
 */
package com.solnero.db.entity;

import com.solnero.db.conn.IDataConn;
import com.solnero.db.conn.NormalConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体对象管理类<p>
 * 实现实体对象的增删改查等操作
 */
public class EntityManager
{

    /**
     * Taken once from dataConn in the constructor and used by every operation; stays null if
     * getConnection threw.
     */
    private Connection conn = null;

    /**
     * Statement, prepared statement and result set of the most recent call; each method overwrites
     * them, and finalize closes whatever they still hold.
     */
    private Statement st = null;

    private PreparedStatement ps = null;

    private ResultSet rs = null;
    
    /**
     * Source of conn; close() delegates to it, so releasing the connection is its job.
     */
    private IDataConn dataConn = null;

    /**
     * 是否处于 beginTransaction 开启的事务中
     */
    private boolean isTransaction = false;

    /**
     * 构造方法,采用默认的数据库连接
     */
    public EntityManager()
    {
    	dataConn = new NormalConnection();
        try
        {
            // A failed getConnection is only printed, leaving conn null, so the first later
            // operation fails on it rather than the constructor.
            conn = dataConn.getConnection();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 构造方法
     * @param dataConn 由调用者提供的数据库连接
     */
    public EntityManager(IDataConn dataConn)
    {
        this.dataConn = dataConn;
        try
        {
            // As in the default constructor, an error is printed and conn stays null.
            conn = dataConn.getConnection();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 用于开启事务,该方法设置当前不自动提交,语句将不自动提交.提交时需要调用endTransaction()方法
     * @throws SQLException 出现数据库异常时抛出
     */
    public void beginTransaction() throws SQLException
    {
        conn.setAutoCommit(false);
        // Lets add skip its own commit, so rows wait for endTransaction or rollbackTransaction.
        isTransaction = true;
    }

    /**
     * 插入一个新的实体对象,如果数据库中已经存在该对象,则抛出异常,如果需要进行更新操作,
     * 请调用update()方法
     * @param entity 实体对象
     * @return 操作是否成功 (true:成功 false:失败)
     * @throws Exception 出现数据库异常时抛出
     */
    public boolean add(EntityObject entity) throws Exception
    {
        EntityObject.EntityDesc desc = entity.getEntityDesc();
        String sql = desc.getInsertSql();
        boolean isExecuteSuccess = true;
        try
        {
            ps = conn.prepareStatement(sql);
            EntityObject.EntityDesc.FieldDesc fd = null;
            int iFieldCount = desc.getFieldsDesc().size();
            for (int i = 0; i < iFieldCount; i++)
            {
                // Binds in field-declaration order, the same order getInsertSql lists the columns,
                // so parameter i+1 is field i.
                fd = (EntityObject.EntityDesc.FieldDesc) desc.getFieldsDesc().get(i);
                EntityFieldUtil.fillValue(entity, fd, i + 1, ps);
            }
            ps.execute();
            // With auto-commit the row is already stored, and inside beginTransaction
            // endTransaction commits it; only a connection handed in without auto-commit is
            // committed here.
            if (!isTransaction && !conn.getAutoCommit()) conn.commit();
            return isExecuteSuccess;
        } catch (Exception e)
        {
            // Any failure, including a bind error from EntityFieldUtil, is rethrown as a plain
            // Exception carrying only the message text.
            isExecuteSuccess = false;
            throw new Exception("SQL操作失败,详情:\n"+e.getMessage());
        } finally
        {
            // Only the statement is closed; the connection stays open for later calls.
            close(null, null, ps);
        }
    }

    /**
     * 更新一个实体对象,如果需要插入对象,请调用add()方法
     * @param entity 实体对象
     * @return 操作是否成功 (true:成功 false:失败)
     * @throws Exception 出现数据库异常时抛出
     */
    public boolean update(EntityObject entity) throws Exception
    {
        EntityObject.EntityDesc desc = entity.getEntityDesc();
        String sql = desc.getUpdateSql();
        boolean isExecuteSuccess = true;
        try
        {
            ps = conn.prepareStatement(sql);
            // Counts key fields seen so far: keys sit after the SET parameters, so each non-key
            // field's index shifts down by the keys met before it.
            int iKeyFieldCount = 0;
            EntityObject.EntityDesc.FieldDesc fd = null;
            int iFieldCount = desc.getFieldsDesc().size();
            for (int i = 0; i < iFieldCount; i++)
            {
                int iIndex = i + 1 - iKeyFieldCount;
                fd = (EntityObject.EntityDesc.FieldDesc) desc.getFieldsDesc().get(i);
                for (int j = 0; j < desc.getKeyField().length; j++)
                {
                    // Case-sensitive match, the same test getUpdateSql uses to split SET from
                    // WHERE, so both agree on which fields are keys.
                    if (desc.getKeyField()[j].equals(fd.getName()))
                    {
                        iKeyFieldCount++;
                        // 主键参数位于SET参数之后的WHERE子句中
                        iIndex = desc.getFieldsDesc().size() -
                                desc.getKeyField().length + iKeyFieldCount;
                        break;
                    }
                }
                // Example: fields id,name,age with key id give SET name=?,age=? WHERE id=?; id:
                // count 1, index 3-1+1=3; name: 2-1=1; age: 3-1=2.
                EntityFieldUtil.fillValue(entity, fd, iIndex, ps);
            }
            // No commit here, unlike add, so with auto-commit off the change waits for
            // endTransaction or a later commit on the connection.
            ps.execute();
        } catch (SQLException e)
        {
            // Only SQLException is wrapped; other exceptions from binding pass through unchanged.
            isExecuteSuccess = false;
            throw new Exception("SQL操作失败,详情:\n"+e.getMessage());
        } finally
        {
            close(null, null, ps);
        }
        return isExecuteSuccess;
    }

    /**
     * 保存操作,当前未实现,始终返回false
     * @param entity 实体对象
     * @return 操作是否成功 (true:成功 false:失败)
     */
    public boolean merge(EntityObject entity)
    {
        return false;
    }

    public boolean delete(EntityObject entity) throws Exception
    {
        EntityObject.EntityDesc desc = entity.getEntityDesc();
        String sql = desc.getDeleteSql();
        boolean isExecuteSuccess = true;
        try
        {
            ps = conn.prepareStatement(sql);
            EntityObject.EntityDesc.FieldDesc fd = null;
            // Binds only the key fields, in addKeyField order, matching the WHERE clause of
            // getDeleteSql; names are looked up case-insensitively.
            for (int j = 0; j < desc.getKeyField().length; j++)
            {
                fd = desc.getFieldDescByName(desc.getKeyField()[j]);
                EntityFieldUtil.fillValue(entity, fd, j + 1, ps);
            }
            ps.execute();
        } catch (SQLException e)
        {
            isExecuteSuccess = false;
            throw new Exception("SQL操作失败,详情:\n"+e.getMessage());
        } finally
        {
            close(null, null, ps);
        }
        return isExecuteSuccess;
    }

    /**
     * 查询实体对象
     * @param entityClass 实体对象的class类型,实例化的对象将由此class类型的newInstance()方法创建
     *        注意：该class类型必须满足Class.newInstance()方法的创建条件
     * @param params 查找参数,多个参数用","(半角)分割
     * @return 返回找到的实体对象
     * @throws Exception 出现数据库异常时抛出
     */
    public EntityObject find(Class entityClass, String params) throws Exception
    {
        // Needs a public no-argument constructor; this instance supplies the desc and is also the
        // object filled and returned.
        EntityObject entity = (EntityObject) entityClass.newInstance();
        EntityObject.EntityDesc desc = entity.getEntityDesc();
        String sql = desc.getSelectSql();
        try
        {
            ps = conn.prepareStatement(sql);
            EntityObject.EntityDesc.FieldDesc fd = null;
            // params must split into at least as many parts as there are key fields, taken in
            // addKeyField order; extra parts are ignored, and a short list throws
            // ArrayIndexOutOfBoundsException, which is not wrapped.
            String[] param = params.split(",");
            for (int j = 0; j < desc.getKeyField().length; j++)
            {
                fd = desc.getFieldDescByName(desc.getKeyField()[j]);
                EntityFieldUtil.fillByObject(fd, j + 1, ps, param[j]);
            }
            rs = ps.executeQuery();
            // Only the first row is read; with no match the fresh instance is returned as
            // newInstance left it, not null.
            if (rs.next())
            {
                for (int i = 0; i < desc.getFieldsDesc().size(); i++)
                {
                    fd = (EntityObject.EntityDesc.FieldDesc) desc.getFieldsDesc().get(i);
                    EntityFieldUtil.setValue(entity, fd, rs);
                }
            }
        } catch (SQLException e)
        {
        	throw new Exception("SQL操作失败,详情:\n"+e.getMessage());
        } finally
        {
            close(rs, null, ps);
        }
        return entity;
    }

    /**
     * 通过SQL查询实体对象
     * @param entityObject 对象类型
     * @param sql SQL字串
     * @return 返回结果集合
     * @throws Exception
     */
    public List createNativeQuery(Class entityObject,String sql) throws Exception
    {
        EntityObject entity = (EntityObject) entityObject.newInstance();
        // The desc comes from a throwaway instance; the SQL runs as given, without parameters, and
        // every described field is read from each row.
        EntityObject.EntityDesc desc = entity.getEntityDesc();
        List list = new ArrayList();
        try
        {
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next())
            {
            	// A fresh object per row, so list entries share no state.
            	EntityObject obj = (EntityObject)entityObject.newInstance();                
                for (int i = 0; i < desc.getFieldsDesc().size(); i++)
                {
                    EntityObject.EntityDesc.FieldDesc fd = (EntityObject.EntityDesc.FieldDesc) desc.getFieldsDesc().get(i);
                    EntityFieldUtil.setValue(obj, fd, rs);
                }
                list.add(obj);
            }
        } catch (SQLException e)
        {
        	throw new Exception("SQL操作失败,详情:\n"+e.getMessage());
        } finally
        {
            close(rs, st, ps);
        }
        return list;
    }

    /**
     * Closes in the order given; an exception from one close is printed and skips the closes after
     * it.
     */
    private void close(ResultSet rs, Statement stmt, PreparedStatement ps)
    {
        try
        {
            if (rs != null)
            {
                rs.close();
            }
            if (stmt != null)
            {
                stmt.close();
            }
            if (ps != null)
            {
                ps.close();
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void finalize()
    {
        // Releases leftovers of the last operation, then the connection through dataConn.
        close(rs, st, ps);
        close();
    }

    /**
     * 用于回滚事务
     * @throws SQLException 数据库异常
     */
    public void rollbackTransaction() throws SQLException
    {
        // Leaves auto-commit off and isTransaction set, so endTransaction is still needed to
        // return to auto-commit.
        conn.rollback();
    }

    /**
     * 用于提交事务,并恢复自动提交
     * @throws SQLException
     */
    public void endTransaction() throws SQLException
    {
        conn.commit();
        // Restoring auto-commit puts the connection back in the state add expects outside a
        // transaction.
        conn.setAutoCommit(true);
        isTransaction = false;
    }
    /**
     * 关闭连接
     */
    public void close(){
    	// Goes through dataConn; the conn field is not cleared, so the instance should not be used
    	// afterwards.
    	this.dataConn.close();
    }
}
