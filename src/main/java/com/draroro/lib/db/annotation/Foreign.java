package com.draroro.lib.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 外部引用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Foreign {

	/** 列的名称: table.column */
	String column() default "";

	/** 级联操作:ON DELETE和ON UPDATE 例子：onDelete=CASCADE */
	String foreign();
}
