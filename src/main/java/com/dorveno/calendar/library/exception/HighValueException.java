/*
 * Unchecked exception with an optional message; callers need not declare it.
 */
package com.dorveno.calendar.library.exception;

public class HighValueException extends RuntimeException {

  public HighValueException() {
    super();
  }

  public HighValueException(String message) {
    super(message);
  }
}
