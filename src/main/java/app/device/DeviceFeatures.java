/*
 * Reads a connected router's capability set into a holder of public flags. loadFeatures asks the
 * shared RouterComm from AppContext, one function number at a time, whether each capability is
 * supported. It reads the app version string from the module spec section named by
 * ModuleSpecConstants.moduleSpecKey and publishes it to AppContext as a fresh ModuleSpecEntity. It
 * then walks the ept_manage array of that spec to set the endpoint-management rule flags. Every
 * read goes through the router connection and the spec key, so both must already point at the
 * target device before loadFeatures runs.
 */
package app.device;

import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.SlpPropertyEntity;

import app.router.AppContext;
import app.main.config.spec.ModuleSpecConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Each featureN flag is set in loadFeatures from router function number N, except where
 * loadFeatures combines values; the ept fields come from the ept_manage spec array.
 */
public class DeviceFeatures {
    public String appVersion;
    public boolean feature17;
    public boolean feature18;
    public boolean feature19;
    public boolean feature20;
    public boolean feature21;
    public boolean feature22;
    public boolean feature23;
    public boolean feature24;
    public boolean feature25;
    public boolean feature26;
    public boolean feature27;
    public boolean feature27Copy;
    public boolean feature27Port2;
    public boolean feature29;
    public boolean feature30;
    public boolean feature31;
    public boolean feature32;

    public boolean feature33;
    public boolean feature34;
    public boolean feature35;
    public boolean feature36;
    public boolean feature37;
    public boolean feature38;

    public boolean feature39;
    public boolean feature40;
    public boolean feature41;
    public boolean feature42;

    public boolean eptManageEnabled;
    public boolean hasEptPolicy;
    public boolean blockEptRule;
    public boolean emptyEptRule;
    public boolean planRule;
    public boolean domainRule;

    public boolean feature8;
    public boolean feature9;
    public boolean feature56;
    public boolean feature57;

    /**
     * Starts every flag false and the version as an empty string, so a holder that was never
     * loaded reports nothing supported.
     */
    public DeviceFeatures() {
        this.appVersion = "";
        this.feature18 = false;
        this.feature33 = false;
        this.feature26 = false;
        this.feature34 = false;
        this.feature17 = false;
        this.feature19 = false;
        this.feature20 = false;
        this.feature21 = false;
        this.feature23 = false;
        this.feature22 = false;
        this.feature24 = false;
        this.feature25 = false;
        this.feature27Port2 = false;
        this.feature30 = false;
        this.feature40 = false;
        this.feature31 = false;
        this.feature27 = false;
        this.feature32 = false;
        this.eptManageEnabled = false;
        this.blockEptRule = false;
        this.emptyEptRule = false;
        this.planRule = false;
        this.domainRule = false;
        this.feature36 = false;
        this.feature29 = false;
        this.feature35 = false;
        this.feature37 = false;
        this.feature38 = false;
        this.feature27Copy = false;
        this.hasEptPolicy = false;
        this.feature39 = false;
        this.feature56 = false;
        this.feature8 = false;
        this.feature9 = false;
        this.feature41 = false;
        this.feature42 = false;
    }

    /**
     * isModelA1 forces feature34 on even when the router does not report function 34; DeviceInfo
     * passes its isLegacyModel result here.
     */
    public void loadFeatures(boolean isModelA1) {
        RouterComm routerComm = AppContext.getRouterComm();
        // The version comes from the spec section chosen by ModuleSpecConstants.moduleSpecKey,
        // which DeviceInfo sets to new_module_spec or module_spec before the fetch that fills it.
        this.appVersion = routerComm.getStringOption("function", ModuleSpecConstants.moduleSpecKey, "app_version").getStringValue();
        this.feature18 = routerComm.isFunctionSupported(18);
        this.feature33 = routerComm.isFunctionSupported(33);
        this.feature26 = routerComm.isFunctionSupported(26);
        this.feature34 = routerComm.isFunctionSupported(34) || isModelA1;
        this.feature17 = routerComm.isFunctionSupported(17);
        this.feature19 = routerComm.isFunctionSupported(19);
        this.feature20 = routerComm.isFunctionSupported(20);
        this.feature21 = routerComm.isFunctionSupported(21);
        this.feature23 = routerComm.isFunctionSupported(23);
        this.feature22 = routerComm.isFunctionSupported(22);
        this.feature24 = routerComm.isFunctionSupported(24);
        this.feature25 = routerComm.isFunctionSupported(25);
        // True only when function 27 is supported and function 28's value is exactly 2; for
        // example, 27 supported with 28 equal to 1 leaves it false.
        this.feature27Port2 = routerComm.isFunctionSupported(27) && routerComm.getFunctionValue(28) == 2;
        this.feature30 = routerComm.isFunctionSupported(30);
        feature40 = routerComm.isFunctionSupported(40);
        this.feature31 = routerComm.isFunctionSupported(31);
        this.feature27 = routerComm.isFunctionSupported(27);
        this.feature32 = routerComm.isFunctionSupported(32);
        this.feature27Copy = routerComm.isFunctionSupported(27);
        this.feature36 = routerComm.isFunctionSupported(36);
        this.feature29 = routerComm.isFunctionSupported(29);
        this.feature35 = routerComm.isFunctionSupported(35);
        this.feature37 = routerComm.isFunctionSupported(37);
        this.feature38 = routerComm.isFunctionSupported(38);
        // Short-circuit or: the result is true as soon as one hasEptAccessType check matches, and
        // later checks are not run.
        this.hasEptPolicy = this.supportsEptPolicy();
        this.feature39 = routerComm.isFunctionSupported(39);
        this.feature56 = routerComm.isFunctionSupported(56);
        this.feature8 = routerComm.isFunctionSupported(8);
        this.feature9 = routerComm.isFunctionSupported(9);
        this.feature41 = routerComm.isFunctionSupported(41);
        this.feature42 = routerComm.isFunctionSupported(42);
        this.feature57 = routerComm.isFunctionSupported(57);
        // The version is pushed to AppContext here as well, replacing any module spec entity set
        // before; DeviceManager.applyDevice does the same when a device becomes current.
        ModuleSpecEntity module = new ModuleSpecEntity();
        module.app_version = appVersion;
        AppContext.setModuleSpec(module);
        // The endpoint-management flags are filled only when the router reports state 1; any other
        // state clears all five in the else branch.
        if (routerComm.getEptManageState() == 1) {
            // i is the length of the ept_manage array in row 0 of the spec; slpProperty carries
            // the display-name list that maps each item's integer to a policy name.
            int i = AppContext.getRouterComm().getArraySize("function", ModuleSpecConstants.moduleSpecKey, "ept_manage", 0);
            SlpPropertyEntity slpProperty = AppContext.getRouterComm().getPropertyOption("function", ModuleSpecConstants.moduleSpecKey, "ept_manage").getSlpPropertyEntity();
            int val;
            List<String> policy = new ArrayList<>();
            for (int j = 0; j < i; ++j) {
                // Items whose read returns a nonzero error code are skipped, so policy can hold
                // fewer names than i. Each kept integer indexes the display-name list, and a value
                // outside that list throws.
                if (AppContext.getRouterComm().getArrayItem("function", ModuleSpecConstants.moduleSpecKey, "ept_manage", 0, j).getErrorCode() != 0) {
                    continue;
                }
                val = AppContext.getRouterComm().getArrayItem("function", ModuleSpecConstants.moduleSpecKey, "ept_manage", 0, j).getIntValue();
                policy.add(slpProperty.getDisplayNameList().get(val));
            }
            // The rule flags are reset before the scan, so a reload drops rules the router no
            // longer lists; a duplicate name just sets the same flag again.
            this.eptManageEnabled = true;
            this.blockEptRule = false;
            this.emptyEptRule = false;
            this.planRule = false;
            this.domainRule = false;
            for (int j = 0; j < policy.size(); ++j) {
                if (policy.get(j).equals("block_ept")) {
                    this.blockEptRule = true;
                }
                if (policy.get(j).equals("")) {
                    this.emptyEptRule = true;
                }
                if (policy.get(j).equals("plan_rule")) {
                    this.planRule = true;
                }
                // The inverted check reaches domainRule only for a domain_rule entry; every other
                // name moves on to the next one.
                if (!policy.get(j).equals("domain_rule")) {
                    continue;
                }
                this.domainRule = true;
            }
        } else {
            this.eptManageEnabled = false;
            this.blockEptRule = false;
            this.emptyEptRule = false;
            this.planRule = false;
            this.domainRule = false;
        }
    }

    private boolean supportsEptPolicy() {
        return (this.hasEptAccessType("") ||
                this.hasEptAccessType("") ||
                this.hasEptAccessType("") ||
                this.hasEptAccessType(""));
    }

    /**
     * Scans the integer array stored under property s in row 0 of the spec and maps each readable
     * item through the property's display-name list. It returns true at the first matching name,
     * skips items with a nonzero error code, and gives false for an empty array.
     */
    private boolean hasEptAccessType(String s) {
        RouterComm routerComm = AppContext.getRouterComm();
        SlpPropertyEntity slpProperty = routerComm.getPropertyOption("function", ModuleSpecConstants.moduleSpecKey, s).getSlpPropertyEntity();
        int availPolicyCount = routerComm.getArraySize("function", ModuleSpecConstants.moduleSpecKey, s, 0);
        int intValue;
        for (int i = 0; i < availPolicyCount; ++i) {
            // Each item is fetched twice, once to check its error code and once to read its value.
            if (routerComm.getArrayItem("function", ModuleSpecConstants.moduleSpecKey, s, 0, i).getErrorCode() != 0) {
                continue;
            }
            intValue = AppContext.getRouterComm().getArrayItem("function", ModuleSpecConstants.moduleSpecKey, s, 0, i).getIntValue();
            String availPolicy = slpProperty.getDisplayNameList().get(intValue);
            if (availPolicy.equals("") || availPolicy.equals("")) {
                return true;
            }
        }
        return false;
    }
}
