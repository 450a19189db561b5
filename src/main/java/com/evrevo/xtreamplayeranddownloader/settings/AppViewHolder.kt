/*
 * A RecyclerView holder that keeps an ItemAppBinding for one row.
 */
package com.evrevo.xtreamplayeranddownloader.settings

import androidx.recyclerview.widget.RecyclerView
import com.evrevo.xtreamplayeranddownloader.databinding.ItemAppBinding

class AppViewHolder(val binding: ItemAppBinding) : RecyclerView.ViewHolder(binding.root)
