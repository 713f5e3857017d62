/*
 * Keeps the statistics history list in step with the repository: two coroutines on the IO
 * dispatcher collect the new-entry and delete-entry flows and post rebuilt lists to
 * viewModel.items, sending flow errors to viewModel.onError. After launching both, invoke calls
 * viewModel.loadMore at once, without waiting for either subscription to emit.
 */
package app.sybelio.statistics.loading

import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.multitype.DiffItem
import app.util.common.formatWithLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadInfoCoroutine(private val viewModel: StatisticsViewModel) {

    /**
     * Subscribes to location history updates on the IO dispatcher and then loads more items.
     */
    operator fun invoke(coroutineScope: CoroutineScope) {
        // Each newly emitted history entry is turned into list items on the IO dispatcher
        coroutineScope.launch(Dispatchers.IO) {
            viewModel.locationHistoryRepository.subscribeOnNewLocationHistory()
                .catch { throwable ->
                    viewModel.onError(throwable)
                }
                .collect { currentItem ->
                    currentCoroutineContext().ensureActive()

                    // Only the emitted entry is passed on, not the list already shown.
                    val updatedList = listOf(currentItem)

                    // postValue is used because the collector runs off the main thread, and the
                    // list is built before being posted.
                    viewModel.items.postValue(
                        withContext(Dispatchers.IO) {
                            insertMessages(
                                viewModel,
                                updatedList
                            )
                        }
                    )
                }
        }

        // Removes the emitted history entry from the list and re-appends the onboarding description
        coroutineScope.launch(Dispatchers.IO) {
            viewModel.locationHistoryRepository.subscribeOnDeleteLocationHistory()
                .catch { throwable ->
                    viewModel.onError(throwable)
                }
                .collect { item ->
                    currentCoroutineContext().ensureActive()

                    // Keeps only history items, so the description added on an earlier pass is
                    // dropped rather than duplicated; a null list becomes an empty one. A value
                    // posted but not yet dispatched is not seen here.
                    val currentList = viewModel.items.value?.filterIsInstance<LocationHistoryItem>()
                        ?.filterNot {
                            it.item.id == item.id
                        } ?: emptyList()

                    // The description item always ends up last, after the remaining history items.
                    val updatedList = currentList.toMutableList<DiffItem>().apply {
                        add(
                            DescriptionItem(
                                text = viewModel.profileRepository.formatWithLocale(
                                    "history_list_onboarding"
                                )
                            )
                        )
                    }
                    viewModel.items.postValue(updatedList)
                }
        }
        viewModel.loadMore()
    }
}
