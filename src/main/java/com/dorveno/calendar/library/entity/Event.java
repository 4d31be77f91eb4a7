/*
 * Declares one contract: supplying an int color through getColor.
 */
package com.dorveno.calendar.library.entity;

public interface Event {
  int getColor();
}
