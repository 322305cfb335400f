/*
 * Feeds a RecyclerView with video rows plus a loading row for list items whose type is "load".
 * Each video row shows its fields, loads its thumbnail one second after binding, switches its
 * bookmark in the local store and opens language, category or full-screen screens. A report icon
 * opens a dialog whose form is posted through the API. Most state sits in static fields that the
 * constructor sets and that the static dialog methods and the nested holder read. Binding the last
 * position asks the load-more listener for more, once, until resetLoading is called.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_report.VideoReport;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.activities.Vds_Latest_FullActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;

public class TradingVideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These static fields are shared by every instance, and each construction overwrites them, so
     * the dialog methods and all holders act on the activity, list and credentials of the most
     * recently built adapter.
     */
    static Activity activity;
    public static UserDataHelper bookmarkManager;
    public static ApiService apiService;
    public static String userId;
    /**
     * Reassigned each time showReportDialog builds a dialog and read by that dialog's submit
     * handler.
     */
    public static EditText emailInput, reportTextInput;
    public static String TAG = "c";
    public static List<VideoItem> videoList;
    public static Dialog reportDialog;
    public static RadioGroup reasonGroup;
    /**
     * Text of the checked reason button, or "" when the group reports no button; passed as the
     * reason to submitReport.
     */
    public static String selectedReason;
    public static String userToken;
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to choose the row layout.
     */
    public final int VIEW_TYPE_VIDEO = 0;
    public final int VIEW_TYPE_LOADING = 1;
    /**
     * True from the moment onLoadMore is fired until resetLoading runs, so reaching the end again
     * before then asks for nothing more.
     */
    boolean loading = false;
    /**
     * When false, reaching the end never calls the listener, which lets the caller stop paging.
     */
    boolean loadMoreEnabled = true;
    OnLoadMoreListener loadMoreListener;
    public static TextView categoryName;


    public TradingVideoAdapter2(Activity activity, List<VideoItem> videoList, String userId, String userToken) {
        TradingVideoAdapter2.activity = activity;
        TradingVideoAdapter2.videoList = videoList;
        TradingVideoAdapter2.userId = userId;
        TradingVideoAdapter2.userToken = userToken;
        // Each construction creates a new store helper on the given activity and replaces the
        // shared one.
        bookmarkManager = new UserDataHelper(activity);
    }

    /**
     * Builds an ApiService from the secondary Retrofit client on each call and enqueues the
     * request, so the result arrives later in the callback. The user id and token are the static
     * values set by the constructor.
     */
    static void submitReport(String catID, String catName, String userEmil, String selectedReason, String reportText) {
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.reportVideo(userId, userToken, catID, catName, userEmil, selectedReason, reportText).enqueue(new Callback<VideoReport>() {
            @Override
            public void onResponse(Call<VideoReport> call, Response<VideoReport> response) {
                if (response != null) {
                    // The server's message from the first entry of the report list is shown as it
                    // is, and the dialog is then hidden.
                    String msg = response.body().getVideoReport().get(0).getErrorMsg();
                    AppUtils.showToast(activity, msg);
                    reportDialog.hide();
                }
            }

            // On failure nothing happens, so the dialog stays open and the user sees no message.
            @Override
            public void onFailure(Call<VideoReport> call, Throwable t) {

            }
        });
    }

    /**
     * Builds and shows a new dialog on each call and points the static input fields at its views.
     * The position is captured here and indexes videoList both for the title and again when the
     * report is sent.
     */
    public static void showReportDialog(final int position) {
        reportDialog = new Dialog(activity, R.style.Transparent);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.dialog_img_flag);
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        reportDialog.show();

        TextView txtImageId = reportDialog.findViewById(R.id.imgId);
        TextView txtCancel = reportDialog.findViewById(R.id.txtCancel);
        TextView txtReportItem = reportDialog.findViewById(R.id.txtReportItem);
        reportTextInput = reportDialog.findViewById(R.id.edtReportText);
        emailInput = reportDialog.findViewById(R.id.edtEmail);
        reasonGroup = reportDialog.findViewById(R.id.radioGroup);
        // The group is cleared before the listener is attached, so this does not write
        // selectedReason, which changes only once the user checks a button.
        reasonGroup.clearCheck();
        txtImageId.setText("Video Name : " + videoList.get(position).getVideoName());

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int rb) {
                RadioButton rbId = radioGroup.findViewById(rb);
                // A cleared group passes -1, which is stored as an empty reason instead of reading
                // text from a missing button.
                if (rbId == null || rb <= -1) {
                    selectedReason = "";
                } else {
                    selectedReason = rbId.getText().toString();
                }

            }
        });

        txtReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: all three fields are required, then the email format, then
                // the network. Only when all pass is the report sent; matches("") is true only for
                // an empty string.
                if (reasonGroup.getCheckedRadioButtonId() == -1 || emailInput.getText().toString().matches("") || reportTextInput.getText().toString().matches("")) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.all_field_mendetary));
                } else if (AppUtils.isValidEmail(emailInput.getText().toString())) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        // The id and name are read from videoList at the position captured when
                        // the dialog opened, not at the moment of the click.
                        submitReport(videoList.get(position).getVideoId(),
                                videoList.get(position).getVideoName(),
                                emailInput.getText().toString(),
                                selectedReason,
                                reportTextInput.getText().toString());
                    } else {
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.check_internet));
                    }
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.email_not_valid));
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the dialog without sending anything.
                reportDialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Loading rows are list items too, so they count toward the size and the load-more check.
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires once the last position is bound. With 20 items, binding position 19 meets 19 >=
        // 19, sets loading and calls onLoadMore; further binds are skipped until resetLoading
        // clears the flag.
        if (position >= getItemCount() - 1 && loadMoreEnabled && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows need no binding; their layout is shown as inflated.
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            VideoViewHolder vh = (VideoViewHolder) holder;
            vh.bind(videoList.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // A "load" item gives the loading row; "funny" and any other value give a video row.
        // type must not be null, or equals throws here.
        if (videoList.get(position).type.equals("funny")) {
            return VIEW_TYPE_VIDEO;
        } else if (videoList.get(position).type.equals("load")) {
            return VIEW_TYPE_LOADING;
        } else
            return VIEW_TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any view type other than VIEW_TYPE_VIDEO gets the loading layout, inflated from the
        // activity.
        return viewType == VIEW_TYPE_VIDEO ? new VideoViewHolder(inflater.inflate(R.layout.fragment_latest_item, parent, false)) : new LoadingViewHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * Redraws every row and then clears the flag, so the caller should call this after it has
     * changed the list, allowing the end to trigger the next load.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        loading = false;
    }

    /**
     * Binds one VideoItem into the row views. The click handlers, except the language one, read
     * videoList at getAdapterPosition() when clicked, not the item captured at bind time.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnailImage, categoryImage;
        TextView titleText, sizeText, viewsText,
                lengthText, languageText, dimension1Text, dimension2Text;
        TextView categoryText;
        ImageView bookmarkIcon, reportIcon, viewerIcon;
        RelativeLayout videoRoot, headerLayout, videoLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.catImage);
            titleText = itemView.findViewById(R.id.catItem);
            sizeText = itemView.findViewById(R.id.txtVdsSize);
            viewsText = itemView.findViewById(R.id.txtVdsView);
            lengthText = itemView.findViewById(R.id.txtVdsLength);
            dimension1Text = itemView.findViewById(R.id.dim1);
            dimension2Text = itemView.findViewById(R.id.dim2);
            languageText = itemView.findViewById(R.id.catLan);
            reportIcon = itemView.findViewById(R.id.imgReport);
            bookmarkIcon = itemView.findViewById(R.id.imgBookmark);
            viewerIcon = itemView.findViewById(R.id.imgViewer);
            categoryImage = itemView.findViewById(R.id.imgCategories);
            categoryText = itemView.findViewById(R.id.catName);
            // Each new holder overwrites the static categoryName with its own category view, so it
            // holds the view of the holder created last.
            categoryName = categoryText;
            videoRoot = itemView.findViewById(R.id.lyCatMain);
            headerLayout = itemView.findViewById(R.id.lyCatHeader);
            videoLayout = itemView.findViewById(R.id.lyVds);

        }

        @SuppressLint("SetTextI18n")
        void bind(final VideoItem item) {
            titleText.setText(item.getVideoName());
            sizeText.setText(AppUtils.formatFileSize(item.getVideoSize()));
            // The category name comes from videoList at the current adapter position, not from the
            // item passed in.
            categoryText.setText(videoList.get(getAdapterPosition()).getCategoryName());

            try{
                // The icon file's ".jpg" or ".png" is swapped for ".webp" and appended to the
                // image base URL, so "a.png" becomes base + "a.webp". A thrown exception is
                // printed and the icon is left as it was.
                categoryImage.setImageURI(AppUtils.getImageBaseUrl() +
                        item.getCategoryIcon().replace(".jpg", ".webp").replace(".png", ".webp"));
            }
            catch (Exception e){
                e.printStackTrace();
            }


            // A view count of "0" hides the count, its separator and the viewer icon; any other
            // value shows all three and sets the text. Both branches set visibility because a
            // recycled holder keeps the state from its previous item.
            if (item.getViewCount().equalsIgnoreCase("0") || item.getViewCount().matches("0") || item.getViewCount() == "0") {
                viewsText.setVisibility(View.GONE);
                dimension1Text.setVisibility(View.GONE);
                viewerIcon.setVisibility(View.GONE);
            } else {
                viewsText.setVisibility(View.VISIBLE);
                dimension1Text.setVisibility(View.VISIBLE);
                viewerIcon.setVisibility(View.VISIBLE);
                viewsText.setText(item.getViewCount());
            }
            languageText.setText(item.getVideoLanguage());
            // Same rule for length: "0" hides the length and its separator, otherwise both are
            // shown with the value.
            if (item.getVideoLength().equalsIgnoreCase("0") || item.getVideoLength().matches("0") || item.getVideoLength() == "0") {
                lengthText.setVisibility(View.GONE);
                dimension2Text.setVisibility(View.GONE);
            } else {
                lengthText.setVisibility(View.VISIBLE);
                dimension2Text.setVisibility(View.VISIBLE);
                lengthText.setText(item.getVideoLength());
            }

            // The thumbnail URL is set 1000 ms after binding on a Handler for the current thread,
            // with the same ".webp" substitution on the video image base URL; exceptions are
            // printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        thumbnailImage.setImageURI(AppUtils.getVideoImageBaseUrl() +
                                item.getVideoImage().replace(".jpg", ".webp").replace(".png", ".webp"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }, 1000);


            // The icon shows whether the local store holds a row with this video id and category
            // id; a count of 0 gives the unbookmarked icon.
            if (bookmarkManager.countStatusVideosById(item.getVideoId(), item.getCategoryId()) == 0) {
                bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            }
            reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the holder's position at click time.
                    showReportDialog(getAdapterPosition());
                }
            });
            languageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The language screen is opened with the language of the item captured when
                    // this row was bound.
                    Intent intent = new Intent(activity, Vds_CatVideo_LanActivity.class);
                    intent.putExtra("lan_name", item.getVideoLanguage());
                    activity.startActivity(intent);
                    // Every navigation out of this adapter sets navigationSource to 2.
                    AppUtils.navigationSource = 2;
                }
            });

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The category screen receives the category's id, name and icon under the
                    // "dp_" keys.
                    Intent intent = new Intent(activity, Vds_CatVideo_ListActivity.class);
                    intent.putExtra("dp_img_cat_id", videoList.get(getAdapterPosition()).getCategoryId());
                    intent.putExtra("dp_img_cat_name", videoList.get(getAdapterPosition()).getCategoryName());
                    intent.putExtra("dp_cat_icon", videoList.get(getAdapterPosition()).getCategoryIcon());
                    activity.startActivity(intent);
                    AppUtils.navigationSource = 2;
                }
            });
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is recorded through the fragment's static method before the
                    // full-screen activity starts.
                    TradingVds_Fragment.recordVideoView(videoList.get(getAdapterPosition()).getCategoryId(),
                            videoList.get(getAdapterPosition()).getVideoId());
                    Intent intent = new Intent(activity, Vds_Latest_FullActivity.class);
                    // The whole list is passed with the clicked position. The cast needs the
                    // list's runtime class to implement Serializable, or it throws.
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("videoList", (Serializable) videoList);
                    activity.startActivity(intent);
                    AppUtils.navigationSource = 2;
                }
            });

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is checked again at click time, so the switch follows the current
                    // stored state and not the icon set at bind time.
                    if (bookmarkManager.countStatusVideosById(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId()) == 0) {
                        //Its not in bookmark and so store it to db
                        try {
                            bookmarkManager.insertStatusVideo(videoList.get(getAdapterPosition()).getVideoId(),
                                    videoList.get(getAdapterPosition()).getCategoryId(),
                                    videoList.get(getAdapterPosition()).getCategoryName(),
                                    videoList.get(getAdapterPosition()).getCategoryIcon(),
                                    videoList.get(getAdapterPosition()).getVideoName(),
                                    videoList.get(getAdapterPosition()).getVideoImage(),
                                    videoList.get(getAdapterPosition()).getVideoLink(),
                                    videoList.get(getAdapterPosition()).getVideoLanguage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The icon and toast are updated after the try block, whether or not the
                        // insert threw.
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        try {
                            bookmarkManager.deleteStatusVideo(videoList.get(getAdapterPosition()).getVideoId(),
                                    videoList.get(getAdapterPosition()).getCategoryId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // As with adding, the icon and toast change after the delete, whatever it
                        // did.
                        bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

        }
    }


    /**
     * Holds no views; the row shows only the re_load_data layout inflated for loading items.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
