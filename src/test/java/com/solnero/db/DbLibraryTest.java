/*
 * Exercises the database library end to end. A class-level setup creates three tables. Small
 * helpers run raw SQL, read a query into a DataSet and point a DataWriter at a table. Each test
 * then drives one part: the pool, readers, insert and transaction writers, the EntityManager with
 * two entity classes, dialects and auto codes. Tables are created once and rows are kept between
 * tests, so each test uses its own ID prefix (r, w, t, x) or its own rows to keep its counts apart
 * from the other tests' inserts.
 */
package com.solnero.db;

import static org.junit.Assert.*;

import com.solnero.common.util.AutoCodeUtil;
import com.solnero.db.conn.ConnPool;
import com.solnero.db.conn.ConnPoolConf;
import com.solnero.db.conn.IConnPool;
import com.solnero.db.conn.NormalConnection;
import com.solnero.db.data.AccesserUtil;
import com.solnero.db.data.DataSet;
import com.solnero.db.data.reader.DataReader;
import com.solnero.db.data.reader.NormalReader;
import com.solnero.db.data.reader.SingleReader;
import com.solnero.db.data.writer.DataWriter;
import com.solnero.db.data.writer.InsertWriter;
import com.solnero.db.data.writer.TransactionInsert;
import com.solnero.db.define.DatabaseType;
import com.solnero.db.dialect.DB2Dialect;
import com.solnero.db.dialect.DialectFactory;
import com.solnero.db.dialect.OracleDialect;
import com.solnero.db.entity.EntityManager;
import com.solnero.db.entity.EntityObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The library against H2 (Oracle mode) through dbconn.conf, as a user's program runs it.
 */
public class DbLibraryTest {

	@BeforeClass
	public static void createTables() throws Exception {
		// NAME being NOT NULL is what makes the w3 insert and the x2 transactional insert fail.
		exec("CREATE TABLE T_USER (ID VARCHAR2(32), NAME VARCHAR2(40) NOT NULL, AGE NUMBER(10))");
		exec("CREATE TABLE T_PERSON (ID VARCHAR2(32) PRIMARY KEY, NAME VARCHAR2(40), AGE NUMBER(10), BIRTH DATE)");
		// No key is declared in SQL; the two-column key exists only in Pair's entity description.
		exec("CREATE TABLE T_PAIR (K1 VARCHAR2(8), K2 VARCHAR2(8), VAL VARCHAR2(8))");
	}

	/**
	 * Each call opens and closes its own NormalConnection, apart from any connection a reader,
	 * writer or EntityManager holds.
	 */
	private static void exec(String sql) throws Exception {
		NormalConnection nc = new NormalConnection();
		Statement st = nc.getConnection().createStatement();
		st.execute(sql);
		st.close();
		nc.close();
	}

	/**
	 * The reader is closed before returning, and callers still move through the returned DataSet
	 * afterwards.
	 */
	private static DataSet query(String sql) {
		DataReader reader = new DataReader(new NormalConnection());
		// ReaderGuide picks how rows are loaded: NormalReader keeps every row, while SingleReader
		// keeps one.
		reader.ReaderGuide = new NormalReader();
		reader.readFrom(sql);
		DataSet ds = reader.readToDs();
		reader.close();
		return ds;
	}

	/**
	 * Clears the writer's SQL with withSql and names the target table on Meta, then returns the
	 * same writer so a call can chain straight into Meta.addParam.
	 */
	private static DataWriter insertInto(String table, DataWriter writer) {
		writer.withSql("");
		writer.Meta.setTableName(table);
		return writer;
	}

	@Test
	public void poolHandsOutConnectionsFromConfAndTakesThemBack() throws Exception {
		// A live connection comes from the configured URL. With that URL swapped for one nothing
		// answers, getConnection gives null instead of throwing.
		IConnPool pool = ConnPool.getInstance();
		Connection conn = pool.getConnection();
		assertNotNull(conn);
		String url = ConnPoolConf.CONN_URL;
		// CONN_URL is a static shared by the whole JVM, so the finally must put it back or later
		// pool users would get no connection.
		ConnPoolConf.CONN_URL = "jdbc:h2:nowhere:x";
		try {
			assertNull(pool.getConnection());
		} finally {
			ConnPoolConf.CONN_URL = url;
		}
		pool.close(conn);
		// assertSame shows that close handed conn back to the pool for reuse rather than
		// discarding it.
		assertSame(conn, pool.getConnection());
		pool.close(conn);
	}

	@Test
	public void readersNavigateRowsAndReportErrors() throws Exception {
		exec("INSERT INTO T_USER VALUES ('r1','甲',1)");
		exec("INSERT INTO T_USER VALUES ('r2','乙',2)");
		exec("INSERT INTO T_USER VALUES ('r3','丙',3)");
		// Ordered by ID, row 0 is 甲/1, row 1 is 乙/2 and row 2 is 丙/3.
		DataSet ds = query("SELECT NAME, AGE FROM T_USER WHERE ID LIKE 'r%' ORDER BY ID");
		assertTrue(ds.isNoError());
		assertEquals(3, ds.getCount());
		// On a fresh DataSet moveFirst reports false, yet next still lands on row 0; after
		// moveLast, moveFirst reports true.
		assertFalse(ds.moveFirst());
		assertTrue(ds.next());
		assertEquals("甲", ds.getString("NAME"));
		assertTrue(ds.moveLast());
		assertEquals(3, ds.getInt("AGE"));
		assertFalse(ds.next());
		assertTrue(ds.moveFirst());
		assertEquals(1, ds.getInt("AGE"));
		// Positions are zero-based: 1 reaches the second row 乙, and 3 is past the end of three
		// rows and fails.
		assertTrue(ds.absolutePosition(1));
		assertEquals("乙", ds.getString("NAME"));
		assertFalse(ds.absolutePosition(3));
		// An empty result gives a null first record rather than an exception.
		assertNull(query("SELECT * FROM T_USER WHERE ID='none'").getFirstRecord());

		DataReader reader = new DataReader(new NormalConnection());
		reader.ReaderGuide = new SingleReader();
		// In descending order the rows are r3, r2, r1, and SingleReader keeps only the first, so
		// the count is 1 and the ID is r3.
		reader.readFrom("SELECT ID FROM T_USER WHERE ID LIKE 'r%' ORDER BY ID DESC");
		reader.DataQueryer.addField("ID");
		ds = reader.readToDs();
		assertEquals(1, ds.getCount());
		assertEquals("r3", ds.getFirstRecord().getValue("ID"));

		// The same reader is reused for a bad column; the failure comes back inside the DataSet,
		// with a message naming NOSUCH, not as an exception.
		reader.readFrom("SELECT NOSUCH FROM T_USER");
		ds = reader.readToDs();
		reader.close();
		assertFalse(ds.isNoError());
		assertTrue(ds.getErrMsg(), ds.getErrMsg().indexOf("NOSUCH") >= 0);
	}

	@Test
	public void insertWriterBindsFieldsInOrderWithDefaults() {
		DataWriter writer = insertInto("T_USER", new DataWriter(new NormalConnection()));
		writer.WriterGuide = new InsertWriter();
		// AccesserUtil fills writer.Meta. A blank "  " is replaced by the default 无名, and the
		// non-numeric "abc" by 18, as checked at the end.
		AccesserUtil util = new AccesserUtil(writer.Meta);
		util.fillValue("ID", "w1");
		util.fillValue("NAME", "  ", "无名");
		util.fillIntValue("AGE", "abc", 18);
		assertTrue(writer.doWrite().isNoError());
		writer.close();

		writer = insertInto("T_USER", new DataWriter(new NormalConnection()));
		writer.WriterGuide = new InsertWriter();
		// Params go in out of column order, yet the w2 row reads back NAME 张三 and AGE 30, so
		// values land by name, not by the order they were added.
		writer.Meta.addParam("NAME", "张三");
		writer.Meta.addParam("ID", "w2");
		writer.Meta.addParam("AGE", new Integer(30));
		assertTrue(writer.doWrite().isNoError());
		writer.close();

		writer = insertInto("T_USER", new DataWriter(new NormalConnection()));
		writer.WriterGuide = new InsertWriter();
		util = new AccesserUtil(writer.Meta);
		util.fillValue("ID", "w3");
		util.fillValue("name", "小写"); // looked up as NAME, so bound as null
		// The null NAME breaks NOT NULL; doWrite reports the error in its DataSet and no w3 row is
		// stored, so the query below sees only w1 and w2.
		assertFalse(writer.doWrite().isNoError());
		writer.close();

		DataSet ds = query("SELECT * FROM T_USER WHERE ID LIKE 'w%' ORDER BY ID");
		ds.next();
		assertEquals("无名", ds.getString("NAME"));
		assertEquals(18, ds.getInt("AGE"));
		ds.next();
		assertEquals("张三", ds.getString("NAME"));
		assertEquals(30, ds.getInt("AGE"));
	}

	@Test
	public void transactionInsertCommitsAtCloseOrRollsBackAll() {
		DataWriter writer = new DataWriter(new NormalConnection());
		// One TransactionInsert writer is reused for every doWrite; insertInto sets the table
		// again before each row.
		writer.WriterGuide = new TransactionInsert();
		for (int i = 1; i <= 2; i++) {
			insertInto("T_USER", writer).Meta.addParam("ID", "t" + i);
			writer.Meta.addParam("NAME", "n" + i);
			assertTrue(writer.doWrite().isNoError());
		}
		// The t rows are counted only after close ends the writer's transaction.
		writer.close();
		assertEquals(2, query("SELECT * FROM T_USER WHERE ID LIKE 't%'").getCount());

		writer = new DataWriter(new NormalConnection());
		writer.WriterGuide = new TransactionInsert();
		insertInto("T_USER", writer).Meta.addParam("ID", "x1");
		writer.Meta.addParam("NAME", "n");
		assertTrue(writer.doWrite().isNoError());
		insertInto("T_USER", writer).Meta.addParam("ID", "x2");
		DataSet failed = writer.doWrite(); // NAME is NOT NULL
		assertFalse(failed.isNoError());
		// After the x2 failure a valid row is refused too, with the very same message, so the
		// writer keeps the first error.
		insertInto("T_USER", writer).Meta.addParam("ID", "x3");
		writer.Meta.addParam("NAME", "n");
		DataSet refused = writer.doWrite();
		assertFalse(refused.isNoError());
		assertEquals(failed.getErrMsg(), refused.getErrMsg());
		// No x row survives the close, so x1, written without error earlier, is undone along with
		// the rest.
		writer.close();
		assertEquals(0, query("SELECT * FROM T_USER WHERE ID LIKE 'x%'").getCount());

		writer = new DataWriter(new NormalConnection());
		writer.WriterGuide = new TransactionInsert();
		writer.close(); // nothing written, nothing to commit
	}

	/**
	 * Maps to T_PERSON through an EntityDesc whose field names match the getters and setters. Id
	 * is the key and gets a 32-character generated value when added empty, while r keeps its given
	 * p6. Field defaults ("" and 0) are what a find returns for a missing row, as at the p6 lookup
	 * after rollback.
	 */
	public static class Person extends EntityObject {
		private String id = "";
		private String name = "";
		private BigDecimal age = new BigDecimal(0);
		private String birth = "";

		public String getTableName() {
			return "T_PERSON";
		}

		public EntityDesc createEntityDesc() {
			EntityDesc desc = new EntityDesc();
			desc.addKeyField("Id");
			desc.addFieldDesc("Id", EntityDesc.TYPE_VARCHAR, EntityDesc.FUNC_AUTO_UNIQUE_ID);
			desc.addFieldDesc("Name", EntityDesc.TYPE_VARCHAR, EntityDesc.RESTRICT_NOT_NULL);
			desc.addFieldDesc("Age", EntityDesc.TYPE_INT);
			// Birth must be a real date: "2001-02-03" round-trips as that string, while
			// "2001-02-30" makes update throw.
			desc.addFieldDesc("Birth", EntityDesc.TYPE_DATE, EntityDesc.RESTRICT_DATE,
					EntityDesc.FUNC_CURRENT_DATE);
			return desc;
		}

		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public BigDecimal getAge() { return age; }
		public void setAge(BigDecimal age) { this.age = age; }
		public String getBirth() { return birth; }
		public void setBirth(String birth) { this.birth = birth; }
	}

	@Test
	public void entityManagerAddsFindsUpdatesAndDeletes() throws Exception {
		EntityManager em = new EntityManager();
		Person p = new Person();
		p.setName("王五");
		p.setAge(new BigDecimal(40));
		assertTrue(em.add(p));
		try {
			// A new Person has Name "", so add throws with a message naming [Name] instead of
			// returning false.
			em.add(new Person());
			fail("an empty NOT NULL field was accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("[Name]不允许为空值") >= 0);
		}
		// createNativeQuery maps each row of the SQL result onto a new Person.
		List found = em.createNativeQuery(Person.class, "SELECT * FROM T_PERSON WHERE NAME='王五'");
		assertEquals(1, found.size());
		String id = ((Person) found.get(0)).getId();
		assertEquals(32, id.length());

		Person q = (Person) em.find(Person.class, id);
		assertEquals("王五", q.getName());
		assertEquals(40, q.getAge().intValue());
		q.setAge(new BigDecimal(41));
		q.setBirth("2001-02-03");
		assertTrue(em.update(q));
		q = (Person) em.find(Person.class, id);
		assertEquals(41, q.getAge().intValue());
		assertEquals("2001-02-03", q.getBirth());
		q.setBirth("2001-02-30");
		try {
			em.update(q);
			fail("an invalid date was accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("该值限定必须为日期型") >= 0);
		}

		// The delete of q and the add of p6 both sit inside the transaction. The rollback undoes
		// both: 王五 is found again and p6 comes back only as a default-valued Person.
		em.beginTransaction();
		assertTrue(em.delete(q));
		Person r = new Person();
		r.setId("p6");
		r.setName("赵六");
		r.setAge(null);
		assertTrue(em.add(r));
		em.rollbackTransaction();
		assertEquals("王五", ((Person) em.find(Person.class, id)).getName());
		assertEquals("", ((Person) em.find(Person.class, "p6")).getName());
		assertTrue(em.add(r));
		// The null age set on r is stored and read back as null, not as 0.
		assertNull(((Person) em.find(Person.class, "p6")).getAge());
		assertTrue(em.delete(q));
		// endTransaction keeps the delete, so the find afterwards gets the empty default name.
		em.endTransaction();
		assertEquals("", ((Person) em.find(Person.class, id)).getName());
		em.close();
	}

	public static class Pair extends EntityObject {
		private String k1 = "", k2 = "", val = "";

		public String getTableName() {
			return "T_PAIR";
		}

		public EntityDesc createEntityDesc() {
			EntityDesc desc = new EntityDesc();
			// The key order is K2 then K1, the reverse of the field order below; find takes its
			// comma-separated key values in this key order.
			desc.addKeyField("K2");
			desc.addKeyField("K1");
			desc.addFieldDesc("K1", EntityDesc.TYPE_VARCHAR);
			desc.addFieldDesc("K2", EntityDesc.TYPE_VARCHAR);
			desc.addFieldDesc("Val", EntityDesc.TYPE_VARCHAR);
			return desc;
		}

		public String getK1() { return k1; }
		public void setK1(String k1) { this.k1 = k1; }
		public String getK2() { return k2; }
		public void setK2(String k2) { this.k2 = k2; }
		public String getVal() { return val; }
		public void setVal(String val) { this.val = val; }
	}

	@Test
	public void updateAndFindBindCompositeKeysInTheirOwnOrders() throws Exception {
		exec("INSERT INTO T_PAIR VALUES ('a','b','x')");
		exec("INSERT INTO T_PAIR VALUES ('b','a','y')");
		EntityManager em = new EntityManager();
		Pair p = new Pair();
		p.setK1("a");
		p.setK2("b");
		p.setVal("z");
		// Only the row with K1 a and K2 b becomes z. Find "b,a" means K2=b, K1=a and returns z;
		// "a,b" means K2=a, K1=b and returns the untouched y.
		em.update(p);
		assertEquals("z", ((Pair) em.find(Pair.class, "b,a")).getVal());
		assertEquals("y", ((Pair) em.find(Pair.class, "a,b")).getVal());
		em.close();
	}

	@Test
	public void dialectsAndDatabaseTypes() throws Exception {
		assertEquals("select S1.nextval from dual",
				DialectFactory.createOracleDialect().getSequenceNextValString("S1"));
		assertEquals("values nextval for S1",
				DialectFactory.createDB2Dialect().getSequenceNextValString("S1"));
		// Registering "h2" ties that name to OracleDialect; "db2" resolves here without being
		// registered in this test.
		DialectFactory.registerDialect("h2", OracleDialect.class.getName());
		assertTrue(DialectFactory.getDialectInstance("h2") instanceof OracleDialect);
		assertTrue(DialectFactory.getDialectInstance("db2") instanceof DB2Dialect);
		DatabaseType type = new DatabaseType();
		// getType matches known names in either case but still gives UNKNOW for h2, so the dialect
		// registry does not affect it.
		assertEquals(DatabaseType.ORACLE, type.getType("ORACLE"));
		assertEquals(DatabaseType.DB2, type.getType("db2"));
		assertEquals(DatabaseType.UNKNOW, type.getType("h2"));
	}

	@Test
	public void autoCodesCountUpAndFillVariables() throws Exception {
		// The INV counter stands at 41 with length 5, so the next code pads 42 into five digits
		// under the template A${OWNER}-${1F}.
		exec("INSERT INTO S_AUTOCODE (ATYPE, OWNER, CUR_SERNUM1, SERNUM1_LEN, MEMO) "
				+ "VALUES ('INV', 'all', 41, 5, 'A${OWNER}-${1F}')");
		exec("INSERT INTO S_AUTOCODE (ATYPE, OWNER, MEMO) VALUES ('YR', 'sys', '${CURYEAR}/${EXT2}${2}')");
		AutoCodeUtil util = new AutoCodeUtil();
		assertEquals("Aall-00042", util.getAutoCode("INV", null, null));
		// A null and an empty owner both reach the 'all' row, and the stored counter moves to 43
		// after the second call.
		assertEquals("Aall-00043", util.getAutoCode("INV", "", null));
		assertEquals("43", query("SELECT CUR_SERNUM1 FROM S_AUTOCODE WHERE ATYPE='INV'")
				.getFirstRecord().getValue("CUR_SERNUM1"));
		// With extras {"x","y"}, ${EXT2} takes the second value y, and ${2}, which this row gives
		// no starting count, yields 1.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "/y1",
				util.getAutoCode("YR", "sys", new String[] { "x", "y" }));
		// With only one extra value, ${EXT2} can't be filled and the result is null.
		assertNull(util.getAutoCode("YR", "sys", new String[] { "x" }));
		// An unknown type returns null, but a blank type throws.
		assertNull(util.getAutoCode("NONE", null, null));
		try {
			util.getAutoCode(" ", null, null);
			fail("a blank type was accepted");
		} catch (Exception e) {
			assertEquals("没有指定编号种类", e.getMessage());
		}
		// Pads on the left to the length: 42 to 5 gives 00042. 123456 has six digits, more than 5,
		// and is refused with an exception.
		assertEquals("00042", util.fillChar(42, 5, '0'));
		try {
			util.fillChar(123456, 5, '0');
			fail("a code longer than its length was accepted");
		} catch (Exception e) {
			assertEquals("编码已经超过了长度限制,请与系统管理员联系", e.getMessage());
		}
	}
}
