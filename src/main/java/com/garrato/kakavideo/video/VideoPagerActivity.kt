/*
 * Shows the templates from the intent as pages of a ViewPager and, on each page change, asks the
 * server for the newly selected page's details, which are cached in videoDetail while currentItem
 * still points at that page. The per-page view arrays start as detached placeholders, and
 * VideoPageAdapter replaces an entry with the real views when it builds that page. Making goes
 * start button, a 200 ms delayed post on handler, an optional VIP gate, then make. make downloads
 * and unpacks the source zip, downloadFonts fetches the fonts behind a progress ring, and
 * startTemplateEdit opens TemplateEditActivity. Billing and a rewarded ad are set up in onCreate,
 * and a verified purchase leads refreshUser to reread the user.
 */
package com.garrato.kakavideo.video

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.billing.BillingViewModel
import app.media.ConfirmClickListener
import app.media.DismissClickListener
import app.media.FileUtils
import app.media.ToastUtils
import app.net.TextResponseHandler
import app.video.ui.CancelLoadingClickListener
import app.video.ui.DownloadTaskListener
import app.video.ui.EmptyAdListener
import app.video.ui.VipSchemeResponseHandler
import billing.db.AugmentedSkuDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.garrato.kakavideo.R
import com.garrato.kakavideo.basic.MyApplication
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.bean.MaterialListBean
import com.garrato.kakavideo.bean.PayBean
import com.garrato.kakavideo.bean.UserInfoResponse
import com.garrato.kakavideo.bean.VideoDetailBean
import com.garrato.kakavideo.support.RequestParams
import com.garrato.kakavideo.widget.RoundProgressBar
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import com.loopj.android.http.FileAsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import ui.pager.transform.SlidePageTransformer
import unnamed.RewardAdAction
import java.io.File
import java.io.IOException
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * The templates passed in (videolist, position, type, title) in a vertical pager: the current one
 * plays its preview; it can be favourited, and made: a VIP template asks a user who is not VIP for
 * a rewarded ad or VIP first; making downloads the template and its fonts, then opens the editor.
 */
class VideoPagerActivity : BaseActivity() {

    val logTag = "VideoPagerActivity"
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var billingViewModel: BillingViewModel
    lateinit var mRewardedVideoAd: RewardedVideoAd
    /**
     * Set by purchase just before the billing flow starts.
     */
    var selectedProduct: AugmentedSkuDetails? = null
    val productMap: MutableMap<String, AugmentedSkuDetails> = HashMap()
    var pendingPay: PayBean? = null
    var purchaseReceipt: Purchase? = null
    /**
     * Shared by make and purchase: each puts a new ProgressDialog here, and the response callbacks
     * dismiss whichever one is current.
     */
    var loadingDialog: Dialog? = null
    var pendingDialog: Dialog? = null
    /**
     * Built by downloadFonts as not cancellable, so back and outside taps do not close it; its
     * cancel button goes to CancelLoadingClickListener.
     */
    var fontDialog: Dialog? = null
    /** The requests of making a template are this screen's; cancelling them cancels the screen's requests. */
    val requestTag: Context get() = this
    /**
     * Null until the current page's detail request succeeds; make and startTemplateEdit read it,
     * so pressing make before the reply arrives ends in a toast.
     */
    var videoDetail: VideoDetailBean? = null
    /**
     * Index into videoList and the four view arrays; starts from the "position" extra and follows
     * onPageSelected.
     */
    var currentItem = 0
    /**
     * The folder that unzip returns, handed to the editor as the "path" extra.
     */
    var templatePath: String? = null
    lateinit var videoList: List<MaterialListBean>
    /**
     * All four arrays are sized to videoList with placeholder views in onCreate; instantiateItem
     * swaps in the real views of each page it builds.
     */
    lateinit var playIcons: Array<ImageView>
    lateinit var progressBars: Array<ProgressBar>
    lateinit var videoViews: Array<VideoView>
    lateinit var likeIcons: Array<ImageView>
    /**
     * Created on its first use, which is in showPriceDialog.
     */
    private val priceDialog by lazy(PriceDialogInitializer)
    /**
     * Main-thread handler for the delayed start of making; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** The answer of the server's purchase check: on success the user's VIP state is read again. */
    val payCallback = object : TextResponseHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
            loadingDialog?.dismiss()
            val result = gson.fromJson(responseString, JsonObject::class.java)
            if (result != null && result.get("code").asInt == 0) {
                refreshUser()
            } else {
                ToastUtils.show(result?.get("msg")?.asString ?: getString(R.string.pay_failed))
            }
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
            loadingDialog?.dismiss()
            ToastUtils.show(R.string.pay_failed)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_pager)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Unchecked cast, hence the suppression: the "videolist" extra must be a serializable List
        // of MaterialListBean.
        videoList = intent.getSerializableExtra("videolist") as List<MaterialListBean>
        currentItem = intent.getIntExtra("position", 0)
        findViewById<TextView>(R.id.title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.image_back).setOnClickListener { finish() }
        playIcons = Array(videoList.size) { ImageView(this) }
        progressBars = Array(videoList.size) { ProgressBar(this) }
        videoViews = Array(videoList.size) { VideoView(this) }
        likeIcons = Array(videoList.size) { ImageView(this) }

        val pager = findViewById<ViewPager>(R.id.preview_pager)
        pager.setPageTransformer(false, SlidePageTransformer())
        pager.adapter = VideoPageAdapter(this)
        // Set after the adapter, because ViewPager ignores setCurrentItem while it has no adapter.
        pager.currentItem = currentItem
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Pauses the page being left while currentItem still indexes it, and only then
                // moves on.
                videoViews[currentItem].pause()
                currentItem = position
                fetchDetail()
            }
        })
        // The listener was added after the starting page was set, so it did not fire for it; this
        // fetches that page's details.
        fetchDetail()

        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        billingViewModel.observe(this, GooglePayCallback(this))
        MobileAds.initialize(this, EmptyAdListener)
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            // make runs once the user has earned the ad's reward.
            override fun onRewarded() = make()

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
            }
        })
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", AdRequest.Builder().build())
        // The VIP scheme is requested only while MyApplication.vipScheme is still null.
        if (MyApplication.vipScheme == null) {
            httpClient.post(context, MyApplication.getInstance().baseUrl + "pay_info/index_v2_5", RequestParams(), VipSchemeResponseHandler(this))
        }
    }

    /** The current template's details: its files, fonts and favourite state. */
    fun fetchDetail() {
        val template = videoList[currentItem]
        videoDetail = null // the earlier page's details are not this one's
        MyApplication.currentMaterialId = template.id
        val params = RequestParams()
        params.put("material_id", template.id)
        // Captured so a reply can be matched to its page: if the user swipes from page 2 to 3
        // before page 2's reply arrives, index 2 differs from currentItem 3 and the reply is
        // dropped.
        val index = currentItem
        httpClient.post(context, MyApplication.getInstance().baseUrl + "material/info", params, object : TextResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                val detail = gson.fromJson(responseString, VideoDetailBean::class.java)
                if (index == currentItem && detail != null && detail.code == 0) {
                    videoDetail = detail
                    // A favorite_status of 1 shows this page's like icon as selected.
                    likeIcons[index].isSelected = detail.data.material_info.favorite_status == 1
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                // On failure videoDetail stays null, so making is refused until a later fetch
                // succeeds.
                ToastUtils.show(R.string.network_error)
            }
        })
    }

    /**
     * Builds each page's views on demand and writes them into the activity's arrays at that page's
     * position.
     */
    class VideoPageAdapter(val activity: VideoPagerActivity) : PagerAdapter() {

        override fun getCount() = activity.videoList.size

        /**
         * instantiateItem returns the page view itself, so the view doubles as the pager's key
         * object.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(activity).inflate(R.layout.item_video_page, container, false)
            val template = activity.videoList[position]
            page.findViewById<TextView>(R.id.tv_video_name).text = template.title
            Glide.with(activity).load(template.cover_image).into(page.findViewById(R.id.iv_cover))
            activity.playIcons[position] = page.findViewById(R.id.iv_play)
            activity.progressBars[position] = page.findViewById(R.id.progress)
            activity.videoViews[position] = page.findViewById(R.id.video_view)
            activity.likeIcons[position] = page.findViewById(R.id.iv_like)
            activity.videoViews[position].setVideoPath(template.video)
            // The page's spinner is hidden once its video is prepared.
            activity.videoViews[position].setOnPreparedListener { activity.progressBars[position].visibility = View.GONE }
            // The same listener class serves both icons and is told apart by its first argument: 1
            // for the play icon, 0 for the like icon.
            activity.playIcons[position].setOnClickListener(PlayFavoriteClickListener(1, position, this))
            activity.likeIcons[position].setOnClickListener(PlayFavoriteClickListener(0, position, this))
            val label = page.findViewById<TextView>(R.id.tv_make)
            page.findViewById<View>(R.id.start_make).setOnClickListener {
                // Posted 200 ms later through the activity's handler, so onDestroy's
                // removeCallbacksAndMessages drops it if the screen closes first.
                activity.handler.postDelayed(DelayedActivityTask(0, StartMakingTask(activity, page, label, position)), 200)
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    /**
     * Bundles what the delayed start of making carries: the activity, the page view, its make
     * label and the page index.
     */
    class StartMakingTask(val activity: VideoPagerActivity, val frame: View, val label: TextView, val index: Int)

    /** Make: a VIP template asks a user who is not VIP for a rewarded ad or VIP first. */
    fun startMakingFromTask(frame: View, label: TextView, index: Int) {
        /**
         * A view_type of 1 puts the gate in front of users who are not VIP; every other case goes
         * straight to make.
         */
        if (videoList[index].view_type == 1 && !NativeUser.getInstance().isVip) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_gate, null)
            val dialog = AlertDialog.Builder(this).setView(view).create()
            view.findViewById<View>(R.id.see_video).setOnClickListener(ConfirmClickListener(dialog, RewardAdAction(0, this)))
            view.findViewById<View>(R.id.payment).setOnClickListener(ConfirmClickListener(dialog, RewardAdAction(1, this)))
            view.findViewById<View>(R.id.tv_cancel).setOnClickListener(DismissClickListener(dialog))
            dialog.show()
            // Returns so that making waits for the choice made in the dialog.
            return
        }
        make()
    }

    /** Downloads the template's source file and unpacks it, then its fonts. */
    fun make() {
        // Uses the details cached by fetchDetail for the current page; when they are missing
        // because they have not arrived yet or the request failed, making stops with a toast.
        val info = videoDetail?.data?.material_info
        if (info == null) {
            ToastUtils.show("数据获取失败")
            return
        }
        // The zip is saved at the local path FileUtils.downloadPath gives for the source URL.
        val zip = File(FileUtils.downloadPath(info.source_file))
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading))
        httpClient.get(context, info.source_file, object : FileAsyncHttpResponseHandler(zip) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, file: File) {
                loadingDialog?.dismiss()
                try {
                    // unzip throws IOException on read errors and on an entry that would land
                    // outside its folder; either way the fonts and the editor are skipped.
                    templatePath = unzip(file)
                } catch (e: IOException) {
                    ToastUtils.show(R.string.download_fail)
                    return
                }
                // A null font list is treated as empty, which goes straight to the editor.
                downloadFonts(info.font_list ?: emptyList())
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, file: File?) {
                loadingDialog?.dismiss()
                ToastUtils.show(R.string.download_fail)
            }
        })
    }

    private fun unzip(zip: File): String {
        // The folder sits beside the zip and takes its name without the extension: /d/abc.zip
        // unpacks into /d/abc.
        val folder = File(zip.parentFile, zip.nameWithoutExtension)
        ZipInputStream(zip.inputStream()).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val target = File(folder, entry.name)
                // The separator is appended so that a sibling such as /d/abcdef does not pass as
                // inside /d/abc; an entry "../x" resolves to /d/x and is rejected.
                if (!target.canonicalPath.startsWith(folder.canonicalPath + File.separator)) {
                    throw IOException("entry outside the folder: " + entry.name)
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parent folders are created here because a file entry can come before its
                    // directory entry, or without one.
                    target.parentFile?.mkdirs()
                    // copyTo reads only up to the end of the current zip entry.
                    FileOutputStream(target).use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
        return folder.path
    }

    private fun downloadFonts(fonts: List<VideoDetailBean.FontBean>) {
        if (fonts.isEmpty()) {
            // With no fonts the editor opens at once and no dialog is shown.
            startTemplateEdit()
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_font_loading, null)
        val progressBar = view.findViewById<RoundProgressBar>(R.id.roundProgressBar)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(CancelLoadingClickListener(this))
        fontDialog = AlertDialog.Builder(this).setView(view).setCancelable(false).show()
        // One progress slot per font; each listener gets this shared array together with its own
        // index i and the shared task list.
        val progresses = IntArray(fonts.size)
        val tasks = ArrayList<DownloadTask>()
        fonts.forEachIndexed { i, font ->
            val path = FileUtils.fontPath(font.url)
            val file = File(path)
            // The okdownload builder takes a folder and a file name, so the path from
            // FileUtils.fontPath is split into the two.
            val task = DownloadTask.Builder(font.url, file.parentFile!!).setFilename(file.name).build()
            tasks.add(task)
            // Each task is queued to run asynchronously, so the fonts download side by side.
            task.enqueue(DownloadTaskListener(this, progresses, i, progressBar, tasks, font, path))
        }
    }

    /** Opens the editor on the unpacked template. */
    fun startTemplateEdit() {
        // Without cached details nothing happens.
        val info = videoDetail?.data?.material_info ?: return
        val intent = Intent(this, TemplateEditActivity::class.java)
        // The folder from the last successful unzip.
        intent.putExtra("path", templatePath)
        intent.putExtra("cover", info.cover_image)
        startActivity(intent)
    }

    fun purchase(sku: AugmentedSkuDetails) {
        selectedProduct = sku
        // The spinner stays up until a billing or server callback dismisses loadingDialog.
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.please_waiting))
        billingViewModel.purchase(this, sku)
    }

    fun showPriceDialog() {
        // The host is set on every show, before the dialog is displayed.
        priceDialog.host = this
        priceDialog.show(supportFragmentManager, "VipPriceDialog")
    }

    /** Reads the user again from the server, after a purchase was verified. */
    fun refreshUser() {
        httpClient.post(context, MyApplication.getInstance().baseUrl + "user/info", RequestParams(), object : TextResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                // The TypeToken keeps the generic BaseResponse<UserInfoResponse> type, which Gson
                // needs to parse the data field.
                val type = object : TypeToken<com.garrato.base.bean.BaseResponse<UserInfoResponse>>() {}.type
                val response: com.garrato.base.bean.BaseResponse<UserInfoResponse>? = gson.fromJson(responseString, type)
                if (response != null && response.isSuccess) {
                    // The stored user is replaced only on success; a failed request leaves it
                    // unchanged.
                    NativeUser.getInstance().user = response.data.user_info
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
            }
        })
    }

    /** The answer to favouriting (kind 0) or un-favouriting (kind -1) the template of page index. */
    inner class FavoriteResponseHandler(val kind: Int, val icon: View, val index: Int) : TextResponseHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
            val result = gson.fromJson(responseString, JsonObject::class.java)
            // The change is written into the cached details; if none are loaded, the reply is
            // dropped.
            val info = videoDetail?.data?.material_info ?: return
            if (result == null || result.get("code").asInt != 0) {
                ToastUtils.show(result?.get("msg")?.asString ?: getString(R.string.network_error))
                return
            }
            if (kind == 0) {
                info.favorite_status = 1
                // Keeps the id that the server returns in data.material_favorite_id.
                info.material_favorite_id = result.getAsJsonObject("data").get("material_favorite_id").asInt
            } else {
                info.favorite_status = 0
            }
            // The icon is set from the updated state, not straight from kind.
            icon.isSelected = info.favorite_status == 1
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
            ToastUtils.show(R.string.network_error)
        }
    }

    override fun onDestroy() {
        // Drops any pending delayed start of making before the activity goes away.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Lets Java callers open the price dialog with a static call.
         */
        @JvmStatic
        fun openPriceDialog(activity: VideoPagerActivity) = activity.showPriceDialog()
    }
}
