package com.iapp.app;

/**
 * Receives each name/value pair that ViewFactory.applyQuery parses. The caller of applyQuery
 * supplies it; an exception thrown here stops the parse.
 */
public interface AttributeSetter {
    void setAttribute(String name, String value);
}
