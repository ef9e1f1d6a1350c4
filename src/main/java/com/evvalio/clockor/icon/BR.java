package com.evvalio.clockor.icon;

/**
 * A data binding class to access views and variables. A single class for all
 * data binding in the project.
 */
public class BR {
  /**
   * Data binding uses id 0 to mean all bound variables.
   */
  public static final int _all = 0;
}
