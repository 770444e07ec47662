/*
 * Names two transfer outcomes: data delivered, or activity destroyed.
 */
package com.tools.datatrans

enum class ETransResult {
    TransData, Activity_Destroy
}
