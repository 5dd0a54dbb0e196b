package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.bean.CloudStorageServiceInfo;

import java.util.List;

/**
 * Where the services list page (CloudMealListActivity) gets the services of one service type: a
 * (re)load or a further page, the cancelling of a service to be used, and the list as last loaded.
 * The requests return the request id, or a negative error code when not sent.
 */
public interface MealDataSource {

    int reqLoadServiceList(boolean refresh);

    int reqCancelService(String serviceId);

    List<CloudStorageServiceInfo> getServiceList();
}
