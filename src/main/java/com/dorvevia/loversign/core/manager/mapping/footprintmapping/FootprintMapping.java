package com.dorvevia.loversign.core.manager.mapping.footprintmapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The screen's name (a string resource), recorded as a footprint each time the screen opens.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FootprintMapping {
    int mapping();
}
