/*
 * Pairs an image resource ID with the tip text shown beside it in TipsImageAdapter.
 */
package com.pelvomex.adapter

class TipItem(var icon:Int,var tips:String) {

}
