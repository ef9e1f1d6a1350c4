/*
 * Empty public class with no members or behaviour of its own.
 */
package com.evvalio.clockor.icon;

public class DataBindingTriggerClass {
}
