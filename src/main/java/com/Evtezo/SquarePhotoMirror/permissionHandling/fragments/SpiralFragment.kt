/*
 * Builds a layered photo effect: the source image is cut out by a segmentation mask and drawn over
 * a background, with two image layers the user can move between them, then exported as a PNG.
 * loadSourceBitmap decodes the source, sizes the frame once it has been measured, and starts
 * startLoadingSpiral, which runs segmentation and masking on an io thread and shows the results on
 * the main thread. Selecting items in the two lists sets spiralIndex and dripIndex, which choose
 * the layer images and the background. The blur seek bar feeds showBitmap, which owns
 * resultBitmap. Exports capture flMain and hand it to SaveImageTask, whose onPostExecute branches
 * on isShareMode.
 */
package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.Evtezo.SquarePhotoMirror.R
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity
import com.Evtezo.SquarePhotoMirror.activities.MainActivity
import com.Evtezo.SquarePhotoMirror.activities.PurchasePremiumActivity
import com.Evtezo.SquarePhotoMirror.activities.ShareActivityNew
import com.Evtezo.SquarePhotoMirror.adapters.DripAdapter
import com.Evtezo.SquarePhotoMirror.adapters.SpiralAdapter
import app.listener.FilterSelectListener
import app.imageutil.AppUtils
import app.imageutil.BitmapResizer
import app.imageutil.BitmapUtils
import app.imageutil.FileUtils
import imaging.BitmapTools
import app.mirror.MirrorConfig
import app.mirror.SpyIconItem
import segmentation.SegmenterProvider
import app.touch.BoundedZoomRotateTouchListener
import app.touch.ZoomRotateTouchListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.ArrayList

class SpiralFragment : Fragment() {

    private var bitmapUtils: BitmapUtils? = null
    private lateinit var appUtils: AppUtils

    ///////////////////////////   bitmaps
    private var screenWidth = 0
    /**
     * Blur strength from seekBarBlur, in the range 0 to 20 set by its max; 0 makes showBitmap show
     * an unblurred copy.
     */
    private var blurProgress = 0
    /**
     * Background image decoded from the chosen cyImages preview. It is recycled and replaced
     * whenever the background selection changes.
     */
    private var spiralBitmap: Bitmap? = null
    /**
     * Source image with everything outside the segmentation mask made transparent.
     * startLoadingSpiral produces it and it is shown in ivMain above the background.
     */
    var blurredBitmap: Bitmap? = null
        private set
    private var watermarkBitmap: Bitmap? = null
    private var originalBitmap: Bitmap? = null
    /**
     * The bitmap currently shown by background. showBitmap recycles the previous one before making
     * a new copy or blurred version.
     */
    private var resultBitmap: Bitmap? = null
    private lateinit var handler: Handler
    /**
     * Selected background: 0 shows the blurred source, 1 shows the preview center-cropped with no
     * blur, and any other index shows it blurred in a square frame.
     */
    var dripIndex = 0
        private set
    /**
     * Whether the app badge is drawn and added on share; purchase or watch-ads results set it to
     * false.
     */
    private var showWatermark = true
    /**
     * Decoded bitmaps for the two movable layers, recycled and replaced by applyDripImage and
     * cleared when spiral index 0 is chosen.
     */
    private var frontBitmap: Bitmap? = null
    private var backBitmap: Bitmap? = null
    private var spiralAdapter: SpiralAdapter? = null
    private var dripAdapter: DripAdapter? = null
    var dataHolder: MirrorConfig? = null
        private set
    /**
     * Selected entry of spiralModels; 0 means no layers are shown.
     */
    private var spiralIndex = 0
    /**
     * Read by SaveImageTask.onPostExecute: true opens the share screen, false hands the file to
     * the editor.
     */
    var isShareMode = false
        private set

    ////////////////////// source image
    enum class Orientation {
        Square,
        Landscape,
        Potrait
    }

    /**
     * Set by loadSourceBitmap by comparing the decoded width with its height, so equal sides give
     * Square.
     */
    private var orientation: Orientation? = null
    private var imageRatio = 0f
    private var source: String? = null

    /**
     * Measured size of flMain, null until its first global layout. fitSize dereferences it, so the
     * fit methods need it to be set first.
     */
    private var screenSize: Point? = null

    // ------------------------------------------------------------------------ UI (XML)
    @BindView(R.id.flMain)
    lateinit var flMain: View

    @BindView(R.id.spiralBox)
    lateinit var spiralBox: View

    @BindView(R.id.image)
    lateinit var ivMain: ImageView

    @BindView(R.id.background)
    lateinit var background: ImageView

    @BindView(R.id.frontSpiral)
    lateinit var frontSpiral: ImageView

    @BindView(R.id.backSpiral)
    lateinit var backSpiral: ImageView

    @BindView(R.id.spiralRecycle)
    lateinit var spiralRecycle: RecyclerView

    @BindView(R.id.backgroundRecycle)
    lateinit var backgroundRecycle: RecyclerView

    @BindView(R.id.blurLayout)
    lateinit var blurLayout: LinearLayout

    @BindView(R.id.spiral)
    lateinit var buttonSpiral: TextView

    @BindView(R.id.pattern)
    lateinit var buttonBackground: TextView

    @BindView(R.id.blur)
    lateinit var buttonBlur: TextView

    @BindView(R.id.spView)
    lateinit var spView: View

    @BindView(R.id.bgView)
    lateinit var bgView: View

    @BindView(R.id.blView)
    lateinit var blView: View

    @BindView(R.id.seekBarBlur)
    lateinit var seekBarBlur: SeekBar

    @BindView(R.id.ivWatermark)
    lateinit var ivWatermark: ImageView

    // ------------------------------------------------------------------------ colors

    private var backgroundColor = 0
    private val accentColorRes = R.color.colorAccent
    private val blackColorRes = R.color.black
    private val defaultColorRes = R.color.black

    ///////////////////////////////////////////////////////////////

    @BindView(R.id.loading_indicator_view)
    lateinit var progressBar: RelativeLayout

    // ------------------------------------------------------------------------ util
    /**
     * Prepares the segmentation model in the background.
     */
    private fun prepareSegmenter() {
        // Initializes the segmenter on an io thread and ignores both the result and any error;
        // startLoadingSpiral calls checkSegmenter again before segmenting.
        Single.fromCallable { checkSegmenter() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                },
                {
                }
            )
    }

    /**
     * Blocking call, so it is only run inside Rx callables on Schedulers.io().
     */
    private fun checkSegmenter(): Boolean {
        val segmenter = SegmenterProvider.getInstance()
        return segmenter.initialize(requireActivity().applicationContext)
    }




    /**
     * Request code 2114 is the one onActivityResult checks for purchase and watch-ads results.
     */
    private fun openPurchaseFromWatermark() {
        val intent = Intent(activity, PurchasePremiumActivity::class.java)
        intent.putExtra("fromActivity", "NoDialog")
        startActivityForResult(intent, 2114)
    }


    /**
     * Shows the layer list and, when a layer set is chosen, lets the front layer be dragged
     * together with the back one, while the whole box stays fixed.
     */
    private fun showSpiralTab() {
        spiralRecycle.visibility = View.VISIBLE
        backgroundRecycle.visibility = View.GONE
        blurLayout.visibility = View.GONE
        if(spiralIndex==0) {
            spiralBox.setOnTouchListener(null)
            frontSpiral.setOnTouchListener(null)
            backSpiral.setOnTouchListener(null)
        }else {
            spiralBox.setOnTouchListener(null)
            frontSpiral.setOnTouchListener(
                BoundedZoomRotateTouchListener(
                    backSpiral,

                )
            )
            // Tints both layers with the accent color as a brief cue that they can be moved; the
            // tint is removed 500 ms later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                frontSpiral.setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.colorAccentTrans),
                    PorterDuff.Mode.MULTIPLY
                )
                backSpiral.setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.colorAccentTrans),
                    PorterDuff.Mode.MULTIPLY
                )

                // The delayed clear may run after the fragment has left its activity, which is why
                // clearSpiralFilters checks activity first.
                handler.postDelayed(
                    { clearSpiralFilters() },
                    500
                )
            }
        }
        setTabColors(spView)
    }

    private fun clearSpiralFilters() {
        if (activity != null) {
            frontSpiral.colorFilter = null
            backSpiral.colorFilter = null
        }
    }

    /**
     * Shows the background list; with a background other than the source, the whole spiralBox
     * becomes the touch target instead of the single layers.
     */
    private fun showBackgroundTab() {
        spiralRecycle.visibility = View.GONE
        backgroundRecycle.visibility = View.VISIBLE
        blurLayout.visibility = View.GONE
        if(dripIndex==0) {
            spiralBox.setOnTouchListener(null)
            frontSpiral.setOnTouchListener(null)
            backSpiral.setOnTouchListener(null)
        }else {

            // spiralBox moves as a unit, carrying both layers, while the individual layer
            // listeners are removed so they do not compete for touches.
            spiralBox.setOnTouchListener(ZoomRotateTouchListener())
            frontSpiral.setOnTouchListener(null)
            backSpiral.setOnTouchListener(null)

            frontSpiral.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.colorAccentTrans),
                PorterDuff.Mode.MULTIPLY
            )
            backSpiral.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.colorAccentTrans),
                PorterDuff.Mode.MULTIPLY
            )
            ivMain.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.colorAccentTrans),
                PorterDuff.Mode.MULTIPLY
            )
            // Same 500 ms highlight as the layer tab, applied to ivMain as well.
            handler.postDelayed({ clearBackgroundFilters() }, 500)
        }
        setTabColors(bgView)
    }

    private fun clearBackgroundFilters() {
        if (activity != null) {
            frontSpiral.colorFilter = null
            backSpiral.colorFilter = null
            ivMain.colorFilter = null
        }
    }

    /**
     * Only switches panels; the blur is applied when the seek bar is released.
     */
    private fun showBlurTab() {
        spiralRecycle.visibility = View.GONE
        backgroundRecycle.visibility = View.GONE
        blurLayout.visibility = View.VISIBLE
        setTabColors(blView)
    }

    // ------------------------------------------------------------------------ adapters
    private fun setupAdapters() {

        // Adapters are created once with items one fifth of the screen width; later calls only
        // refresh them, for example after a purchase changes premium state.
        if (spiralAdapter == null) {
            spiralAdapter = SpiralAdapter(
                activity, screenWidth / 5,
                dataHolder!!.spiralModels,
                FilterSelectListener<Any?> { o: Any? -> onSpiralSelected(o as Int) }
            )
            spiralRecycle.setAdapter(spiralAdapter)
        } else {
            spiralAdapter!!.notifyDataSetChanged()
        }
        if (dripAdapter == null) {
            // Background items come from MirrorConfig's preCyImages, while onDripSelected decodes
            // from dataHolder.cyImages at the same index.
            dripAdapter = DripAdapter(activity,  screenWidth / 5, MirrorConfig.getInstance().preCyImages, FilterSelectListener { o: Any -> onDripSelected(o as Int)
            }
            )
            backgroundRecycle.adapter = dripAdapter
        } else {
            dripAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Premium items for non-premium users open the purchase screen instead of being applied;
     * spiralIndex is already updated, so a successful result in onActivityResult applies that same
     * item.
     */
    private fun onSpiralSelected(o: Int) {
        spiralIndex = o
        if (dataHolder!!.spiralModels[spiralIndex].isPremium() && !AppUtils.isPremium(
                activity
            )
        ) {
            val intent = Intent(activity, PurchasePremiumActivity::class.java)
            intent.putExtra("fromActivity", "NoDialog")
            intent.putExtra("path", "")
            startActivityForResult(intent, 2114)
        } else if (spiralIndex == 0) {
            // Index 0 removes the layers: positions are reset, their bitmaps recycled and
            // detached, and touch handling removed.
            resetSpiral()
            if (frontBitmap != null) {
                if (!frontBitmap!!.isRecycled) {
                    frontBitmap!!.recycle()
                    frontBitmap = null
                }
            }
            if (backBitmap != null) {
                if (!backBitmap!!.isRecycled) {
                    backBitmap!!.recycle()
                    backBitmap = null
                }
            }
            backSpiral.setImageBitmap(null)
            frontSpiral.setImageBitmap(null)
            spiralBox.setOnTouchListener(null)
            frontSpiral.setOnTouchListener(null)
        } else {
            // Front layer drives the back layer through BoundedZoomRotateTouchListener;
            // applyDripImage may replace this when one of the item's images is missing.
            spiralBox.setOnTouchListener(null)
            frontSpiral.setOnTouchListener(
                BoundedZoomRotateTouchListener(
                    backSpiral,

                )
            )
            applyDripImage(spiralIndex, dataHolder!!.spiralModels)
        }
    }

    /**
     * Before any new background is decoded, the old spiralBitmap is recycled and background is
     * cleared so it never draws a recycled bitmap.
     */
    private fun onDripSelected(value:Int){
        dripIndex  = value

        // Returning to the source background also resets the transforms that
        // ZoomRotateTouchListener applied to spiralBox and ivMain, then shows the source blurred
        // at the current level.
        if(dripIndex==0){
            background.setImageBitmap(null)
            fitViewToBitmap(flMain)

            if (spiralBitmap != null) {
                if (!spiralBitmap!!.isRecycled) {
                    spiralBitmap!!.recycle()
                    spiralBitmap = null
                }
            }
            spiralBox.scaleX = 1f
            spiralBox.scaleY = 1f
            spiralBox.rotation = 0F
            spiralBox.x = 0F
            spiralBox.y = 0F
            ivMain.scaleX = 1f
            ivMain.scaleY = 1f
            ivMain.rotation = 0F
            ivMain.x = 0F
            ivMain.y =0F

            resetSpiral()
            spiralBox.setOnTouchListener(null)
            frontSpiral.setOnTouchListener(null)

            showBitmap(originalBitmap!!, blurProgress)

        }
        else {
            // Index 1 keeps the frame at the source's aspect ratio and shows the preview
            // center-cropped and unblurred; the seek bar ignores blur for this index.
            if(value==1) {
                background.setImageBitmap(null)
                fitViewToBitmap(flMain)

                if (spiralBitmap != null) {
                    if (!spiralBitmap!!.isRecycled) {
                        spiralBitmap!!.recycle()
                        spiralBitmap = null
                    }
                }
                spiralBox.setOnTouchListener(ZoomRotateTouchListener())
                frontSpiral.setOnTouchListener(null)
                var options = BitmapFactory.Options()
                options.inSampleSize = 1;
                spiralBitmap = BitmapFactory.decodeResource(
                    resources,
                    dataHolder!!.cyImages[dripIndex].getPreviewRes(),
                    options
                )

                background.scaleType = ImageView.ScaleType.CENTER_CROP
                background.setImageBitmap(spiralBitmap);

            }else {
                // Other backgrounds use a square frame (see fitViewToScreen) and are shown through
                // showBitmap so the current blur applies.
                background.setImageBitmap(null)
                fitViewToScreen(flMain)

                if (spiralBitmap != null) {
                    if (!spiralBitmap!!.isRecycled) {
                        spiralBitmap!!.recycle()
                        spiralBitmap = null
                    }
                }
                spiralBox.setOnTouchListener(ZoomRotateTouchListener())
                frontSpiral.setOnTouchListener(null)
                backSpiral.setOnTouchListener(null)
                var options = BitmapFactory.Options()
                options.inSampleSize = 1;
                spiralBitmap = BitmapFactory.decodeResource(
                    resources,
                    dataHolder!!.cyImages[dripIndex].getPreviewRes(),
                    options
                )
                Log.d("Hello", "Hello")
                // showBitmap works on a copy, so spiralBitmap stays alive for later blur changes.
                showBitmap(spiralBitmap!!, blurProgress )
            }
        }



    }

    /**
     * Replaces the background image with a new bitmap: a mutable copy when i is 0, otherwise
     * AppUtils' blurBitmapScaled with i as its float blur argument. The input bitmap is not
     * recycled here.
     */
    private fun showBitmap(bitmap: Bitmap, i: Int) {
        // Detaches the current image first so the view never holds resultBitmap after it is
        // recycled below.
        background.setImageBitmap(null)

        if (resultBitmap != null) {
            if (!resultBitmap!!.isRecycled)
                resultBitmap!!.recycle()
        }
        resultBitmap = null

       val  bitmap2 =  if (i == 0) bitmap.copy(
            bitmap.config!!,
            true
        ) else appUtils.blurBitmapScaled(
            requireActivity(), bitmap,
            1f, i.toFloat()
        )
        resultBitmap = bitmap2
        Log.d("Hello2", "Hello2")
        background.scaleType = ImageView.ScaleType.FIT_CENTER
        background.setImageBitmap(resultBitmap)
    }

    /**
     * Puts both layers back to scale 1 and rotation 0 at a fixed start point. Example: a source
     * 1024 px wide gives x = 1024 / 6 = 170 by integer division, and y is always 100. Needs
     * originalBitmap to be loaded.
     */
    private fun resetSpiral(){

        frontSpiral.scaleX = 1f
        frontSpiral.scaleY = 1f
        backSpiral.rotation = 0F
        frontSpiral.rotation = 0F
        backSpiral.scaleX = 1f
        backSpiral.scaleY = 1f
        var widthF = originalBitmap!!.width
        backSpiral.x = (widthF / 6).toFloat()
        backSpiral.y = 100F
        frontSpiral.x = (widthF / 6).toFloat()
        frontSpiral.y = 100F
    }

    /**
     * Resets all three tab indicators to the primary color, then marks only the selected one with
     * the accent color.
     */
    private fun setTabColors(selView: View) {
        spView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        bgView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        blView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        selView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
    }

    // ------------------------------------------------------------------------ layout

    private fun fitViewWhenLaidOut(view: View?) {
        // Waits for the first layout of the view, then removes the listener so the block runs
        // once: it records the measured size, fits the frame, starts segmentation and places the
        // layers. This is the only place startLoadingSpiral is called.
        if (view == null) {
            return
        }
        val vto = view.viewTreeObserver
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    screenSize = Point(view.width, view.height)
                    fitViewToBitmap(view)
                    startLoadingSpiral()
                    resetSpiral()
                }
            })
        }
    }

    /**
     * Resizes the view to the largest box with the source's aspect ratio that fits screenSize. For
     * non-premium users with showWatermark set, it also makes a badge as wide as that box.
     */
    private fun fitViewToBitmap(view: View) {
        val bw = originalBitmap!!.width
        val bh = originalBitmap!!.height
        val fittedDimensions = fitSize(Point(bw, bh), screenSize)

        val layoutParams = view.layoutParams
        layoutParams.width = fittedDimensions.x
        layoutParams.height = fittedDimensions.y
        view.layoutParams = layoutParams
        if (!AppUtils.isPremium(activity)) {
            if (showWatermark) {
                watermarkBitmap =
                    BitmapUtils.createAppBadge(activity, fittedDimensions.x, 1f)
                ivWatermark.setImageBitmap(watermarkBitmap)
                ivWatermark.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of bitmap1 where each pixel keeps bitmap1's color, with its
     * alpha multiplied by the mask's alpha at the same spot. It returns null if either input is
     * null or bitmap1 has a zero side. maskBitmap is always recycled when the size check passes,
     * so callers must not reuse it.
     */
    private fun applyMask(bitmap1: Bitmap?, maskBitmap: Bitmap?): Bitmap? {
        if (bitmap1 != null && maskBitmap != null) {
            // Create output bitmap
            val width = bitmap1.width
            val height = bitmap1.height
            if (width > 0 && height > 0) {
                // The mask is stretched to the exact size of bitmap1 so the two line up pixel for
                // pixel.
                val maskBitmap2 =
                    Bitmap.createScaledBitmap(maskBitmap, width, height, true)
                if (!maskBitmap.isRecycled) {
                    maskBitmap.recycle()
                }
                val bitmap3 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // Prepare canvas
                val canvas = Canvas(bitmap3)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // DST_IN keeps the already drawn destination only where the source (the mask) is
                // opaque, so transparent mask areas erase bitmap1.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

                // Draw bitmap
                canvas.drawBitmap(bitmap1, 0f, 0f, null)

                // Draw mask
                canvas.drawBitmap(maskBitmap2, 0f, 0f, paint)
                paint.xfermode = null

                // Release mask
                if (!maskBitmap2.isRecycled) {
                    maskBitmap2.recycle()
                }

                // Return masked bitmap
                return bitmap3
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Both dimensions come from the screen width, so the aspect ratio is 1 and the frame becomes a
     * square with a side equal to the smaller of the measured width and height. For example,
     * screenSize 1080x1500 gives 1080x1080.
     */
    private fun fitViewToScreen(view: View) {
        val layoutParams = view.layoutParams
        val screenSize1 = appUtils.getScreenSize(requireActivity())

        val bw = screenSize1.x
        val screenSize2 = appUtils.getScreenSize(requireActivity())
        val bh = screenSize2.x
        val fittedDimensions = fitSize(Point(bw, bh), screenSize)

        layoutParams.width = fittedDimensions.x
        layoutParams.height = fittedDimensions.y
        view.layoutParams = layoutParams
    }

    /**
     * Scales the bitmap size to fill the view width, then clamps to the view height if that
     * overflows. Example: bitmap 1000x500 in a 1080x1920 view gives 1080x540, and bitmap 500x1000
     * in a 1080x1200 view gives a height of 2160, which is clamped to 1200 with a width of 600.
     * Throws if viewSize is null.
     */
    fun fitSize(pointBitmap: Point, viewSize: Point?): Point {
        val aspectRatio = pointBitmap.x.toFloat() / pointBitmap.y
        var width = viewSize!!.x.toFloat()
        var height = width / aspectRatio
        if (height > viewSize.y) {
            height = viewSize.y.toFloat()
            width = height * aspectRatio
        }
        return Point(width.toInt(), height.toInt())
    }

    /**
     * Captures the frame as shown, adds the badge for non-premium users when showWatermark is set,
     * and saves it in the background; share mode sends the result to the share screen.
     */
    fun shareImage() {
        isShareMode = true


        // With background index 1 the background is detached before capture; onPostExecute puts
        // spiralBitmap back.
        if(dripIndex==1){
            background.setImageBitmap(null)
        }
        val bitmap = getBitmapFromView( flMain)
        if (!AppUtils.isPremium(activity)) {
            if (showWatermark) {

                var bitmapOut =
                    BitmapUtils.addWatermark(
                        activity,
                        bitmap,
                        watermarkBitmap
                    )
                // Returns early so only the watermarked bitmap is saved.
                SaveImageTask().execute(bitmapOut)
                return
            }

        }

        SaveImageTask().execute(bitmap)
    }

    /**
     * Saves one bitmap as a PNG off the main thread, then continues to sharing or the editor on
     * the main thread.
     */
    private inner class SaveImageTask : AsyncTask<Bitmap?, Void?, Uri?>() {
        lateinit  var imageUtility : BitmapUtils

        override fun doInBackground(vararg bitmaps: Bitmap?): Uri? {
            // Returns null for a missing, recycled or empty bitmap, which onPostExecute reports
            // with a toast.
            if (bitmaps[0] == null || bitmaps[0]!!.isRecycled || bitmaps[0]!!.width <= 0 || bitmaps[0]!!.height <= 0) return null
            val output = FileUtils.getFolder(activity, "MirrorPhotoCollage")
            imageUtility.savePngToFile(
                output,
                bitmaps[0]!!.copy(bitmaps[0]!!.config!!, true)
            )
            // The task takes ownership of the captured bitmap and recycles it once the copy has
            // been written.
            if (bitmaps[0] != null && !bitmaps[0]!!.isRecycled) bitmaps[0]!!.recycle()
            return Uri.fromFile(output)
        }

        /**
         * Runs on the main thread before doInBackground, so imageUtility is set before the
         * background work reads it.
         */
        override fun onPreExecute() {
            imageUtility = BitmapUtils.getInstance()
            progressBar.visibility = View.VISIBLE
        }

        override fun onPostExecute(uri: Uri?) {

            // The task can finish after the fragment is detached; the UI steps below need a live
            // activity.
            if(activity==null) return

            progressBar.visibility = View.GONE

            if(dripIndex==1){
                background.setImageBitmap(spiralBitmap)
            }
            if (uri != null) {

                // Share mode scans the new file into media storage and opens the share screen;
                // non-premium users then get onSaveFinished.
                if(isShareMode){
                    imageUtility.scanMediaFile(activity, uri.path)
                    val intent = Intent(activity as BaseActivity?, ShareActivityNew::class.java)
                    intent.putExtra("filenew", uri.path.toString())
                    startActivity(intent)
                    if (!AppUtils.isPremium(activity as BaseActivity?)) {
                        (activity as BaseActivity?)!!.onSaveFinished()
                    }

                }
                else {
                    // The editor path records the file, pops this fragment off the back stack and
                    // opens the editor. An IllegalStateException from these steps is caught and
                    // printed so the task does not crash.
                    try {
                        (activity as MainActivity).setPendingSelection(uri.path)
                        goBack()
                        (activity as MainActivity?)!!.openEditorFragment(showWatermark)

                    } catch (ise: IllegalStateException) {
                        ise.printStackTrace()
                    }
                }
            } else {
                Toast.makeText(
                    activity as MainActivity,
                    "Some Problem occur",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun onProgressUpdate(vararg values: Void?) {}
    }

    /**
     * Shows the activity's exit dialog only when the activity has one.
     */
    fun handleBack() {
        if ((activity as BaseActivity) .exitDialog != null) {
            (activity as BaseActivity?)!!.showExitDialog()
        }
    }

    /**
     * Shows the activity's save dialog only when the activity has one.
     */
    fun notifyBaseActivityStop() {
        if (( activity as BaseActivity) .saveDialog != null) {
            (activity as BaseActivity?)!!.showSaveDialog()
        }
    }

    /**
     * Hides the badge, sets layout mode 2 on MainActivity and saves with isShareMode false, so the
     * file goes to the editor. exportToGallery follows the same steps with mode 1.
     */
    fun exportToEditor() {
        ivWatermark.visibility = View.GONE
        (activity as MainActivity?)!!.setLayoutMode(2)
        isShareMode = false

        val bitmap = getBitmapFromView(flMain)
        SaveImageTask().execute(bitmap)
    }

    fun exportToGallery() {
        ivWatermark.visibility = View.GONE
        (activity as MainActivity?)!!.setLayoutMode(1)
        isShareMode = false
        val bitmap = getBitmapFromView( flMain)
        SaveImageTask().execute(bitmap)
    }

    // ------------------------------------------------------------------------ image loading

    fun applyDripImage(position: Int,  dripImage: ArrayList<SpyIconItem>) {
        val options = BitmapFactory.Options()
        // BitmapFactory treats an inSampleSize of 1 or less as 1, so the resources decode at full
        // size.
        options.inSampleSize = 0
        backSpiral.setImageBitmap(null)
        frontSpiral.setImageBitmap(null)
        resetSpiral()
        if (frontBitmap != null) {
            if (!frontBitmap!!.isRecycled) {
                frontBitmap!!.recycle()
                frontBitmap = null
            }
        }
        if (backBitmap != null) {
            if (!backBitmap!!.isRecycled) {
                backBitmap!!.recycle()
                backBitmap = null
            }
        }
        // A resource id of 0 means the item has no image for that layer, so that layer is not
        // decoded.
        if (dripImage.get(position).getFirstRes() != 0) {
            frontBitmap = BitmapFactory.decodeResource(
                resources,
                dripImage.get(position).getFirstRes(),
                options
            )
        }
        if (dripImage.get(position).getSecondRes() != 0) {
            backBitmap = BitmapFactory.decodeResource(
                resources,
                dripImage.get(position).getSecondRes(),
                options
            )
        }
        // When only the back image exists, the front gets an empty transparent bitmap of the same
        // size and the back layer becomes the one that drives the pair. If both ids are 0, both
        // layers stay null.
        if (dripImage.get(position).getFirstRes() == 0) {
            if (backBitmap != null) {
                frontBitmap = Bitmap.createBitmap(
                    backBitmap!!.width,
                    backBitmap!!.height,
                    backBitmap!!.config!!
                )
                frontSpiral.setOnTouchListener(null)
                backSpiral.setOnTouchListener(null)
                backSpiral.setOnTouchListener(
                    BoundedZoomRotateTouchListener(
                        frontSpiral,

                        )
                )
            }
        }
        // Mirror case: with only a front image, the back is an empty bitmap and the front drives
        // the pair. When both images exist, the listener set by the caller stays in place.
        if (dripImage.get(position).getSecondRes() == 0) {
            if (frontBitmap != null) {
                backBitmap = Bitmap.createBitmap(
                    frontBitmap!!.width,
                    frontBitmap!!.height,
                    frontBitmap!!.config!!
                )
                frontSpiral.setOnTouchListener(null)
                backSpiral.setOnTouchListener(null)
                frontSpiral.setOnTouchListener(
                    BoundedZoomRotateTouchListener(
                        backSpiral,

                        )
                )
            }
        }
        frontSpiral.setImageBitmap(frontBitmap)
        backSpiral.setImageBitmap(backBitmap)
    }

    /**
     * Replaces originalBitmap with the source decoded to at most 1024x1024 and records its ratio
     * and orientation. On a failed decode it shows a toast and leaves originalBitmap null.
     */
    fun loadSourceBitmap(source: String?) {
        if (originalBitmap != null) {
            if (!originalBitmap!!.isRecycled)
                originalBitmap!!.recycle()
        }
        originalBitmap = bitmapUtils!!.loadScaledBitmap(source, 1024, 1024)
        if (originalBitmap == null) {
            Toast.makeText(
                activity,
                resources.getString(R.string.some_problem_occured),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        imageRatio = originalBitmap!!.width / originalBitmap!!.height.toFloat()

        orientation =
            if (originalBitmap!!.width == originalBitmap!!.height) Orientation.Square else if (originalBitmap!!.width > originalBitmap!!.height) Orientation.Landscape else Orientation.Potrait

        // Before the first layout the frame size is unknown, so fitting and segmentation wait for
        // fitViewWhenLaidOut. If the size is already known, the frame is refitted at once and
        // segmentation is not restarted here.
        if (screenSize == null) {
            fitViewWhenLaidOut(flMain)
        } else {
            fitViewToBitmap(flMain)
        }
    }

    ///////////////////////// watch ads callback
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles results from the purchase screen; a result without data is ignored.
        if (requestCode == 2114) {
            if (data == null) return
            val extras = data.extras
            val value = extras!!.getString("value")
            val from = extras.getString("from")
            // A watch-ads result unlocks only what it came from: the badge is hidden, or the
            // pending spiral item is applied.
            if (value == "watchAds") {
                if (from == "Watermark") {
                    showWatermark = false
                    ivWatermark.visibility = View.GONE
                }
                if (from == "Spiral") {
                    spiralBox.setOnTouchListener(null)
                    frontSpiral.setOnTouchListener(
                        BoundedZoomRotateTouchListener(
                            backSpiral,

                            )
                    )
                    applyDripImage(spiralIndex, dataHolder!!.spiralModels)
                }
            }
            // A purchase refreshes the list so premium markers update, hides the badge for good
            // and applies the pending spiral item when it came from there.
            if (value == "purchase") {
                if (spiralAdapter != null) {
                    spiralAdapter!!.notifyDataSetChanged()
                }
                showWatermark = false
                ivWatermark.visibility = View.GONE
                if (from == "Spiral") {
                    spiralBox.setOnTouchListener(null)
                    frontSpiral.setOnTouchListener(
                        BoundedZoomRotateTouchListener(
                            backSpiral,

                            )
                    )

                    applyDripImage(spiralIndex, dataHolder!!.spiralModels
                    )
                }
            }
        }
    }

    // ------------------------------------------------------------------------ nav

    fun goBack() {
        // Pops synchronously, so the back stack has changed before the next line of the caller
        // runs.
        activity!!.supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Only stores the value; the blur is applied when the seek bar is released.
     */
    fun setBlurProgress(i: Int) {
        blurProgress = i;
    }

    // ------------------------------------------------------------------------ fragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; createArguments builds the
        // expected bundle.
        val args = arguments!!
        source = args.getString("source")
        bitmapUtils = BitmapUtils.getInstance()
        appUtils = AppUtils.getInstance()
        dataHolder = MirrorConfig.getInstance()
        screenWidth = appUtils.getScreenSize(activity).x;
        handler = Handler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ButterKnife fills the @BindView fields from this layout, so none of them can be used
        // before onCreateView.
        val m = inflater.inflate(R.layout.fragment_spiral, container, false)
        ButterKnife.bind(this, m)
        return m
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MainActivity) {
            (activity as MainActivity?)!!.showActionBar()
            (activity as MainActivity?)!!.setTitleText(resources.getString(R.string.spiral))
            (activity as MainActivity?)!!.setDoneSaveVisible(true)
        }
        // First entry of the backgroundColors array.
        backgroundColor = resources.getIntArray(R.array.backgroundColors)[0]
        prepareSegmenter()
        spiralRecycle.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        backgroundRecycle.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        ContextCompat.getColor(requireActivity(), blackColorRes)

        // The source must load before setupAdapters and before any layer or background call, all
        // of which read originalBitmap.
        loadSourceBitmap(source)
        setupAdapters()

        AppUtils.isPremium(activity)
        // The badge starts hidden and showWatermark false, so fitViewToBitmap does not add one and
        // shareImage saves without one.
        showWatermark = false
        ivWatermark.visibility = View.GONE

        ivWatermark.setOnClickListener { openPurchaseFromWatermark() }
        buttonSpiral.setOnClickListener { showSpiralTab() }
        buttonBackground.setOnClickListener { showBackgroundTab() }
        buttonBlur.setOnClickListener { showBlurTab() }

        spiralRecycle.visibility = View.VISIBLE
        backgroundRecycle.visibility = View.GONE
        blurLayout.visibility = View.GONE
        spiralBox.setOnTouchListener(null)
        frontSpiral.setOnTouchListener(
            BoundedZoomRotateTouchListener(
                backSpiral,

                )
        )
        setTabColors(spView)
        // Caps blur at 20; progress is stored on every change but the blur is only applied on
        // release, so each drag recomputes it once.
        seekBarBlur.max= 20
        seekBarBlur.progress = blurProgress
        seekBarBlur.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setBlurProgress(progress);


            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Picks the image to blur from the current background: the source for index 0, nothing
            // for index 1, otherwise the decoded preview.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                var  bitmapToBlur: Bitmap? = null
                if(dripIndex==0) bitmapToBlur =originalBitmap
                else if(dripIndex==1) return
                else{
                    // If spiralBitmap was recycled while still set, the preview is decoded again
                    // before blurring.
                    if(spiralBitmap != null) {
                        if (spiralBitmap!!.isRecycled) {
                            spiralBitmap = null
                            val options = BitmapFactory.Options()
                            options.inSampleSize = 1
                            spiralBitmap = BitmapFactory.decodeResource(
                                resources,
                                dataHolder!!.cyImages[dripIndex].getPreviewRes(),
                                options
                            )
                        }
                    }

                    bitmapToBlur =spiralBitmap
                }

                // Throws if the chosen image is null, for example when no preview was decoded.
                showBitmap(bitmapToBlur!!, blurProgress )

            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Recycles every decoded and generated bitmap still held before the fragment is destroyed.
     */
    override fun onDestroy() {
        if (originalBitmap != null) {
            if (!originalBitmap!!.isRecycled) {
                originalBitmap!!.recycle()
                originalBitmap = null
            }
        }
        if (blurredBitmap != null) {
            if (!blurredBitmap!!.isRecycled) {
                blurredBitmap!!.recycle()
                blurredBitmap = null
            }
        }
        if (frontBitmap != null) {
            if (!frontBitmap!!.isRecycled) {
                frontBitmap!!.recycle()
                frontBitmap = null
            }
        }
        if (backBitmap != null) {
            if (!backBitmap!!.isRecycled) {
                backBitmap!!.recycle()
                backBitmap = null
            }
        }

        if (spiralBitmap != null) {
            if (!spiralBitmap!!.isRecycled) {
                spiralBitmap!!.recycle()
                spiralBitmap = null
            }
        }
        if (resultBitmap != null) {
            if (!resultBitmap!!.isRecycled) {
                resultBitmap!!.recycle()
                resultBitmap = null
            }
        }
        super.onDestroy()
    }

    /**
     * Renders the given view into a new bitmap through BitmapUtils; the caller takes ownership of
     * it.
     */
    fun getBitmapFromView( view: View): Bitmap {
        return BitmapUtils.getInstance().viewToBitmap( view)
    }


    /**
     * Produces blurredBitmap on an io thread, then on the main thread puts it in ivMain and
     * refreshes the background. Needs originalBitmap to be loaded.
     */
    private fun startLoadingSpiral() {
        progressBar.visibility = View.VISIBLE
        val segmenter = SegmenterProvider.getInstance()

      Single.fromCallable {
            // prepareSegmenter's load may not have run yet; the model loads only once.
            checkSegmenter()
            val bw = originalBitmap!!.width
            val bh = originalBitmap!!.height
            // Scales the longer side to the model input size. For example, with an input size of
            // 512 a 1024x768 source gives a scale of 0.5 and a 512x384 input.
            val scale = segmenter.getInputSize().toFloat() / Math.max(bw, bh)
            val sw = Math.round(bw * scale)
            val sh = Math.round(bh * scale)
            // If the model returns a square 512x512 mask for that input, the crop below starts at
            // (0, 64) and cuts out the 512x384 region that matches the image.
            val resizedScaled = BitmapResizer.instance.resize(originalBitmap, sw, sh)
            val maskBitmap = segmenter.segment(resizedScaled)

            if (maskBitmap != null) {
                val cropped = BitmapTools.crop(
                    maskBitmap, ((maskBitmap.width - sw) / 2), ((maskBitmap.height - sh) / 2),
                    sw, sh
                )
                // The cropped mask is scaled back to the source size and blurred, so the cut-out
                // gets soft edges instead of hard steps.
                val scaledBlurredBitmap = AppUtils.getInstance().blurBitmap(requireContext(),
                    BitmapTools.scale(cropped, bw, bh)!!
                )

                if (blurredBitmap != null) {
                    if (!blurredBitmap!!.isRecycled) {
                        blurredBitmap!!.recycle();
                        blurredBitmap = null
                    }
                }
                // applyMask recycles scaledBlurredBitmap itself, which is why the next line checks
                // isRecycled before recycling again.
                blurredBitmap = applyMask(originalBitmap, scaledBlurredBitmap)
                if (scaledBlurredBitmap != null && !scaledBlurredBitmap.isRecycled) {
                    scaledBlurredBitmap.recycle()
                }
                if (!maskBitmap.isRecycled) {
                    maskBitmap.recycle()
                }

            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  // Skips UI updates if the fragment was detached while segmentation ran.
                  if(activity!=null) {
                      progressBar.visibility = View.GONE
                      if (blurredBitmap != null) {
                          ivMain.setImageBitmap(blurredBitmap)
                      }

                      // The background shows the full source at the current blur level behind the
                      // sharp cut-out in ivMain.
                      showBitmap(originalBitmap!!, blurProgress )

                  }

                },
                { error ->
                  Log.e("SpiralFragment", "Spiral loading failed", error)
                  // Any failure in the chain ends here; the spinner is hidden and a toast is
                  // shown, while ivMain keeps whatever it showed before.
                  if (activity != null) {
                      progressBar.visibility = View.GONE
                      Toast.makeText(
                          activity,
                          resources.getString(R.string.some_problem_occured),
                          Toast.LENGTH_SHORT
                      ).show()
                  }
                }
            )

    }

    companion object {
        /**
         * Bundle for this fragment's arguments; onCreate reads the "source" key and passes it to
         * loadSourceBitmap.
         */
        fun createArguments(source: String): Bundle {
            val args = Bundle()
            args.putString("source", source)
            return args
        }
    }
}
