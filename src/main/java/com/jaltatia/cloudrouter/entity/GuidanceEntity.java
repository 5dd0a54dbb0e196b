/*
 * An empty type with no fields or methods.
 */
package com.jaltatia.cloudrouter.entity;

public class GuidanceEntity {
}
