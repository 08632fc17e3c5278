package com.drarelin.woocommerce;

public final class Manifest {
  /**
   * BaseActivity requires any broadcast sender to hold this permission string.
   */
  public static final class permission {
    /**
     * The permission key for the push notifications
     */
    public static final String C2D_MESSAGE="com.example.store.C2D_MESSAGE";
  }
}
