/*
 * Lays out a title bar with a left text and icon, a centred title, a right text and icon, a right
 * button and a divider, inflated from one layout into this RelativeLayout. The constructor reads
 * XML attributes to set colours, sizes, texts, drawables and visibility, then installs throttled
 * click listeners. Clicks on the left area, right text and right icon go to an optional
 * onViewClick callback. The right button uses its own View.OnClickListener instead. After
 * construction, callers adjust parts through setters or through getters that return the child
 * views, and showStyle applies one of two preset arrangements.
 */
package com.norsanor.widget.titlebar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.norsanor.R
import com.tools.extension.setOnThrottledClickListener

class TitleBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tv_left: TextView
    private val tv_title: TextView
    private val tv_right: TextView
    private val iv_left: ImageView
    private val iv_right: ImageView
    private val layout_left: LinearLayout
    private val layout_right: LinearLayout
    private val rightButton: TextView

    /**
     * The constructor parameters are not declared with val, so neither the number nor the
     * description can be read from a constant.
     */
    enum class Style(type: Int, typeDes: String) {
        /**
         * 返回-标题
         */
        LEFT_TITLE(1, "返回-标题"),

        /**
         * 返回-标题-右按钮
         */
        LEFT_TITLE_RIGHT(2, "返回-标题-右按钮")
    }


    /**
     * This is read on every click rather than captured at init, so setting it later still takes
     * effect. When it is null, a left click falls back to onBackPressed and right clicks do
     * nothing.
     */
    private var mClick: onViewClick? = null
    fun setOnClick(click: onViewClick?) {
        mClick = click
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the side it needs.
     */
    interface onViewClick {
        fun leftClick() {}
        fun rightClick(v: View) {}
    }

    fun setRightButtonClick(click: View.OnClickListener) {
        mRightButtonClick = click
    }

    /**
     * This is looked up when rightButton is clicked; while it is null the click is swallowed.
     */
    private var mRightButtonClick: View.OnClickListener? = null


    /**
     * The starting state comes from the rightButtonEnable attribute, which defaults to false, so
     * the button starts disabled unless the XML says otherwise.
     */
    fun setRightButtonEnable(enable: Boolean) {
        rightButton.isEnabled = enable

    }

    fun getRightButtonEnable(): Boolean {

        return rightButton.isEnabled

    }

    fun getRightButtonText(): String {
        return rightButton.text.toString()
    }

    /**
     * GONE rather than INVISIBLE, so the button gives up its space in the right area.
     */
    fun setRightButtonVisibility(isVisible: Boolean) {
        rightButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    private val divide: View
    fun getRightLayout(): ViewGroup {
        return layout_right
    }

    /**
     * Always forces the icon visible, even after setLeftIvVisibility(false) or a LEFT_TITLE_RIGHT
     * style.
     */
    fun setLeftImg(i: Int) {
        iv_left.setVisibility(View.VISIBLE)
        iv_left.setImageResource(i)
    }

    fun getLeftImg(): ImageView {
        return iv_left
    }

    fun getRightImg(): ImageView {
        return iv_right
    }

    fun getRightTv(): TextView {
        return tv_right
    }


    fun setRightImg(i: Int) {
        iv_right.setImageResource(i)
        iv_right.setVisibility(VISIBLE)
    }

    fun setLeftText(text: String?) {
        tv_left.text = text
    }

    fun setLeftTextColor(color: Int) {
        tv_left.setTextColor(color)
    }

    /**
     * The value is taken in sp, so 16f scales with the user's font setting. The constructor
     * instead writes raw pixels to the paint.
     */
    fun setLeftTextSize(demines: Float) {
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, demines)
    }


    fun setCenterText(text: String?) {
        tv_title.text = text
    }

    fun setRightBtnText(text: String?) {
        rightButton.text = text
    }

    fun setCenterTextColor(color: Int) {
        tv_title.setTextColor(color)
    }


    fun setCenterTextSize(demines: Float) {
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, demines)
    }


    fun setRightText(text: String?) {
        tv_right.text = text
    }


    fun setRightTextClickable(clickable: Boolean) {
        tv_right.isClickable = clickable
    }


    fun setRightTextColor(color: Int) {
        tv_right.setTextColor(color)
    }


    fun setRightTextSize(demines: Float) {
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, demines)
    }

    fun setRightTextVisibility(isVisible: Boolean) {
        tv_right.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }


    fun setLeftIvVisibility(isVisible: Boolean) {

        iv_left.setVisibility(if (isVisible) View.VISIBLE else View.GONE)

    }


    /**
     * 动态设置 标题 的 宽度
     */
    fun setCenterTitleWidth(width: Int) {
        // LayoutParams resolves to RelativeLayout.LayoutParams through the superclass, and the
        // cast throws if the title's parent hands out another type. The width is in pixels, or a
        // constant such as WRAP_CONTENT.
        val params = (tv_title.layoutParams) as LayoutParams
        params.width = width
        tv_title.layoutParams = params
    }


    init {

        // The display metrics serve only to turn the dp defaults below into pixels.
        val windowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)



        // Inflating into this view must happen before the findViewById calls below; each lookup
        // fails if the layout lacks the id or uses another view type.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this)

        tv_left = findViewById(R.id.tv_left)
        tv_title = findViewById(R.id.tv_title)
        tv_right = findViewById(R.id.tv_right)
        iv_left = findViewById(R.id.iv_left)
        iv_right = findViewById(R.id.iv_right)
        layout_left = findViewById(R.id.layout_left)
        layout_right = findViewById(R.id.layout_right)
        rightButton = findViewById(R.id.button_right)
        divide = findViewById(R.id.divide)

        // The array must be recycled once the last attribute is read, which happens just before
        // the listeners are set up.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.TitlebarView, defStyleAttr, 0
        )

        val leftTextColor = a.getColor(
            R.styleable.TitlebarView_leftTextColor, Color.parseColor("#000000")
        )

        tv_left.setTextColor(leftTextColor)

        // getDimension returns pixels, and the default is 16dp converted with dm; at a density of
        // 2.0 that gives 32px. The size is written straight to the paint rather than through
        // setTextSize.
        tv_left.paint.textSize = a.getDimension(
            R.styleable.TitlebarView_leftTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, dm)
        )

        tv_right.paint.textSize = a.getDimension(
            R.styleable.TitlebarView_rightTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, dm)
        )

        // The divider shows only when the attribute is explicitly true.
        val isHaveDivide = a.getBoolean(R.styleable.TitlebarView_isHaveDivide, false)
        if (isHaveDivide) {
            divide.visibility = View.VISIBLE
        } else {
            divide.visibility = View.GONE
        }

        rightButton.isEnabled = a.getBoolean(R.styleable.TitlebarView_rightButtonEnable, false)

        rightButton.paint.textSize = a.getDimension(
            R.styleable.TitlebarView_rightButtonTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, dm)
        )

        if (a.hasValue(R.styleable.TitlebarView_rightButtonTextColor)) {

            val colors = a.getColorStateList(R.styleable.TitlebarView_rightButtonTextColor)
            rightButton.setTextColor(colors)

        }

        val rightButtonText = a.getString(R.styleable.TitlebarView_rightButtonText)
        // A missing or blank value, such as "  ", hides the button; otherwise the button shows the
        // given text.
        if (rightButtonText == null || rightButtonText.isBlank()) {

            rightButton.visibility = View.GONE

        } else {

            rightButton.visibility = View.VISIBLE
            rightButton.text = rightButtonText
        }


        // Visibility changes only when the attribute exists, so without it the left text keeps
        // whatever the layout declares.
        if (a.hasValue(R.styleable.TitlebarView_leftText)) {
            tv_left.text = a.getString(R.styleable.TitlebarView_leftText)
            tv_left.visibility = View.VISIBLE
        }

        // 0 means no drawable was given, and the layout's own image stays. Unlike the right icon,
        // visibility is left alone here.
        val leftDrawbleId = a.getResourceId(R.styleable.TitlebarView_leftDrawble, 0)

        if (leftDrawbleId != 0) {
            iv_left.setImageResource(leftDrawbleId)
        }
        tv_title.setTextColor(
            a.getColor(
                R.styleable.TitlebarView_centerTextColor, Color.parseColor("#000000")
            )
        )

        tv_title.paint.textSize = a.getDimension(
            R.styleable.TitlebarView_centerTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, dm)
        )

        // getString yields null when the attribute is absent, which leaves the title empty.
        tv_title.text = a.getString(R.styleable.TitlebarView_centerTitle)


        // The right icon is visible only when a drawable resource is given, and GONE otherwise.
        val rightDrawableId = a.getResourceId(R.styleable.TitlebarView_rightDrawable, 0)

        if (rightDrawableId != 0) {
            iv_right.visibility = VISIBLE
            iv_right.setImageResource(rightDrawableId)

        } else {
            iv_right.visibility = GONE
        }

        if (a.hasValue(R.styleable.TitlebarView_rightText)) {
            tv_right.text = a.getString(R.styleable.TitlebarView_rightText)
            tv_right.visibility = VISIBLE
        }

        tv_right.setTextColor(
            a.getColor(
                R.styleable.TitlebarView_rightTextColor, Color.parseColor("#000000")
            )
        )

        a.recycle()



        // Without a click callback, the left area acts as a back button
        layout_left.setOnThrottledClickListener {

            if (mClick != null) {
                mClick!!.leftClick()
            } else {
                if (context is Activity) {
                    context.onBackPressed()
                }
            }
        }

        // rightClick receives the clicked view, so one callback can tell tv_right apart from
        // iv_right.
        tv_right.setOnThrottledClickListener {
            mClick?.rightClick(it)
        }

        iv_right.setOnThrottledClickListener {
            mClick?.rightClick(it)
        }

        rightButton.setOnThrottledClickListener {
            mRightButtonClick?.onClick(it)
        }


    }

    /**
     * LEFT_TITLE sets the back icon and replaces the left-area listener with one that calls
     * act.onBackPressed, so mClick.leftClick stops firing. LEFT_TITLE_RIGHT only makes the views
     * visible and keeps the current icon and listener.
     */
    fun showStyle(act: Activity,style: Style, titleModel: TitleModel) {
        when (style) {
            Style.LEFT_TITLE -> {
                tv_left.visibility = GONE
                tv_title.visibility = VISIBLE
                tv_right.visibility = GONE
                iv_left.visibility = VISIBLE
                iv_left.setImageResource(R.drawable.ic_back_24)
                layout_left.setOnThrottledClickListener {
                    act.onBackPressed()
                }
            }
            Style.LEFT_TITLE_RIGHT -> {
                iv_left.visibility = VISIBLE
                tv_left.visibility = VISIBLE
                tv_title.visibility = VISIBLE
                tv_right.visibility = VISIBLE
            }
        }
        // Text is copied only when it is non-empty and the target view is visible. A null or empty
        // title therefore keeps the previous text, and under LEFT_TITLE the right text is never
        // set.
        if (!StringUtils.isEmpty(titleModel.title) && tv_title.visibility == VISIBLE) {
            tv_title.text = titleModel.title
        }
        if (!StringUtils.isEmpty(titleModel.rightText) && tv_right.visibility == VISIBLE) {
            tv_right.text = titleModel.rightText
        }
    }

    /**
     * A null field means "leave as is" for showStyle, which reads only title and rightText.
     */
    data class TitleModel(
        var leftText: String? = null,
        var title: String? = null,
        var rightText: String? = null
    )

}
