package com.jaltatia.ipc.ui.deviceSetting

import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.ItemWithDesc

/**
 * Rows of the NVR check that show a name with a long state text below it.
 */
class NVRDetectItemWithLongDescAdapter(itemList: List<ItemWithDesc>) : NVRDetectItemWithDescAdapter(
    itemList,
    R.layout.layout_nvr_detect_item_with_long_desc,
    ViewIds.nvr_detect_item_with_long_desc_name_tv,
    ViewIds.nvr_detect_item_with_long_desc_desc_tv
)
