/*
 * Array resource ids as fixed literals; unlike AnimRes they don't follow R, so changes need manual
 * updates.
 */
package com.jaltatia.tpdiscover;

public final class ArrayRes {
    public static final int favorite_tab_array = 0x7f03000e;
    public static final int fragment_tab_array = 0x7f030012;
    public static final int information_type_id_array = 0x7f030014;
    public static final int information_type_name_array = 0x7f030015;
}
