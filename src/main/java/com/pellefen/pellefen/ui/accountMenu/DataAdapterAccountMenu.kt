/*
 * Backs the account menu RecyclerView with an AccountMenu list. It chooses a layout per position
 * and hands each bound row the shared click listener.
 */
package com.pellefen.pellefen.ui.accountMenu

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pellefen.pellefen.R
import com.pellefen.pellefen.model.AccountMenu

import java.util.ArrayList

class DataAdapterAccountMenu(private val context: Context, private val accountMenuListObject: ArrayList<AccountMenu>, private val itemClickListener: ClickListener): RecyclerView.Adapter<OptionHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val optionHolder: OptionHolder
        // View type 0 inflates item_sheet_account. Any other type inflates item_logout_account.
        // Both layouts use the same OptionHolder.
        if (viewType == 0){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sheet_account, parent, false)
            optionHolder = OptionHolder(view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_logout_account, parent, false)
            optionHolder = OptionHolder(view)
        }
        return optionHolder
    }

    override fun getItemCount(): Int {
        return accountMenuListObject.size
    }

    /**
     * The holder gets the raw position, which it uses both for its icon check and for the click
     * callback.
     */
    override fun onBindViewHolder(holder: OptionHolder, @SuppressLint("RecyclerView") position: Int) {
        val itemAccountMenu: AccountMenu = accountMenuListObject[position]
        holder.bindItems(itemAccountMenu, position, context, itemClickListener)
    }

    /**
     * Only position 1 maps to type 1. Position 0, and any position from 2 up, maps to type 0. So a
     * third item at position 2 would use the regular layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0 -> 0
            1 -> 1
            else -> 0
        }
    }

    interface ClickListener{
        fun itemClickAccountMenu(position: Int)
    }
}
