/*
 * Shows every Filters value by title in a horizontal list and can hide itself. The adapter is
 * filled once in init, and setSelected installs the item click listener that hands the tapped
 * Filters back to the caller, so picks are reported only after it is called. Tapping the panel
 * background or the down arrow sets the panel to GONE.
 */
package com.otaliastudios.cameraview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsanor.rvspacing.LinearSpacesDecoration2
import com.norsanor.widget.PressImageView
import com.otaliastudios.cameraview.demo.R
import com.otaliastudios.cameraview.filter.Filters
import com.tools.extension.dp

class EffectPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var filterAdapter : FilterAdapter = FilterAdapter()

    init {
        inflate(context, R.layout.view_effect_panel,this)
        findViewById<RecyclerView>(R.id.rv_filters).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        filterAdapter = FilterAdapter()
        // The list order follows the declaration order of the Filters values.
        filterAdapter.addData(Filters.values().toMutableList())
        findViewById<RecyclerView>(R.id.rv_filters).adapter = filterAdapter
        findViewById<RecyclerView>(R.id.rv_filters).addItemDecoration(LinearSpacesDecoration2(10.dp))
        setOnClickListener { visibility = GONE }
        findViewById<PressImageView>(R.id.iv_down).setOnClickListener{visibility = GONE }
    }

    inner class FilterAdapter : BaseQuickAdapter<Filters,BaseViewHolder>(R.layout.item_filter){ override  fun convert(holder: BaseViewHolder, item:Filters) {
            holder.setText(R.id.tv_title, item.title)
        }
    }

    /**
     * Each call replaces the adapter's previous item click listener, so only the latest callback
     * receives picks.
     */
    fun setSelected(selected: (Filters) -> Unit){
        filterAdapter.setOnItemClickListener { _,_,postion -> selected(filterAdapter.getItem(postion))  }
    }

}
