/*
 * Lists the bookmarked joke SMS entries from UserDataHelper in a RecyclerView through a
 * BookmarkQuotesAdapter, with an empty-state text and a button that deletes all entries.
 * onCreateView inflates the shared quotes list layout and bindViews wires the views. onResume
 * creates the helper, counts the jokes and, when there are any, fetches them and rebuilds the
 * adapter with setupRecyclerView. Every visibility branch switches noDataText, videoList and
 * deleteButton as a set: empty text alone, or list plus delete button. The delete button opens a
 * confirmation dialog whose Yes action clears the jokes and re-checks the count.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters.BookmarkQuotesAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkInfo;

public class JokesSms_Bookmarks_Fragment extends Fragment {

    Context context;
    List<BookmarkInfo> bookmarks;
    /**
     * Static, so a later bindViews on any instance replaces the list view all instances see.
     */
    public static RecyclerView videoList;
    public static TextView noDataText;
    ImageView deleteButton;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    /**
     * Static; each setupRecyclerView call assigns a new BookmarkQuotesAdapter built over the
     * current bookmarks.
     */
    public static BookmarkQuotesAdapter adapter;
    /**
     * Assigned in onResume(), not in bindViews(), so the click handlers below rely on onResume() having run
     * first.
     */
    UserDataHelper bookmarkManager;
    /**
     * Joke count from the latest onResume, used only to pick the branch there.
     */
    int bookmarkCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the same layout as the quotes screen; attachToRoot is false because the fragment
        // manager attaches the view.
        View view = inflater.inflate(R.layout.bookmark_status_quotes_list, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        context = getActivity();
        videoList = view.findViewById(R.id.videolist);
        noDataText = view.findViewById(R.id.txtNoData);
        deleteButton = view.findViewById(R.id.imgDelete);
        progressBar = view.findViewById(R.id.progressBar_cyclic);
        // Hidden at bind time, and nothing in this class makes it visible later.
        progressBar.setVisibility(View.GONE);
        // Tapping the empty-state text reloads the bookmarks
        noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the current jokes on every tap rather than reusing the list from
                // onResume.
                bookmarks = bookmarkManager.getJokeSms();
                if (bookmarks.isEmpty()) {
                    noDataText.setVisibility(View.VISIBLE);
                    videoList.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    // The adapter is rebuilt only for a non-empty result.
                    setupRecyclerView();
                    deleteButton.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    videoList.setVisibility(View.VISIBLE);
                }
            }
        });
        deleteButton.setOnClickListener(deleteClickListener);
    }

    /**
     * Built when the fragment is constructed, so it is ready before bindViews assigns it.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One new dialog per tap; final so the inner Yes and No handlers can dismiss it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();
            TextView txtHeading = dialog.findViewById(R.id.txtDialogVds);
            txtHeading.setText(getResources().getString(R.string.jokessms_del_title));
            TextView txtMsg = dialog.findViewById(R.id.heading1);
            // The description goes through Html.fromHtml, so the string resource may contain
            // simple markup.
            txtMsg.setText(Html.fromHtml(getResources().getString(R.string.jokessms_del_desc)));
            RelativeLayout lyYes = dialog.findViewById(R.id.lyYes);
            RelativeLayout lyNo = dialog.findViewById(R.id.lyNo);
            lyYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After clearing, the count is read again instead of assumed zero, and
                    // visibility follows that value.
                    bookmarkManager.clearJokeSms();
                    dialog.dismiss();
                    if (bookmarkManager.countJokeSms() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        videoList.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        videoList.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Cancels by dismissing only; no data changes.
            lyNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The helper is created here on every resume, so the click handlers find bookmarkManager
        // set.
        bookmarkManager = new UserDataHelper(getActivity());
        bookmarkCount = bookmarkManager.countJokeSms();

        // Zero or a negative count shows the empty state and skips the fetch and adapter setup.
        if (bookmarkCount <= 0) {
            noDataText.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            bookmarks = bookmarkManager.getJokeSms();
            // The fetched list is checked separately from the count, so an empty result still
            // shows the empty text.
            if (bookmarks.isEmpty()) {
                noDataText.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
            // Called whether or not the list is empty, keeping the adapter in step with the fetch;
            // a count of 2 with 2 rows in landscape gives a two-column grid of 2 cells.
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        // Portrait uses a single-column LinearLayoutManager and landscape a two-span
        // GridLayoutManager (a LinearLayoutManager subclass). Other orientation values leave the
        // field unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        // Declares that adapter updates will not change the RecyclerView's own size, avoiding a
        // full re-measure on each change.
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(layoutManager);
        adapter = new BookmarkQuotesAdapter(context, bookmarks);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(adapter);
    }

}
