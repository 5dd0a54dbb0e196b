/*
 * Lets the user pick a data limit from a list. initData takes the hosting MineToolManagerActivity
 * and has the view model prepare its list data, then initView sets up the title bar and fills a
 * ListView from the view model's labels and mask array. Tapping a row passes its position to the
 * view model and closes the activity, and the title bar's back button also closes it.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolChooseDataFlowViewModel

class MineToolChooseDataFlowFragment :
    BaseVMFragment<MineToolChooseDataFlowViewModel>(false) {
    override fun initVM(): MineToolChooseDataFlowViewModel {
        return ViewModelProvider(this).get(MineToolChooseDataFlowViewModel::class.java)
    }

    /**
     * Assigned in initData. initTitleBar and the click listeners read it, so calling them before
     * initData throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: MineToolManagerActivity

    private lateinit var mTitleBar: TitleBar

    private lateinit var mMyListViewAdapter: MyListViewAdapter


    override fun getLayoutResId(): Int {
        return R.layout.fragment_device_setting_choose_date
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initTitleBar() {
        mTitleBar = mActivity.getTitleBar()
        mTitleBar.updateCenterText(getString(com.jaltatia.ipc.R.string.general_data_limitation))
            .setLeftImage(com.jaltatia.ipc.R.drawable.titlebar_back_light, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mActivity.finish()
                }
            })
    }

    override fun initView() {
        initTitleBar()

        // The adapter keeps the label list and mask array it is given here, and nothing here calls
        // notifyDataSetChanged, so the data must already be ready when initView runs.
        mMyListViewAdapter = MyListViewAdapter(getViewModel().getStringSize(), getViewModel().getMasks())
        requireView().findViewById<ListView>(ViewIds.date_choose_list_view).apply {
            adapter = mMyListViewAdapter
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    v: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only the row position reaches the view model. getItem returns null and
                    // getItemId returns 0, so nothing else identifies the row.
                    getViewModel().setLimitSize(position)
                    mActivity.finish()

                }

            }
        }
    }

    override fun initData() {
        mActivity = getActivity() as MineToolManagerActivity

        getViewModel().initListData()
    }

    inner class MyListViewAdapter(
        stringSizes: List<String>,
        masks: IntArray
    ) : BaseAdapter() {
        private val mStringSizes: List<String> = stringSizes
        private val mMasks: IntArray = masks

        override fun getCount(): Int {
            return mStringSizes.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses a recycled row when one is given and reads its ViewHolder from the tag. Otherwise
         * it inflates a new row and stores its two views in a tag. The mask array must be at least
         * as long as the label list, or this throws ArrayIndexOutOfBoundsException.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup): View? {
            var convertView = view
            val viewHolder: ViewHolder
            if (null == convertView) {
                convertView =
                    LayoutInflater.from(context)
                        .inflate(com.jaltatia.ipc.R.layout.device_setting_choose_date_list_view_item, null)
                viewHolder = ViewHolder()
                viewHolder.limitedSizeTextView = convertView.findViewById(com.jaltatia.ipc.R.id.day_of_week_tv)
                viewHolder.selectedImageView =
                    convertView.findViewById(com.jaltatia.ipc.R.id.day_of_week_selected_iv)
                convertView.setTag(viewHolder)
            } else {
                viewHolder = convertView.getTag() as ViewHolder
            }

            viewHolder.limitedSizeTextView.text = mStringSizes.get(position)
            // Only the value 1 shows the mark. With masks [0, 1, 0], only the second row is
            // marked. Every other value hides the mark with GONE, so a recycled row does not keep
            // an old mark.
            if (mMasks.get(position) == 1) {
                viewHolder.selectedImageView.setVisibility(View.VISIBLE)
            } else {
                viewHolder.selectedImageView.setVisibility(View.GONE)
            }

            return convertView
        }

        inner class ViewHolder {
            lateinit var limitedSizeTextView: TextView
            lateinit var selectedImageView: ImageView
        }
    }

}
