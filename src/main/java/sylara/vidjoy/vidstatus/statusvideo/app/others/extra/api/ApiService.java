/*
 * Declares the HTTP contract for the app's content server as a Retrofit interface. A Retrofit
 * instance from RetrofitClient turns each method into a Call: the method's relative path is
 * resolved against that instance's base URL, and the JSON body is parsed by its Gson converter
 * into the declared response type. Every form-encoded POST here sends my_id first, and all of them
 * except the splash call also send user_auth_token, followed by fields specific to the endpoint.
 * The two more-apps endpoints are plain GETs with no parameters. Nothing is sent until a caller
 * enqueues or executes the returned Call, as UserReq_Activity does with requestVideo through the
 * secondary client.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import sylara.vidjoy.vidstatus.statusvideo.app.memes.viewer.ViewerListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.response.MemesListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.app_status.AppStatus;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_report.VideoReport;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_request.VideoRequest;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category.CategoryListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedListResponse;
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.StatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search.SearchStatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.SearchStatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.FreeAppGroup;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection;

public interface ApiService {

    /**
     * Posts one video's category id, video id and an img_type string to video_couner.php. The path
     * has no leading slash, so it is appended to the base URL's path instead of replacing it.
     */
    @FormUrlEncoded
    @POST("video_couner.php")
    Call<ViewerResponse> getVideoCounter(@Field("my_id") String myId,
                                        @Field("user_auth_token") String userAuthToken,
                                        @Field("video_cat_id") String video_cat_id,
                                        @Field("video_id") String video_id,
                                        @Field("img_type") String img_type);

    @FormUrlEncoded
    @POST("video_category.php")
    Call<CategoryResponse> getVideoCategories(@Field("my_id") String myId,
                                             @Field("user_auth_token") String userAuthToken,
                                             @Field("data_offset") String data_offset);

    /**
     * Has the same fields as the categories call plus video_cat_id, and decodes into
     * StatusResponse rather than the list type that the language call below uses.
     */
    @FormUrlEncoded
    @POST("video_list.php")
    Call<StatusResponse> getVideoList(@Field("my_id") String myId,
                                     @Field("user_auth_token") String userAuthToken,
                                     @Field("video_cat_id") String video_cat_id,
                                     @Field("data_offset") String data_offset);

    /**
     * The parameter named data_offset is sent under the key lan_name, and data_offset2 under
     * data_offset. Argument position, not parameter name, decides the key, so callers pass the
     * language name first and the offset second.
     */
    @FormUrlEncoded
    @POST("video_language.php")
    Call<StatusListResponse> getVideoLanguages(@Field("my_id") String myId,
                                              @Field("user_auth_token") String userAuthToken,
                                              @Field("lan_name") String data_offset,
                                              @Field("data_offset") String data_offset2);

    /**
     * The trading and popular calls share VideoStatusResponse and the same three fields; they
     * differ only in the PHP path they post to.
     */
    @FormUrlEncoded
    @POST("video_trading.php")
    Call<VideoStatusResponse> getTradingVideos(@Field("my_id") String myId,
                                              @Field("user_auth_token") String userAuthToken,
                                              @Field("data_offset") String data_offset);

    /**
     * Has the same fields and response type as the trading call, so a change to
     * VideoStatusResponse affects both calls.
     */
    @FormUrlEncoded
    @POST("video_popular.php")
    Call<VideoStatusResponse> getPopularVideos(@Field("my_id") String myId,
                                              @Field("user_auth_token") String userAuthToken,
                                              @Field("data_offset") String data_offset);

    /**
     * Random videos decode into SearchStatusListResponse, a type from the search_video model
     * package, not VideoStatusResponse like the trading and popular calls.
     */
    @FormUrlEncoded
    @POST("video_random.php")
    Call<SearchStatusListResponse> getRandomVideos(@Field("my_id") String myId,
                                                  @Field("user_auth_token") String userAuthToken,
                                                  @Field("data_offset") String data_offset);

    /**
     * Sends only my_id and user_auth_token, so no query text is part of this request. Below it,
     * getSplash posts mac_id, the package name and the version code without a token. requestVideo
     * is the call UserReq_Activity enqueues; it maps that screen's name, email and description to
     * req_name, req_email and req_desc. reportVideo sends seven fields, ending with report_type
     * and report_desc.
     */
    @FormUrlEncoded
    @POST("video_search.php")
    Call<SearchStatusResponse> searchVideos(@Field("my_id") String myId,
                                           @Field("user_auth_token") String userAuthToken);
    ///////////////////// APP STATUS

    @FormUrlEncoded
    @POST("vidjoy_splash.php")
    Call<AppStatus> getSplash(@Field("my_id") String myId,
                             @Field("mac_id") String video_cat_id,
                             @Field("app_package_name") String video_id,
                             @Field("app_version_code") String img_type);
    //////////////////////VIDEO REQUEST

    @FormUrlEncoded
    @POST("video_request.php")
    Call<VideoRequest> requestVideo(@Field("my_id") String myId,
                                   @Field("user_auth_token") String userAuthToken,
                                   @Field("app_package_name") String video_cat_id,
                                   @Field("req_name") String video_id,
                                   @Field("req_email") String img_type,
                                   @Field("req_desc") String userNmae);


    //////////////////////VIDEO REPORT

    @FormUrlEncoded
    @POST("video_report.php")
    Call<VideoReport> reportVideo(@Field("my_id") String myId,
                                 @Field("user_auth_token") String userAuthToken,
                                 @Field("vds_id") String video_cat_id,
                                 @Field("vds_name") String video_id,
                                 @Field("report_email") String img_type,
                                 @Field("report_type") String userNmae,
                                 @Field("report_desc") String reportedEmail);

    //////////////////// MORE APPS

    @GET("moreapps.php")
    Call<FreeAppGroup> getMoreApps();

    /**
     * Like moreapps.php above, this is a parameterless GET with no form body, so both calls depend
     * only on the base URL of the Retrofit instance used. The DP image counter that follows spells
     * out its ViewerResponse with the full package name, because a class of the same name from the
     * video package is already imported.
     */
    @GET("moreapp_trading.php")
    Call<HomeSection> getMoreAppTrading();

    //////// DP IMAGE STATUS

    @FormUrlEncoded
    @POST("dpimage_couner.php")
    Call<sylara.vidjoy.vidstatus.statusvideo.app.dp_image.viewer.ViewerResponse> getDpImageCounter(@Field("my_id") String myId,
                                                 @Field("user_auth_token") String userAuthToken,
                                                 @Field("dp_img_cat_id") String dp_img_cat_id,
                                                 @Field("dp_img_id") String dp_img_id,
                                                 @Field("img_type") String img_type);

    /**
     * DP image categories use the same request as the video category call, the two common fields
     * plus a string offset, and decode into CategoryListResponse.
     */
    @FormUrlEncoded
    @POST("dpimage_category.php")
    Call<CategoryListResponse> getDpImageCategories(@Field("my_id") String myId,
                                                   @Field("user_auth_token") String userAuthToken,
                                                   @Field("data_offset") String data_offset);

    /**
     * Returns the dp_image.status StatusListResponse, written out in full because the imported
     * StatusListResponse is the video one that getVideoLanguages uses. Changing that import would
     * change which class each of the two calls returns.
     */
    @FormUrlEncoded
    @POST("dpimage_list.php")
    Call<sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusListResponse> getDpImageList(@Field("my_id") String myId,
                                            @Field("user_auth_token") String userAuthToken,
                                            @Field("dp_img_cat_id") String dp_img_cat_id,
                                            @Field("data_offset") String data_offset);

    /**
     * The latest, popular and trading DP image calls all return FeedListResponse and send the same
     * three fields; only the path tells the server which feed to build.
     */
    @FormUrlEncoded
    @POST("dpimage_latest.php")
    Call<FeedListResponse> getDpImageLatest(@Field("my_id") String myId,
                                           @Field("user_auth_token") String userAuthToken,
                                           @Field("data_offset") String data_offset);

    /**
     * Has the same request shape as the latest DP image call and differs only in path.
     */
    @FormUrlEncoded
    @POST("dpimage_popular.php")
    Call<FeedListResponse> getDpImagePopular(@Field("my_id") String myId,
                                            @Field("user_auth_token") String userAuthToken,
                                            @Field("data_offset") String data_offset);

    /**
     * The third of the FeedListResponse feeds; a change to that response class affects all three
     * DP image feed calls.
     */
    @FormUrlEncoded
    @POST("dpimage_trading.php")
    Call<FeedListResponse> getDpImageTrading(@Field("my_id") String myId,
                                            @Field("user_auth_token") String userAuthToken,
                                            @Field("data_offset") String data_offset);

    //////// QUOTES STATUS

    @FormUrlEncoded
    @POST("instaquotes_couner.php")
    Call<QuotesViewerResponse> getInstaQuotesCounter(@Field("my_id") String myId,
                                                    @Field("user_auth_token") String userAuthToken,
                                                    @Field("insta_cat_id") String insta_cat_id,
                                                    @Field("insta_id") String insta_id,
                                                    @Field("img_type") String img_type);

    /**
     * Adds insta_lan between the token and the offset, which makes it the only category call in
     * this interface that sends a language field. The quotes counter above it has the same shape
     * as the video counter, using insta_cat_id and insta_id.
     */
    @FormUrlEncoded
    @POST("instaquotes_category.php")
    Call<QuotesCategoryResponse> getInstaQuotesCategories(@Field("my_id") String myId,
                                                         @Field("user_auth_token") String userAuthToken,
                                                         @Field("insta_lan") String insta_lan,
                                                         @Field("data_offset") String data_offset);

    /**
     * The list, latest, trading and notification quotes calls all decode into QuoteListResponse;
     * this one narrows the result by insta_cat_id.
     */
    @FormUrlEncoded
    @POST("instaquotes_list.php")
    Call<QuoteListResponse> getInstaQuotesList(@Field("my_id") String myId,
                                              @Field("user_auth_token") String userAuthToken,
                                              @Field("insta_cat_id") String insta_cat_id,
                                              @Field("data_offset") String data_offset);

    /**
     * Sends the same three fields as the other feed-style calls, with no category or language.
     */
    @FormUrlEncoded
    @POST("instaquotes_latest.php")
    Call<QuoteListResponse> getInstaQuotesLatest(@Field("my_id") String myId,
                                                @Field("user_auth_token") String userAuthToken,
                                                @Field("data_offset") String data_offset);

    /**
     * Sends the same request as the latest quotes call; only the path differs.
     */
    @FormUrlEncoded
    @POST("instaquotes_trading.php")
    Call<QuoteListResponse> getInstaQuotesTrading(@Field("my_id") String myId,
                                                 @Field("user_auth_token") String userAuthToken,
                                                 @Field("data_offset") String data_offset);

    /**
     * Also decodes into QuoteListResponse, but sends insta_id with the offset, naming one quote
     * the way the counter call does.
     */
    @FormUrlEncoded
    @POST("instaquotes_notification.php")
    Call<QuoteListResponse> getInstaQuotesNotification(@Field("my_id") String myId,
                                                      @Field("user_auth_token") String userAuthToken,
                                                      @Field("insta_id") String insta_id,
                                                      @Field("data_offset") String data_offset);

    ///////////// MEMES STATUS

    @FormUrlEncoded
    @POST("memes_couner.php")
    Call<ViewerListResponse> getMemesCounter(@Field("my_id") String myId,
                                            @Field("user_auth_token") String userAuthToken,
                                            @Field("meme_img_id") String meme_img_id,
                                            @Field("img_type") String img_type);

    /**
     * Memes have no category call here: the list takes only the common fields and an offset. The
     * memes counter above it identifies one item by meme_img_id plus img_type, with no category
     * id, unlike the video and DP image counters.
     */
    @FormUrlEncoded
    @POST("memes_list.php")
    Call<MemesListResponse> getMemesList(@Field("my_id") String myId,
                                        @Field("user_auth_token") String userAuthToken,
                                        @Field("data_offset") String data_offset);

    //////////// JOKES SMS

    @FormUrlEncoded
    @POST("jokes_couner.php")
    Call<JokeViewerUpdateResponse> getJokesCounter(@Field("my_id") String myId,
                                                  @Field("user_auth_token") String userAuthToken,
                                                  @Field("jokes_id") String jokes_id,
                                                  @Field("img_type") String img_type);

    /**
     * Jokes categories decode into JokesCategoryListResponse. The jokes counter above it works
     * like the memes counter and sends only jokes_id and img_type after the common fields.
     */
    @FormUrlEncoded
    @POST("jokes_category.php")
    Call<JokesCategoryListResponse> getJokesCategories(@Field("my_id") String myId,
                                                      @Field("user_auth_token") String userAuthToken,
                                                      @Field("data_offset") String data_offset);

    /**
     * Unlike getVideoLanguages, the parameter names here match their keys. The order is the same,
     * so both language calls take the name before the offset.
     */
    @FormUrlEncoded
    @POST("jokes_language.php")
    Call<JokesSmsStatusListResponse> getJokesLanguages(@Field("my_id") String myId,
                                                      @Field("user_auth_token") String userAuthToken,
                                                      @Field("lan_name") String lan_name,
                                                      @Field("data_offset") String data_offset);

    /**
     * Narrows jokes by jokes_cat_id and returns JokesSmsListResponse, a different type from the
     * latest, popular and trading jokes calls below.
     */
    @FormUrlEncoded
    @POST("jokes_list.php")
    Call<JokesSmsListResponse> getJokesList(@Field("my_id") String myId,
                                           @Field("user_auth_token") String userAuthToken,
                                           @Field("jokes_cat_id") String jokes_cat_id,
                                           @Field("data_offset") String data_offset);

    /**
     * The latest, popular and trading jokes calls share JokesSmsItemsResponse and the same three
     * fields.
     */
    @FormUrlEncoded
    @POST("jokes_latest.php")
    Call<JokesSmsItemsResponse> getJokesLatest(@Field("my_id") String myId,
                                              @Field("user_auth_token") String userAuthToken,
                                              @Field("data_offset") String data_offset);

    /**
     * Differs from the latest jokes call only in its path.
     */
    @FormUrlEncoded
    @POST("jokes_popular.php")
    Call<JokesSmsItemsResponse> getJokesPopular(@Field("my_id") String myId,
                                               @Field("user_auth_token") String userAuthToken,
                                               @Field("data_offset") String data_offset);

    @FormUrlEncoded
    @POST("jokes_trading.php")
    Call<JokesSmsItemsResponse> getJokesTrading(@Field("my_id") String myId,
                                               @Field("user_auth_token") String userAuthToken,
                                               @Field("data_offset") String data_offset);
}
