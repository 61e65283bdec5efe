/*
 * A checked exception with an optional message, so callers must catch or declare it.
 */
package com.veltetix.foundation.exception;

public class DessertException extends Exception{

    public DessertException() {
    }

    public DessertException(String msg) {
        super(msg);
    }

}
