package com.dorvevia.loversign.core.manager.mapping.layoutmapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout of a screen, read by BaseActivity: mapping is set as the content view, statusBarColor
 * colours the status bar, and autoFullScreen lets the content run behind it. A screen that extends
 * another and names none has the other's.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutMapping {
    int mapping() default 0;
    boolean autoFullScreen() default false;
    int statusBarColor() default 0;
}
