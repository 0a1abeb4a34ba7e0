/*
 * Holds the views of one account menu row and binds an item and a click callback to them.
 */
package com.pellefen.pellefen.ui.accountMenu

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.pellefen.pellefen.R
import com.pellefen.pellefen.model.AccountMenu

class OptionHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val ivIconAccountMenu = itemView.findViewById<AppCompatImageView>(R.id.ivIconAccountMenu)
    private val tvTitleAccountMenu = itemView.findViewById<TextView>(R.id.tvTitleAccountMenu)
    /**
     * The row's container is used unconditionally in bindItems. So item_sheet_account and
     * item_logout_account both need a view with this id.
     */
    private val containerItemAccountMenu = itemView.findViewById<LinearLayout>(R.id.containerItemAccountMenu)

    fun bindItems(itemAccountMenu: AccountMenu, position: Int, context: Context, itemClick: DataAdapterAccountMenu.ClickListener){
        // Only position 0 gets its icon and text from the item. A row at any other position keeps
        // whatever its layout already shows.
        if (position == 0){
            ivIconAccountMenu.setImageResource(itemAccountMenu.icon)
            tvTitleAccountMenu.text = context.resources.getString(itemAccountMenu.option)
        }
        // The listener captures the position given at bind time, which is the value passed back to
        // the presenter on click.
        containerItemAccountMenu.setOnClickListener{
            itemClick.itemClickAccountMenu(position)
        }
    }
}
