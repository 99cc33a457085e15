/*
 * getInstance keeps one generator per name and DataSource pair; getNextKey bumps that name's row
 * in ID_GENERATOR inside a new transaction of its own, creating the row at 1 when it is absent,
 * and returns the value it reads back.
 */
package cjit.logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 按名称生成不重复的长整型主键, 当前值保存在表 ID_GENERATOR 中, 重启后继续递增
 */
public class IdGenerator {

	/**
	 * Generators are keyed by a two-element list of name and DataSource, which compares by its
	 * elements; entries are never removed.
	 */
	private static final Map instances = new HashMap();

	private final String name;

	private final JdbcTemplate jdbcTemplate;

	private final TransactionTemplate transactionTemplate;

	private IdGenerator(String name, DataSource dataSource) {
		this.name = name;
		jdbcTemplate = new JdbcTemplate(dataSource);
		transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
		// 取号在自己的事务中提交, 调用方事务回滚也不会让号重复
		transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
	}

	public static synchronized IdGenerator getInstance(String name, DataSource dataSource) {
		// 每个名称在每个数据源上各有一个生成器
		Object key = Arrays.asList(new Object[] { name, dataSource });
		IdGenerator generator = (IdGenerator) instances.get(key);
		if (generator == null) {
			generator = new IdGenerator(name, dataSource);
			instances.put(key, generator);
		}
		return generator;
	}

	/**
	 * Synchronized, so threads that share this instance take keys one at a time.
	 */
	public synchronized long getNextKey() {
		Long key = (Long) transactionTemplate.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				// 先加一再读, update 锁住该行直到提交, 多个进程取号也不会重复
				if (jdbcTemplate.update("update ID_GENERATOR set NEXT_KEY=NEXT_KEY+1 where KEY_NAME=?", new Object[] { name }) == 0) {
					// No row matched, so the name is new and its first key is 1.
					jdbcTemplate.update("insert into ID_GENERATOR(KEY_NAME,NEXT_KEY) values(?,1)", new Object[] { name });
				}
				// The read runs in the same transaction as the update, so it sees its own
				// increment: a stored 41 becomes 42, and 42 is returned.
				return new Long(jdbcTemplate.queryForLong("select NEXT_KEY from ID_GENERATOR where KEY_NAME=?", new Object[] { name }));
			}
		});
		return key.longValue();
	}
}
