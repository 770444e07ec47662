package com.service.user.model

/**
 * The newest version's text, and whether the update is forced.
 */
class VersionInfo {
    /**
     * These defaults hold when the answer lacks the field.
     */
    var title: String = ""
    var forceUp: Boolean = false
}
