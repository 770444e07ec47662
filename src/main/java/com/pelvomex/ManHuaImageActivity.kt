/*
 * Reuses the cartoon-avatar screen for a comic style, with its own three samples, its own title
 * text and isCartoon set to false. The cropped photo therefore reaches GeneratecartoonActivity
 * with false.
 */
package com.pelvomex

import android.content.Context
import android.content.Intent
import com.pelvomex.adapter.SimpleItem
import kotlinx.android.synthetic.main.activity_ka_tong_image.*

class ManHuaImageActivity : KaTongImageActivity() {

    override fun initView() {
        super.initView()
        isCartoon = false
        title_bar.setCenterText("漫画头像")
    }

    // The parent's initView calls this, so these items replace the parent's samples in rv_images.
    override fun getSimpleImages(): List<SimpleItem> {
        return arrayListOf(
            SimpleItem(R.mipmap.ic_manhua_big1, R.mipmap.ic_manhua_effects1, R.mipmap.ic_manhua_s1),
            SimpleItem(R.mipmap.ic_manhua_big2, R.mipmap.ic_manhua_effects2, R.mipmap.ic_manhua_s2),
            SimpleItem(R.mipmap.ic_manhua_big3, R.mipmap.ic_manhua_effects3, R.mipmap.ic_manhua_s3),
        )
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ManHuaImageActivity::class.java))
        }
    }
}
