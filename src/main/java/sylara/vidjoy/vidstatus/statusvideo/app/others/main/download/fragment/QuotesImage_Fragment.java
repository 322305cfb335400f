/*
 * Displays the files found in the folder named by R.string.dwnFolder_quotes as a single-column
 * RecyclerView and lets the user delete that folder. initViews stores the host in both context and
 * activity, together with the views, as static fields. QuotesImageLoadTask reads those fields from
 * a static class, so initViews must run before a task starts. Each create and resume scans the
 * folder into imagePaths on a worker thread. The task then installs a new adapter and shows either
 * the list with the delete button or the empty-state layout. Deletion clears the list and shows
 * the empty state.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter.QuotesImageDownloadAdapter;

public class QuotesImage_Fragment extends Fragment {

    public static String TAG = "QuotesImage_Fragment";
    /**
     * Set together with context to the same getActivity() result; the delete handler and the load
     * task build the folder path through it.
     */
    public static Activity activity;
    public static Context context;

    public static RecyclerView recyclerView;
    /**
     * Assigned anew on create, resume and load, and cleared in place by deleteRecursive.
     */
    public static ArrayList<String> imagePaths;
    LinearLayoutManager layoutManager;
    public static QuotesImageDownloadAdapter adapter;
    public static RelativeLayout noImageLayout;
    public static ProgressBar progressBar;
    public static ImageView deleteButton;
    boolean isFolderReady;

    /**
     * Walks the tree depth-first, deleting files and then each emptied subdirectory. The return
     * value reflects only the delete() of the path passed in.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Every call clears imagePaths, so the list is empty after any deletion.
        imagePaths.clear();
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles() returns null when the path is not a readable directory; the method then
            // returns true without deleting it.
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursive(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // Returns false when the path never existed.
        return fileOrDirectory.delete();

    }

    /**
     * Confirm deletes the quotes folder and refreshes the three views; cancel just dismisses the
     * dialog.
     */
    private void showDeleteDialog() {
        final Dialog dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(1);
        dialog1.setContentView(R.layout.dialog_del_img);
        dialog1.show();

        TextView heading = (TextView) dialog1.findViewById(R.id.heading1);
        RelativeLayout yes = (RelativeLayout) dialog1.findViewById(R.id.lyYes);
        RelativeLayout no = (RelativeLayout) dialog1.findViewById(R.id.lyNo);
        heading.setText(getResources().getString(R.string.delete_allimg));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is resolved through activity, so it depends on initViews having run.
                File dpimageDir = new File(AppUtils.getFolderPath(activity.getResources()
                    .getString(R.string.dwnFolder_quotes)));

                if (dpimageDir.exists()) {
                    // Either branch yields imagePaths.isEmpty(), and deleteRecursive has just
                    // emptied the list, so the empty state is shown.
                    if (deleteRecursive(dpimageDir) ? imagePaths.isEmpty() : imagePaths.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noImageLayout.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noImageLayout.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no folder present, clearing the list selects the empty-state views
                    // below.
                    imagePaths.clear();
                    if (imagePaths.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noImageLayout.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noImageLayout.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
                dialog1.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Must run before setupLayoutManager and any QuotesImageLoadTask, as both rely on the static
     * fields set here.
     */
    private void initViews(View rootView) {
        context = getActivity();
        // The same getActivity() result is kept as both context and activity; the load task reads resources
        // through activity.
        activity = getActivity();
        isFolderReady = AppUtils.checkFolderReady(context);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerDownload);
        noImageLayout = (RelativeLayout) rootView.findViewById(R.id.lyNoImage);
        deleteButton = (ImageView) rootView.findViewById(R.id.imgDelete);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Unlike the other download fragments, no orientation check is made: the list is single-column
     * in every orientation.
     */
    private void setupLayoutManager() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The layout must supply the four views that initViews looks up by id.
        View v = inflater.inflate(R.layout.activity_vds_download, container, false);
        initViews(v);
        AppUtils.initialize();
        setupLayoutManager();
        // Ensures the static list exists before the task replaces it in doInBackground.
        imagePaths = new ArrayList<>();
        new QuotesImageLoadTask().execute();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.initialize();
        // The new list is always empty, so every call to onResume() reloads the folder.
        imagePaths = new ArrayList<>();
        if (imagePaths.isEmpty()) {
            new QuotesImageLoadTask().execute();
        }
    }

    /**
     * Static task that sees the fragment only through its static fields. onPreExecute shows the
     * spinner on the main thread before the scan begins.
     */
    public static class QuotesImageLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void[] params) {
            // Replaced from the worker thread; a missing folder leaves it empty for updateUi.
            imagePaths = new ArrayList<String>();

            File imagesDir = new File(AppUtils.getFolderPath(activity.getResources()
                .getString(R.string.dwnFolder_quotes)));
            if (imagesDir.exists()) {
                String[] imgList = imagesDir.list();
                for (String item : imgList) {
                    // The stored path joins folder and name with a slash, so dir with entry q.jpg
                    // becomes dir/q.jpg.
                    File updateImgFile = new File(imagesDir.getPath() + "/" + item);
                    imagePaths.add(updateImgFile.getPath());

                }
            }
            // Always true; the value passed to updateUi is not read.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            updateUi(aBoolean);
        }

        /**
         * Runs on the main thread after the scan; the delete button is shown only when the list
         * has at least one path.
         */
        protected void updateUi(Boolean value) {
            progressBar.setVisibility(View.GONE);
            if (imagePaths.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noImageLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noImageLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            }
            // A fresh adapter over the newly built list replaces any earlier one.
            adapter = new QuotesImageDownloadAdapter(context, imagePaths);
            recyclerView.setAdapter(adapter);

        }
    }
}
