/*
 * RecyclerView adapter for a paged video list with two row kinds: video cards, and a placeholder
 * row for items whose type is "load". Most state is static, so the static report methods and the
 * static nested holder can reach it. That state covers the list, credentials, activity, bookmark
 * helper and report dialog widgets, and a newer adapter overwrites what an older one set. Binding
 * the last row asks the load-more listener for a page and sets isLoading; the owner appends items
 * and calls refresh, and setHasMore(false) stops further requests. Taps on a card open language or
 * category lists or the full player, toggle a bookmark in the local database, or open a report
 * dialog.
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.activities.Vds_Latest_FullActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;

public class TradingVdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Recreated by each constructor call; like the other static fields, it always belongs to the
     * most recently built adapter.
     */
    public static UserDataHelper bookmarkManager;
    /**
     * Static and reassigned in every TradingViewHolder constructor, so it refers to the category
     * label of the holder created most recently.
     */
    public static TextView categoryNameText;
    /**
     * selectedReason is written by the radio group listener in showReportDialog and is reset to an
     * empty string when no button is checked.
     */
    public static String userId, authToken, selectedReason;
    public static Dialog reportDialog;
    public static ApiService apiService;
    static Activity activity;
    public static EditText reportTextEdit, emailEdit;
    public static RadioGroup reasonGroup;
    public static List<VideoItem> videoList;
    OnLoadMoreListener loadMoreListener;
    /**
     * Returned by getItemViewType: 0 for a card row and 1 for the placeholder row.
     */
    public final int viewTypeItem = 0;
    public final int viewTypeLoad = 1;
    /**
     * isLoading blocks repeat page requests until refresh clears it. hasMore is changed only
     * through setHasMore.
     */
    boolean isLoading = false, hasMore = true;

    /**
     * The assignments through this write the shared static fields, replacing the values of any
     * earlier adapter.
     */
    public TradingVdsAdapter(Activity activity, List<VideoItem> videoList, String userId, String authToken) {
        this.activity = activity;
        this.videoList = videoList;
        this.userId = userId;
        this.authToken = authToken;
        bookmarkManager = new UserDataHelper(activity);
    }

    /**
     * Sends the stored user id and token together with the report fields. On a reply, it shows the
     * message of the first VideoReport entry as a toast and hides the dialog. onFailure does
     * nothing, so on a network error the dialog stays open with no message. It uses reportDialog,
     * so it must be called after showReportDialog.
     */
    static void reportVideo(String videoId, String videoName, String emailId, String reasonType, String reportText) {
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        Call<VideoReport> call = apiService.reportVideo(userId, authToken, videoId, videoName, emailId, reasonType, reportText);
        call.enqueue(new Callback<VideoReport>() {
            @Override
            public void onResponse(Call<VideoReport> call, Response<VideoReport> response) {
                if (response != null) {
                    // Only the first entry of the report array is read for the message.
                    VideoReport.VideoReportError videoReportError = response.body().getVideoReport().get(0);
                    String message = videoReportError.getErrorMsg();
                    AppUtils.showToast(activity, message);
                    reportDialog.hide();
                }
            }

            @Override
            public void onFailure(Call<VideoReport> call, Throwable t) {
            }
        });
    }

    /**
     * Builds and shows a new report dialog for the item at index and wires up its widgets. Each
     * call replaces the static dialog and field references, so only the newest dialog is reachable
     * from reportVideo.
     */
    public static void showReportDialog(int index) {

        reportDialog = new Dialog(activity, R.style.Transparent);
        reportDialog.requestWindowFeature(1);
        reportDialog.setContentView(R.layout.dialog_img_flag);
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        reportDialog.show();

        TextView videoSetName, cancelText, reportText1;

        videoSetName = reportDialog.findViewById(R.id.imgId);
        cancelText = reportDialog.findViewById(R.id.txtCancel);
        reportText1 = reportDialog.findViewById(R.id.txtReportItem);
        reportTextEdit = reportDialog.findViewById(R.id.edtReportText);
        emailEdit = reportDialog.findViewById(R.id.edtEmail);
        reasonGroup = reportDialog.findViewById(R.id.radioGroup);
        // The check-change listener is attached only after this line, so clearing here does not
        // reset selectedReason. A valid submit still needs a checked button, and checking one runs
        // the listener, so the reason that gets sent is always current.
        reasonGroup.clearCheck();
        videoSetName.setText("Video Name : " + videoList.get(index).getVideoName());

        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checkedRadioButton = radioGroup.findViewById(i);
                // A cleared group reports id -1, and no view matches it, so the reason falls back
                // to an empty string.
                if (checkedRadioButton != null && i > -1) {
                    selectedReason = checkedRadioButton.getText().toString();
                } else {
                    selectedReason = "";
                }
            }
        });

        reportText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                // The checks run in this order. First, an unchecked reason or an empty email or
                // text gives the "all fields" message. Next, an email rejected by isValidEmail
                // gives the invalid-email message. Then, no network gives the internet message.
                // Otherwise the report is sent, and this method returns without a toast because
                // reportVideo shows the server's reply. matches("") is true only for an empty
                // string.
                if (reasonGroup.getCheckedRadioButtonId() == -1 || emailEdit.getText().toString().matches("") || reportTextEdit.getText().toString().matches("")) {
                    message = activity.getResources().getString(R.string.all_field_mendetary);
                } else if (AppUtils.isValidEmail(emailEdit.getText().toString())) {
                    if (AppUtils.isNetworkAvailable(activity)) {
                        // index is the adapter position captured when the dialog was opened, not
                        // re-read when the report is sent.
                        reportVideo(videoList.get(index).getVideoId(), videoList.get(index).getVideoName(), emailEdit.getText().toString(), selectedReason, reportTextEdit.getText().toString());
                        return;
                    }
                    message = activity.getResources().getString(R.string.check_internet);
                } else {
                    message = activity.getResources().getString(R.string.email_not_valid);
                }
                AppUtils.showToast(activity, message);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses the dialog, while a successful report only hides it in
                // reportVideo.
                reportDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes "load" placeholder rows, so the last-row check in onBindViewHolder
        // can fire on the placeholder itself.
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // Reaching the last item asks the listener for the next page
        if (index >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            // isLoading is set before the listener runs, so a rebind of the last row during the
            // callback does not request the same page again. Only refresh clears it.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Placeholder rows get an EmptyViewHolder and have nothing to bind.
        if (getItemViewType(index) == viewTypeItem)
            ((TradingViewHolder) holder).bind(videoList.get(index));
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int index) {
        // Type "funny" maps to a card and "load" maps to a placeholder; any other type also falls
        // through to a card. For example, type "load" gives 1, which onCreateViewHolder turns into
        // the re_load_data layout.
        return videoList.get(index).type.equals("funny") ? viewTypeItem :
                videoList.get(index).type.equals("load") ? viewTypeLoad : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any view type other than viewTypeItem gets the empty placeholder holder.
        return viewType == viewTypeItem
                ? new TradingViewHolder(inflater.inflate(R.layout.fragment_latest_item, parent, false)) :
                new EmptyViewHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * The owner must call this after a page arrives or a load ends. Until then isLoading stays
     * true and no further page is requested.
     */
    public void refresh() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Static nested holder that reads the outer static fields. Its click listeners look up
     * videoList by getAdapterPosition when clicked, so they act on whichever item sits at the
     * row's position at that moment.
     */
    static class TradingViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView catImage;
        SimpleDraweeView categoryImage;
        ImageView bookmarkIcon, viewerIcon, reportIcon;
        TextView sizeText, viewsText, lengthText, languageText, dim1Text, dim2Text, catItem;
        RelativeLayout mainLayout, headerLayout, videoLayout;

        public TradingViewHolder(View itemView) {
            super(itemView);
            catImage = itemView.findViewById(R.id.catImage);
            catItem = itemView.findViewById(R.id.catItem);
            sizeText = itemView.findViewById(R.id.txtVdsSize);
            viewsText = itemView.findViewById(R.id.txtVdsView);
            lengthText = itemView.findViewById(R.id.txtVdsLength);
            dim1Text = itemView.findViewById(R.id.dim1);
            dim2Text = itemView.findViewById(R.id.dim2);
            languageText = itemView.findViewById(R.id.catLan);
            reportIcon = itemView.findViewById(R.id.imgReport);
            bookmarkIcon = itemView.findViewById(R.id.imgBookmark);
            viewerIcon = itemView.findViewById(R.id.imgViewer);
            categoryImage = itemView.findViewById(R.id.imgCategories);
            categoryNameText = itemView.findViewById(R.id.catName);
            mainLayout = itemView.findViewById(R.id.lyCatMain);
            headerLayout = itemView.findViewById(R.id.lyCatHeader);
            videoLayout = itemView.findViewById(R.id.lyVds);
        }

        void bind(final VideoItem video) {

            catItem.setText(video.getVideoName());
            // The size text comes entirely from AppUtils.formatFileSize applied to the raw size
            // value.
            String size = AppUtils.formatFileSize(video.getVideoSize());
            sizeText.setText(size);
            // The holder's adapter position is used, so this reads from the shared static list, not
            // from the bound video.
            categoryNameText.setText(videoList.get(getAdapterPosition()).getCategoryName());
            try {
                // The icon's .jpg or .png extension is swapped for .webp before the base URL is
                // added; for example, "music.png" becomes "music.webp". A null icon throws, and
                // the catch leaves the recycled view showing whatever image it had before.
                String image = video.getCategoryIcon().replace(".jpg", ".webp").replace(".png", ".webp");
                categoryImage.setImageURI(AppUtils.getImageBaseUrl() + image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A view count of exactly "0" hides the count, its separator dim1 and the viewer icon.
            // Any other value, such as "12" or "00", shows them and sets the text. Both branches
            // set visibility because holders are reused.
            if (video.getViewCount().equalsIgnoreCase("0") || video.getViewCount().matches("0") || video.getViewCount() == "0") {
                viewsText.setVisibility(View.GONE);
                dim1Text.setVisibility(View.GONE);
                viewerIcon.setVisibility(View.GONE);
            } else {
                viewsText.setVisibility(View.VISIBLE);
                dim1Text.setVisibility(View.VISIBLE);
                viewerIcon.setVisibility(View.VISIBLE);
                viewsText.setText(video.getViewCount());
            }
            languageText.setText(video.getVideoLanguage());
            // A length of "0" hides the length and its separator dim2; any other value shows them
            // again on a recycled holder.
            if (video.getVideoLength().equalsIgnoreCase("0") || video.getVideoLength().matches("0") || video.getVideoLength() == "0") {
                dim2Text.setVisibility(View.GONE);
                lengthText.setVisibility(View.GONE);
            } else {
                dim2Text.setVisibility(View.VISIBLE);
                lengthText.setVisibility(View.VISIBLE);
                lengthText.setText(video.getVideoLength());
            }
            // The poster image is set one second after binding. Each bind posts its own runnable
            // and none is cancelled, so if a holder is rebound within the second, both posts run
            // in order and the last one sets the final image.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String image = video.getVideoImage().replace(".jpg", ".webp").replace(".png", ".webp");
                        catImage.setImageURI(AppUtils.getVideoImageBaseUrl() + image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

            // The icon reflects the database at bind time: a count of 0 shows the outline icon,
            // and any other count shows the filled one.
            if (bookmarkManager.countStatusVideosById(video.getVideoId(), video.getCategoryId()) == 0) {
                bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            }

            reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when clicked, so the dialog describes the row's current
                    // item.
                    showReportDialog(getAdapterPosition());
                }
            });

            // The language is passed under both keys. navigationSource is set on the shared
            // AppUtils field after the new screen is started.
            languageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Vds_CatVideo_LanActivity.class);
                    intent.putExtra("lan_name", video.getVideoLanguage());
                    intent.putExtra("lan_name_or", video.getVideoLanguage());
                    activity.startActivity(intent);
                    AppUtils.navigationSource = 2;
                }
            });

            // Opens the category list with the id, name and icon of the item at the row's current
            // position.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent imgCatIntent = new Intent(activity, Vds_CatVideo_ListActivity.class);
                    imgCatIntent.putExtra("dp_img_cat_id", videoList.get(getAdapterPosition()).getCategoryId());
                    imgCatIntent.putExtra("dp_img_cat_name", videoList.get(getAdapterPosition()).getCategoryName());
                    imgCatIntent.putExtra("dp_cat_icon", videoList.get(getAdapterPosition()).getCategoryIcon());
                    activity.startActivity(imgCatIntent);
                    AppUtils.navigationSource = 2;
                }
            });

            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records a view through the fragment's static method before the player opens.
                    TradingVds_Fragment.recordVideoView(
                            videoList.get(getAdapterPosition()).getCategoryId(),
                            videoList.get(getAdapterPosition()).getVideoId());
                    Intent i = new Intent(activity, Vds_Latest_FullActivity.class);
                    i.putExtra("position", getAdapterPosition());
                    // The whole list travels as one Serializable extra. The cast succeeds only if
                    // the runtime list class is serializable, as ArrayList is.
                    i.putExtra("videoList", (Serializable) videoList);
                    activity.startActivity(i);
                    AppUtils.navigationSource = 2;
                }
            });

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String message;
                    // The database is queried again on each click rather than trusting the icon. A
                    // count of 0 inserts the item and shows the filled icon; otherwise the item is
                    // deleted and the outline icon is shown. Each branch picks its own toast text.
                    if (bookmarkManager.countStatusVideosById(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId()) == 0) {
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
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                        message = activity.getResources().getString(R.string.add_to_wishlist);
                    } else {
                        try {
                            bookmarkManager.deleteStatusVideo(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                        message = activity.getResources().getString(R.string.remove_to_wishlist);
                    }
                    AppUtils.showToast(activity, message);
                }
            });
        }
    }

    /**
     * Holder for "load" rows that binds nothing; it only carries the re_load_data layout.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
