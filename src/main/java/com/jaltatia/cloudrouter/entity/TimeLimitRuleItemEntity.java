/*
 * Same shape as RouterPlanRuleEntity: a name, an int per weekday, and start and end times as text.
 */
package com.jaltatia.cloudrouter.entity;

public class TimeLimitRuleItemEntity {
    public String name;
    public int mon;
    public int tue;
    public int wed;
    public int thu;
    public int fri;
    public int sat;
    public int sun;
    public String start_time;
    public String end_time;
}
