package app.main.config.spec;

/**
 * Names in the router's "function" module: the section that holds the device's module spec, and the
 * router types the cloud device list asks for.
 */
public class ModuleSpecConstants {

    /** The module-spec section as "get {function [" queries name it. */
    public static final String FUNCTION_MODULES = "module_spec";

    /** The section of the device's own spec values. */
    public static final String SCOPE_DEVICE = "module_spec";

    /** The section the router's spec is read from: "new_module_spec" on newer firmware (DeviceInfo sets it). */
    public static String moduleSpecKey = "module_spec";

    /** The cloud device types that are routers. */
    public static final String[] moduleSpecs = {"WIRELESSROUTER", "SMARTROUTER", "SMBROUTER", "SMBWIRELESSROUTER"};
}
