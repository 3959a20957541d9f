/*
 * Provides an adder, a sleep that returns its own delay for timeout tests, and an echo that
 * returns any value unchanged.
 */
package com.selriria.common.net.xmlrpc;

/** The class that the tests publish. */
public class Calculator {

    public int add(int a, int b) {
        return a + b;
    }

    public int slow(int millis) throws InterruptedException {
        Thread.sleep(millis);
        return millis;
    }

    public Object echo(Object value) {
        return value;
    }
}
