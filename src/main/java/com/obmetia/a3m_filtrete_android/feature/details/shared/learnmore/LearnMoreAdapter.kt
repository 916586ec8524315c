/*
 * Shows a fixed list of FAQ entries as accordion rows in a RecyclerView. The currentExpandedView
 * field records the last opened holder, so a click on a different row collapses it. Each bind
 * first resets the row to collapsed. It then fills the header from HTML, builds the answer with
 * bold, clickable link lines that report URLs to the presenter, and wires listeners that move
 * accessibility focus between header and message. When the scroll handler targets this position,
 * the row expands programmatically through a one-shot listener.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.utils.CustomClickableSpan
import com.obmetia.a3m_filtrete_android.shared.views.AccordionView
import com.obmetia.lib.utils.extensions.fromHtml

class LearnMoreAdapter(
    private val questions: List<Faq>,
    private val scrollToQuestionHandler: ScrollToQuestionHandler,
    private val isAccessibilityAvailable: Boolean,
    private val presenter: LearnMoreContract.AdapterPresenter
) : RecyclerView.Adapter<LearnMoreAdapter.LearnMoreViewHolder>() {

    /**
     * Holder whose accordion was last opened. It is cleared when that holder is rebound or the
     * adapter detaches, so a stale holder is not collapsed later.
     */
    private var currentExpandedView: LearnMoreViewHolder? = null

    init {
        // The ids come from getItemId, which returns the position; the questions list is fixed at
        // construction.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnMoreViewHolder =
        LearnMoreViewHolder(parent.inflate(R.layout.layout_list_faq_item))

    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: LearnMoreViewHolder, position: Int) {
        holder.bind(questions[position], position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        currentExpandedView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    inner class LearnMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(faq: Faq, position: Int) {

            with(itemView.findViewById<AccordionView>(R.id.accordionView)) {
                // A recycled holder may still be recorded as open, but it is about to show new
                // data in the collapsed state, so forget it.
                if (currentExpandedView == this@LearnMoreViewHolder) {
                    currentExpandedView = null
                }
                isExpanded = false

                // The arguments are one-based. For example, position 2 in a list of 5 questions
                // formats with 3 and 5.
                val adapterPositionAndSize =
                    resources.getString(
                        R.string.learn_more_adapter_position_accessibility,
                        position + 1,
                        questions.size
                    )

                setHeaderTextSpanned(SpannableString.valueOf(faq.question.text.fromHtml()))

                setMessageTextSpanned(
                    buildSpannableForAnswer(faq = faq,
                                            onUrlClicked = { url -> presenter.onFaqUrlClicked(url) }))

                if (isAccessibilityAvailable) {
                    setAccessibleSpannableMessage()
                }

                // imageUrl is assigned only for a non-null table URL; otherwise it is left
                // unchanged.
                faq.answer.tableUrl?.let {
                    imageUrl = it
                }

                updateAccessibilityWithAdapterPosition(adapterPositionAndSize)

                // The normal expand listener moves accessibility focus from the header to the
                // answer and reports the expanded index to the presenter.
                val onExpandedListener = {
                    findViewById<TextView>(R.id.textViewHeader).performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null
                    )
                    findViewById<TextView>(R.id.textViewMessage).performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null
                    )
                    presenter.onQuestionExpanded(position)
                }

                // A click refreshes the position announcement. If another row was recorded as
                // open, that row is collapsed and this holder takes its place.
                setOnClickListener {
                    updateAccessibilityWithAdapterPosition(adapterPositionAndSize)

                    if (currentExpandedView != this@LearnMoreViewHolder) {
                        currentExpandedView?.collapseAccordion()
                        currentExpandedView = this@LearnMoreViewHolder
                    }
                }
                setOnExpandedListener(onExpandedListener)

                // Collapsing returns accessibility focus from the answer to the header.
                setOnCollapsedListener {
                    findViewById<TextView>(R.id.textViewHeader).performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null
                    )
                    findViewById<TextView>(R.id.textViewMessage).performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS,
                        null
                    )
                }

                // The scroll handler asked for this question, so open it without reporting an
                // expansion to the presenter.
                if (scrollToQuestionHandler.questionPositionToScroll == position) {

                    setOnExpandedListener {
                        // This is to make sure that calling setExpanded() doesn't trigger the onExpandedListener
                        // as we want the bellow logic to only execute if the onExpandedListener is triggered by
                        // a manual/user trigger.
                        setOnExpandedListener(onExpandedListener)
                        // This records the holder directly without collapsing any earlier recorded
                        // row, then passes the total item count to the scroll handler.
                        currentExpandedView = this@LearnMoreViewHolder
                        scrollToQuestionHandler.scrollToQuestion(itemCount)
                        findViewById<TextView>(R.id.textViewHeader).performAccessibilityAction(
                            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null
                        )
                    }

                    // This must follow installing the one-shot listener, so that this expansion is
                    // handled by it and not by the normal listener.
                    isExpanded = true
                }
            }
        }

        // Appends the HTML body and, when links exist, a blank line followed by one line per link
        // made of key plus text. Each link line is bold and clickable over exactly its own
        // characters. For example, body "Hi" plus link "1. "+"Site" gives a length of 4 after the
        // two newlines, and 11 after the link, so the spans cover 4 to 11.
        private fun buildSpannableForAnswer(
            faq: Faq,
            onUrlClicked: (String) -> Unit
        ): Spannable = SpannableStringBuilder()
            .apply {
                val body = faq.answer.text.fromHtml()
                append(body)

                faq.answer.links
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { links ->
                        append('\n')

                        links.forEach { link ->
                            val linkText = link.key + link.text
                            append('\n')
                            // bolded link title
                            append(linkText)
                            // The start is computed from the builder's current length, so the span
                            // covers only the text just appended. EXCLUSIVE_EXCLUSIVE keeps later
                            // appends from widening it.
                            val startIdxOfLink = toString().length - linkText.length
                            setSpan(StyleSpan(Typeface.BOLD), startIdxOfLink, toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            setSpan(
                                CustomClickableSpan { onUrlClicked(link.url) },
                                startIdxOfLink,
                                toString().length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
            }
            .let { SpannableString.valueOf(it) }

        /** Method to collapse this question's accordion view */
        internal fun collapseAccordion() {
            // This only changes the view; callers update currentExpandedView themselves.
            itemView.findViewById<AccordionView>(R.id.accordionView).isExpanded = false
        }
    }
}
