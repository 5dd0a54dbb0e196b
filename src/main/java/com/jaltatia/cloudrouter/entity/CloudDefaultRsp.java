/*
 * A reply type with a single field, its error code.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudDefaultRsp {
    public int error_code;
}
