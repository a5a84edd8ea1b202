/*
 * Integer ids for binding variables; setVariable matches against them, and _all (0) marks
 * whole-object changes.
 */
package com.ralvomex.mall;

public class BR {
  public static final int _all = 0;

  public static final int eva = 1;

  public static final int shop = 2;

  public static final int listener = 3;

  public static final int click = 4;

  public static final int bean = 5;

  public static final int url = 6;
}
