package com.jaltatia.ipc.app;

import com.jaltatia.ipc.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The service routes (by name, e.g. purchase_paid_share) the cloud gives for the logged-in account,
 * and the last ones given, kept as a backup after logout.
 */
public class RouterParamsManager {
    private static final RouterParamsManager INSTANCE = new RouterParamsManager();

    private Map<String, RouterBean> routerParams;
    private Map<String, RouterBean> backupRouterParams;
    private RouterBean appliedRouter;

    public static RouterParamsManager getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, RouterBean> getRouterParams() {
        return routerParams;
    }

    /** The routes the cloud gave; a non-empty set also becomes the backup. */
    public synchronized void setRouterParams(Map<String, RouterBean> params) {
        routerParams = params;
        if (params != null && !params.isEmpty()) {
            backupRouterParams = new HashMap<>(params);
        }
    }

    public synchronized Map<String, RouterBean> getBackupRouterParams() {
        return backupRouterParams;
    }

    /** The route a page was just opened with. */
    public synchronized void applyRouter(RouterBean router) {
        appliedRouter = router;
    }

    public synchronized RouterBean getAppliedRouter() {
        return appliedRouter;
    }

    /** The account's routes end with its session. */
    public synchronized void reset() {
        routerParams = null;
        appliedRouter = null;
    }
}
