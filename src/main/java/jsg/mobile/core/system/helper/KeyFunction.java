/*
 * Produces a long value on each call to generate.
 */
package jsg.mobile.core.system.helper;

public interface KeyFunction {
    long generate();
}
