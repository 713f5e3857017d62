/*
 * Rebuilds the activity-type list and a quick-pick selection of up to three items from it. The
 * current user comes from the view model, or from the profile repository on the IO dispatcher when
 * none is held. Activity types from the settings repository are wrapped as Data items, sorted, and
 * framed by Empty items. The selection is then read from that newly stored list, so the two
 * assignments must stay in this order.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.ActivityTypeItem.Data
import app.sybelio.android.entity.list_item.ActivityTypeItem.Empty
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Обновление списка видов активности и выборки из него.
 */
internal suspend fun RefreshActivityTypesContinuation(model: MainViewModel) {
    val user = model.currentUser.value ?: withContext(Dispatchers.IO) {
        model.profileRepository.getCurrentUser()
    }
    model.activityTypeItems.value = withContext(Dispatchers.IO) {
        mutableListOf<ActivityTypeItem>().apply {
            add(Empty)
            model.settingsRepository.getActivityTypes(user)
                .map { item -> Data(activityType = item) }
                .sortedWith(
                    comparator = ActivityTypeComparator(
                        delegate = ActivityTypeComparator(1, null, model),
                        mode = 0,
                        model = null
                    )
                ).apply {
                    // Inside this apply the sorted list has no addAll, so the call goes to the
                    // outer mutable list and places the sorted items between the two Empty
                    // entries.
                    addAll(elements = this)
                }
            add(Empty)
        }
    }
    model.activityTypes.value = withContext(Dispatchers.IO) {
        val result = mutableListOf<Data>()
        // Поиск текущего напитка пользователя
        val drinkActivityTypeItem = model.activityTypeItems.value?.filterIsInstance<Data>()
            ?.find { activityTypeItem ->
                activityTypeItem.activityType.id == user?.currentDrinkId
            }
        // В выборку первым попадает текущий напиток...
        if (drinkActivityTypeItem != null) {
            // With sorted items A, B, C, D and current drink C, the selection becomes C, A, B.
            result.add(element = drinkActivityTypeItem)
            val activityTypeItems = model.activityTypeItems.value?.filterIsInstance<Data>()
                ?.filter { item ->
                    item.activityType.id != drinkActivityTypeItem.activityType.id
                }
            // Вывод дополнительных видов активности за текущим напитком
            activityTypeItems?.getOrNull(index = 0)?.apply {
                result.add(element = this)
            }
            activityTypeItems?.getOrNull(index = 1)?.apply {
                result.add(element = this)
            }
        } else {
            // With no matching drink, A, B, C, D gives A, B, C, and shorter lists give fewer
            // items.
            model.activityTypeItems.value?.filterIsInstance<Data>()
                ?.apply {
                    // ...иначе первые три вида активности
                    getOrNull(index = 0)?.apply {
                        result.add(element = this)
                    }
                    getOrNull(index = 1)?.apply {
                        result.add(element = this)
                    }
                    getOrNull(index = 2)?.apply {
                        result.add(element = this)
                    }
                }
        }
        result
    }
}
