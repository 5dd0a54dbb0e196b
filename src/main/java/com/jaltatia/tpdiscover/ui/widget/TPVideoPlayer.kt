package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.SeekBar
import com.jaltatia.tpdiscover.data.gIsAllowFlowPlay
import com.jaltatia.tpdiscover.network.NetworkReceiver
import com.jaltatia.tpdiscover.network.OnNetworkStateChangeListener
import com.jaltatia.tpdiscover.util.gone
import com.jaltatia.tpdiscover.util.visible
import com.jaltatia.tpdiscover.videoplayer.VideoPlayerBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The discover video player: a MediaPlayer drawing on the TextureView of view_tp_video_player, with
 * its title, play and progress controls. It starts playing once its surface is ready. On mobile
 * data it plays only after the user has allowed it (gIsAllowFlowPlay); a switch to mobile data
 * while playing pauses it and offers the button that allows it.
 */
class TPVideoPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener, OnNetworkStateChangeListener {

    enum class PlayerStatus { IDLE, PREPARING, PLAYING, PAUSE, MANUAL_PAUSE, COMPLETE, ERROR }

    val binding: VideoPlayerBinding = VideoPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    var mState = PlayerStatus.IDLE
    var mBackHandler: () -> Unit = {}
    var mMoreHandler: (isFullscreen: Boolean) -> Unit = {}
    var mShareHandler: (isFullscreen: Boolean) -> Unit = {}
    var mTPOrientationUtils: TPOrientationUtils? = null

    private var mUrl = ""
    private var mForcePortrait = false
    private var mMediaPlayer: MediaPlayer? = null
    private var mSurface: Surface? = null
    private val mNetworkReceiver = NetworkReceiver().apply { addListener(this@TPVideoPlayer) }
    private val mHandler = Handler(Looper.getMainLooper())
    private val mTimeFormat = SimpleDateFormat("mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("GMT") }
    private val mProgressTask = object : Runnable {
        override fun run() {
            val player = mMediaPlayer ?: return
            if (mState == PlayerStatus.PLAYING) {
                binding.progress.max = player.duration
                binding.progress.progress = player.currentPosition
                binding.currentTimeTv.text = mTimeFormat.format(player.currentPosition.toLong())
                binding.totalTv.text = mTimeFormat.format(player.duration.toLong())
            }
            mHandler.postDelayed(this, 500)
        }
    }

    private val isFullscreen: Boolean
        get() = mTPOrientationUtils?.isFullscreen == true

    init {
        binding.surfaceView.surfaceTextureListener = this
        binding.titleBackBtn.setOnClickListener { mBackHandler() }
        binding.titleMoreBtn.setOnClickListener { mMoreHandler(isFullscreen) }
        binding.finishShareBtn.setOnClickListener { mShareHandler(isFullscreen) }
        binding.finishRefreshBtn.setOnClickListener { release(); start() }
        binding.failBtn.setOnClickListener { release(); start() }
        binding.playDisBtn.setOnClickListener { if (mState == PlayerStatus.IDLE) start() else resume() }
        binding.playMiniBtn.setOnClickListener { if (mState == PlayerStatus.IDLE) start() else resume() }
        binding.pauseMiniBtn.setOnClickListener { pause(); mState = PlayerStatus.MANUAL_PAUSE }
        binding.fullscreenBtn.setOnClickListener { mTPOrientationUtils?.toggleFullscreen() }
        binding.flowPlayBtn.setOnClickListener {
            gIsAllowFlowPlay = true
            binding.flowPlayBtn.gone()
            if (mState == PlayerStatus.IDLE) start() else resume()
        }
        binding.progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) mMediaPlayer?.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        showControls()
    }

    fun setUrl(url: String) {
        mUrl = url
    }

    /** A portrait video keeps the portrait screen in full screen too. */
    fun setForcePortrait(forcePortrait: Boolean) {
        mForcePortrait = forcePortrait
    }

    fun isForcePortrait() = mForcePortrait

    fun setTitle(title: String) {
        binding.titleTv.text = title
    }

    private fun isOnMobileData(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
    }

    fun start() {
        if (mUrl.isEmpty()) return
        if (isOnMobileData() && !gIsAllowFlowPlay) {
            binding.flowPlayBtn.visible()
            return
        }
        val surface = mSurface ?: return
        mState = PlayerStatus.PREPARING
        showControls()
        val player = MediaPlayer()
        try {
            mMediaPlayer = player.apply {
                setDataSource(mUrl)
                setSurface(surface)
                setOnPreparedListener {
                    it.start()
                    mState = PlayerStatus.PLAYING
                    showControls()
                    mHandler.post(mProgressTask)
                }
                setOnCompletionListener {
                    mState = PlayerStatus.COMPLETE
                    showControls()
                }
                setOnErrorListener { _, _, _ ->
                    mState = PlayerStatus.ERROR
                    showControls()
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            player.release()
            mState = PlayerStatus.ERROR
            showControls()
        }
    }

    fun pause() {
        if (mState == PlayerStatus.PLAYING) {
            mMediaPlayer?.pause()
            mState = PlayerStatus.PAUSE
            showControls()
        }
    }

    fun resume() {
        val player = mMediaPlayer ?: return start()
        if (mState == PlayerStatus.PREPARING) return
        if (mState == PlayerStatus.ERROR) {
            release()
            return start()
        }
        if (isOnMobileData() && !gIsAllowFlowPlay) {
            binding.flowPlayBtn.visible()
            return
        }
        player.start()
        mState = PlayerStatus.PLAYING
        showControls()
    }

    fun release() {
        mHandler.removeCallbacks(mProgressTask)
        mMediaPlayer?.release()
        mMediaPlayer = null
        mState = PlayerStatus.IDLE
        showControls()
    }

    private fun showControls() {
        binding.loadingBar.visibility = if (mState == PlayerStatus.PREPARING) VISIBLE else GONE
        binding.finishLayer.visibility = if (mState == PlayerStatus.COMPLETE) VISIBLE else GONE
        binding.failBtn.visibility = if (mState == PlayerStatus.ERROR) VISIBLE else GONE
        binding.playDisBtn.visibility = if (mState == PlayerStatus.IDLE) VISIBLE else GONE
        val playing = mState == PlayerStatus.PLAYING
        binding.pauseMiniBtn.visibility = if (playing) VISIBLE else GONE
        binding.playMiniBtn.visibility = if (playing) GONE else VISIBLE
    }

    override fun onWifiConnected() {
        binding.flowPlayBtn.gone()
    }

    override fun onMobileConnected() {
        if (gIsAllowFlowPlay) return
        pause()
        binding.flowPlayBtn.visible()
    }

    override fun onDisconnected() = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mNetworkReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(mNetworkReceiver, filter)
        }
    }

    override fun onDetachedFromWindow() {
        context.unregisterReceiver(mNetworkReceiver)
        release()
        super.onDetachedFromWindow()
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surfaceTexture)
        if (mState == PlayerStatus.IDLE) start()
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        release()
        mSurface?.release()
        mSurface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
}
