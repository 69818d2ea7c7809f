/*
 * Loads ticket search results in pages of 20 and keeps, for each ticket uid, the order's
 * sourceCategory, defaulting to 1. search resets all state, notifies an empty map and fetches the
 * first page. Later pages, pulled by loadMoreIfNeeded, continue from the rollId of the previous
 * response. Only one request runs at a time, guarded by loading. Every reset increments
 * requestToken so late responses are ignored, and each accepted page sends the callback a copy of
 * the map.
 */
package cn.valririo.www.util

import app.bridge.TicketQueryApi
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.vo.TicketQuerySearchResult
import com.android.volley.VolleyError

/**
 * 分页查询票据，缓存票据 uid 对应的 sourceCategory。
 */
class TicketSourceCategoryCache(
    private val onSourceCategoriesChanged: (Map<Long, Int>) -> Unit
) {
    private val sourceCategoryMap = hashMapOf<Long, Int>()
    private var requestToken = 0
    private var keyword = ""
    private var startDateTime = ""
    private var endDateTime = ""
    private var rollId = ""
    private var loading = false
    private var hasMore = false
    private var loadedCount = 0

    fun search(keyword: String?, startDateTime: String, endDateTime: String) {
        requestToken += 1
        this.keyword = keyword.orEmpty()
        this.startDateTime = startDateTime
        this.endDateTime = endDateTime
        rollId = ""
        loadedCount = 0
        loading = false
        hasMore = true
        sourceCategoryMap.clear()
        onSourceCategoriesChanged(emptyMap())
        loadNextPage()
    }

    /**
     * Stops paging and empties the map without calling back; rollId and loadedCount stay as they
     * are until the next search.
     */
    fun invalidate() {
        requestToken += 1
        loading = false
        hasMore = false
        sourceCategoryMap.clear()
    }

    fun clearAndNotify() {
        requestToken += 1
        rollId = ""
        loadedCount = 0
        loading = false
        hasMore = false
        sourceCategoryMap.clear()
        onSourceCategoriesChanged(emptyMap())
    }

    fun loadMoreIfNeeded(lastVisiblePosition: Int) {
        // With 20 loaded, a last visible position of 15 or more requests the next page.
        if (loadedCount > 0 && lastVisiblePosition >= loadedCount - 5) {
            loadNextPage()
        }
    }

    /**
     * Returns the live map, not the copy handed to the callback.
     */
    fun getSourceCategoryMap(): Map<Long, Int> = sourceCategoryMap

    private fun loadNextPage() {
        if (loading || !hasMore || startDateTime.isEmpty() || endDateTime.isEmpty()) {
            return
        }

        loading = true
        val requestedToken = requestToken
        val requestedRollId = rollId

        TicketQueryApi
            .searchTickets(keyword, startDateTime, endDateTime, 20, requestedRollId)
            .onSuccess { data -> handlePageResult(requestedToken, requestedRollId, data) }
            .onError { handlePageError(requestedToken, it) }
    }

    private fun handlePageResult(
        requestedToken: Int,
        requestedRollId: String,
        data: ApiRespondData<TicketQuerySearchResult>
    ) {
        // A token mismatch means search, invalidate or clearAndNotify ran after this request was
        // sent, so the stale page is dropped.
        if (requestedToken != this.requestToken) {
            return
        }

        loading = false
        if (!data.isSuccess) {
            hasMore = false
            return
        }

        val result = data.result
        val itemList = result?.list.orEmpty()

        itemList.forEach { item ->
            val uid = item.ticket?.uid ?: return@forEach
            sourceCategoryMap[uid] = item.productOrderInfo?.sourceCategory ?: 1
        }
        loadedCount += itemList.size
        rollId = result?.rollId.orEmpty()
        // Paging ends on an empty page, or when the server returns no rollId or the same one
        // again.
        hasMore = itemList.isNotEmpty() && rollId.isNotEmpty() && rollId != requestedRollId
        onSourceCategoriesChanged(HashMap(sourceCategoryMap))
    }

    private fun handlePageError(requestedToken: Int, error: VolleyError?) {
        if (requestedToken != this.requestToken) {
            return
        }
        loading = false
        hasMore = false
    }

    companion object
}
