/*
 * Loads the image named by the "path" extra into a uCrop view with scaling and rotation off, and
 * overlays a grid the user picks from a selector and a width seek bar. The grid's inner line
 * counts and the seek bar value decide how rxcorp cuts the visible bitmap into (rows + 1) ×
 * (columns + 1) tiles. Each tile is saved to a temp file and the gallery before the result screen
 * opens with the saved paths. processOptions dereferences the views with !!, so it must run after
 * initView has looked them up.
 */
package com.pelvomex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.lorrevan.RxUtils
import com.miroza.errholder.CommPbSubscriber
import com.norsanor.base.BaseActivity
import com.norsanor.widget.titlebar.TitleBarView
import com.tools.bitmap.BitmapUtil
import com.tools.extension.getDp
import com.tools.extension.safeInt
import com.tools.extension.safeStr
import com.tools.file.ToolsFileUtils
import com.tools.image.ImageUtils
import com.tools.ui.ToastUtil
import com.pelvomex.view.SelectedSingleView
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.UCropView
import io.reactivex.Flowable
import java.io.File

class NineCropSaveActivity : BaseActivity() {

    companion object {
        /**
         * The path goes under the "path" key, which preloadData reads back into filePath.
         */
        fun launch(context: Context, filePath: String) = context.startActivity(Intent(context, NineCropSaveActivity::class.java).apply {
            putExtra("path", filePath)
        })
    }

    /**
     * Read from the intent in preloadData; initView uses it as the source file for the crop view.
     */
    private var filePath: String = ""
    private var mUCropView: UCropView? = null
    private var mGestureCropImageView: GestureCropImageView? = null
    private var mOverlayView: OverlayView? = null

    override fun preloadData() {
        super.preloadData()
        filePath = intent.getStringExtra("path").safeStr()
    }


    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_nine_crop_save
    }

    override fun initView() {
        mUCropView = findViewById(R.id.ucrop)
        if (mUCropView != null) {
            // The image view and overlay both come from the UCropView; later code uses !! on them,
            // so a layout without R.id.ucrop fails in processOptions.
            mGestureCropImageView = mUCropView!!.cropImageView
            mOverlayView = mUCropView!!.overlayView
        }




        // Each option sets inner line counts, not tile counts. For example, 1x2 sets 0 row lines
        // and 1 column line, giving one row of two tiles, and 2x1 gives two rows of one tile.
        findViewById<SelectedSingleView>(R.id.layout_selected).setSelected { v ->
            when (v.id) {
                R.id.iv_crop_1x2 -> {
                    mOverlayView?.setCropGridRowCount(0)
                    mOverlayView?.setCropGridColumnCount(1)
                }
                R.id.iv_crop_1x3 -> {
                    mOverlayView?.setCropGridRowCount(0)
                    mOverlayView?.setCropGridColumnCount(2)
                }
                R.id.iv_crop_2x2 -> {
                    mOverlayView?.setCropGridRowCount(1)
                    mOverlayView?.setCropGridColumnCount(1)
                }
                R.id.iv_crop_2x3 -> {
                    mOverlayView?.setCropGridRowCount(1)
                    mOverlayView?.setCropGridColumnCount(2)
                }
                R.id.iv_crop_2x1 -> {
                    mOverlayView?.setCropGridRowCount(1)
                    mOverlayView?.setCropGridColumnCount(0)
                }
                R.id.iv_crop_3x3 -> {
                    mOverlayView?.setCropGridRowCount(2)
                    mOverlayView?.setCropGridColumnCount(2)
                }
            }

            // Redraws the overlay so the new grid shows at once.
            mOverlayView?.postInvalidate()
        }


        //默认选中3*3,默认可截取9张
        (findViewById<SelectedSingleView>(R.id.layout_selected)).selectedId(R.id.iv_crop_3x3);

        findViewById<TitleBarView>(R.id.title_bar).setRightButtonClick {
            rxcorp()
        }

        // Runs after the initial 3×3 selection and sets the grid counts again from intent extras,
        // which default to 2 and 2, so extras can override the selector's starting state.
        processOptions(intent)

        // The second Uri is the uCrop output location, taken from the upload photo path.
        mGestureCropImageView?.setImageUri(Uri.fromFile(File(filePath)), Uri.fromFile(File(ToolsFileUtils.getUploadPhotoPath(this))))


        // With scaling and rotation off, the bitmap stays as fitted, so the grid drawn over it
        // matches the tiles rxcorp cuts.
        mGestureCropImageView!!.isScaleEnabled = false
        mGestureCropImageView!!.isRotateEnabled = false


        // The maximum is 20 dp in pixels. Progress is set to 1 before the listener is attached, so
        // this does not change the stroke width; the width changes only when the listener runs.
        findViewById<AppCompatSeekBar>(R.id.seekbar).max = getDp(20)
        findViewById<AppCompatSeekBar>(R.id.seekbar).progress = 1
        findViewById<AppCompatSeekBar>(R.id.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The same progress value is later read in rxcorp as the gap between tiles, so
                // visible grid lines are left out of the saved pieces.
                mOverlayView?.setCropGridStrokeWidth(progress)
                mOverlayView?.postInvalidate()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }


    /*
        分割
     */

    fun rxcorp(){
        // A single dummy item starts the pipeline. If viewBitmap is null, the !! throws inside
        // map, and RxJava passes that to the subscriber as an error.
        Flowable.just("").map {
            val bitMap = mGestureCropImageView?.viewBitmap!!
            val rowCount = mOverlayView?.mCropGridRowCount.safeInt()
            val columnCount = mOverlayView?.mCropGridColumnCount.safeInt()

            // the seek bar value is the gap between tiles
            val seekbarW = findViewById<AppCompatSeekBar>(R.id.seekbar).progress
            // Grid counts are line counts, so there are columnCount + 1 columns. Each tile width
            // is the bitmap width less seekbarW once per inner line, split by columns. Example:
            // 900 px, 2 lines, gap 3 gives (900 - 6) / 3 = 298.
            val itemWidth = (bitMap.width - seekbarW * columnCount) / (columnCount + 1)
            val itemHeight = (bitMap.height - seekbarW * rowCount) / (rowCount + 1)


            // Tiles are added row by row, left to right. A 3×3 grid yields 9 bitmaps, index 0 at
            // top left.
            val arraylist = ArrayList<Bitmap>()
            for (rowIndex in 0..rowCount) {
                for (columnIndex in 0..columnCount) {
                    // Tile origin steps by itemWidth plus one gap per earlier column. With the
                    // example, x = 0, 301, 602, so the last tile ends at 900.
                    val item = Bitmap.createBitmap(bitMap,columnIndex * itemWidth + columnIndex * seekbarW ,rowIndex * itemHeight +  rowIndex * seekbarW,itemWidth,itemHeight)
                    arraylist.add(item)
                }
            }
            arraylist
        }.map {
            // Each tile goes to a temp file, then to the gallery. The returned values form the
            // List<String> the subscriber receives, in tile order.
            it.map {bitMap ->
                val tmpPath = BitmapUtil.saveBitmapToTmpFile(bitMap)
                ImageUtils.saveImageToGallery(this@NineCropSaveActivity, tmpPath, false)
            }
        }.compose(RxUtils.io_main()).subscribe(CommPbSubscriber<List<String>> { reponse ->
            ToastUtil.shortToast("保存成功")
            // The paths are copied into an ArrayList for the result screen, together with a
            // snapshot of the crop view at scale 1f.
            NineCropResultActivity.launch(this@NineCropSaveActivity,ArrayList<String>(reponse),BitmapUtil.getBitmapForView(findViewById<UCropView>(R.id.ucrop),1f))
        })
    }

    /**
     * Reads uCrop-style extras, each with a default. launch only sets "path", so activities
     * started through it get every default here.
     */
    private fun processOptions(intent: Intent) {
        val compressFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName")
        var format: Bitmap.CompressFormat? = null
        if (!TextUtils.isEmpty(compressFormatName)) {
            // valueOf throws IllegalArgumentException for a name that is not a
            // Bitmap.CompressFormat constant.
            format = Bitmap.CompressFormat.valueOf(compressFormatName!!)
        }
        val compressFormat = format ?: UCropActivity.DEFAULT_COMPRESS_FORMAT

        intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90)

        mGestureCropImageView!!.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0))
        mGestureCropImageView!!.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10f))
        mGestureCropImageView!!.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500).toLong())

        // Overlay view options
        mOverlayView!!.isFreestyleCropEnabled = intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false)

        // The default dimmed color is transparent, so the area outside the crop frame is not
        // darkened.
        mOverlayView!!.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", resources.getColor(R.color.transparent)))

        mOverlayView!!.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false))
        mOverlayView!!.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true))
        mOverlayView!!.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", resources.getColor(R.color.ucrop_color_default_crop_frame)))
        mOverlayView!!.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)))
        mOverlayView!!.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true))
        //默认选中3*3,默认可截取9张
        mOverlayView!!.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2))
        mOverlayView!!.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2))
        mOverlayView!!.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", resources.getColor(R.color.ucrop_color_default_crop_grid)))
        mOverlayView!!.setCropGridCornerColor(intent.getIntExtra("com.yalantis.ucrop.CropGridCornerColor", resources.getColor(R.color.ucrop_color_default_crop_grid)))
        mOverlayView!!.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)))

        // Aspect ratio options
        mGestureCropImageView!!.targetAspectRatio = 0f

        val maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0)
        val maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0)

        // Size limits apply only when both are positive; a missing or zero value on either axis
        // leaves them unset.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView!!.setMaxResultImageSizeX(maxSizeX)
            mGestureCropImageView!!.setMaxResultImageSizeY(maxSizeY)
        }
    }
}
