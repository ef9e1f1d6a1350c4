/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.evvalio.clockor.icon.entity;

public class UpdateSetenceEvent {
}
