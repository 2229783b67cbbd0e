/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvevia.loversign.core.config.jni;

public final class JniConfig {
}
