/*
 * Holds integer resource identifiers as named compile-time constants; because Java inlines such
 * constants into the classes that use them, a changed value takes effect only after those classes
 * are recompiled.
 */
package app.res;

public final class ResourceIds {
    public static final int new_push = 0x7f0f0007;
    public static final int jsxsrc_res_total = 0x7f0f0006;

    // node_modules
    public static final int node_modules_cssselect_lib_procedure = 0x7f0f0008;
    public static final int node_modules_csstree_dist_defaultsyntax = 0x7f0f0009;
    public static final int node_modules_domserializer_foreignnames = 0x7f0f000a;
    public static final int node_modules_entities_lib_maps_decode = 0x7f0f000b;
    public static final int node_modules_entities_lib_maps_entities = 0x7f0f000c;
    public static final int node_modules_entities_lib_maps_legacy = 0x7f0f000d;
    public static final int node_modules_entities_lib_maps_xml = 0x7f0f000e;
}
