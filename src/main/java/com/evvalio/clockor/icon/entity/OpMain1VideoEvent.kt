/*
 * Holds one immutable integer type value, set at construction.
 */
package com.evvalio.clockor.icon.entity

class OpMain1VideoEvent(val type: Int)
