package com.draroro.lib.db.exception;

/**
 * Any failure of a database query, with the cause it wraps.
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
