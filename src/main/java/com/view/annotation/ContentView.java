/*
 * Annotation for types carrying one int; RUNTIME retention keeps it readable through reflection
 * while the app runs.
 */
package com.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**************************************************************
 * 自定注解对应的activity的类，对应R.layout下的文件的id
 *************************************************************/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	int value();
}
