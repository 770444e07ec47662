/*
 * Holds three resource IDs for one image choice; SimpleImageAdapter binds only icon.
 */
package com.pelvomex.adapter

class SimpleItem(var bigIcon:Int, var effectIcon:Int, var icon:Int) {

}
