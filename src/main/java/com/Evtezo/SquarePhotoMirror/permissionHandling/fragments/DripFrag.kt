/*
 * Shows a chosen photo with its foreground cut out by a segmentation model, and lets the user lay
 * a tinted drip overlay and a splash background over a coloured frame, then saves the frame as an
 * image. onCreate reads the source path and the shared helper singletons, and onCreateView binds
 * the views. onViewCreated then starts segmenter setup on an io thread, decodes the photo, sizes
 * the frame once layout is known, and builds the three horizontal pickers. The cutout runs off the
 * main thread and is shown by onDone. Export renders flMain to a bitmap and hands it to
 * SaveImageTask, which either opens the share screen or returns the saved path to MainActivity.
 * Each bitmap field is recycled before it is replaced and again in onDestroy.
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
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter
import com.Evtezo.SquarePhotoMirror.adapters.DripAdapter
import app.imageutil.AppUtils
import app.imageutil.BitmapResizer
import app.imageutil.BitmapUtils
import app.imageutil.FileUtils
import imaging.BitmapTools
import app.mirror.MirrorConfig
import app.mirror.OverlayOption
import segmentation.Segmenter
import segmentation.SegmenterProvider
import app.touch.ZoomRotateTouchListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The companion's handlers take the fragment as an explicit argument and change its fields and
 * views directly, so they only work between onCreateView, when the views are bound, and onDestroy.
 */
class DripFrag : Fragment() {

    /**
     * Checked by fitImageToView before it adds the badge for non-premium users, and passed to
     * openEditorFragment; onViewCreated and onAdWatched clear it.
     */
    private var showWatermark: Boolean = true
    /**
     * Path read from the arguments in onCreate and passed to loadImage.
     */
    private var source: String? = null
    private var imageUtility: BitmapUtils? = null
    private var displayUtil: AppUtils? = null
    private var handler: Handler? = null


    /**
     * Decoded by loadImage at no more than 1024x1024; runCutout reads it on an io thread and
     * fitImageToView uses its size.
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * Stays null until the first global layout of flMain, and loadImage uses that null to choose
     * between waiting for layout and fitting at once.
     */
    private var viewSize: Point? = null
    /**
     * One fifth of this width is the item size given to the drip and splash adapters.
     */
    private var screenWidth: Int = 0

    /**
     * Width over height, for example 800x600 gives 1.333.
     */
    private var aspectRatio: Float = 0f

    private val accentColorRes = R.color.colorAccent
    private val blackColorRes = R.color.black
    private val defaultColorRes = R.color.black

    /**
     * loadImage picks the value by comparing width with height, so a 600x600 image is Square and a
     * 600x800 one is Potrait.
     */
    enum class Orientation {
        Square, Landscape, Potrait
    }

    private var watermarkBitmap: Bitmap? = null
    /**
     * Foreground cutout built by runCutout and shown in ivMain by onDone; other classes may read
     * it but only this fragment sets it.
     */
    var maskedBitmap: Bitmap? = null
        private set
    /**
     * Tinted overlay owned by this fragment; setDripImage recycles the old one before replacing
     * it.
     */
    private var dripBitmap: Bitmap? = null

    private var dataHolder: MirrorConfig? = null
    /**
     * ARGB colour int, used both as the frame background and as the drip tint; onViewCreated
     * starts it at the first entry of backgroundColors.
     */
    private var selectedColor: Int = 0
    /**
     * Index into squareDrip; 0 means no drip, and onDripSelected hides the overlay for it.
     */
    private var selectedDrip: Int = 0

    private var splashBitmap: Bitmap? = null

    /**
     * Set by the export methods and read in SaveImageTask.onPostExecute to choose between sharing
     * and returning to the editor.
     */
    private var sharing: Boolean = false
    private var orientation: Orientation? = null

    /**
     * Both adapters are built on the first setupRecyclers call and only refreshed on later calls.
     */
    private var dripAdapter: DripAdapter? = null
    private var splashAdapter: DripAdapter? = null


    companion object {
        /**
         * The "source" key has to match the one onCreate reads, or source is null and loadImage
         * gets no path.
         */
        fun createArguments(source: String): Bundle {
            val bundle = Bundle()
            bundle.putString("source", source)
            return bundle
        }

        private fun initSegmenter(frag: DripFrag): Boolean {
            // Runs on an io thread from setupAsyncLoad; if the fragment is detached, activity!!
            // throws and the error reaches onCutoutFailed through the subscriber.
            return SegmenterProvider.getInstance().initialize(frag.activity!!.applicationContext)
        }

        /**
         * Shows the splash picker in place of the drip picker and highlights the splash tab.
         */
        private fun onSplashClick(frag: DripFrag, view: View) {
            frag.dripRecycle.visibility = View.GONE
            frag.splashRecycle.visibility = View.VISIBLE
            frag.updateTabColors(frag.splashSelect)
        }

        private fun onDripClick(frag: DripFrag, view: View) {
            frag.dripRecycle.visibility = View.VISIBLE
            frag.splashRecycle.visibility = View.GONE
            frag.updateTabColors(frag.dripSelect)
        }

        /**
         * The request code here has to match the one onActivityResult checks, or the purchase
         * result is ignored.
         */
        private fun openPurchase(frag: DripFrag, view: View) {
           val intent = Intent(frag.activity, PurchasePremiumActivity::class.java)
           intent.putExtra("fromActivity", "NoDialog")
           frag.startActivityForResult(intent, 2114)
        }

        /**
         * Position 0 only clears the splash; any other position first clears it, then decodes that
         * entry's preview at full size and shows it.
         */
        private fun onSplashSelected(frag: DripFrag, o: Any) {
            val position = o as Int
            if (position == 0) {
                // The view is cleared before the bitmap is recycled so the ImageView never draws a
                // recycled bitmap.
                frag.splash.setImageBitmap(null)
                if (frag.splashBitmap != null)
                    if (!frag.splashBitmap!!.isRecycled) {
                        frag.splashBitmap!!.recycle()
                        frag.splashBitmap = null
                    }
            } else {
                frag.splash.setImageBitmap(null)
                if (frag.splashBitmap != null)
                    if (!frag.splashBitmap!!.isRecycled) {
                        frag.splashBitmap!!.recycle()
                        frag.splashBitmap = null
                    }

                val options = BitmapFactory.Options()
                // A sample size of 1 decodes the resource at full resolution with no downsampling.
                options.inSampleSize = 1
                frag.splashBitmap = BitmapFactory.decodeResource(
                    frag.resources,
                    frag.dataHolder!!.colorBackgrounds[position].previewRes,
                    options
                )
                frag.splash.setImageBitmap(frag.splashBitmap)
            }
        }

        /**
         * Re-tints the current drip with the new colour; if onDripSelected has hidden the drip, it
         * stays GONE and only its bitmap is rebuilt.
         */
        private fun onColorSelected(frag: DripFrag, o: Any) {

            frag.selectedColor = o as Int
            frag.flMain.setBackgroundColor(frag.selectedColor)

            frag.setDripImage(frag.selectedDrip, frag.selectedColor, frag.dataHolder!!.squareDrip)

        }

        /**
         * Index 0 hides and empties the overlay; any other index makes it visible and decodes and
         * tints that pattern in the current colour.
         */
        private fun onDripSelected(frag: DripFrag, o: Any) {
            frag.selectedDrip = o as Int
            if (frag.selectedDrip == 0) {
                frag.drip.visibility = View.GONE
                frag.drip.setImageBitmap(null)
            } else {
                frag.drip.visibility = View.VISIBLE
                frag.setDripImage(frag.selectedDrip, frag.selectedColor, frag.dataHolder!!.squareDrip)
            }
        }

        /**
         * Runs on an io thread from startCutout. It shrinks the source to the segmenter's input
         * size, segments it, cuts the padding off the result, blurs the mask while scaling it back
         * to source size, and masks the source with it. If segment returns null, maskedBitmap
         * keeps its old value.
         */
        private fun runCutout(frag: DripFrag, deeplapInterface: Segmenter) {
            val srcBitmapWidth = frag.sourceBitmap!!.width
            val srcBitmapHeight = frag.sourceBitmap!!.height
            // scale the source so its longer side matches the segmenter's input size
            val scale = deeplapInterface.inputSize.toFloat() / Math.max(
                srcBitmapWidth,
                srcBitmapHeight
            )
            // With an input size of 500 and a 1000x750 source, scale is 0.5, which gives 500x375.
            val resizedWidth = Math.round(srcBitmapWidth * scale)
            val resizedHeight = Math.round(srcBitmapHeight * scale)
            val resizedSrcBitmap =
                BitmapResizer.instance.resize(frag.sourceBitmap, resizedWidth, resizedHeight)
            val croppedBitmap = deeplapInterface.segment(resizedSrcBitmap)


            if (croppedBitmap != null) {
                // The offsets centre the crop: a 500x500 segmenter output with a 500x375 image
                // gives offsets 0 and 62, keeping rows 62 to 436.
                val scaledMask = BitmapTools.crop(
                    croppedBitmap,
                    (croppedBitmap.width - resizedWidth) / 2,
                    (croppedBitmap.height - resizedHeight) / 2,
                    resizedWidth,
                    resizedHeight
                )
                // The mask is scaled back to the full source size before blurring, so the mask
                // edge is softened at the final resolution.
                val scaledMaskFinal = AppUtils.getInstance().blurBitmap(
                    frag.context!!,
                    BitmapTools.scale(scaledMask, srcBitmapWidth, srcBitmapHeight)!!
                )

                // The previous cutout is recycled before the new one is assigned, so repeated runs
                // do not hold two full-size results.
                if (frag.maskedBitmap != null)
                    if (!frag.maskedBitmap!!.isRecycled) {
                        frag.maskedBitmap!!.recycle()
                        frag.maskedBitmap = null
                    }

                // maskBitmap recycles the mask it is given, so the isRecycled check below stops a
                // second recycle.
                frag.maskedBitmap = frag.maskBitmap(frag.sourceBitmap, scaledMaskFinal)

                if (scaledMaskFinal != null)
                    if (!scaledMaskFinal.isRecycled)
                        scaledMaskFinal.recycle()
                if (!croppedBitmap.isRecycled)
                    croppedBitmap.recycle()
            }
        }
    }

    /**
     * A true result from initialization starts the cutout; a false result or an exception reports
     * failure instead. Both outcomes are delivered on the main thread.
     */
    private fun setupAsyncLoad() {
        val frag = this

        Single.fromCallable {
            initSegmenter(frag)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ready ->
                if (ready) startCutout() else onCutoutFailed()
            }, { onCutoutFailed() })
    }

    /**
     * The activity check covers callbacks that arrive after the fragment has been detached, when
     * resources and views are no longer usable.
     */
    private fun onCutoutFailed() {
        if (activity == null)
            return
        progressBar.visibility = View.GONE
        Toast.makeText(activity, resources.getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show()
    }

    /**
     * Unlike the other two, the colour adapter is built again on every call.
     */
    private fun setupRecyclers() {
        run {
            val adapter = dripAdapter
            if (adapter == null) {
                val frag = this
                dripAdapter = DripAdapter(activity, screenWidth / 5, MirrorConfig.getInstance().preDripPatterns
                    , { o -> onDripSelected(frag, o) })


                dripRecycle.adapter = dripAdapter
            } else
                adapter.notifyDataSetChanged()
        }


        run {
            val adapter = splashAdapter
            if (adapter == null) {
                val frag = this
                splashAdapter = DripAdapter(activity, screenWidth / 5, MirrorConfig.getInstance().preColorBackgrounds
                    , { o -> onSplashSelected(frag, o) })


                splashRecycle.adapter = splashAdapter
            } else
                adapter.notifyDataSetChanged()
        }
        run {
            val frag = this
            val adapter = ColorsListAdapter(activity,
                ColorsListAdapter.ShapeMode.CIRCLE_WITH_MARGIN, resources.getIntArray(R.array.backgroundColors)
                , { o -> onColorSelected(frag, o) })
            colorRecyle.adapter = adapter
        }
    }

    /**
     * Both tabs are first reset to white, and then only the view passed in is highlighted; any
     * other view leaves both tabs white.
     */
    private fun updateTabColors(view: View?) {
        dripSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
        splashSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
        dripText.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        splashText.setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        when(view) {
            dripSelect -> {
                dripSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
                dripText.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
            }
            splashSelect-> {
                splashSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
                splashText.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
            }
        }

    }


    /**
     * The listener removes itself on its first call, so the size is recorded and the image fitted
     * only once. If the observer is not alive, nothing is registered and viewSize stays null.
     */
    private fun waitForLayout(view: View?) {
        if(view == null)
            return
        val vto = view.viewTreeObserver
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewSize = Point(view.width, view.height)
                    fitImageToView(view)
                }
            })
        }
    }


    /**
     * Resizes the frame to the largest size with the photo's aspect ratio inside viewSize. For
     * non-premium users with showWatermark set, it also builds a badge as wide as the frame.
     */
    private fun fitImageToView(view: View) {
        // fit view to image
        val width = sourceBitmap!!.width
        val height = sourceBitmap!!.height

        val size = fitPointToBounds(Point(width, height), viewSize)

        val params = view.layoutParams
        params.width = size.x
        params.height = size.y
        view.layoutParams = params
        if (!AppUtils.isPremium(activity) && showWatermark) {

            watermarkBitmap = BitmapUtils.createAppBadge(activity,
                size.x,
                1f)

            ivWatermark.setImageBitmap(watermarkBitmap)
            ivWatermark.visibility = View.VISIBLE
        }
    }

    // Largest size with pointBitmap's aspect ratio that fits inside bounds
    fun fitPointToBounds(pointBitmap: Point, bounds: Point?): Point {
        // A 1000x500 bitmap (ratio 2) in 800x600 bounds gives height 400, which fits, so 800x400.
        // A 500x1000 bitmap (ratio 0.5) gives height 1600, so the else path yields 300x600.
        // Fractions are truncated by toInt.
        val ratio = pointBitmap.x.toFloat() / pointBitmap.y
        val boundsWidth = bounds!!.x
        var fittedHeight = boundsWidth / ratio
        var fittedWidth = boundsWidth.toFloat()
        val boundsHeight = bounds.y
        // Too tall at full width, so height is capped at the bounds and width follows from the
        // ratio.
        if (fittedHeight > boundsHeight) {
            fittedHeight = boundsHeight.toFloat()
            fittedWidth = fittedHeight * ratio
        }
        return Point(fittedWidth.toInt(), fittedHeight.toInt())
    }

    /**
     * The progress overlay is shown before the background work, and onDone or onCutoutFailed hides
     * it again.
     */
    private fun startCutout() {
        progressBar.visibility = View.VISIBLE
        val deeplapInterface = SegmenterProvider.getInstance()
        val frag = this
        Single.fromCallable {
            runCutout(frag, deeplapInterface)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ o -> onDone(o) }
                , { onCutoutFailed() })
    }

    /**
     * Skips the update if the fragment has been detached; a null cutout leaves ivMain as it was.
     */
    private fun onDone(u: Unit) {
        if (activity == null)
            return
        progressBar.visibility = View.GONE
        if (maskedBitmap != null) {
            ivMain.setImageBitmap(maskedBitmap)
        }

    }

    /**
     * setupAsyncLoad runs before loadImage, but its main-thread callback cannot run until this
     * method returns, so sourceBitmap is set before startCutout reads it. If decoding fails,
     * runCutout throws on the null bitmap and onCutoutFailed reports it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is MainActivity) {
            (activity as MainActivity).showActionBar()

            (activity as MainActivity).setTitleText(resources.getString(R.string.drip))
            (activity as MainActivity).setDoneSaveVisible(true)
        }

        // Uses the first palette entry as the default so tinting works before the user picks a
        // colour.
        selectedColor = resources.getIntArray(R.array.backgroundColors)[0]
        setupAsyncLoad()
        dripRecycle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        splashRecycle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        colorRecyle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)


        ContextCompat.getColor(activity!!, blackColorRes)

        loadImage(source)

        setupRecyclers()

        drip.setOnTouchListener(ZoomRotateTouchListener())


        val frag = this
        splashButton.setOnClickListener({ view -> onSplashClick(frag, view) })
        dripButton.setOnClickListener({ view -> onDripClick(frag, view) })

        dripRecycle.visibility = View.VISIBLE
        splashRecycle.visibility = View.GONE

        // The drip picker is the visible tab at start, matching the visibility set just above.
        updateTabColors(dripSelect)

        AppUtils.isPremium(activity)
        // The watermark starts hidden with the flag cleared, so the later layout pass in
        // fitImageToView does not show the badge.
        showWatermark = false
        ivWatermark.visibility = View.GONE
        // Tapping the badge opens the purchase screen; its result arrives in onActivityResult.
        ivWatermark.setOnClickListener({ view -> openPurchase(frag, view) })
    }


    /**
     * The old source is recycled but the field is only reassigned by the decode below. A failed
     * decode shows a toast and leaves the frame unsized.
     */
    fun loadImage(source: String?) {

        if (sourceBitmap != null)
            if (!sourceBitmap!!.isRecycled) {
                sourceBitmap!!.recycle()
            }

        sourceBitmap = imageUtility!!.loadScaledBitmap(source,
            1024, 1024)

        if (sourceBitmap == null) {
            Toast.makeText(activity, resources.getString(R.string.some_problem_occured), Toast.LENGTH_SHORT).show()
        } else {
            // The float conversion keeps the fraction, so 1024x768 gives 1.333 and not 1.
            aspectRatio = sourceBitmap!!.width / sourceBitmap!!.height.toFloat()
            orientation = if (sourceBitmap!!.width == sourceBitmap!!.height)
                Orientation.Square
            else if (sourceBitmap!!.width > sourceBitmap!!.height)
                Orientation.Landscape
            else
                Orientation.Potrait

            // Before the first layout the size is unknown, so fitting waits for the layout
            // callback; after that it is applied at once.
            if (viewSize == null)
                waitForLayout(flMain)
            else
                fitImageToView(flMain)
        }

    }


    /**
     * Draws the bitmap, then fills it with the colour in SRC_IN mode, so the colour replaces the
     * pixels but keeps their alpha. The input bitmap is recycled, so callers must not use it
     * afterwards.
     */
    fun tintBitmap(mCurrentColor: Int, bitmap: Bitmap?): Bitmap {
        val mResultBitmap = Bitmap.createBitmap(bitmap!!.width, bitmap.height,
            bitmap.config!!)
        val mCanvas = Canvas(mResultBitmap)
        val mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        mPaint.isDither = true

        mCanvas.drawBitmap(bitmap, 0f, 0f, null)
        mCanvas.drawColor(mCurrentColor, PorterDuff.Mode.SRC_IN)

        if (!bitmap.isRecycled)
            bitmap.recycle()
        return mResultBitmap
    }

    /**
     * Returns null for a missing bitmap or a zero size. The caller's mask is consumed: it is
     * recycled here after scaling.
     */
    private fun maskBitmap(original: Bitmap?, mask: Bitmap?): Bitmap? {
        if (original == null || mask == null)
            return null
        val width = original.width
        val height = original.height

        if (width <= 0 || height <= 0)
            return null

        // The mask is scaled to the original's exact size so the two line up pixel for pixel when
        // drawn at 0,0.
        val mask2 = Bitmap.createScaledBitmap(mask, width, height, true)
        if (!mask.isRecycled)
            mask.recycle()

        // ARGB_8888 keeps the alpha channel that carries the cutout's transparent background.
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        // DST_IN keeps only the pixels of the original that the mask covers
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(original, 0f, 0f, null)
        canvas.drawBitmap(mask2, 0f, 0f, paint)
        paint.xfermode = null

        if (mask2 != null && !mask2.isRecycled)
            mask2.recycle()

        return result
    }

    /**
     * Premium users and a watched ad both remove the watermark; otherwise it stays as it is.
     */
    fun onAdWatched(watched: Boolean) {
        if (AppUtils.isPremium(activity) || watched) {
            showWatermark = false
            ivWatermark.visibility = View.GONE
        }
    }


    fun popBackStack() {
        activity!!.supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Saves a copy of the rendered frame and recycles the bitmap it was given. The file's Uri, or
     * null for unusable input, goes to onPostExecute on the main thread.
     */
    private inner class SaveImageTask : AsyncTask<Bitmap, Void, Uri>() {

        lateinit var imageUtility: BitmapUtils

        override fun onPreExecute() {
            imageUtility = BitmapUtils.getInstance()

            progressBar.visibility = View.VISIBLE
        }

        override fun onProgressUpdate(vararg values: Void?) {}

        override fun doInBackground(vararg params: Bitmap?): Uri? {

            // A null, recycled or empty bitmap returns null so that onPostExecute shows the error
            // toast.
            if (params[0] == null
                || params[0]!!.isRecycled
                || (params[0])!!.width <= 0
                || (params[0])!!.height <= 0
            ) {
                return null
            }
            val imgFile = FileUtils.getOutputFile(activity, "MirrorPhotoCollage")
            // The copy is mutable and shares no pixels with the input, which is recycled just
            // below.
            imageUtility.saveBitmap(imgFile, params[0]!!.copy(params[0]!!.config!!, true))


            if (params[0] != null && !params[0]!!.isRecycled)
                params[0]!!.recycle()

            return Uri.fromFile(imgFile)
        }

        /**
         * When sharing, the file is scanned and the share screen opened. Otherwise the path is
         * handed to MainActivity, this fragment is popped and the editor opened. An
         * IllegalStateException from that fragment change is swallowed.
         */
        override fun onPostExecute(result: Uri?) {
            if (activity == null)
                return
            progressBar.visibility = View.GONE
            if (result == null) {
                Toast.makeText(activity as MainActivity?, "Some Problem occur", Toast.LENGTH_SHORT).show()
            } else {
                if (sharing) {
                    imageUtility.scanMediaFile(activity, result.path)
                    val i = Intent(activity as BaseActivity?, ShareActivityNew::class.java)
                    i.putExtra("filenew", result.path.toString())
                    startActivity(i)
                    if (!AppUtils.isPremium(activity as BaseActivity)) {
                        (activity as BaseActivity).onSaveFinished()
                    }
                } else {

                    try {
                        (activity as MainActivity).setPendingSelection(result.path)
                        popBackStack()
                        (activity as MainActivity).openEditorFragment(showWatermark)
                    } catch (ignore: IllegalStateException) {
                    }

                }
            }
        }
    }


    /**
     * The watermark is hidden before flMain is captured, so the badge is left out of the saved
     * image.
     */
    fun exportToEditor() {
        ivWatermark.visibility = View.GONE
        (activity as MainActivity).setLayoutMode(2)
        sharing = false

        val bitmap = getBitmapFromView(flMain)
        SaveImageTask().execute(bitmap)
    }

    /**
     * Takes the same path as exportToEditor; only the layout mode passed to MainActivity differs.
     */
    fun exportToGallery() {
        ivWatermark.visibility = View.GONE
        (activity as MainActivity).setLayoutMode(1)
        sharing = false
        val bitmap = getBitmapFromView(flMain)
        SaveImageTask().execute(bitmap)
    }


    /**
     * The watermark is left as it is, so a visible badge is part of the shared image.
     */
    fun shareImage() {
        sharing = true
        val bitmap = getBitmapFromView(flMain)
        SaveImageTask().execute(bitmap)
    }

    fun getBitmapFromView(view: View): Bitmap {
        return BitmapUtils.getInstance().viewToBitmap(view)

    }

    /**
     * Shows the exit dialog only when the activity has one.
     */
    fun handleBack() {

        if ((activity as BaseActivity).exitDialog != null)
            (activity as BaseActivity).showExitDialog()

    }

    /**
     * Shows the save dialog only when the activity has one.
     */
    fun notifyBaseActivityStop() {

        if ((activity as BaseActivity).saveDialog != null)
            (activity as BaseActivity).showSaveDialog()
    }

    /**
     * Decodes the chosen pattern at full size and tints it; tintBitmap recycles the decoded copy,
     * so only the tinted result is kept.
     */
    fun setDripImage(selection: Int, selectedColor: Int, dripImage: ArrayList<OverlayOption>) {
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        val bitmap2 = BitmapFactory.decodeResource(
            resources,
            dripImage[selection].previewRes,
            options
        )
        drip.setImageBitmap(null)
        // The old overlay is detached from the view and recycled before the new one replaces it.
        if (dripBitmap != null)
            if (!dripBitmap!!.isRecycled) {
                dripBitmap!!.recycle()
                dripBitmap = null
            }

        dripBitmap = tintBitmap(selectedColor, bitmap2)

        drip.setImageBitmap(dripBitmap)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the purchase request is handled; a missing intent is ignored, and an intent without
        // extras throws on the assertion below.
        if (requestCode == 2114) {
            if (data == null) return
            val bundle: Bundle = data.extras!!
            val result = bundle.getString("value")
            val from = bundle.getString("from")
            // Only the "watchAds" result counts as a watched ad; onAdWatched also checks premium
            // status again.
            onAdWatched(result == "watchAds")

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Arguments from createArguments are required. A missing bundle throws here.
        source = bundle!!.getString("source")
        // All helpers are shared singletons fetched once and held for the fragment's life.
        imageUtility = BitmapUtils.getInstance()
        displayUtil = AppUtils.getInstance()
        dataHolder = MirrorConfig.getInstance()
        // Screen width is read here, before any view exists, because setupRecyclers needs it to
        // size items.
        screenWidth = displayUtil!!.getScreenSize(activity).x


        handler = Handler()
    }

    /**
     * The views below are bound by ButterKnife in onCreateView; reading one before that throws
     * because it is lateinit.
     */
    @BindView(R.id.dripText)
    lateinit var dripText: TextView

    @BindView(R.id.flMain)
    lateinit var flMain: View

    @BindView(R.id.image)
    lateinit var ivMain: ImageView

    @BindView(R.id.ivWatermark)
    lateinit var ivWatermark: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_drip, container, false)
        // Binding must happen before onViewCreated, which uses these views at once.
        ButterKnife.bind(this, view)
        return view
    }


    @BindView(R.id.splashButton)
    lateinit var splashButton: RelativeLayout


    @BindView(R.id.dripButton)
    lateinit var dripButton: RelativeLayout

    @BindView(R.id.drip)
    lateinit var drip: ImageView

    @BindView(R.id.splash)
    lateinit var splash: ImageView

    @BindView(R.id.dripRecycle)
    lateinit var dripRecycle: RecyclerView

    @BindView(R.id.splashRecycle)
    lateinit var splashRecycle: RecyclerView

    @BindView(R.id.dripSelect)
    lateinit var dripSelect: View

    @BindView(R.id.splashSelect)
    lateinit var splashSelect: View

    @BindView(R.id.splashText)
    lateinit var splashText: TextView

    @BindView(R.id.colorRecycle)
    lateinit var colorRecyle: RecyclerView

    @BindView(R.id.loading_indicator_view)
    lateinit var progressBar: RelativeLayout

    /**
     * Recycles the four fragment-owned bitmaps and nulls each field before the superclass
     * teardown.
     */
    override fun onDestroy() {

        if (sourceBitmap != null)
            if (!sourceBitmap!!.isRecycled) {
                sourceBitmap!!.recycle()
                sourceBitmap = null
            }

        if (maskedBitmap != null)
            if (!maskedBitmap!!.isRecycled) {
                maskedBitmap!!.recycle()
                maskedBitmap = null
            }

        if (dripBitmap != null)
            if (!dripBitmap!!.isRecycled) {
                dripBitmap!!.recycle()
                dripBitmap = null
            }

        if (splashBitmap != null)
            if (!splashBitmap!!.isRecycled) {
                splashBitmap!!.recycle()
                splashBitmap = null
            }

        super.onDestroy()
    }


    /**
     * Lets the host read the last export mode without being able to change it.
     */
    val isSharing: Boolean
        get() {
            return sharing
        }

}
