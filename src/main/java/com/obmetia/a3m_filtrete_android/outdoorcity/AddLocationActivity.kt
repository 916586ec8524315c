/*
 * Lets the user search locations by name and add the one they tap. Text of three or more
 * characters goes to OutdoorCityPresenter, and the callback registered in onCreate fills
 * AddLocationAdapter and switches between the list, the empty message and the spinner. That
 * callback is set before initializeViews attaches the text watcher, so it is in place before any
 * search can start. A tapped row comes back through onItemClick, which asks the presenter to
 * create the outdoor entry and, on success, ends the screen with RESULT_OK.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import kotlinx.android.synthetic.main.activity_location_add.*

/**
 * This screen/activity is a search input that lets you search a location by its name
 * and add the selected location.
 */
class AddLocationActivity : RequiresInternetActivity(),AddLocationAdapter.OnItemClickListener {

    // Created with the activity and destroyed in onDestroy, so each instance of this screen has
    // its own presenter.
    private val presenter: OutdoorCityPresenter = OutdoorCityPresenter()
    // Lazy, so the adapter is built on first use; the activity is its click listener and receives
    // row positions in onItemClick.
    private val adapter: AddLocationAdapter by lazy { AddLocationAdapter(listener = this)}
    private val mixPanelManager: MixpanelManager by lazy { (applicationContext as FiltreteApplication).mixPanelManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_add)
        // Runs with each result list: a non-empty list shows the rows, and an empty one shows the
        // no-results message instead.
        presenter.searchCitySetup{ cities ->
            adapter.cities = cities
            adapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.citiesList).setVisible(cities.isNotEmpty())
            findViewById<View>(R.id.emptyListMessage).setVisible(cities.isEmpty())
            // The spinner is hidden only when the presenter reports that results can be shown;
            // otherwise it stays visible from the last search.
            if(presenter.canShowResults()) progressIndicator.setVisible(false)
        }
        initializeViews()
    }

    private fun initializeViews()
    {
        progressIndicator.setVisible(false)
        citiesList.adapter = this.adapter
        citiesList.layoutManager = LinearLayoutManager(this)
        setSupportActionBar(toolbar as Toolbar)
        cityText.text = (getString(R.string.search_no_results))
        findViewById<View>(R.id.emptyListMessage).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.default_white, theme))

        //Need to setOnTouchListener to prevent the keyboard from keeping focus on the searchInput edit text
        findViewById<RecyclerView>(R.id.citiesList).setOnTouchListener { view, event ->
                    hideKeyboard(view)
                    // Returning false leaves the touch unconsumed, so the list still scrolls and
                    // its rows still get clicks.
                    false
                }
        // Consumes Enter key-down events, so Enter does nothing in the search field; every other
        // key passes through.
        findViewById<AppCompatEditText>(R.id.searchInput).setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener ((event.action == ACTION_DOWN) && (keyCode == KEYCODE_ENTER))
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Searches only from three characters on: "Aus" starts a search, while "Au" leaves
                // the list as it is.
                if(text.length >= 3){
                    progressIndicator.setVisible(true)
                    presenter.searchCityChanged(text.toString())
                    citiesList.setVisible(true)
                    emptyListMessage.setVisible(false)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_location_add, menu)
        menu?.run {
            findItem(R.id.item_clear)?.run {
                // Gives the clear button a spoken label for accessibility services.
                MenuItemCompat.setContentDescription(this, getString(R.string.button_clear_search_text_description))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            R.id.item_clear -> {
                // Clearing fires onTextChanged with an empty string, which is under three
                // characters, so no new search starts.
                searchInput.text?.clear()
                citiesList.setVisible(false)
                emptyListMessage.setVisible(true)
                adapter.cities = emptyList()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar arrow act like the system back button; returning true marks the event
        // handled.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onItemClick(position: Int) {
        progressIndicator.setVisible(true)
        // The city is read by position from the adapter's current list. On error, the screen
        // closes only if the presenter passes true. The spinner is hidden in onFinally whether the
        // request succeeds or fails.
        presenter.createOutdoor(adapter.cities[position],
            onSuccess = {
                mixPanelManager.eventOutdoorAdded()
                // Tells the caller that the location was added.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            },
            onError = {finishActivity: Boolean -> if(finishActivity) finish()},
            onFinally = {progressIndicator.setVisible(false)})
    }
}
