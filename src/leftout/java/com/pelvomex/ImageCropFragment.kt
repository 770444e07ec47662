/*
 * Subclass of UCropFragment that adds no members of its own.
 */
package com.pelvomex

import com.yalantis.ucrop.UCropFragment

class ImageCropFragment : UCropFragment() {
}
