/*
 * Backs the services list with the account's one company share service. A load asks the app
 * context for the current service, and getServiceList wraps the result it then holds in a list.
 * The refresh flag is not used, so a further page asks again for the same service.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;
import java.util.List;

/** The account's business (company) share service (type 3): it belongs to no device. */
public class BusinessShareMealDataSource implements MealDataSource {

    private final IPCAppContext appContext;

    public BusinessShareMealDataSource(IPCAppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public int reqLoadServiceList(boolean refresh) {
        return appContext.cloudStorageReqGetCurrentCompanyShareService();
    }

    @Override
    public int reqCancelService(String serviceId) {
        return appContext.cloudReqCancelService(serviceId);
    }

    @Override
    public List<CloudStorageServiceInfo> getServiceList() {
        List<CloudStorageServiceInfo> list = new ArrayList<>();
        CloudStorageServiceInfo service = appContext.cloudStorageGetCurrentCompanyShareService();
        // When there is no service the list comes back empty, never null.
        if (service != null) {
            list.add(service);
        }
        return list;
    }
}
