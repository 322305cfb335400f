package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api;

import d.b_2;

import d.b.c_2;
import d.b.e;
import d.b.f;
import d.b.n;

import sylara.vidjoy.vidstatus.statusvideo.app.memes.viewer.ViewerListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.response.MemesListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.app_status.AppStatus;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_report.VideoReport;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_request.VideoRequest;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category.CategoryListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.model.image_list.DpImageListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.model.viewer.DpImageViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category.JokesCategoryListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes.JokesSmsListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.status.JokesSmsStatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer.JokeViewerUpdateResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms.JokesSmsItemsResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category.QuotesCategoryResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.viewer.QuotesViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.QuoteListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category.CategoryResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.StatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.viewer.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.language.StatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search.SearchStatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.SearchStatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.FreeAppGroup;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection;

/**
 * Remote endpoints for the app. Most are form-encoded POSTs that send my_id and user_auth_token
 * first. The base URL comes from whichever RetrofitClient getter built the instance.
 */
public interface ApiService {

    /**
     * Counter endpoints take a category id, an item id and img_type. The parameter names match the
     * form keys here, but some methods below do not.
     */
    @e
    @n(a = "video_couner.php")
    b_2<ViewerResponse> getVideoCounter(@c_2(a = "my_id") String myId,
                                        @c_2(a = "user_auth_token") String userAuthToken,
                                        @c_2(a = "video_cat_id") String video_cat_id,
                                        @c_2(a = "video_id") String video_id,
                                        @c_2(a = "img_type") String img_type);

    @e
    @n(a = "video_category.php")
    b_2<CategoryResponse> getVideoCategories(@c_2(a = "my_id") String myId,
                                             @c_2(a = "user_auth_token") String userAuthToken,
                                             @c_2(a = "data_offset") String data_offset);

    /**
     * data_offset is sent as a String, so any paging arithmetic must be done by the caller before
     * the call.
     */
    @e
    @n(a = "video_list.php")
    b_2<StatusResponse> getVideoList(@c_2(a = "my_id") String myId,
                                     @c_2(a = "user_auth_token") String userAuthToken,
                                     @c_2(a = "video_cat_id") String video_cat_id,
                                     @c_2(a = "data_offset") String data_offset);

    /**
     * The Java parameter names are shifted: the one named data_offset carries lan_name, and
     * data_offset2 carries data_offset.
     */
    @e
    @n(a = "video_language.php")
    b_2<StatusListResponse> getVideoLanguages(@c_2(a = "my_id") String myId,
                                              @c_2(a = "user_auth_token") String userAuthToken,
                                              @c_2(a = "lan_name") String data_offset,
                                              @c_2(a = "data_offset") String data_offset2);

    /**
     * Trading and popular share the VideoStatusResponse type, so a change to that model affects
     * both endpoints.
     */
    @e
    @n(a = "video_trading.php")
    b_2<VideoStatusResponse> getTradingVideos(@c_2(a = "my_id") String myId,
                                              @c_2(a = "user_auth_token") String userAuthToken,
                                              @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "video_popular.php")
    b_2<VideoStatusResponse> getPopularVideos(@c_2(a = "my_id") String myId,
                                              @c_2(a = "user_auth_token") String userAuthToken,
                                              @c_2(a = "data_offset") String data_offset);

    /**
     * The random list returns SearchStatusListResponse, not the video list type, even though it
     * pages by data_offset.
     */
    @e
    @n(a = "video_random.php")
    b_2<SearchStatusListResponse> getRandomVideos(@c_2(a = "my_id") String myId,
                                                  @c_2(a = "user_auth_token") String userAuthToken,
                                                  @c_2(a = "data_offset") String data_offset);

    /**
     * Search sends only the identity fields, with no query term or offset.
     */
    @e
    @n(a = "video_search.php")
    b_2<SearchStatusResponse> searchVideos(@c_2(a = "my_id") String myId,
                                           @c_2(a = "user_auth_token") String userAuthToken);
    ///////////////////// APP STATUS

    @e
    @n(a = "vidjoy_splash.php")
    b_2<AppStatus> getSplash(@c_2(a = "my_id") String myId,
                             @c_2(a = "mac_id") String video_cat_id,
                             @c_2(a = "app_package_name") String video_id,
                             @c_2(a = "app_version_code") String img_type);
    //////////////////////VIDEO REQUEST

    @e
    @n(a = "video_request.php")
    b_2<VideoRequest> requestVideo(@c_2(a = "my_id") String myId,
                                   @c_2(a = "user_auth_token") String userAuthToken,
                                   @c_2(a = "app_package_name") String video_cat_id,
                                   @c_2(a = "req_name") String video_id,
                                   @c_2(a = "req_email") String img_type,
                                   @c_2(a = "req_desc") String userNmae);


    //////////////////////VIDEO REPORT

    @e
    @n(a = "video_report.php")
    b_2<VideoReport> reportVideo(@c_2(a = "my_id") String myId,
                                 @c_2(a = "user_auth_token") String userAuthToken,
                                 @c_2(a = "vds_id") String video_cat_id,
                                 @c_2(a = "vds_name") String video_id,
                                 @c_2(a = "report_email") String img_type,
                                 @c_2(a = "report_type") String userNmae,
                                 @c_2(a = "report_desc") String reportedEmail);

    //////////////////// MORE APPS

    @f(a = "moreapps.php")
    b_2<FreeAppGroup> getMoreApps();

    /**
     * The two more-apps calls are plain GETs with no fields, so they send no my_id or
     * user_auth_token.
     */
    @f(a = "moreapp_trading.php")
    b_2<HomeSection> getMoreAppTrading();

    //////// DP IMAGE STATUS

    @e
    @n(a = "dpimage_couner.php")
    b_2<DpImageViewerResponse> getDpImageCounter(@c_2(a = "my_id") String myId,
                                                 @c_2(a = "user_auth_token") String userAuthToken,
                                                 @c_2(a = "dp_img_cat_id") String dp_img_cat_id,
                                                 @c_2(a = "dp_img_id") String dp_img_id,
                                                 @c_2(a = "img_type") String img_type);

    /**
     * The image category endpoints page by data_offset alone; the list endpoint also needs
     * dp_img_cat_id.
     */
    @e
    @n(a = "dpimage_category.php")
    b_2<CategoryListResponse> getDpImageCategories(@c_2(a = "my_id") String myId,
                                                   @c_2(a = "user_auth_token") String userAuthToken,
                                                   @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "dpimage_list.php")
    b_2<DpImageListResponse> getDpImageList(@c_2(a = "my_id") String myId,
                                            @c_2(a = "user_auth_token") String userAuthToken,
                                            @c_2(a = "dp_img_cat_id") String dp_img_cat_id,
                                            @c_2(a = "data_offset") String data_offset);

    /**
     * Latest, popular and trading all decode into FeedListResponse, so that model must fit all
     * three responses.
     */
    @e
    @n(a = "dpimage_latest.php")
    b_2<FeedListResponse> getDpImageLatest(@c_2(a = "my_id") String myId,
                                           @c_2(a = "user_auth_token") String userAuthToken,
                                           @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "dpimage_popular.php")
    b_2<FeedListResponse> getDpImagePopular(@c_2(a = "my_id") String myId,
                                            @c_2(a = "user_auth_token") String userAuthToken,
                                            @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "dpimage_trading.php")
    b_2<FeedListResponse> getDpImageTrading(@c_2(a = "my_id") String myId,
                                            @c_2(a = "user_auth_token") String userAuthToken,
                                            @c_2(a = "data_offset") String data_offset);

    //////// QUOTES STATUS

    @e
    @n(a = "instaquotes_couner.php")
    b_2<QuotesViewerResponse> getInstaQuotesCounter(@c_2(a = "my_id") String myId,
                                                    @c_2(a = "user_auth_token") String userAuthToken,
                                                    @c_2(a = "insta_cat_id") String insta_cat_id,
                                                    @c_2(a = "insta_id") String insta_id,
                                                    @c_2(a = "img_type") String img_type);

    /**
     * Quote categories are filtered by insta_lan as well as paged.
     */
    @e
    @n(a = "instaquotes_category.php")
    b_2<QuotesCategoryResponse> getInstaQuotesCategories(@c_2(a = "my_id") String myId,
                                                         @c_2(a = "user_auth_token") String userAuthToken,
                                                         @c_2(a = "insta_lan") String insta_lan,
                                                         @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "instaquotes_list.php")
    b_2<QuoteListResponse> getInstaQuotesList(@c_2(a = "my_id") String myId,
                                              @c_2(a = "user_auth_token") String userAuthToken,
                                              @c_2(a = "insta_cat_id") String insta_cat_id,
                                              @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "instaquotes_latest.php")
    b_2<QuoteListResponse> getInstaQuotesLatest(@c_2(a = "my_id") String myId,
                                                @c_2(a = "user_auth_token") String userAuthToken,
                                                @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "instaquotes_trading.php")
    b_2<QuoteListResponse> getInstaQuotesTrading(@c_2(a = "my_id") String myId,
                                                 @c_2(a = "user_auth_token") String userAuthToken,
                                                 @c_2(a = "data_offset") String data_offset);

    /**
     * This endpoint takes an insta_id along with the offset, unlike the other quote lists.
     */
    @e
    @n(a = "instaquotes_notification.php")
    b_2<QuoteListResponse> getInstaQuotesNotification(@c_2(a = "my_id") String myId,
                                                      @c_2(a = "user_auth_token") String userAuthToken,
                                                      @c_2(a = "insta_id") String insta_id,
                                                      @c_2(a = "data_offset") String data_offset);

    ///////////// MEMES STATUS

    @e
    @n(a = "memes_couner.php")
    b_2<ViewerListResponse> getMemesCounter(@c_2(a = "my_id") String myId,
                                            @c_2(a = "user_auth_token") String userAuthToken,
                                            @c_2(a = "meme_img_id") String meme_img_id,
                                            @c_2(a = "img_type") String img_type);

    /**
     * Memes have no category endpoint here; the list pages only by data_offset.
     */
    @e
    @n(a = "memes_list.php")
    b_2<MemesListResponse> getMemesList(@c_2(a = "my_id") String myId,
                                        @c_2(a = "user_auth_token") String userAuthToken,
                                        @c_2(a = "data_offset") String data_offset);

    //////////// JOKES SMS

    @e
    @n(a = "jokes_couner.php")
    b_2<JokeViewerUpdateResponse> getJokesCounter(@c_2(a = "my_id") String myId,
                                                  @c_2(a = "user_auth_token") String userAuthToken,
                                                  @c_2(a = "jokes_id") String jokes_id,
                                                  @c_2(a = "img_type") String img_type);

    /**
     * In the jokes group, only the category call takes no filter beyond the offset; the language
     * and list calls add lan_name or jokes_cat_id.
     */
    @e
    @n(a = "jokes_category.php")
    b_2<JokesCategoryListResponse> getJokesCategories(@c_2(a = "my_id") String myId,
                                                      @c_2(a = "user_auth_token") String userAuthToken,
                                                      @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "jokes_language.php")
    b_2<JokesSmsStatusListResponse> getJokesLanguages(@c_2(a = "my_id") String myId,
                                                      @c_2(a = "user_auth_token") String userAuthToken,
                                                      @c_2(a = "lan_name") String lan_name,
                                                      @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "jokes_list.php")
    b_2<JokesSmsListResponse> getJokesList(@c_2(a = "my_id") String myId,
                                           @c_2(a = "user_auth_token") String userAuthToken,
                                           @c_2(a = "jokes_cat_id") String jokes_cat_id,
                                           @c_2(a = "data_offset") String data_offset);

    /**
     * Latest, popular and trading jokes share JokesSmsItemsResponse, separate from the
     * per-category list type.
     */
    @e
    @n(a = "jokes_latest.php")
    b_2<JokesSmsItemsResponse> getJokesLatest(@c_2(a = "my_id") String myId,
                                              @c_2(a = "user_auth_token") String userAuthToken,
                                              @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "jokes_popular.php")
    b_2<JokesSmsItemsResponse> getJokesPopular(@c_2(a = "my_id") String myId,
                                               @c_2(a = "user_auth_token") String userAuthToken,
                                               @c_2(a = "data_offset") String data_offset);

    @e
    @n(a = "jokes_trading.php")
    b_2<JokesSmsItemsResponse> getJokesTrading(@c_2(a = "my_id") String myId,
                                               @c_2(a = "user_auth_token") String userAuthToken,
                                               @c_2(a = "data_offset") String data_offset);
}
