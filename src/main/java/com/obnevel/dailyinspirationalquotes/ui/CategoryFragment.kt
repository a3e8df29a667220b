/*
 * Shows the category list read from the Firestore "categories" collection, sorted by name, and
 * opens AllQuoteActivity for the row the user taps. onViewCreated calls init first, which builds
 * the adapter over arrayList, and then loadCategoryData, whose success listener adds each document
 * to that same list and notifies the adapter. A tap comes back through onCategoryClick with a row
 * position, and that position indexes arrayList.
 */
package com.obnevel.dailyinspirationalquotes.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.act.AllQuoteActivity
import com.obnevel.dailyinspirationalquotes.adp.CategoryAdapter
import com.obnevel.dailyinspirationalquotes.cls.CategoryData
import com.obnevel.dailyinspirationalquotes.databinding.FragmentCategoryBinding
import com.obnevel.dailyinspirationalquotes.methods.MyFunction

class CategoryFragment : Fragment(), CategoryAdapter.onCategoryClickListener {
    private lateinit var binding: FragmentCategoryBinding
    /**
     * Holds the rows; the adapter receives this list in init, and clicks index into it by
     * position.
     */
    private val arrayList = ArrayList<CategoryData>()
    private lateinit var adapter: CategoryAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Must follow init, since the query's success listener calls adapter.notifyDataSetChanged
        // on the lateinit adapter.
        loadCategoryData()
    }

    private fun init() {
        // A recreated view loads the categories again, so the rows of the last one go.
        arrayList.clear()
        binding.rvView.layoutManager = LinearLayoutManager(context)
        binding.rvView.setHasFixedSize(true)
        adapter = CategoryAdapter(arrayList, this)
        binding.rvView.adapter = adapter
        binding.rvView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }
    private fun loadCategoryData() {
        binding.progressBar.visibility = View.VISIBLE
        MyApplication.firestore.collection("categories")
            .orderBy("name")
            .get()
            .addOnSuccessListener {
                binding.progressBar.visibility = View.GONE
                // An empty collection shows a toast and leaves the list empty; the progress bar is
                // hidden in every outcome, success or failure.
                if (it.isEmpty) MyFunction.showToastMsg("No Result")
                else {
                    for (query in it) {
                        val data = query.toObject(CategoryData::class.java)
                        // toObject maps only the document's fields, so the document ID is copied
                        // in by hand.
                        data.id = query.id
                        arrayList.add(data)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            .addOnFailureListener {
                binding.progressBar.visibility = View.GONE
                MyFunction.showToastMsg(it.toString())
            }

    }

    override fun onCategoryClick(position: Int) {
        val data: CategoryData = arrayList[position]
        val intent = Intent(context, AllQuoteActivity::class.java)
        // putExtra only compiles for this object because CategoryData is Serializable or
        // Parcelable, so AllQuoteActivity reads it back under the same "data" key.
        intent.putExtra("data", data)
        startActivity(intent)
    }

}
