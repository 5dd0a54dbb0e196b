package app.main.config.spec;

/** Names of the router's module spec: where its function table is read from, and the router types the cloud lists. */
public class ModuleSpecConstants {
    /** Both function sections, fetched together; moduleSpecKey picks the one that is read. */
    public static final String FUNCTION_MODULES = "module_spec [new_module_spec";
    public static final String SCOPE_DEVICE = "new_module_spec";
    public static String moduleSpecKey = "new_module_spec";
    public static final String[] moduleSpecs = {"WIRELESSROUTER", "SMARTROUTER", "SMBROUTER", "SMBWIRELESSROUTER"};
}
