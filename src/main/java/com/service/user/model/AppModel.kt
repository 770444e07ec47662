package com.service.user.model

import android.content.pm.ApplicationInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppModel {
    @SerializedName("title")
    var title = ""
    @SerializedName("id")
    var id = ""
    @SerializedName("icon")
    var icon = ""
    @Expose
    var applicationInfo: ApplicationInfo? = null

    /**
     * Equality uses id only, so two models with different titles or icons but the same id match in
     * lists, hash sets and lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is AppModel)
            return false

        return id == other.id
    }

    override fun hashCode() = id.hashCode()
}
