/*
 * Gson sets the public fields directly, and obj stays null when the reply has none.
 */
package com.evvalio.clockor.icon.entity;

/**
 * The answer of api/getPolicy, read by Gson.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
