/*
 * Field annotation kept at runtime, holding an int value plus a parentId that is 0 when omitted.
 */
package com.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**************************************************************
 * 自定义注解处理view的findViewById
 *************************************************************/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    public int value();

    public int parentId() default 0;
}
