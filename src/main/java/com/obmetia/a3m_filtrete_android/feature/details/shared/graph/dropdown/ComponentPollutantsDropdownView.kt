/*
 * A dropdown that shows the selected pollutant as a title and, when tapped, expands a list of the
 * device's pollutants over a shadow overlay. setup must run first: it stores the device type, name
 * and listener, sets the title, and attaches a PollutantsDropdownAdapter whose row clicks come
 * back through onItemSelected. A new choice fades in the new title, redraws the list, notifies the
 * outside listener, and then closes the dropdown. Opening and closing share the isAnimating flag,
 * so a request made while either animation is running is dropped.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph.dropdown

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorItemDecoration
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.hide
import com.obmetia.a3m_filtrete_android.shared.extensions.scaleTop
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import kotlinx.android.synthetic.main.layout_pollutant_selector_component.view.*

private const val OPEN_ANIMATION_DURATION = 250L
private const val CLOSE_ANIMATION_DURATION = 200L
/**
 * Closing waits this long before it fades, so a full close takes 150 + 200 = 350 ms.
 */
private const val CLOSE_ANIMATION_DELAY = 150L

class ComponentPollutantsDropdownView : ConstraintLayout, OnItemSelectedListener<Pollutant> {

    /**
     * Holds AQ only until setup supplies the real pollutant, and is compared with incoming choices
     * to skip repeated updates.
     */
    private var selectedPollutant: Pollutant = Pollutant.AQ
    private var adapter: PollutantsDropdownAdapter? = null
    /**
     * These three are assigned only in setup, so any method that reads them before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemSelectedListener: OnItemSelectedListener<Pollutant>
    private lateinit var deviceType: DeviceType
    private lateinit var deviceName: String

    /**
     * Set at the start of an open or close and cleared in its end callback, so taps in between are
     * ignored.
     */
    private var isAnimating: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(context)
        // Inflating with this view as the parent attaches the layout's children directly, which
        // the synthetic view properties used below depend on.
        inflater.inflate(R.layout.layout_pollutant_selector_component, this)
    }

    private fun isDropdownOpen(): Boolean {
        // The open state is read from the list's visibility rather than kept in a separate flag.
        return recyclerViewPollutants.visibility == View.VISIBLE
    }

    private fun setSelectedPollutant(pollutant: Pollutant) {
        selectedPollutant = pollutant
        // On the first call the title is empty, so the text is set at once; later calls fade out
        // over 300 ms, swap the text and fade in over 350 ms.
        if (textViewPollutantTitle.text.isBlank()) {
            setupTitleContentDescription(pollutant)
            textViewPollutantTitle.text = pollutant.getScreenName(context)
        } else {
            // The content description is set in the same callback as the text, so the spoken label
            // changes when the visible title does.
            textViewPollutantTitle.fadeOut(300L, onAnimationEnd = {
                setupTitleContentDescription(pollutant)
                textViewPollutantTitle.text = pollutant.getScreenName(context)
                textViewPollutantTitle.fadeIn(350L)
            })
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setup(device: GraphDevice, pollutant: Pollutant, itemSelectedListener: OnItemSelectedListener<Pollutant>) {
        this.deviceType = device.deviceType
        this.deviceName = device.name
        this.itemSelectedListener = itemSelectedListener

        setSelectedPollutant(pollutant)

        // When the device lists no pollutants, the dropdown offers only the initial pollutant.
        val pollutantValues = device.pollutants ?: listOf(pollutant)

        adapter = PollutantsDropdownAdapter(pollutantValues, pollutant, this)
        recyclerViewPollutants.adapter = adapter
        recyclerViewPollutants.layoutManager = LinearLayoutManager(context)
        recyclerViewPollutants.addItemDivider()

        // Tapping the shadow can only close the dropdown, while the header toggles it.
        viewShadow.setOnClickListener {
            if (isDropdownOpen()) closeDropdown()
        }
        layoutPollutants.setOnClickListener {
            if (!isDropdownOpen()) openDropdown()
            else closeDropdown()
        }

        // Dismissing the dropdown when the back button is pressed
        isFocusableInTouchMode = true
        // Only the back key's ACTION_UP is consumed, and only while open, so in every other case
        // back keeps its normal behaviour.
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_BACK && isDropdownOpen()
            ) {
                closeDropdown()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * This is the outside path for changing the selection, so it updates the title and the checks
     * but never calls itemSelectedListener or closes the dropdown.
     */
    fun updatePollutant(pollutant: Pollutant) {
        if (selectedPollutant != pollutant) {
            setSelectedPollutant(pollutant)
            adapter?.updatePollutant(pollutant)
        }
    }

    /**
     * Called by the adapter's row click. Picking the current pollutant again skips the update but
     * still closes the list.
     */
    override fun onItemSelected(item: Pollutant) {
        if (item != selectedPollutant) {
            setSelectedPollutant(item)
            adapter?.notifyDataSetChanged()
            itemSelectedListener.onItemSelected(item)
        }
        closeDropdown()
    }

    private fun openDropdown() {
        if (isAnimating) return
        isAnimating = true
        // Taking focus lets the back-key listener set in setup receive key events while the list
        // is open.
        requestFocus()

        viewShadow.fadeIn(OPEN_ANIMATION_DURATION)
        // When the scale-in ends, these events move screen-reader focus onto the list.
        recyclerViewPollutants.scaleTop(OPEN_ANIMATION_DURATION, onAnimationEnd = {
            isAnimating = false
            recyclerViewPollutants.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            recyclerViewPollutants.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        })
    }

    private fun closeDropdown() {
        if (isAnimating) return
        isAnimating = true

        // isAnimating stays true through the 150 ms delay and the 200 ms fade, so an open request
        // in that window is dropped.
        postDelayed({
            viewShadow.fadeOut(CLOSE_ANIMATION_DURATION)
            recyclerViewPollutants.hide(animated = true, duration = CLOSE_ANIMATION_DURATION) {
                isAnimating = false
            }
        }, CLOSE_ANIMATION_DELAY)
    }

    /**
     * Sets the content description to the title, according to the selected pollutant.
     */
    private fun setupTitleContentDescription(selectedPollutant: Pollutant) {
        // The device name comes from a string resource for indoor devices and from the stored name
        // for outdoor ones; any other type returns early and leaves the description unchanged.
        val isIndoor = deviceType is DeviceType.Indoor
        val deviceName = if (isIndoor) {
            resources.getString((deviceType as DeviceType.Indoor).type.deviceReadableName)
        } else if (deviceType is DeviceType.Outdoor) {
            deviceName
        } else {
            return
        }

        val contentDescriptionRes = if (isIndoor) {
            R.string.air_quality_graph_aq_title_content_description
        } else if (deviceType is DeviceType.Outdoor) {
            R.string.air_quality_graph_outdoor_aq_title_content_description
        } else {
            return
        }

        val pollutantReadableName = resources.getString(selectedPollutant.fullName)

        // The format arguments go in the order pollutant name, then device name.
        textViewPollutantTitle.contentDescription = resources.getString(
            contentDescriptionRes,
            pollutantReadableName,
            deviceName
        )
    }

    private fun RecyclerView.addItemDivider() {
        val spacingVertical = resources.getDimensionPixelSize(R.dimen.spacing_s)
        val divider = ContextCompat
            .getDrawable(context, R.drawable.shape_gray_separator)

        // The decoration is added only when the drawable resolves; otherwise the rows have no
        // divider.
        divider?.apply {
            addItemDecoration(
                IndoorItemDecoration(
                    mDivider = divider,
                    margin = spacingVertical
                )
            )
        }
    }
}
