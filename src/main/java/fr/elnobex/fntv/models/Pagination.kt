package fr.elnobex.fntv.models

import com.google.gson.annotations.SerializedName

class Pagination {
    /**
     * Number of the actual page
     */
    @SerializedName("current_page")
    var currentPage: Int? = null
        private set
    /**
     * Number of contents per page
     */
    @SerializedName("per_page")
    var perPage: Int? = null
        private set
    /**
     * Total of all contents
     */
    var total: Int? = null
        private set
    /**
     * Number of founded contents
     */
    var count: Int? = null
        private set
    /**
     * Total page available
     */
    @SerializedName("total_pages")
    var totalPages: Int? = null
        private set


}
