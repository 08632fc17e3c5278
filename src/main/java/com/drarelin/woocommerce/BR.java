/*
 * Holds fixed integer constants, one for each named binding variable, plus _all.
 */
package com.drarelin.woocommerce;

public class BR {
  public static final int _all = 0;

  public static final int fab = 1;

  public static final int item = 2;

  public static final int product = 3;

  public static final int viewModel = 4;
}
