/*
 * Holds the product-selection screen's LiveData and fills it from ProductRepository callbacks,
 * mirroring each request's progress in the shared loadState. Every request except requestAlltag
 * first sets LOADING and then maps the callback result: null gives NET_ERROR, empty gives
 * NO_RESULT, and anything else publishes the data with SHOW_RESULT. requestAlltag loads filter
 * groups into secondaryClassesList with a selected 全部 tag in front of each group.
 * requestNextProductList turns the isSelected flags of chosenTagItemList into the filter it sends,
 * and on reset it writes the flags of secondaryClassesList back to 全部 only.
 */
package com.jaltatia.tpdiscover.ui.product

import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpdiscover.data.ProductRepository
import com.jaltatia.tpdiscover.data.ProductRepository.ScreenItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.entity.ProductTagItem
import com.jaltatia.tpdiscover.ui.base.BaseViewModel
import com.jaltatia.tpdiscover.ui.base.BaseViewModel.LoadState

/**
 * 产品选型页面的ViewModel
 */
class ProductViewModel : BaseViewModel() {

    /** 一级分类列表 */
    val primaryClasses: MutableLiveData<List<ProductPrimaryClassification>> = MutableLiveData()

    /** 产品列表, 现只返回一个List 和 产品分类页中的热门列表共用 */
    val productList: MutableLiveData<List<Product>> = MutableLiveData()

    /** 产品分类界面的热门关键字列表*/
    val hotKeyWordList: MutableLiveData<ArrayList<String>> = MutableLiveData()

    /** 产品筛选界面搜索到的产品列表 */
    val productScreenList: MutableLiveData<List<Product>> = MutableLiveData()

    /** User chosen product Tag */
    val chosenTagItemList: MutableLiveData<List<ProductTagItem>> = MutableLiveData()

    /** Secondary Tags **/
    val secondaryClassesList : MutableLiveData<List<ProductTagItem>> = MutableLiveData()
    /**
     * Initial state before any request has run.
     */
    init {
        loadState.value = LoadState.SHOW_RESULT
    }

    /**
     * 获取一级分类的标签列表
     * isLoadFirstSecondaryClasses: 请求一级分类标签时是否获取第一个分类的二级分类标签
     */
    fun requestPrimaryClasses(isLoadFirstSecondaryClasses: Boolean) {
        loadState.value = LoadState.LOADING
        ProductRepository.getPrimaryClassificationList { list ->
            loadState.value = when {
                list == null -> {
                    LoadState.NET_ERROR
                }
                list.isEmpty() -> {
                    LoadState.NO_RESULT
                }
                else -> {
                    primaryClasses.value = list
                    // The when body runs before its value is assigned, so the chained request sets
                    // LOADING first. This branch then returns LOADING rather than SHOW_RESULT,
                    // which leaves the secondary request's callback to report the outcome.
                    if (isLoadFirstSecondaryClasses) {
                        requestSecondaryClasses(list[0].id)
                    }
                    if (isLoadFirstSecondaryClasses) LoadState.LOADING else LoadState.SHOW_RESULT
                }
            }
        }
    }

    /**
     * 获取二级分类的标签和热门标签返回
     */
    fun requestSecondaryClasses(primaryId: Int) {
        loadState.value = LoadState.LOADING
        ProductRepository.getSecondaryClassificationList(primaryId) { list ->
            loadState.value = when {
                list == null -> {
                    LoadState.NET_ERROR
                }
                // Emptiness is judged by the hot product list only; the keywords are published
                // only when that list has items.
                list.hotProductList.isEmpty() -> {
                    LoadState.NO_RESULT
                }
                else -> {
                    hotKeyWordList.value = list.keywordList
                    productList.value = list.hotProductList
                    LoadState.SHOW_RESULT
                }
            }
        }
    }

    /** 获取新的产品列表 */
    fun requestNewProductList(secondaryId: Int, page: Int = 0) {
        loadState.value = LoadState.LOADING
        // Queries without any tag filter.
        ProductRepository.getProductList(secondaryId, page) { list ->
            loadState.value = when {
                list == null -> {
                    LoadState.NET_ERROR
                }
                list.isEmpty() -> {
                    LoadState.NO_RESULT
                }
                else -> {
                    productScreenList.value = list
                    LoadState.SHOW_RESULT
                }
            }

        }
    }

    /**
     * 下一页，或者根据筛选条件刷新列表
     * isReset: 是否重置筛选条件，true 则不带筛选条件请求，并将各分类重置为全部选中
     */
    fun requestNextProductList(secondaryId: Int, page: Int = 0, isReset: Boolean = false) {
        loadState.value = LoadState.LOADING
        // Collects ScreenItem filters from every chosen group whose first child, the 全部 tag, is
        // not selected; a group with 全部 selected adds nothing. For example, group 5 with [全部 off,
        // tag 11 on, tag 12 off] adds ScreenItem(5, 11).
        val tagList = arrayListOf<ScreenItem>()
        chosenTagItemList.value?.forEach {
            val classId = it.tagClassId
            // Each group needs at least one child here; the 全部 insert in requestAlltag provides
            // one for groups loaded there.
            val cTag = it.childTags[0]
            if (!cTag.isSelected) {
                it.childTags.forEach { sChild ->
                    if (sChild.isSelected) tagList.add(ScreenItem(classId, sChild.tagId))
                }
            }

        }
        // Reset clears every child in secondaryClassesList and reselects only its first child, 全部;
        // the tag list built above is then not sent.
        if (isReset) secondaryClassesList.value?.forEach {
            it.childTags.forEach { child ->
                child.isSelected = false
            }
            it.childTags[0].isSelected = true //重置时删除所有的子筛选项，设置为全部选中
        }
        // On reset, null is passed in place of the tag filter.
        ProductRepository.getProductList(secondaryId, page, if (isReset) null else tagList) { list ->
            loadState.value = when {
                list == null -> {
                    LoadState.NET_ERROR
                }
                list.isEmpty() -> {
                    LoadState.NO_RESULT
                }
                else -> {
                    productScreenList.value = list
                    LoadState.SHOW_RESULT
                }
            }
        }
    }

    /** 获取筛选标签，并在每个分类前插入选中的“全部”标签 */
    fun requestAlltag(secondaryId: Int) {

        // Leaves loadState as it is, and a null result leaves secondaryClassesList unchanged.
        ProductRepository.getProductTagList(secondaryId) { list ->
            if (list != null) {
                list.forEach { tagList ->
                    tagList.childTags.add(0, ProductChildTag(-1, "全部", true))
                }
                secondaryClassesList.value = list
            }

        }
    }

}
