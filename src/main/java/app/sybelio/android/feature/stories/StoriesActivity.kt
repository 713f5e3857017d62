/*
 * Runs the stories pager. The adapter renders items from StoriesViewModel through the shared
 * delegate factory, and a page indicator follows the pager. Each view-model LiveData is bound to
 * one UI reaction. Loading starts in onCreate through FetchStoriesCoroutine, and deletions go
 * through DeleteStoryCoroutine.
 */
package app.sybelio.android.feature.stories

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.multitype.MultiTypeAdapter
import app.sybelio.android.binding.PagerBinding
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.feature.stories.coroutines.DeleteStoryCoroutine
import app.sybelio.android.feature.stories.coroutines.FetchStoriesCoroutine
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.ui.util.gone
import app.ui.util.visible
import app.util.common.getArgument
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A user's recent photo check-ins, one page each; started with the user's userNameId and an
 * optional public preview (IntentArgsBuilder args 0 and 1).
 */
class StoriesActivity : BaseBindingActivity<PagerBinding>() {

    private val viewModel by viewModel<StoriesViewModel>()

    /**
     * Built lazily, so the delegate factory receives the view model's localCache on first use in
     * onCreate.
     */
    private val adapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(viewModel.localCache), null) }

    override fun inflateBinding(layoutInflater: LayoutInflater) = PagerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.pager.adapter = adapter
        binding.indicator.setViewPager(binding.pager)
        // The indicator's observer keeps its dot count in step when setItems changes the number of
        // items.
        adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)

        with(viewModel) {
            friendsLiveData.observe(this@StoriesActivity, LiveDataObserver { adapter.setItems(it, false) })
            nextEvent.observe(this@StoriesActivity, LiveDataObserver { binding.pager.currentItem += 1 })
            closeEvent.observe(this@StoriesActivity, LiveDataObserver {
                setResult(Activity.RESULT_OK)
                finish()
            })
            // Every value received launches a separate DeleteStoryCoroutine for it with this view
            // model.
            locationHistoryLiveData.observe(this@StoriesActivity, LiveDataObserver { launch { DeleteStoryCoroutine(this@with, it)() } })
            isLoading.observe(this@StoriesActivity, LiveDataObserver { if (it) binding.content.root.visible() else binding.content.root.gone() })
            generalError.observe(this@StoriesActivity, LiveDataObserver(::showErrorToast))
            networkError.observe(this@StoriesActivity, LiveDataObserver(::showErrorToast))
            // The first argument is required, and the !! throws when it is absent; the second
            // argument may be null.
            launch { FetchStoriesCoroutine(this@with, intent.getArgument<String>(0)!!, intent.getArgument<PublicPreview>(1))() }
        }
    }
}
