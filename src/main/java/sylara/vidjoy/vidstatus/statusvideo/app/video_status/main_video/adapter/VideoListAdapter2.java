/*
 * Shows a paged list of status videos for one category in a RecyclerView, with a loading footer
 * row. Each row shows the video's size, views, length and language, plus bookmark, report and
 * language controls. The context, list, tokens, dialog and report inputs are static fields, so the
 * nested holders and the static report methods can reach them without an adapter instance. Paging
 * is done by onBindViewHolder, which calls the load-more listener on the last row. The owner must
 * then call stopLoading once new rows are in the list. A report goes from showReportDialog,
 * through its field checks, to sendReport, which posts it with Retrofit and closes the dialog when
 * a response arrives.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview.Vds_CatVideo_FullView_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.VideoItem;

public class VideoListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares it; building a new adapter replaces the context
     * used by every row and dialog.
     */
    static Context context;
    /**
     * The same list object the caller passed in, so rows the caller appends show up after
     * stopLoading; click handlers read it by adapter position at click time.
     */
    public static List<VideoItem> videoList;
    /**
     * Local bookmark store; it is created anew in each constructor call and queried once per bound
     * row.
     */
    public static UserDataHelper userDataHelper;
    public static boolean isInternet;
    /**
     * Holds the report dialog most recently opened; sendReport's callback hides whichever dialog
     * is in this field when the response arrives.
     */
    public static Dialog dialog;
    public static EditText edtReportText, edtEmail;
    public static RadioGroup radioGroup;
    /**
     * Text of the checked radio button, set by the radio group listener and sent as the report
     * type.
     */
    public static String reportReason;
    public static ApiService apiService;
    /**
     * Passed unchanged as the first two arguments of each report request.
     */
    public static String authToken, deviceId;

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    /**
     * Optional; with no listener set, reaching the last row never asks for more.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeat page requests until stopLoading clears it; moreAvailable set to
     * false stops paging for good.
     */
    boolean isLoading = false, moreAvailable = true;


    /**
     * Instance-style assignments here write the static fields, so the last adapter built wins for
     * all of them.
     */
    public VideoListAdapter2(Context context,  List<VideoItem> videoList, String authToken , String deviceId) {
        this.context = context;
        this.videoList = videoList;
        this.authToken = authToken;
        this.deviceId = deviceId;
        userDataHelper = new UserDataHelper(context);
    }

    /**
     * Builds a new ApiService on each call and sends the report asynchronously, so the dialog
     * stays open until the callback runs on the main thread.
     */
    static void sendReport(String videoId, String videoTitle, String email, String type, String description) {
        apiService = RetrofitClient.getSecondaryRetrofit(
        ).create(ApiService.class);
        apiService.reportVideo(authToken, deviceId, videoId, videoTitle, email, type, description).enqueue(new Callback<VideoReport>() {
            @Override
            public void onResponse(Call<VideoReport> call, Response<VideoReport> response) {
                if (response != null) {
                    // Uses only the first entry of the response's report list as the server's
                    // answer.
                    VideoReport.VideoReportError czVideoReport = response.body().getVideoReport().get(0);
                    String responseMessage = czVideoReport.getErrorMsg();
                    AppUtils.showToast(context, responseMessage);
                    // hide keeps the dialog object alive, whereas the Cancel button dismisses it.
                    dialog.hide();

                }
            }

            // A failed request is ignored, so the dialog stays open with no message to the user.
            @Override
            public void onFailure(Call<VideoReport> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reaching the last row asks the listener for the next page
        if (position  >= getItemCount() - 1 && moreAvailable && !isLoading && loadMoreListener != null) {
            // Set before calling the listener, so binds that happen while the page loads do not
            // fire it again.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Footer rows bind nothing; their layout is static.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((VideoViewHolder) holder).bind(videoList.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * The caller clears this when the server has no further pages.
     */
    public void setMoreAvailable(boolean moreAvailable) {
        this.moreAvailable = moreAvailable;
    }

    // Rows of type "vdscateList" are videos, any other row is the loading footer
    @Override
    public int getItemViewType(int position) {
        return videoList.get(position).type.equals("vdscateList") ? TYPE_ITEM : TYPE_LOADING;
    }


    /**
     * Inflates with the static context instead of parent's context, so the row layout uses
     * whichever context the latest adapter was given.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ITEM) {
            return new VideoViewHolder(inflater.inflate(R.layout.fragment_latest_item, parent, false));
        } else {
            // Loading footer layout for any row whose type is not a video.
            View v = inflater.inflate(R.layout.re_load_data, parent, false);
            return new LoadingViewHolder(v);
        }

    }

    /**
     * Refreshes every row, then allows the next page request, so new rows are drawn before paging
     * can trigger again.
     */
    public void stopLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Holds the footer view only; it has no fields and no bind step.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up every row widget once, so bind only sets values and listeners.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView catImage;
        TextView catItem, catName, catLan;
        RelativeLayout lyCatMain;
        SimpleDraweeView imgCategories;
        RelativeLayout lyVds;
        TextView txtVdsSize, txtVdsView, txtVdsLength;
        ImageView imgReport, imgBookmark;
        TextView dim1,  dim2;
        ImageView imgViewer;

        public VideoViewHolder(View view) {
            super(view);
            catImage = view.findViewById(R.id.catImage);
            catItem = view.findViewById(R.id.catItem);
            catName = view.findViewById(R.id.catName);
            catLan = view.findViewById(R.id.catLan);
            lyCatMain = view.findViewById(R.id.lyCatMain);
            imgCategories = view.findViewById(R.id.imgCategories);
            lyVds = view.findViewById(R.id.lyVds);
            txtVdsSize = view.findViewById(R.id.txtVdsSize);
            txtVdsView = view.findViewById(R.id.txtVdsView);
            txtVdsLength = view.findViewById(R.id.txtVdsLength);
            imgReport = view.findViewById(R.id.imgReport);
            imgBookmark = view.findViewById(R.id.imgBookmark);
            dim1 = view.findViewById(R.id.dim1);
            dim2 = view.findViewById(R.id.dim2);
            imgViewer = view.findViewById(R.id.imgViewer);

        }

        /**
         * Fills one video row from item and shared category data, and attaches fresh click
         * listeners each time the holder is bound.
         */
        void bind(final VideoItem item) {

            catItem.setText(item.getName());
            // The size field is the text "false" when no size is known; any other value must parse
            // as a long.
            if (item.getSize().equalsIgnoreCase("false")) {
                txtVdsSize.setVisibility(View.GONE);
            } else {
                // Long.valueOf throws NumberFormatException on text that is not a whole number,
                // for example "12 MB".
                long l = Long.valueOf(item.getSize());
                String sz = AppUtils.formatFileSize(l);
                txtVdsSize.setText(sz);
            }
            // Category name, icon and id come from static fields of the list activity, not from
            // the item, so every row shows the same category.
            catName.setText(Vds_CatVideo_ListActivity.categoryName);

            try {
                // Requests the WebP copy of the icon: "cat.png" becomes "cat.webp". The catch logs
                // errors such as a null icon, and the rest of the row still binds.
                imgCategories.setImageURI(AppUtils.getImageBaseUrl() + Vds_CatVideo_ListActivity.categoryIcon.replace(".jpg", ".webp").replace(".png", ".webp"));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A view count of "0" hides the count, its divider dim1 and the eye icon together; any
            // other value shows all three.
            if (item.getVideoViews().equalsIgnoreCase("0") || item.getVideoViews().matches("0") || item.getVideoViews() == "0") {
                txtVdsView.setVisibility(View.GONE);
                dim1.setVisibility(View.GONE);
                imgViewer.setVisibility(View.GONE);
            } else {
                txtVdsView.setVisibility(View.VISIBLE);
                dim1.setVisibility(View.VISIBLE);
                imgViewer.setVisibility(View.VISIBLE);
                txtVdsView.setText(item.getVideoViews());
            }
            catLan.setText(item.getLanguage());

            // A length of "0" hides the length and its divider dim2.
            if (item.getLength().equalsIgnoreCase("0") || item.getLength().matches("0") || item.getLength() == "0") {
                dim2.setVisibility(View.GONE);
                txtVdsLength.setVisibility(View.GONE);


            } else {
                dim2.setVisibility(View.VISIBLE);
                txtVdsLength.setVisibility(View.VISIBLE);
                txtVdsLength.setText(item.getLength());
            }

            // Bookmarks are keyed by video id and category id, so a count of 0 means this video is
            // not saved under the current category.
            if (userDataHelper.countStatusVideosById(item.getId(), Vds_CatVideo_ListActivity.categoryId) == 0) {
                imgBookmark.setImageResource(R.drawable.ic_debookmark);
            } else {
                imgBookmark.setImageResource(R.drawable.ic_bookmark);
            }

            // Passes the position at click time, so the dialog names whichever video holds that
            // slot then.
            imgReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportDialog(getAdapterPosition());
                }
            });
            try {
                // Same .jpg/.png to .webp rewrite as the category icon, against the video image
                // base URL.
                catImage.setImageURI(AppUtils.getVideoImageBaseUrl() + item.getThumbnail().replace(".jpg", ".webp").replace(".png", ".webp"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            catLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the language list with the language name in both extras, then finishes
                    // the current activity, so Back does not return to this list.
                    Intent intent = new Intent(context, Vds_CatVideo_LanActivity.class);
                    intent.putExtra("lan_name", item.getLanguage());
                    intent.putExtra("lan_name_or", item.getLanguage());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    AppUtils.navigationSource = 1;
                }
            });
            // Toggles the bookmark by checking the store again at click time rather than trusting
            // the icon set in bind.
            imgBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item by current adapter position; if it is NO_POSITION (-1) this
                    // get throws.
                    if (userDataHelper.countStatusVideosById(videoList.get(getAdapterPosition()).getId(), Vds_CatVideo_ListActivity.categoryId) == 0) {
                        try {
                            // Saves the category fields along with the video's name, thumbnail,
                            // URL and language. A failed insert is only logged, and the icon and
                            // toast below still change.
                            userDataHelper.insertStatusVideo(videoList.get(getAdapterPosition()).getId(), Vds_CatVideo_ListActivity.categoryId, Vds_CatVideo_ListActivity.categoryName, Vds_CatVideo_ListActivity.categoryIcon, videoList.get(getAdapterPosition()).getName(), videoList.get(getAdapterPosition()).getThumbnail(), videoList.get(getAdapterPosition()).getVideoUrl(), videoList.get(getAdapterPosition()).getLanguage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imgBookmark.setImageResource(R.drawable.ic_bookmark);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        try {
                            userDataHelper.deleteStatusVideo(videoList.get(getAdapterPosition()).getId(), Vds_CatVideo_ListActivity.categoryId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imgBookmark.setImageResource(R.drawable.ic_debookmark);

                        AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

            // Tapping the category header only shows a toast, since this list already belongs to
            // that category.
            lyCatMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showToast(context, "Already Same Categories");
                }
            });
            // Opening a video needs a network connection; without one only a toast is shown.
            lyVds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the result in the shared static field, then branches on it.
                    isInternet = AppUtils.isNetworkAvailable(context);
                    if (isInternet) {
                        // Records a view for the video before the player screen opens.
                        Vds_CatVideo_ListActivity.trackView(videoList.get(getAdapterPosition()).getId());
                        Intent intent = new Intent(context, Vds_CatVideo_FullView_Activity.class);
                        intent.putExtra("dp_img_cat_id", Vds_CatVideo_ListActivity.categoryId);
                        intent.putExtra("dp_img_cat_name", Vds_CatVideo_ListActivity.categoryName);
                        intent.putExtra("position", getAdapterPosition());
                        // Sends the whole list with the start position, so the full view can move
                        // between videos; the list must be Serializable.
                        intent.putExtra("videoList", (Serializable) videoList);
                        context.startActivity(intent);
                        AppUtils.navigationSource = 1;
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.check_internet));
                    }
                }
            });
        }
    }


    /**
     * Builds a new report dialog for the video at pos and replaces the shared dialog and input
     * fields. The dialog is shown before its views are looked up, and its Report button runs the
     * checks that lead to sendReport.
     */
    public static void showReportDialog(int pos) {
        // Transparent style plus the transparent window background and no title give a borderless
        // dialog.
        dialog = new Dialog(context, R.style.Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_img_flag);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        TextView txtTitle = dialog.findViewById(R.id.imgId);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtReportItem = dialog.findViewById(R.id.txtReportItem);
        edtReportText = dialog.findViewById(R.id.edtReportText);
        edtEmail = dialog.findViewById(R.id.edtEmail);
        radioGroup = dialog.findViewById(R.id.radioGroup);
        // Starts with no reason selected, so the check below fails until the user picks one.
        radioGroup.clearCheck();

        txtTitle.setText("Video Name : " + videoList.get(pos).getName());

        // Records the chosen reason's label; a cleared group, with checkedId -1, resets it to
        // empty.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    reportReason = rb.getText().toString();

                } else {
                    reportReason = "";
                }
            }
        });


        txtReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three inputs are required: a checked reason and non-empty email and text.
                // matches("") is true only for an empty string, so a single space counts as
                // filled.
                if (radioGroup.getCheckedRadioButtonId() == -1 || edtEmail.getText().toString().matches("") || edtReportText.getText().toString().matches("")) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.all_field_mendetary));
                } else {
                    // Checks in order: email format, then network. Only when both pass does
                    // sendReport run, and the dialog stays open until its response.
                    if (AppUtils.isValidEmail(edtEmail.getText().toString())) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            sendReport(videoList.get(pos).getId(), videoList.get(pos).getName(), edtEmail.getText().toString(), reportReason, edtReportText.getText().toString());
                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.check_internet));
                        }
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.email_not_valid));
                    }
                }
            }
        });

        // Dismisses through the shared field, which points at this dialog unless another was
        // opened after it.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }



}
