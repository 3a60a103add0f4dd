/*
 * Shows a scrollable list of title-and-content entries inside a fragment with a title bar.
 * newInstance packs a title, a start position and the entries into the arguments Bundle. initData
 * sets up the action bar and then calls initArguments, which reads those values back, builds the
 * RecyclerView with a KefuItemAdapter and scrolls to the start position. The adapter reads rows
 * from the unpacked list and hands each entry to a KefuItemHolder, which fills two text views and
 * gives a tag view a rounded colored background.
 */
package com.sy277.app.core.view.kefu

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.kefu.KefuItemBean
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel
import com.sy277.app.newproject.R

class KefuItemFragment : BaseFragment<NewKeFuViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_kefu_item
    }

    override fun getContentLayoutId(): Int {
        return com.game277.store.R.id.ll_content_layout
    }

    private var title: String = ""
    private var position: Int = 0
    private var items: ArrayList<KefuItemBean.ItemsBean>? = null

    private var recyclerView: RecyclerView? = null

    companion object FragmentFactory {
        fun newInstance(
            title: String,
            position: Int,
            items: List<KefuItemBean.ItemsBean>?
        ): KefuItemFragment {
            val fragment = KefuItemFragment()
            val args = Bundle().apply {
                putString("title", title)
                putInt("position", position)
                items?.let {
                    // putParcelableArrayList takes an ArrayList of Parcelable values, so any List
                    // is copied into a new ArrayList; a null list leaves the key absent, and the
                    // fragment then reads null and shows no rows.
                    putParcelableArrayList("itemsBeans", ArrayList<KefuItemBean.ItemsBean>().apply { addAll(it) })
                }
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initActionBar()
        setTitleBar("客服中心", true)
        setTitleBottomLine(8)
        initArguments()
    }

    private fun initArguments() {
        title = arguments?.getString("title") ?: ""
        // With no arguments the position falls back to 0, which is not -1, so the list still
        // scrolls to its first row.
        position = arguments?.getInt("position", 0) ?: 0
        items = arguments?.getParcelableArrayList<KefuItemBean.ItemsBean>("itemsBeans")

        setTitleText(title)
        recyclerView = getRootView()?.findViewById(R.id.rlv)
        val layoutManager = LinearLayoutManager(_mActivity)
        recyclerView?.layoutManager = layoutManager
        val adapter = KefuItemAdapter(items)
        recyclerView?.adapter = adapter

        // -1 skips scrolling; any other value puts that row at the top with no offset, for example
        // 3 shows the fourth entry first.
        if(position != -1){
            adapter.notifyDataSetChanged()
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    class KefuItemAdapter(
        private var items: ArrayList<KefuItemBean.ItemsBean>?
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createItemHolder is the only way holders are made here.
            bindItemHolder(holder as KefuItemHolder, position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): KefuItemHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_kefu_detail,
                null
            )
            return KefuItemHolder(view)
        }

        fun bindItemHolder(holder: KefuItemHolder, position: Int) {
            // A null list or null entry skips bind, so the holder keeps the text it already had.
            items?.let {
                it[position]?.let { bean ->
                    holder.bind(bean)
                }
            }
        }

        override fun getItemCount(): Int {
            // A null list gives 0 rows, so no bind is requested for it.
            return items?.size ?: 0
        }
    }

    class KefuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These ids must exist in item_kefu_detail; the !! makes a missing view fail as soon as
         * the holder is created.
         */
        private val tagView: View = itemView.findViewById(R.id.view_tag)!!
        private val titleView: TextView = itemView.findViewById(com.game277.store.R.id.tv_title)!!
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)!!
        init {
            val background = GradientDrawable().apply {
                // The radius is 5 dp converted to pixels, so at density 3.0 it is 15 px.
                cornerRadius = 5 * ScreenUtils.getScreenDensity()
                setColor(ContextCompat.getColor(Utils.getApp(), com.sy277.app.core.R.color.colorPrimary))
            }
            tagView.background = background
        }

        fun bind(bean: KefuItemBean.ItemsBean?) {
            bean?.let {
                titleView.text = it.title1
                contentView.text = it.content
            }
        }

    }

    override fun getExtra(): Any? {
        return null
    }
}
