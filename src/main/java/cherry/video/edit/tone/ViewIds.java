/*
 * Gathers the screens' layout ids into one class of int constants, each read from the R.id field
 * of exactly its own name, so the ids a screen can look up are listed in one place. The class
 * holds no state and cannot be instantiated.
 */
package cherry.video.edit.tone;

/**
 * The view ids that screens look up through their view caches; each is the R.id of the same name.
 */
public final class ViewIds {
    /**
     * Near-twin names such as adContainer and ad_container, topBar and topbar, or videoView and
     * video_view are separate fields with separate R.id sources, so a lookup must use the spelling
     * that matches the id in question.
     */
    public static final int adContainer = R.id.adContainer;
    public static final int ad_container = R.id.ad_container;
    public static final int ad_container2 = R.id.ad_container2;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int btnExtractAudio = R.id.btnExtractAudio;
    public static final int btnLocalVideo = R.id.btnLocalVideo;
    public static final int btnSetting = R.id.btnSetting;
    public static final int compressGroup = R.id.compressGroup;
    public static final int emptyView = R.id.emptyView;
    public static final int empty_view = R.id.empty_view;
    public static final int ivExtractAudio = R.id.ivExtractAudio;
    public static final int qib_back = R.id.qib_back;
    public static final int recycler_local_video = R.id.recycler_local_video;
    public static final int recycler_main = R.id.recycler_main;
    public static final int recycler_my_work = R.id.recycler_my_work;
    public static final int sb_video_progress = R.id.sb_video_progress;
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int tv_time_end = R.id.tv_time_end;
    public static final int tv_time_start = R.id.tv_time_start;
    public static final int videoView = R.id.videoView;
    public static final int video_view = R.id.video_view;

    private ViewIds() {
    }
}
