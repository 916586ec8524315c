package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.data.model.ImageResource
import com.obmetia.a3m_filtrete_android.databinding.LayoutFilterDetailsCardBinding
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.show
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.FilterSizeDimensionExtractor
import com.obmetia.lib.utils.extensions.toDefaultLowerCase
import com.google.android.material.button.MaterialButton
import androidx.core.content.ContextCompat
import java.util.Locale

class FilterDetailsCardView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Uses the platform's short animation time so the label fade-ins match system timing.
     */
    private val animationDuration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    /**
     * Inflates with attachToParent true, so the card layout becomes this view's child.
     */
    private val binding: LayoutFilterDetailsCardBinding = LayoutFilterDetailsCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnBuyReplacementClicked(callback: () -> Unit) {
        binding.buttonBuyReplacement.setOnClickListener {
            callback()
        }
    }

    fun setOnReplaceClicked(callback: () -> Unit) {
        binding.buttonReplaceFilter.setOnClickListener {
            callback()
        }
    }

    fun setOnHowToReplaceClicked(callback: () -> Unit) {
        binding.buttonHowToReplaceFilter.setOnClickListener {
            callback()
        }
    }

    fun setOnAmazonManageClicked(callback: () -> Unit) {
        binding.buttonManageAmazon.setOnClickListener {
            callback()
        }
    }

    /**
     * Button themes are chosen by matching the range name, not a percentage. A name matching none
     * of the cases leaves every button as it was.
     */
    fun setLifeRange(filterLifeRange: FilterLifeRange, isFromRap: Boolean = false) {
        val context = context
        val defaultLocale = Locale.getDefault()
        val localizedResources = getLocalizedResources(context, defaultLocale)
        with(binding) {
            // Both sides are lowercased, so the match ignores case. The strings are read for the
            // device's default locale, so the name must be in that language.
            when (filterLifeRange.name.toDefaultLowerCase()) {
                localizedResources.getLowerCaseString(R.string.filter_percentage_good),
                localizedResources.getLowerCaseString(R.string.filter_percentage_new) -> {
                    setWhiteTheme(buttonReplaceFilter)
                    setWhiteTheme(buttonBuyReplacement)
                    setWhiteTheme(buttonManageAmazon, true)
                }

                localizedResources.getLowerCaseString(R.string.filter_percentage_replace_now) -> {
                    // Here only the buy button is restyled, and the other buttons keep their
                    // earlier themes.
                    if (isFromRap) {
                        setDarkBlueTheme(buttonBuyReplacement)
                    } else {
                        setDarkBlueTheme(buttonReplaceFilter)
                        setWhiteTheme(buttonBuyReplacement)
                        setWhiteTheme(buttonManageAmazon, true)
                    }
                }

                localizedResources.getLowerCaseString(R.string.filter_percentage_replace_soon) -> {
                    setWhiteTheme(buttonReplaceFilter)
                    setDarkBlueTheme(buttonBuyReplacement)
                    setDarkBlueTheme(buttonManageAmazon, true)
                }
            }
        }
    }

    fun setup(
        filterModel: String?,
        mpr: String?,
        size: String?,
        drsEnabled: Boolean,
        imageResource: ImageResource,
        isFromRap: Boolean = false
    ) {
        with(binding) {
            textViewFilterModel.show(true, duration = animationDuration)
            // A null or blank value shows as "-", so the field is never empty.
            textViewFilterModel.text = filterModel.orNothing()

            textViewFilterMprLabel.show(true, duration = animationDuration)
            textViewFilterMpr.text = mpr.orNothing()

            textViewFilterSizeLabel.show(true, duration = animationDuration)

            textViewFilterSize.text = size.orNothing()
            // This gives screen readers spelled-out dimensions instead of the raw size text.
            textViewFilterSize.contentDescription = generateSizeContentDescription(size = size)

            imageResource.displayOn(imageViewFilter)

            // The buy button goes invisible and keeps its layout space, while the Amazon button
            // goes gone and releases its space.
            if (drsEnabled) {
                buttonBuyReplacement.invisible()
                buttonManageAmazon.visible()
            } else {
                buttonBuyReplacement.visible()
                buttonManageAmazon.gone()
            }

            // The replace button likewise goes invisible and holds its space, while the how-to
            // button is removed from layout.
            if (isFromRap) {
                buttonReplaceFilter.invisible()
                buttonHowToReplaceFilter.visible()
            } else {
                buttonReplaceFilter.visible()
                buttonHowToReplaceFilter.gone()
            }
        }
    }

    private fun generateSizeContentDescription(size: String?): String? {
        val dimensions = FilterSizeDimensionExtractor.extractDimensions(size.orNothing())
        // If no dimensions can be extracted, this falls back to the raw size, so a null size gives
        // a null description.
        return dimensions?.let {
            val (width, height, depth) = it
            resources.getString(R.string.card_filter_filter_size_description_text, width, height, depth)
        } ?: size
    }

    /**
     * The extension works on both null and non-null strings, and blank counts as missing.
     */
    private fun String?.orNothing() = if (this.isNullOrBlank()) "-" else this

    private fun setDarkBlueTheme(button: MaterialButton, isAmazonButton: Boolean = false) {
        button.setTextAppearance(R.style.H5_White_Center)
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.blue_500))
        if (isAmazonButton) {
            button.iconTint = ContextCompat.getColorStateList(button.context, R.color.white)
        }
    }

    private fun setWhiteTheme(button: MaterialButton, isAmazonButton: Boolean = false) {
        button.setTextAppearance(R.style.H5_Blue_Center)
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.white))
        button.strokeColor = ContextCompat.getColorStateList(button.context, R.color.blue_500)
        button.strokeWidth = button.context.resources.getDimension(R.dimen.dv3_button_stroke_width)
            .toInt()
        // This runs after the blue text appearance, so the Amazon style wins. The icon tint is
        // cleared so the white tint from the dark theme does not persist.
        if (isAmazonButton) {
            button.setTextAppearance(R.style.AmazonManageButton)
            button.iconTint = null
        }
    }

    // Resources resolved for the given locale, used to compare against the range name
    private fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
        var conf = context.resources.configuration
        // Copies the configuration so that setting the locale doesn't change the context's own
        // configuration.
        conf = Configuration(conf)
        conf.setLocale(desiredLocale)
        val localizedContext: Context = context.createConfigurationContext(conf)
        return localizedContext.resources
    }

    private fun Resources.getLowerCaseString(@StringRes stringId: Int): String =
        getString(stringId).toDefaultLowerCase()
}
