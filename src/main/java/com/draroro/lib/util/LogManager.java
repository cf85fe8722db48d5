/*
 * Hands out one shared Logger, created on the first call. Each call retags that same instance,
 * with a null or empty tag giving "LIBRA_CN", so the most recent tag applies to every holder.
 */
package com.draroro.lib.util;

public class LogManager {
	private static Logger logger = null;

	public static Logger getLogger(String tag) {
		if (logger == null)
			logger = new Logger();
		if (tag == null || tag.length() < 1)
			logger.setTag("LIBRA_CN");
		else
			logger.setTag(tag);

		return logger;
	}

}
