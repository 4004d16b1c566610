// Stand-in for the JVM's marker interface of this name, which is not on a plain JDK.
package com.ibm.jvm.classloader;

/**
 * Marks a class whose instances are short-lived.
 */
public interface TransientAllocation {
}
