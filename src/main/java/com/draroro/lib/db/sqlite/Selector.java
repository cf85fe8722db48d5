package com.draroro.lib.db.sqlite;

import com.draroro.lib.db.annotation.Table;

/**
 * Builds a SELECT over the table of an entity class. Values are bound as arguments, never put into
 * the SQL text.
 */
public class Selector {
	private final Class<?> entityType;
	private final String tableName;
	private String where;
	private String[] whereArgs = new String[0];
	private int limit = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
		// The table is named by @Table, else by the class's simple name.
		Table table = entityType.getAnnotation(Table.class);
		this.tableName = table != null && table.name().length() > 0 ? table.name() : entityType.getSimpleName();
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Sets the condition "columnName op ?" with value bound; a null value compared with "=" gives "IS NULL".
	 */
	public Selector where(String columnName, String op, Object value) {
		if (value == null && "=".equals(op)) {
			where = "\"" + columnName + "\" IS NULL";
		} else {
			where = "\"" + columnName + "\" " + op + " ?";
			whereArgs = new String[] { String.valueOf(value) };
		}
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	@Override
	public String toString() {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}
}
