/*
 * Backs a paged RecyclerView of videos: rows whose type is "load" show a loading footer, and every
 * other row is a video card with size, view count, length, language, category header, thumbnail
 * and bookmark state. Binding the last row asks an OnLoadMoreListener for more data, and the
 * caller must call resetLoading once rows are added so that another page can be requested. Cards
 * open category, language or full-screen activities, toggle bookmarks through UserDataHelper, and
 * open a report dialog whose form is posted through ApiService. The list, activity, credentials,
 * bookmark helper and dialog widgets live in static fields shared by the adapter, its holders and
 * the report code.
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.activities.Vds_Latest_FullActivity;

public class TradingVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static String TAG = "b";

    public static List<VideoItem> videoList;
    static  Activity activity;
    public static UserDataHelper bookmarkManager;
    /**
     * A single static view for the whole class: each VideoViewHolder constructor reassigns it, so
     * it points at the category label of the most recently created holder.
     */
    public static TextView categoryNameView;

    public static String userId, accessToken;
    public static ApiService apiService;
    public static Dialog reportDialog;
    public static EditText reportTextField;
    public static EditText emailField;
    public static RadioGroup reasonGroup;
    /**
     * Text of the checked reason button, written by the radio listener and read when a report is
     * sent; it becomes "" when the check is cleared.
     */
    public static String selectedReason;
    /**
     * Row kinds returned by getItemViewType and used by onCreateViewHolder to pick the card or the
     * loading layout.
     */
    public final int VIEW_TYPE_ITEM = 0;
    public final int VIEW_TYPE_LOADING = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeat load requests until resetLoading clears it; hasMore is set to false
     * by the caller to stop all further requests.
     */
    boolean isLoading = false, hasMore = true;


    /**
     * These fields are static, so constructing a second adapter replaces the list, activity,
     * credentials and bookmark helper for every existing adapter, holder and dialog.
     */
    public TradingVideoAdapter(Activity activity, List<VideoItem> videoList, String userId, String accessToken) {
        this.activity = activity;
        this.videoList = videoList;
        this.userId = userId;
        this.accessToken = accessToken;
        bookmarkManager = new UserDataHelper(activity);
    }

    /**
     * Posts a report asynchronously with the stored user id and access token; the result arrives
     * on the Retrofit callback, not as a return value.
     */
    static void sendReport(String video_id, String video_title, String email, String reason, String desc) {
        // A new ApiService is built from the secondary Retrofit client on every report.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        Call<VideoReport> call = apiService.reportVideo(userId, accessToken, video_id, video_title, email, reason, desc);
        call.enqueue(new Callback<VideoReport>() {
            @Override
            public void onResponse(Call<VideoReport> call, Response<VideoReport> response) {
                if (response != null) {
                   // Only the first entry of the returned report list is read, and its message is
                   // shown to the user as is.
                   String msg = response.body().getVideoReport().get(0).getErrorMsg();
                   AppUtils.showToast(activity, msg);
                   // hide keeps this dialog instance alive instead of dismissing it; the next
                   // showReportDialog builds a fresh Dialog in any case.
                   reportDialog.hide();
                }
            }

            // On failure nothing is shown and the dialog stays open.
            @Override
            public void onFailure(Call<VideoReport> call, Throwable t) {

            }
        });
    }

    /**
     * n is the adapter position at the moment of the click; it is captured by the listeners below
     * and read again from videoList when the user submits.
     */
    public static void showReportDialog(final int n) {
        reportDialog = new Dialog(activity, R.style.Transparent);
        reportDialog.requestWindowFeature(1);
        reportDialog.setContentView(R.layout.dialog_img_flag);
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        reportDialog.show();
        final TextView txtImgName = (TextView) reportDialog.findViewById(R.id.imgId);
        TextView txtCancel = (TextView) reportDialog.findViewById(R.id.txtCancel);
        final TextView txtReport = (TextView) reportDialog.findViewById(R.id.txtReportItem);
        reportTextField = (EditText) reportDialog.findViewById(R.id.edtReportText);
        emailField = (EditText) reportDialog.findViewById(R.id.edtEmail);
        reasonGroup = (RadioGroup) reportDialog.findViewById(R.id.radioGroup);
        // The check is cleared before the listener is attached, so this clear does not go through
        // the listener and selectedReason keeps its earlier value until a button is checked.
        reasonGroup.clearCheck();
        txtImgName.setText("Video Name : " + videoList.get(n).getVideoName());

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared, and the reason then becomes "".
                selectedReason = rb != null && checkedId > -1 ? rb.getText().toString() : "";
            }
        });

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: any empty field or no checked reason gives the
                // mandatory-field toast, then the email format, then network availability; only
                // when all pass is the report sent. matches("") is true only for an empty string,
                // so a field holding just spaces passes.
                if (reasonGroup.getCheckedRadioButtonId() == -1 || emailField.getText().toString().matches("") || reportTextField.getText().toString().matches("")) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.all_field_mendetary));
                } else if (AppUtils.isValidEmail(emailField.getText().toString())) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        // A checked reason implies that the listener has already stored its text
                        // in selectedReason.
                        sendReport(videoList.get(n).getVideoId(), videoList.get(n).getVideoName(), emailField.getText().toString(), selectedReason, reportTextField.getText().toString());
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
                reportDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes "load" placeholder rows, since they are ordinary entries of
        // videoList.
        return videoList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires once when the last row is bound; for example, with 20 rows, binding position 19
        // sets isLoading and calls onLoadMore, and binding it again does nothing until
        // resetLoading.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows need no binding; their layout is static.
        if (getItemViewType(position) == VIEW_TYPE_ITEM)
            ((VideoViewHolder) holder).bind(videoList.get(position));
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // "funny" and any unknown type both map to the video card; only "load" selects the footer,
        // e.g. types ["funny","news","load"] give 0, 0, 1.
        if (videoList.get(position).type.equals("funny")) {
            return VIEW_TYPE_ITEM;
        } else if (videoList.get(position).type.equals("load")) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Any view type other than VIEW_TYPE_ITEM inflates the loading footer.
        if (viewType == VIEW_TYPE_ITEM) {
            return new VideoViewHolder(layoutInflater.inflate(R.layout.fragment_latest_item, parent, false));
        } else {
            return new LoadingViewHolder(layoutInflater.inflate(R.layout.re_load_data, parent, false));
        }
    }

    public void resetLoading() {
        notifyDataSetChanged();
        // Clearing the flag here re-enables the load-more trigger in onBindViewHolder for the next
        // page.
        isLoading = false;
    }


    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnailView;
        TextView titleView, sizeView, viewsView, lengthView, dim1View, dim2View, languageView;
        ImageView reportIcon, bookmarkIcon, viewerIcon;
        SimpleDraweeView categoryImage;
        RelativeLayout mainLayout, headerLayout, videoLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.catImage);
            titleView = (TextView) itemView.findViewById(R.id.catItem);
            sizeView = (TextView) itemView.findViewById(R.id.txtVdsSize);
            viewsView = (TextView) itemView.findViewById(R.id.txtVdsView);
            lengthView = (TextView) itemView.findViewById(R.id.txtVdsLength);
            dim1View = (TextView) itemView.findViewById(R.id.dim1);
            dim2View = (TextView) itemView.findViewById(R.id.dim2);
            languageView = (TextView) itemView.findViewById(R.id.catLan);
            reportIcon = (ImageView) itemView.findViewById(R.id.imgReport);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.imgBookmark);
            viewerIcon = (ImageView) itemView.findViewById(R.id.imgViewer);
            categoryImage = (SimpleDraweeView) itemView.findViewById(R.id.imgCategories);
            categoryNameView = (TextView) itemView.findViewById(R.id.catName);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.lyCatMain);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.lyCatHeader);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.lyVds);

        }

        /**
         * Fills one video row and attaches its click handlers. Handlers that read
         * videoList.get(getAdapterPosition()) look up the position when clicked, but item is the value captured at
         * bind time.
         */
        void bind(final VideoItem item) {

            titleView.setText(item.getVideoName());
            // The raw size value is turned into display text by AppUtils before it is shown.
            String size = AppUtils.formatFileSize(item.getVideoSize());
            this.sizeView.setText(size);
            // Reads the category from the list at the holder's current position and writes it to
            // the shared static label.
            categoryNameView.setText(videoList.get(getAdapterPosition()).getCategoryName());

            try {
                // Icon names are switched to .webp before loading, e.g. "cat.png" becomes the
                // image base URL plus "cat.webp"; a null icon throws inside the try and leaves the
                // image unchanged.
                categoryImage.setImageURI(AppUtils.getImageBaseUrl() + item.getCategoryIcon().replace(".jpg", ".webp").replace(".png", ".webp"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view count and its icon are hidden only when the text is exactly "0"; a value
            // like "00" or "" stays visible.
            if (item.getViewCount().equalsIgnoreCase("0") || item.getViewCount().matches("0") || item.getViewCount() == "0") {
                viewsView.setVisibility(View.GONE);
                dim1View.setVisibility(View.GONE);
                viewerIcon.setVisibility(View.GONE);
            } else {
                viewsView.setVisibility(View.VISIBLE);
                dim1View.setVisibility(View.VISIBLE);
                viewerIcon.setVisibility(View.VISIBLE);
                this.viewsView.setText(item.getViewCount());
            }

            this.languageView.setText(item.getVideoLanguage());

            // Same rule for length: exactly "0" hides the length and its divider.
            if (item.getVideoLength().equalsIgnoreCase("0") || item.getVideoLength().matches("0") || item.getVideoLength() == "0") {
                dim2View.setVisibility(View.GONE);
                lengthView.setVisibility(View.GONE);
            } else {
                dim2View.setVisibility(View.VISIBLE);
                lengthView.setVisibility(View.VISIBLE);
                this.lengthView.setText(item.getVideoLength());
            }


            // The thumbnail loads one second after binding; the Runnable keeps this bind's item,
            // so if the holder is rebound within that second both loads run, in posting order.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        thumbnailView.setImageURI(AppUtils.getVideoImageBaseUrl() + item.getVideoImage().replace(".jpg", ".webp").replace(".png", ".webp"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

            // Initial icon comes from counting stored bookmarks matching both video id and
            // category id; zero means not bookmarked.
            int countVideoByID = TradingVideoAdapter.bookmarkManager.countStatusVideosById(item.getVideoId(), item.getCategoryId());
            if (countVideoByID == 0) {
                bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            }

            reportIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The position is read at click time, so the dialog reports the row as it is
                    // now in the list.
                    TradingVideoAdapter.showReportDialog(getAdapterPosition());
                }
            });

            languageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Vds_CatVideo_LanActivity.class);
                    intent.putExtra("lan_name", item.getVideoLanguage());
                    activity.startActivity(intent);
                    // Set after startActivity; it presumably tells the next screen which
                    // list opened it.
                    AppUtils.navigationSource = 2;
                }
            });

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Vds_CatVideo_ListActivity.class);
                    // Category id, name and icon are re-read from the list at click time, not from
                    // the bound item.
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
                    // The view is recorded before the full-screen activity starts, using the
                    // current position's category and video ids.
                    TradingVds_Fragment.recordVideoView(videoList.get(getAdapterPosition()).getCategoryId(), videoList.get(getAdapterPosition()).getVideoId());
                    Intent intent = new Intent(activity, Vds_Latest_FullActivity.class);
                    intent.putExtra("position", getAdapterPosition());
                    // The whole list and the clicked position are passed, so the full view can
                    // start at this video and move through the others.
                    intent.putExtra("videoList", (Serializable) videoList);
                    activity.startActivity(intent);
                    AppUtils.navigationSource = 2;
                }
            });


            this.bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The database is queried again on click, so the toggle follows stored state
                    // rather than the icon set at bind time.
                    if (TradingVideoAdapter.bookmarkManager.countStatusVideosById(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId()) == 0) {
                        try {
                            TradingVideoAdapter.bookmarkManager.insertStatusVideo(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId(), videoList.get(getAdapterPosition()).getCategoryName(), videoList.get(getAdapterPosition()).getCategoryIcon(), videoList.get(getAdapterPosition()).getVideoName(), videoList.get(getAdapterPosition()).getVideoImage(), videoList.get(getAdapterPosition()).getVideoLink(), videoList.get(getAdapterPosition()).getVideoLanguage());

                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // The icon and toast change even if the insert threw, since the exception
                        // is only printed.
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        try {
                            TradingVideoAdapter.bookmarkManager.deleteStatusVideo(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        // Likewise the icon reverts even when the delete fails.
                        bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                        AppUtils.showToast(activity, activity.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });
        }

    }
}
