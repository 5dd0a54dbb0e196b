/*
 * One storage device on the router, with its USB status, names and sizes held as text.
 */
package com.jaltatia.cloudrouter.entity;

public class FilessGetDeviceSingleInfo {
    public String extIdx;
    public int extUsbStatus;
    public String mac;
    public int type;
    public String name;
    public String size;
    public String used;
    public String free;
    public String devname;
    public String percent;
    public String position;
}
