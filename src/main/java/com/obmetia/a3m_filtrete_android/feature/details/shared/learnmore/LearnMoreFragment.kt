/*
 * Shows the FAQ questions for the FaqOwner passed in the arguments bundle and hands loading and
 * analytics to an injected presenter. onViewCreated stores the question index to highlight and
 * then starts the presenter. The presenter calls back showQuestions, which builds the adapter and
 * passes this fragment in as its ScrollToQuestionHandler. onResume starts a reading-time timer and
 * onPause reports it. onDestroyView disposes the presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentLearnMoreBinding
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Marks that no scroll is pending; scrollToQuestion ignores any negative index.
 */
private const val DEFAULT_QUESTION_INDEX_VALUE = -1
const val EXTRAS_FAQ_OWNER = "EXTRAS_FAQ_OWNER"

class LearnMoreFragment : MainFragment<LearnMoreContract.Presenter>(true), LearnMoreContract.View, ScrollToQuestionHandler {

    override val isUpNavigatable = true

    override val presenter by inject<LearnMoreContract.Presenter> { parametersOf(this) }

    /**
     * Pending adapter position to scroll to. It is reset to -1 after one attempt, so each stored
     * index scrolls at most once.
     */
    override var questionPositionToScroll = DEFAULT_QUESTION_INDEX_VALUE

    /**
     * Read lazily on first use. A bundle without an owner throws IllegalArgumentException instead
     * of showing an empty screen.
     */
    private val faqOwner: FaqOwner by lazy {
        arguments?.getParcelable<FaqOwner>(EXTRAS_FAQ_OWNER) ?: throw IllegalArgumentException("${FaqOwner::class.qualifiedName} should not be null")
    }

    private lateinit var binding: FragmentLearnMoreBinding

    override val accessibilityScreenTitle: String get() = getString(R.string.learn_more_title_accessibility_content_description)


    companion object {
        // Build the fragment through this factory so the lazy faqOwner finds its argument.
        fun createView(owner: FaqOwner) = LearnMoreFragment().apply {
            arguments = bundleOf(EXTRAS_FAQ_OWNER to owner)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLearnMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, safeContext: Context) {
        super.onViewCreated(view, savedInstanceState, safeContext)

        // A null highlight index becomes -1, so no scroll happens. This is set before initialize
        // so the target is ready when the questions arrive.
        questionPositionToScroll = faqOwner.highlightQuestionIndex ?: DEFAULT_QUESTION_INDEX_VALUE

        presenter.initialize(faqOwner)
    }

    override fun onResume() {
        super.onResume()
        // A timer starts on every resume and is reported on the matching pause, so each visible
        // stretch is measured separately.
        presenter.triggerReadingTimeAnalyticsEvent(startTimer = true)
    }

    override fun onPause() {
        super.onPause()
        presenter.triggerReadingTimeAnalyticsEvent()
    }

    override fun onDestroyView() {
        // Disposing before super cancels a pending load, so showQuestions does not run against a
        // view that has been torn down.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showQuestions(list: List<Faq>) {
        binding.recyclerViewQuestions.layoutManager = LinearLayoutManager(requireContext())
        // The cast works only if the injected presenter also implements AdapterPresenter, as
        // LearnMorePresenter does.
        binding.recyclerViewQuestions.adapter = LearnMoreAdapter(list, this, (requireActivity() as AppCompatActivity).isAccessibilityAvailable(), presenter as LearnMoreContract.AdapterPresenter)
    }

    override fun navigateToWebView(url: String) {
        Dv3WebViewActivity.startActivity(requireContext(), url)
    }

    override fun scrollToQuestion(numberOfQuestions: Int) {
        // With 5 questions, index 4 scrolls, while 5 or -1 does nothing.
        if (questionPositionToScroll >= 0 && questionPositionToScroll < numberOfQuestions) {
            // The holder is null if that row is not laid out yet. The index is cleared anyway, so
            // no second attempt is made.
            val itemView = binding.recyclerViewQuestions.findViewHolderForAdapterPosition(questionPositionToScroll)?.itemView
            questionPositionToScroll = DEFAULT_QUESTION_INDEX_VALUE
            itemView?.post {
                val scrollView = binding.scrollView
                // Only scroll once the scroll view has been laid out
                if (scrollView.height > 0) {
                    // Subtracting the top padding keeps the item from sitting under the scroll
                    // view's padding.
                    scrollView.smoothScrollTo(0, itemView.top - scrollView.paddingTop)
                }
            }
        }
    }
}
