/*
 * Binds a list of VideoItem rows to a RecyclerView, showing each "vdscateList" row as a video card
 * and any other row as a loading footer. When the last position is bound, it asks the registered
 * OnLoadMoreListener for the next page once. The isLoading flag blocks repeat requests until
 * finishLoading is called, and hasMore stops them when the owner clears it. Each card reads its
 * bookmark state from UserDataHelper, opens either the category list or the full-view screen, and
 * can raise a report dialog whose form is sent through ApiService. The list, context, ids, dialog
 * and dialog inputs are static, so every holder and callback reads the values set by the newest
 * constructor call and the newest dialog.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview.Vds_CatVideo_Language_FullView_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.VideoItem;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the static holder and the report methods. Each constructor call replaces it, so
     * all holders index into the list of the most recently created adapter.
     */
    public static List<VideoItem> videoList;
    public static ApiService apiService;
    static Context context;
    /**
     * Type 0 is a video card and type 1 is a loading row; getItemViewType picks one from each
     * item's itemType.
     */
    public final int viewTypeItem = 0, viewTypeLoading = 1;
    /**
     * Holds the position of the most recently bound video card, which is not necessarily a card
     * that is on screen.
     */
    public static int lastPosition;
    OnLoadMoreListener loadMoreListener;
    /**
     * These are static so that sendReport's callback can hide the dialog and the click handlers
     * can read its inputs. Opening another dialog overwrites all of them.
     */
    public static Dialog reportDialog;
    public static EditText reportText, emailText;
    public static RadioGroup reasonGroup;
    /**
     * selectedReason holds the text of the checked radio button in the open dialog; userId and
     * deviceId are sent with every report.
     */
    public static String selectedReason, userId, deviceId;
    public static UserDataHelper dataHelper;

    /**
     * isLoading blocks repeat load requests between onLoadMore and finishLoading. While hasMore is
     * false, no request is made until it is set back to true.
     */
    boolean isLoading = false;
    boolean hasMore = true;

    public VideoListAdapter(Context context, List<VideoItem> videoList, String userId, String deviceId) {
        this.context = context;
        this.videoList = videoList;
        this.userId = userId;
        this.deviceId = deviceId;


        // A single bookmark database helper, shared statically by every holder for lookups and
        // toggles.
        dataHelper = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires only on the last position. For example, with 10 items, binding position 9 (9 >= 9)
        // calls onLoadMore once; binding it again before finishLoading is skipped because
        // isLoading is true.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        if (getItemViewType(position) == viewTypeItem) {
            lastPosition = position;
            ((VideoHolder) holder).bind(videoList.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than "vdscateList" is drawn as the loading row, so a placeholder item
        // with another type shows the footer.
        return (videoList.get(position).itemType.equals("vdscateList") ? viewTypeItem : viewTypeLoading);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The loading row inflates re_load_data and binds no data.
        if (viewType == viewTypeItem)
            return new VideoHolder(inflater.inflate(R.layout.fragment_latest_item, parent, false));
        else
            return new LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * Call this after the list has changed. It refreshes every row and then clears isLoading, so
     * the next bind of the last position can ask for more.
     */
    public void finishLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }


    /**
     * Holds one video card's views. bind fills them and wires click handlers that look the item up
     * again through getAdapterPosition at tap time.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView catImage, imgCategories;
        TextView catItem, catLan,catName, txtVdsView, txtVdsLength, txtVdsSize, dim1View, dim2View;
        RelativeLayout lyVds, lyLan, lyCatHeader;
        ImageView imgBookmark, imgReport, imgViewer;

        public VideoHolder(View view) {
            super(view);

            catImage = view.findViewById(R.id.catImage);
            catItem = view.findViewById(R.id.catItem);
            catLan = view.findViewById(R.id.catLan);
            txtVdsSize = view.findViewById(R.id.txtVdsSize);
            txtVdsView = view.findViewById(R.id.txtVdsView);
            txtVdsLength = view.findViewById(R.id.txtVdsLength);
            dim1View = view.findViewById(R.id.dim1);
            dim2View = view.findViewById(R.id.dim2);
            lyLan = view.findViewById(R.id.lyLan);
            imgBookmark = view.findViewById(R.id.imgBookmark);
            imgCategories = view.findViewById(R.id.imgCategories);
            catName = view.findViewById(R.id.catName);
            imgReport = view.findViewById(R.id.imgReport);
            lyCatHeader = view.findViewById(R.id.lyCatHeader);
            lyVds = view.findViewById(R.id.lyVds);
            imgViewer = view.findViewById(R.id.imgViewer);

        }

        void bind(final VideoItem item) {
            catItem.setText(item.getVideoName());
            String getFileSize = AppUtils.formatFileSize(item.getVideoSize());
            txtVdsSize.setText(getFileSize);

            try {
                // Image paths are requested as .webp, so "a/b.jpg" becomes the base URL plus
                // "a/b.webp". A null icon throws and is caught, and the view keeps whatever image
                // it already had.
                imgCategories.setImageURI(AppUtils.getImageBaseUrl() + item.getCategoryIcon().replace(".jpg", ".webp").replace(".png", ".webp"));
            }catch (Exception e){
                e.printStackTrace();
            }

            // A view count of "0" hides the count, its divider and the eye icon. Otherwise all
            // three are made visible again, which resets a recycled card.
            if (item.getVideoViews().equalsIgnoreCase("0")||item.getVideoViews().matches("0")||item.getVideoViews()=="0") {
                txtVdsView.setVisibility(View.GONE);
                dim1View.setVisibility(View.GONE);
                imgViewer.setVisibility(View.GONE);
            } else{
                txtVdsView.setVisibility(View.VISIBLE);
                dim1View.setVisibility(View.VISIBLE);
                imgViewer.setVisibility(View.VISIBLE);
                txtVdsView.setText(item.getVideoViews());
            }
            catName.setText(item.getCategoryName());
            imgReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current adapter position, which showReportDialog uses to index
                    // the static list.
                    showReportDialog(getAdapterPosition());
                }
            });

            catLan.setText(item.getLanguage());
            // Same rule for length: "0" hides the length and its divider, and any other value
            // shows both.
            if (item.getVideoLength().equalsIgnoreCase("0")||item.getVideoLength().matches("0")||item.getVideoLength()=="0") {
                dim2View.setVisibility(View.GONE);
                txtVdsLength.setVisibility(View.GONE);
            } else{
                dim2View.setVisibility(View.VISIBLE);
                txtVdsLength.setVisibility(View.VISIBLE);
                txtVdsLength.setText(item.getVideoLength());
            }

            // A nonzero count means this video id is bookmarked under this category id.
            int bookmark = dataHelper.countStatusVideosById(item.getVideoId(), item.getCategoryId());
            if (bookmark == 0) {
                imgBookmark.setImageResource(R.drawable.ic_debookmark);
            } else {
                imgBookmark.setImageResource(R.drawable.ic_bookmark);
            }

            try {
                catImage.setImageURI(AppUtils.getVideoImageBaseUrl() + item.getVideoThumb().replace(".jpg", ".webp").replace(".png", ".webp"));
            }catch (Exception e){
                e.printStackTrace();
            }

            catName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the category's video list with its id, name and icon, then finishes
                    // the hosting activity; the cast requires context to be an Activity.
                    Intent intent = new Intent(context, Vds_CatVideo_ListActivity.class);
                    intent.putExtra("dp_img_cat_id", videoList.get(getAdapterPosition()).getCategoryId());
                    intent.putExtra("dp_img_cat_name", videoList.get(getAdapterPosition()).getCategoryName());
                    intent.putExtra("dp_cat_icon", videoList.get(getAdapterPosition()).getCategoryIcon());
                    AppUtils.navigationSource = 1;
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

            lyVds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full view at this position and passes the whole list; the cast
                    // requires the list object to be Serializable.
                    Intent intent = new Intent(context, Vds_CatVideo_Language_FullView_Activity.class);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("videoList", (Serializable) videoList);
                    AppUtils.navigationSource = 1;
                    context.startActivity(intent);
                }
            });

            // The language and category labels show a toast instead of navigating.
            lyLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showToast(context, "Already Same Categories");

                }
            });

            catLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showToast(context, "Already Same Languages");
                }
            });

            imgBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-queries the database rather than reusing the bind-time count, so the
                    // toggle follows the current state. A count of 0 inserts a bookmark and shows
                    // the filled icon; any other count deletes it and shows the empty icon.
                    int bookmark = dataHelper.countStatusVideosById(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId());
                    if (bookmark == 0) {
                        try {
                            dataHelper.insertStatusVideo(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId(), videoList.get(getAdapterPosition()).getCategoryName(), videoList.get(getAdapterPosition()).getCategoryIcon()
                                    , videoList.get(getAdapterPosition()).getVideoName(), videoList.get(getAdapterPosition()).getVideoThumb(), videoList.get(getAdapterPosition()).getVideoFileName(), videoList.get(getAdapterPosition()).getLanguage());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        imgBookmark.setImageResource(R.drawable.ic_bookmark);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));

                    } else {
                        try {
                            dataHelper.deleteStatusVideo(videoList.get(getAdapterPosition()).getVideoId(), videoList.get(getAdapterPosition()).getCategoryId());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        imgBookmark.setImageResource(R.drawable.ic_debookmark);
                        AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

        }
    }

    /**
     * Builds the service from the secondary Retrofit client on every call and enqueues the report
     * asynchronously. On a response, it shows the first message from the body and hides the
     * dialog. onFailure does nothing, so the dialog stays open after a failure.
     */
    static void sendReport(String videoId, String videoName, String userEmail, String message, String spamReason) {
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.reportVideo(userId, deviceId, videoId, videoName, userEmail, message, spamReason).enqueue(new Callback<VideoReport>() {
            @Override
            public void onResponse(Call<VideoReport> call, Response<VideoReport> response) {
                if (response != null) {
                    // Takes the message from the first entry of the response's report list.
                    String res_msg = response.body().getVideoReport().get(0).getErrorMsg();

                    AppUtils.showToast(context, res_msg);
                    reportDialog.hide();
                }
            }

            @Override
            public void onFailure(Call<VideoReport> call, Throwable t) {

            }
        });

    }

    /**
     * Creates a new dialog on each call, replacing the static fields, and shows it before looking
     * up its views from dialog_img_flag.
     */
    public static void showReportDialog(final int positon) {
        reportDialog = new Dialog(context, R.style.Transparent);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.dialog_img_flag);
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reportDialog.show();
        TextView imgId = reportDialog.findViewById(R.id.imgId);
        TextView txtCancel = reportDialog.findViewById(R.id.txtCancel);
        TextView txtReportImg = reportDialog.findViewById(R.id.txtReportItem);
        reportText = reportDialog.findViewById(R.id.edtReportText);
        emailText = reportDialog.findViewById(R.id.edtEmail);
        reasonGroup = reportDialog.findViewById(R.id.radioGroup);

        // Starts with no reason checked, so submitting without choosing one is rejected by the
        // empty-field check.
        reasonGroup.clearCheck();
        imgId.setText("Video Name : " + videoList.get(positon).getVideoName());
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // If the check is cleared (no button found or checkedId of -1), the reason resets
                // to an empty string.
                String selReason = "";
                if (checkedRadioButton != null && checkedId > -1) {
                    selectedReason = checkedRadioButton.getText().toString();
                } else {
                    selectedReason = selReason;
                }
            }
        });

        txtReportImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: no reason or an empty field gives the mandatory-fields
                // toast, then the email format is checked, then the network; only after all three
                // does it call sendReport. matches("") is true only for an empty string.
                if (reasonGroup.getCheckedRadioButtonId() == -1
                        || emailText.getText().toString().matches("")
                        || reportText.getText().toString().matches("")) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.all_field_mendetary));
                } else if (AppUtils.isValidEmail(emailText.getText().toString())) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        // The dialog stays open until sendReport's response hides it.
                        sendReport(videoList.get(positon).getVideoId(), videoList.get(positon).getVideoName(), emailText.getText().toString(), selectedReason, reportText.getText().toString());
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.check_internet));
                    }
                } else {
                    AppUtils.showToast(context, context.getResources().getString(R.string.email_not_valid));
                }

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without sending anything.
                reportDialog.dismiss();
            }
        });
    }


    /**
     * An empty holder for the loading footer.
     */
    static class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View view) {
            super(view);
        }
    }

}
