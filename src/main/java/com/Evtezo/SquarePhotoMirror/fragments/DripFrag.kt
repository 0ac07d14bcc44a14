/*
 * Edits one photo: it loads a source image, sizes the frame to the photo's aspect ratio, and runs
 * a filter on a scaled copy. The filter result is masked back onto the source photo. Drip and
 * splash overlays are picked from lists, and the drip is tinted with the chosen background color;
 * the composed frame is then captured and saved by an AsyncTask. The saved file goes either to a
 * share screen or back to MainActivity. onCreate must run before onViewCreated, and
 * loadSourceImage must run before processDripEffect and fitViewToBitmap, because they dereference
 * imageUtility and sourceBitmap. bitmapLock keeps the worker block and onDestroy from recycling
 * sourceBitmap or resultBitmap while the other uses them.
 */
package com.Evtezo.SquarePhotoMirror.fragments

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
import com.Evtezo.SquarePhotoMirror.activities.ShareActivity
import com.Evtezo.SquarePhotoMirror.adapters.ColorsListAdapter
import com.Evtezo.SquarePhotoMirror.adapters.DripAdapter
import com.Evtezo.SquarePhotoMirror.effects.AdManagerHolder
import com.Evtezo.SquarePhotoMirror.graphics.BitmapTransforms
import com.Evtezo.SquarePhotoMirror.listeners.ItemSelectListener
import com.Evtezo.SquarePhotoMirror.models.CollageCatalog
import com.Evtezo.SquarePhotoMirror.models.FxItem
import com.Evtezo.SquarePhotoMirror.touch.ImageTouchListener
import com.Evtezo.SquarePhotoMirror.utils.AppUtils
import com.Evtezo.SquarePhotoMirror.utils.BitmapScaler
import com.Evtezo.SquarePhotoMirror.utils.FileUtils
import com.Evtezo.SquarePhotoMirror.utils.ImageUtility
import com.google.firebase.crashlytics.FirebaseCrashlytics
import g.d.o
import java.util.ArrayList

/**
 * Holds every working bitmap in a field and recycles the old one before reassigning it, so at most
 * one copy of each kind stays alive.
 */
class DripFrag : Fragment() {

    /**
     * Chosen in loadSourceImage by comparing width with height; equal sides give Square, a wider
     * image gives Landscape, anything else Potrait.
     */
    enum class Orientation {
        Square, Landscape, Potrait
    }

    @BindView(R.id.flMain)
    lateinit var flMain: View

    @BindView(R.id.ivWatermark)
    lateinit var ivWatermark: ImageView

    @BindView(R.id.dripRecycle)
    lateinit var dripRecycle: RecyclerView

    @BindView(R.id.splashRecycle)
    lateinit var splashRecycle: RecyclerView

    @BindView(R.id.colorRecycle)
    lateinit var colorRecyle: RecyclerView

    @BindView(R.id.image)
    lateinit var ivMain: ImageView

    @BindView(R.id.splashButton)
    lateinit var splashButton: RelativeLayout

    @BindView(R.id.dripButton)
    lateinit var dripButton: RelativeLayout

    @BindView(R.id.splashSelect)
    lateinit var splashSelect: View

    @BindView(R.id.dripSelect)
    lateinit var dripSelect: View

    @BindView(R.id.splashText)
    lateinit var splashText: TextView

    @BindView(R.id.dripText)
    lateinit var dripText: TextView

    @BindView(R.id.drip)
    lateinit var drip: ImageView

    @BindView(R.id.loading_indicator_view)
    lateinit var progressBar: RelativeLayout

    @BindView(R.id.splash)
    lateinit var splash: ImageView

    /**
     * These are resource ids, not ARGB values; they must go through ContextCompat.getColor before
     * use, as onViewCreated does for blackColor.
     */
    private val accentColor: Int = R.color.colorAccent
    private val blackColor: Int = R.color.black
    private val shadowColor: Int = R.color.black

    private var handler: Handler? = null
    var dataHolder: CollageCatalog? = null
        private set
    private var imageUtility: ImageUtility? = null
    private var aspectRatio: Float = 0.toFloat()
    private var displayUtils: AppUtils? = null
    /**
     * Index into both the drip thumbnails and dataHolder.squareDrip; 0 means no drip overlay.
     */
    var dripIndex: Int = 0
    private var splashAdapter: DripAdapter? = null
    private var dripAdapter: DripAdapter? = null

    private var orientation: Orientation? = null
    private var viewSize: Point? = null
    /**
     * An ARGB value from the backgroundColors array; it paints the frame background and also tints
     * the drip overlay.
     */
    var backgroundColor: Int = 0
    private var sourceBitmap: Bitmap? = null
    private var splashBitmap: Bitmap? = null

    private var watermarkBitmap: Bitmap? = null
    private var screenWidth: Int = 0
    /**
     * Read in SaveImageTask.onPostExecute to choose between opening the share screen and handing
     * the path back to MainActivity.
     */
    var sharing: Boolean = false
        private set
    private var source: String? = null
    /**
     * Written inside the block in processDripEffect while bitmapLock is held, and recycled under
     * the same lock in onDestroy.
     */
    var resultBitmap: Bitmap? = null
    private var tintedBitmap: Bitmap? = null

    /**
     * Set from premium status in onViewCreated; disableWatermark can only turn it off.
     */
    private var showWatermark = true

    /**
     * Guards sourceBitmap and resultBitmap so onDestroy cannot recycle them while the filter block
     * is reading or replacing them.
     */
    private val bitmapLock = Any()

    /**
     * Resets both tabs to white, then marks only the passed view and its label with the accent
     * color; any other view leaves both tabs white.
     */
    private fun highlightSelection(view: View) {
        dripSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
        splashSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
        dripText.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        splashText.setTextColor(ContextCompat.getColor(activity!!, R.color.white))

        val selectedText: TextView
        when (view) {
            dripSelect -> {
                dripSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
                selectedText = dripText
            }
            splashSelect -> {
                splashSelect.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
                selectedText = splashText
            }
            else -> {
                return
            }
        }
        selectedText.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
    }

    /**
     * Registers a layout listener that removes itself on its first call, so the frame is measured
     * and fitted once. If the tree is not alive, nothing is registered and viewSize stays null.
     */
    private fun awaitLayout(view: View?) {
        if (view == null) return
        val viewTreeObserver = view.viewTreeObserver

        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        } else {
                            @Suppress("deprecation")
                            view.viewTreeObserver
                                .removeGlobalOnLayoutListener(this)
                        }

                        // Recording the size here lets later loadSourceImage calls fit the frame
                        // at once instead of waiting for layout again.
                        viewSize = Point(view.width, view.height)

                        fitViewToBitmap(view)
                    }
                }
            )
        }
    }

    /**
     * Fits the bitmap inside bounds while keeping its ratio, trying full width first. For example,
     * 1000x500 in 800x600 gives height 400, which fits, so the result is 800x400. For 500x1000,
     * the height would be 1600, so the height becomes 600 and the width 300.
     */
    fun calculateFitSize(pointBitmap: Point, bounds: Point?): Point {
        val ratio = pointBitmap.x.toFloat() / pointBitmap.y.toFloat()
        val dstWidthf: Float
        var dstHeightf: Float
        dstWidthf = bounds!!.x.toFloat()
        dstHeightf = dstWidthf / ratio
        if (dstHeightf <= bounds.y) {
            return Point(dstWidthf.toInt(), dstHeightf.toInt())
        }
        dstHeightf = bounds.y.toFloat()
        return Point((dstHeightf * ratio).toInt(), dstHeightf.toInt())
    }

    /**
     * Resizes the frame to the fitted size. For non-premium users with showWatermark on, it also
     * builds a watermark as wide as that size.
     */
    private fun fitViewToBitmap(view: View) {
        val dest = calculateFitSize(
            Point(sourceBitmap!!.width, sourceBitmap!!.height),
            viewSize
        )
        val lp = view.layoutParams
        lp.width = dest.x
        lp.height = dest.y
        view.layoutParams = lp
        if (!AppUtils.isPremium(activity) && showWatermark) {
            watermarkBitmap = ImageUtility.createWatermark(
                activity, dest.x, 1f
            )
            ivWatermark.setImageBitmap(watermarkBitmap)
            ivWatermark.visibility = View.VISIBLE
        }
    }

    // Keeps the pixels of srcBitmap only where the scaled mask is opaque.
    private fun applyMask(srcBitmap: Bitmap?, maskBitmap: Bitmap?): Bitmap? {
        // Stays null when either bitmap is null or the source has a zero side.
        var returnedBitmap: Bitmap? = null
        if (srcBitmap != null && maskBitmap != null) {
            val resizeWidth = srcBitmap.width
            val resizeHeight = srcBitmap.height
            if (resizeWidth > 0 && resizeHeight > 0) {
                // The caller's mask is recycled right after scaling, so callers must not use it
                // again.
                val cloneMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, resizeWidth, resizeHeight, true)
                if (!maskBitmap.isRecycled) {
                    maskBitmap.recycle()
                }
                returnedBitmap = Bitmap.createBitmap(resizeWidth, resizeHeight, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(returnedBitmap)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // DST_IN keeps the pixels already on the canvas (the source) and scales their
                // alpha by the mask's alpha.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                // The source must be drawn first so it is the destination that the mask then cuts.
                canvas.drawBitmap(srcBitmap, 0f, 0f, null)
                canvas.drawBitmap(cloneMaskBitmap, 0f, 0f, paint)
                paint.xfermode = null
                if (cloneMaskBitmap != null && !cloneMaskBitmap.isRecycled) {
                    cloneMaskBitmap.recycle()
                }
            }
        }
        return returnedBitmap
    }

    /**
     * Scales the source so its longer side equals adManager.maxSize; for 2000x1000 with maxSize
     * 512 the ratio is 0.256, giving 512x256. It filters that copy, center-crops the output back
     * to 512x256, resizes it to 2000x1000 and adds the watermark, then masks the source with it.
     */
    private fun processDripEffect() {
        progressBar.visibility = View.VISIBLE
        val adManager = AdManagerHolder.getInstance()
        o.q<Unit> {
            synchronized(bitmapLock) {

            val bmpWidth = sourceBitmap!!.width
            val bmpHeight = sourceBitmap!!.height

            val maxSize = adManager.maxSize
            val maxSizeDst = Math.max(bmpWidth, bmpHeight)
            val maxRatio = maxSize.toFloat() / maxSizeDst

            val dstWidth = Math.round(bmpWidth * maxRatio)
            val dstHeight = Math.round(bmpHeight * maxRatio)

            val resized = BitmapScaler.instance.scale(sourceBitmap, dstWidth, dstHeight)
            val effect = adManager.applyFilter(resized)
            if (effect != null) {
                // Offsets that center the crop when the filter output is larger; a 600x300 output
                // cropped to 512x256 gives x=44 and y=22.
                val x = (effect.width - dstWidth) / 2
                val y = (effect.height - dstHeight) / 2
                val center = BitmapTransforms.crop(effect, x, y, dstWidth, dstHeight)

                val watermark = AppUtils.getInstance()
                    .addWatermark(context!!, BitmapTransforms.resize(center, bmpWidth, bmpHeight)!!)

                // Drops the previous result before replacing it, so repeated runs do not keep two
                // full-size results.
                if (resultBitmap != null && !resultBitmap!!.isRecycled) {
                    resultBitmap!!.recycle()
                    resultBitmap = null
                }
                resultBitmap = applyMask(sourceBitmap, watermark)
                // applyMask already recycles the mask it is given, so this isRecycled check keeps
                // it from being recycled a second time.
                if (watermark != null && !watermark.isRecycled) {
                    watermark.recycle()
                }
                if (!effect.isRecycled) {
                    effect.recycle()
                }
            }
            }
        }.z(g.d.c0.a.b())
            .u(g.d.v.b.a.a())
            .w(
                {
                    // The fragment may be detached by the time this runs, so views are touched
                    // only while an activity is attached.
                    if (activity != null) {
                        progressBar.visibility = View.GONE
                        if (resultBitmap != null) {
                            ivMain.setImageBitmap(resultBitmap)
                        }
                    }
                }, { e ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                    if (activity != null) {
                        progressBar.visibility = View.GONE
                        Toast.makeText(activity, "Some Problem occur", Toast.LENGTH_SHORT).show()
                    }
                }
            )
    }

    /**
     * Runs AdManagerHolder initialization with the application context inside o.q. Both lambdas
     * passed to w are empty, so nothing is done with what they receive.
     */
    private fun loadSettings() {
        fun loadAdvertisingSettings(): Boolean =
            AdManagerHolder.getInstance()
                .initialize(activity!!
                .applicationContext)

        o.q<Boolean> { loadAdvertisingSettings() }
            .z(g.d.c0.a.b())
            .u(g.d.v.b.a.a())
            .w(
                { },
                { }
            )
    }

    /**
     * Builds the drip and splash adapters only once and just refreshes them on later calls;
     * thumbnails are a fifth of the screen width. The color adapter is rebuilt on every call.
     */
    private fun setupAdapters() {
        if (dripAdapter == null) {
            dripAdapter = DripAdapter(
                activity, screenWidth / 5, CollageCatalog.getInstance().dripThumbs,
                object : ItemSelectListener {
                    override fun onItemSelected(item: Any?) {
                        dripIndex = item as Int
                        // Index 0 hides the drip overlay and clears its image; any other index
                        // decodes and tints that squareDrip entry.
                        if (dripIndex == 0) {
                            drip.visibility = View.GONE
                            drip.setImageBitmap(null)
                        } else {
                            drip.visibility = View.VISIBLE
                            updateDripPreview(dripIndex, backgroundColor, dataHolder!!.squareDrip)
                        }
                    }
                }
            )
            dripRecycle.adapter = dripAdapter
        } else {
            dripAdapter!!.notifyDataSetChanged()
        }
        if (splashAdapter == null) {
            splashAdapter = DripAdapter(
                activity, screenWidth / 5, CollageCatalog.getInstance().splashThumbs,
                object : ItemSelectListener {
                    override fun onItemSelected(item: Any?) {
                        val index = item as Int
                        // The old splash is cleared from the view before it is recycled, so the
                        // view never draws a recycled bitmap; index 0 leaves the splash empty.
                        splash.setImageBitmap(null)
                        if (splashBitmap != null && !splashBitmap!!.isRecycled) {
                            splashBitmap!!.recycle()
                            splashBitmap = null
                        }
                        if (index != 0) {
                            val options = BitmapFactory.Options()
                            // A sample size of 1 decodes the resource at full resolution.
                            options.inSampleSize = 1
                            splashBitmap = BitmapFactory.decodeResource(
                                this@DripFrag.resources,
                                dataHolder!!.splashImage[index].resId,
                                options
                            )
                            splash.setImageBitmap(splashBitmap)
                        }
                    }
                }
            )
            splashRecycle.adapter = splashAdapter
        } else {
            splashAdapter!!.notifyDataSetChanged()
        }

        val backgroundColors = resources.getIntArray(R.array.backgroundColors)
        val adapter = ColorsListAdapter(activity, ColorsListAdapter.ColorShape.CIRCLE_WITH_MARGIN,
            backgroundColors, object : ItemSelectListener {
                override fun onItemSelected(item: Any?) {
                    // Changes the frame background and re-tints the current drip entry, so the
                    // overlay follows the new color.
                    backgroundColor = item as Int
                    flMain.setBackgroundColor(backgroundColor)
                    updateDripPreview(dripIndex, backgroundColor, dataHolder!!.squareDrip)
                }
            })
        colorRecyle.adapter = adapter
    }

    // Fills the opaque area of the bitmap with the given color and recycles the input.
    fun tintBitmap(color: Int, bitmap: Bitmap?): Bitmap {
        val target = Bitmap.createBitmap(bitmap!!.width, bitmap.height, bitmap.config)
        val canvas = Canvas(target)
        val paint = Paint()
        paint.isAntiAlias = true

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.isDither = true

        canvas.drawBitmap(bitmap, 0f, 0f, null)

        canvas.drawColor(color, PorterDuff.Mode.SRC_IN)

        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return target
    }

    /**
     * Turns the watermark off when the user is premium or the flag is true, and never turns it
     * back on.
     */
    fun disableWatermark(disableWatermark: Boolean) {
        if (AppUtils.isPremium(activity) || disableWatermark) {
            showWatermark = false
            ivWatermark.visibility = View.GONE
        }
    }

    /**
     * Sets up the toolbar, loads the source image, and starts the filter before building the
     * adapters, because both depend on sourceBitmap and dataHolder. The first fit waits for
     * layout, after showWatermark is set below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is MainActivity) {
            (activity as MainActivity).setupToolbar()
            (activity as MainActivity).setToolbarTitle(this.resources.getString(R.string.drip))
            (activity as MainActivity).setToolbarVisible(true)
        }

        // The default background is the first entry of the same array that the color list shows.
        backgroundColor = resources.getIntArray(R.array.backgroundColors)[0]
        loadSettings()

        dripRecycle.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        splashRecycle.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        colorRecyle.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        val shadowColor = ContextCompat.getColor(activity!!, blackColor)

        loadSourceImage(source)

        processDripEffect()
        setupAdapters()

        drip.setOnTouchListener(ImageTouchListener())


        splashButton.setOnClickListener {
            dripRecycle.visibility = View.GONE
            splashRecycle.visibility = View.VISIBLE
            highlightSelection(splashSelect)

        }

        dripButton.setOnClickListener {
            dripRecycle.visibility = View.VISIBLE
            splashRecycle.visibility = View.GONE
            highlightSelection(dripSelect)
        }

        dripRecycle.visibility = View.VISIBLE
        splashRecycle.visibility = View.GONE
        highlightSelection(dripSelect)

        val isAdFree = AppUtils.isPremium(activity)
        // Non-premium users see the watermark; tapping it opens the purchase screen.
        showWatermark = !isAdFree

        ivWatermark.setOnClickListener { view1 ->
            val intent = Intent(activity, PurchasePremiumActivity::class.java)
            intent.putExtra("fromActivity", "Watermark")
            startActivityForResult(intent, 2114)
        }

    }

    // Result of the premium screen opened from the watermark (request code 2114).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2114) {
            if (data == null) {
                return
            }
            val extras = data.extras
            val value = extras!!.getString("value")
            extras.getString("from")
            disableWatermark(value == "watchAds")
        }
    }

    /**
     * Recycles any earlier source, then decodes the new one with 1024 passed as both size limits.
     * The first call waits for layout to learn the frame size; later calls reuse viewSize.
     */
    fun loadSourceImage(source: String?) {


        if (sourceBitmap != null && !sourceBitmap!!.isRecycled) {
            sourceBitmap!!.recycle()
        }

        sourceBitmap = imageUtility!!.loadBitmap(source, 1024, 1024)

        aspectRatio = sourceBitmap!!.width.toFloat() / sourceBitmap!!.height

        orientation =
            if (sourceBitmap!!.width == sourceBitmap!!.height) {
                Orientation.Square
            } else if (sourceBitmap!!.width > sourceBitmap!!.height) {
                Orientation.Landscape
            } else {
                Orientation.Potrait
            }

        if (viewSize == null) {
            awaitLayout(flMain)
        } else {
            fitViewToBitmap(flMain)
        }


    }


    /**
     * Decodes the chosen drip resource at full size and tints it. The view is cleared before the
     * old tinted bitmap is recycled; tintBitmap recycles the decoded bitmap, so only the tinted
     * copy stays alive.
     */
    fun updateDripPreview(dripIndex: Int, backgroundColor: Int, dripImage: ArrayList<FxItem>) {

        val options = BitmapFactory.Options()
        options.inSampleSize = 1

        var bitmap = BitmapFactory.decodeResource(
            resources,
            dripImage[dripIndex].resId,
            options
        )

        drip.setImageBitmap(null)

        if (tintedBitmap != null && !tintedBitmap!!.isRecycled) {
            tintedBitmap!!.recycle()
            tintedBitmap = null
        }

        tintedBitmap = tintBitmap(backgroundColor, bitmap)

        drip.setImageBitmap(tintedBitmap)

    }

    /**
     * The arguments must hold "source", as set by createArguments; without arguments, the bundle!!
     * line throws. screenWidth sets the thumbnail size in setupAdapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        source = bundle!!.getString("source")

        imageUtility = ImageUtility.getInstance()
        displayUtils = AppUtils.getInstance()
        dataHolder = CollageCatalog.getInstance()
        screenWidth = displayUtils!!.getDisplaySize(activity).x
        handler = Handler()

    }

    /**
     * Captures the frame with the watermark still visible and saves it; sharing set to true sends
     * the result to the share screen.
     */
    fun startSharing() {
        sharing = true

        val bitmap = captureView(flMain)
        SaveImageTask().execute(bitmap)
    }

    /**
     * Shows the interstitial only when the activity already holds one.
     */
    fun showInterstitialAd() {
        if ((activity as BaseActivity).interstitialAd != null) {
            (activity as BaseActivity).showInterstitialAd()
        }
    }

    /**
     * Shows the rewarded ad only when the activity already holds one.
     */
    fun showRewardedAd() {
        if ((activity as BaseActivity).rewardedAd != null) {
            (activity as BaseActivity).showRewardedAd()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_drip, container, false)
        // Binding must happen before onViewCreated, because every @BindView field is lateinit.
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * Hides the watermark before the capture, so it does not appear in the saved image, then
     * switches MainActivity to tab 2.
     */
    fun saveToTab2() {
        ivWatermark.visibility = View.GONE
        (activity as MainActivity).showTab(2)
        sharing = false
        val bitmap = captureView(flMain)
        SaveImageTask().execute(bitmap)
    }

    /**
     * Source and result are recycled under bitmapLock so the filter block cannot be using them at
     * that moment; the tinted and splash bitmaps are only touched from list listeners.
     */
    override fun onDestroy() {
        synchronized(bitmapLock) {
        if (sourceBitmap != null && !sourceBitmap!!.isRecycled) {
            sourceBitmap!!.recycle()
            sourceBitmap = null
        }
        if (resultBitmap != null && !resultBitmap!!.isRecycled) {
            resultBitmap!!.recycle()
            resultBitmap = null
        }
        }

        if (tintedBitmap != null && !tintedBitmap!!.isRecycled) {
            tintedBitmap!!.recycle()
            tintedBitmap = null
        }
        if (splashBitmap != null && !splashBitmap!!.isRecycled) {
            splashBitmap!!.recycle()
            splashBitmap = null
        }
        super.onDestroy()
    }

    /**
     * Inner class, so onPostExecute reads the fragment's current sharing and showWatermark values.
     */
    private inner class SaveImageTask : AsyncTask<Bitmap, Void, Uri>() {

        internal lateinit var imageUtility: ImageUtility

        override fun onPreExecute() {
            imageUtility = ImageUtility.getInstance()
            progressBar.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg bitmaps: Bitmap): Uri? {
            val sourceBitmap = bitmaps[0]
            // Saves a mutable copy and then recycles the captured bitmap. A null, recycled or
            // empty bitmap yields a null Uri, which leads to the error toast.
            return if (sourceBitmap != null && !sourceBitmap.isRecycled && sourceBitmap.width > 0 && sourceBitmap.height > 0) {
                val imageFile = FileUtils.getDirectory(activity, "MirrorPhotoCollage")
                imageUtility.saveBitmap(imageFile, sourceBitmap.copy(sourceBitmap.config, true))
                if (!sourceBitmap.isRecycled) {
                    sourceBitmap.recycle()
                }
                Uri.fromFile(imageFile)
            } else {
                null
            }
        }

        override fun onProgressUpdate(vararg values: Void) {}

        override fun onPostExecute(uri: Uri?) {
            // Returns early when the fragment has been detached, since the steps below need the
            // activity.
            if (activity == null) {
                return
            }
            progressBar.visibility = View.GONE
            if (uri != null) {
                // Sharing adds the file to the gallery, passes its path to ShareActivity under
                // "filenew", and opens it.
                if (sharing) {
                    imageUtility.addToGallery(activity, uri.path)
                    val intent = Intent(activity as BaseActivity?, ShareActivity::class.java)
                    intent.putExtra("filenew", uri.path.toString())
                    startActivity(intent)
                    if (!AppUtils.isPremium((activity as BaseActivity?))) {
                        (activity as BaseActivity?)!!.dismissLoading()
                    }
                } else {
                    // Hands the path to MainActivity, pops this fragment, and passes on the
                    // watermark setting. An IllegalStateException is recorded instead of being
                    // thrown.
                    try {
                        (activity as MainActivity).setPhotoPath(uri.path)
                        popBackStackFragment()
                        (activity as MainActivity).setShowWatermark(this@DripFrag.showWatermark)
                    } catch (ise : IllegalStateException){
                        FirebaseCrashlytics.getInstance().recordException(ise)
                    }

                }
                (activity as BaseActivity).dismissLoading()
            } else {
                Toast.makeText(activity as MainActivity, "Some Problem occur", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Pops the top entry of the activity's back stack, which closes this editor when it is on top.
     */
    fun popBackStackFragment() {
        val fragMan = activity!!.supportFragmentManager
        fragMan.popBackStack()
    }

    /**
     * Renders the view, including the overlays and watermark visible at that moment, into a bitmap
     * for saving.
     */
    fun captureView(_view: View): Bitmap {
        return ImageUtility.getInstance()
            .loadBitmapFromView(_view)
    }

    /**
     * Same as saveToTab2, except that MainActivity switches to tab 1 before the capture.
     */
    fun saveToTab1() {
        ivWatermark.visibility = View.GONE
        (activity as MainActivity).showTab(1)
        sharing = false
        val bitmap = captureView(flMain)
        SaveImageTask().execute(bitmap)
    }

    companion object {

        /**
         * Builds the arguments that onCreate requires, storing the path under the "source" key.
         */
        fun createArguments(source: String): Bundle {
            val bundle = Bundle()
            bundle.putString("source", source)
            return bundle
        }
    }
}
