/*
 * Shows the list of tips in a RecyclerView and opens a selected tip's link in an in-app web view.
 * The fragment is a passive view that the lifecycle drives: on resume the presenter loads tips and
 * restarts its timer, on pause it reports the time spent, and when the view is destroyed it is
 * disposed. The presenter calls back into the show and hide methods, which toggle the list, the
 * empty text and the loading container. Before the web view activity starts, the chosen tip is
 * registered as a single in a Koin scope with a fixed id, and that scope is deleted when the view
 * is destroyed.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_TIPS_WEB_VIEW_SCOPE_ID
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import kotlinx.android.synthetic.main.fragment_tips.view.*
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.definition.Definitions
import org.koin.core.definition.Options
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

class TipsFragment : BaseFragment<TipsContract.Presenter>(), TipsContract.View {

    /**
     * The fragment itself is passed as the injection parameter, so the presenter gets this
     * instance as its view.
     */
    override val presenter: TipsContract.Presenter by inject { parametersOf(this) }

    /**
     * Created in setUpRecyclerView, so showListOfTips must not run before onViewCreated.
     */
    private lateinit var adapter: TipsAdapter

    override val accessibilityScreenTitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        setUpRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        // Tips are reloaded on every resume, not only the first, so coming back to this screen
        // refreshes the list.
        presenter.loadTipsList()
        presenter.onScreenResumed()
    }

    override fun onPause() {
        super.onPause()

        presenter.onScreenPaused()
    }

    override fun onDestroyView() {
        // Presenter work is disposed first, then the tip scope is deleted so the registered Tip
        // does not outlive this view.
        presenter.dispose()
        closeScope()
        super.onDestroyView()
    }

    override fun showEmptyState() {
        // These view callbacks use view!!, so they must only arrive between onViewCreated and
        // onDestroyView.
        view!!.textViewEmptyText.visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        view!!.textViewEmptyText.visibility = View.GONE
    }

    /**
     * A failure reuses the empty text and hides the list instead of showing a separate error view.
     */
    override fun onError() {
        showEmptyState()
        view!!.recyclerViewTips.visibility = View.GONE
    }

    override fun showListOfTips(tips: ArrayList<Tip>) {
        view!!.recyclerViewTips.visibility = View.VISIBLE
        adapter.updateTips(tips)
    }

    override fun showLoadingState() {
        view!!.includeLoadingStateContainer.visibility = View.VISIBLE
        // Starting a load hides the empty text, so the loading container and the empty state are
        // never shown together.
        hideEmptyState()
    }

    override fun hideLoadingState() {
        view!!.includeLoadingStateContainer.visibility = View.GONE
    }

    override fun showInAppWebViewForTip(tip: Tip) {
        // A tip without a linkUrl is ignored: nothing is registered and no activity starts.
        tip.linkUrl?.let { url ->
            getScope()
                .apply {
                    // Locking on the scope keeps the remove-then-save of the Tip definition in one
                    // step for any caller that synchronizes on the same scope.
                    synchronized(this) {
                        val scopeDefinition = _scopeDefinition
                        val tipClass = Tip::class
                        // With a null qualifier, the new definition replaces the unqualified Tip
                        // binding in this scope.
                        val qualifier: Qualifier? = null
                        // remove previous definition
                        scopeDefinition.definitions
                            .firstOrNull { it.`is`(tipClass, qualifier, scopeDefinition) }
                            ?.let { scopeDefinition.remove(it) }
                        // create a new definition
                        val definition = Definitions.createSingle(
                            tipClass,
                            qualifier,
                            { tip },
                            scopeDefinition,
                            Options(false, true),
                            emptyList()
                        )
                        // The definition is saved both to the scope definition and to its instance
                        // registry, and its lambda captures this tip, so each selection replaces
                        // the previous one.
                        scopeDefinition.save(definition, true)
                        _instanceRegistry.saveDefinition(definition, true)
                    }
                }

            // The activity gets only the URL; the Tip itself is held separately in the scope
            // registered above.
            Dv3WebViewActivity.startActivity(requireContext(), url)
        }
    }

    private fun closeScope() {
        getKoin()
            .deleteScope(NAMED_DI_TIPS_WEB_VIEW_SCOPE_ID)
    }

    /**
     * Returns the scope for the fixed id if it exists and creates it otherwise, so repeated taps
     * share one scope until closeScope deletes it.
     */
    private fun getScope(): Scope =
        getKoin()
            .getOrCreateScope(NAMED_DI_TIPS_WEB_VIEW_SCOPE_ID, TypeQualifier(TipsFragment::class))

    private fun setUpRecyclerView() {
        adapter = TipsAdapter(presenter)

        view!!.recyclerViewTips.adapter = adapter
        view!!.recyclerViewTips.layoutManager = LinearLayoutManager(context)
        view!!.recyclerViewTips.applyItemDivider()
    }

    private fun RecyclerView.applyItemDivider() {
        val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

        // If the separator drawable cannot be resolved, no divider decoration is added at all.
        ContextCompat.getDrawable(context, R.drawable.shape_gray_separator)?.let {
            itemDecorator.setDrawable(it)
            addItemDecoration(itemDecorator)
        }
    }
}
