/*
 * Lists the entries of the app's download folder as a single column in portrait or a two-column
 * grid in landscape, with an empty-state layout and a delete-all button. onCreateView binds the
 * views, then starts LoadFilesTask, which rebuilds filePaths on a worker thread and, back on the
 * UI thread, hides the progress bar, toggles visibility and installs a new FileAdapter. The views,
 * context, list and adapter are static so the static task, openFullActivity and deleteRecursive
 * can reach them without an instance; they hold whatever the most recently created instance
 * assigned. The delete dialog removes the folder recursively, emptying filePaths as it goes.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter.FileAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.activities.Vds_DownloadFull_Activity;

public class VdsDownload_Fragment extends Fragment {

    /**
     * Set from getActivity in initViews; the static task, openFullActivity and the delete handler
     * all read it, so initViews must run before any of them.
     */
    public static Context context;
    public static String TAG = "VdsDownload_Fragment";
    public static RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    public static FileAdapter adapter;
    public static RelativeLayout noImageLayout;
    public static ImageView deleteButton;
    /**
     * Each entry is the folder path joined to an entry name, in the order File.list returns them.
     * That order is not guaranteed to be sorted. The list is replaced by a new one on every load
     * and emptied by deleteRecursive.
     */
    public static ArrayList<String> filePaths;
    public static ProgressBar progressBar;
    boolean isEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_vds_download, container, false);
        // initViews goes first because setupRecyclerView needs context and recyclerView, and the
        // task's onPreExecute needs progressBar.
        initViews(rootView);
        AppUtils.initialize();
        setupRecyclerView();
        filePaths = new ArrayList<>();
        new VdsDownload_Fragment.LoadFilesTask().execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.initialize();
        // Assigning a new empty list makes the check below pass, so each resume starts another
        // load. On first display, this load follows the one already started in onCreateView.
        filePaths = new ArrayList<>();
        if (filePaths.isEmpty())
            new VdsDownload_Fragment.LoadFilesTask().execute();
    }

    private void initViews(View rootView) {
        context = getActivity();
        isEnabled = AppUtils.isEnabled(context);
        recyclerView = rootView.findViewById(R.id.recyclerDownload);
        noImageLayout = rootView.findViewById(R.id.lyNoImage);
        deleteButton = rootView.findViewById(R.id.imgDelete);
        progressBar = rootView.findViewById(R.id.progressBar);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    private void setupRecyclerView() {
        // Portrait gives a single column and landscape gives a two-column grid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
    }

    /**
     * Static so that adapter code can call it without a fragment instance. It sends the whole
     * current filePaths list plus the tapped path and position, so the full-screen activity can
     * page through the same entries.
     */
    public static void openFullActivity(int position, String path) {
        Intent intent = new Intent(context, Vds_DownloadFull_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ImageList", filePaths);
        intent.putExtra("ImagePath", "" + path);
        intent.putExtra("position", position);
        context.startActivity(intent);
        AppUtils.navigationSource = 4;
    }

    /**
     * Static nested task with no link to the fragment; it works only through the static fields.
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread.
     */
    public static class LoadFilesTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadFiles(params);
        }

        protected Boolean loadFiles(Void... params) {
            // Building a fresh list means repeated loads never append duplicates to an earlier
            // result.
            filePaths = new ArrayList<String>();
            String dir = AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds));
            File folder = new File(dir);
            // When the folder is missing, or list() returns null because it is not a readable
            // directory, the list stays empty and the task still reports true, which leads to the
            // empty-state layout.
            if (folder.exists()) {
                String[] list = folder.list();
                if (list != null) {
                    for (String fileName : list) {
                        // For example, folder "/a/b" and entry "c.mp4" give "/a/b/c.mp4".
                        // Subfolder names are added in the same way, since list() returns every
                        // entry.
                        String path = folder.getPath() + "/" + fileName;
                        File file = new File(path);
                        filePaths.add(file.getPath());
                    }
                }
            }
            // The result is always true; showResult does not read it and decides only by whether
            // filePaths is empty.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            showResult(result);
        }

        protected void showResult(Boolean result) {
            progressBar.setVisibility(View.GONE);
            if (filePaths.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noImageLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noImageLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            }
            // A new adapter is made on every load. It is given the same filePaths object that
            // openFullActivity later passes along.
            adapter = new FileAdapter(context, filePaths);
            recyclerView.setAdapter(adapter);
        }

    }

    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_del_img);
        dialog.show();
        TextView heading = dialog.findViewById(R.id.heading1);
        RelativeLayout btnYes = dialog.findViewById(R.id.lyYes);
        RelativeLayout btnNo = dialog.findViewById(R.id.lyNo);
        heading.setText(getResources().getString(R.string.delete_allimg));

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteRecursive empties filePaths before anything else, so when the folder
                // exists the empty-state branch runs whichever value it returns.
                String fileName = AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds));
                File dir = new File(fileName);
                if (dir.exists()) {
                    if (!deleteRecursive(dir)) {
                        if (!filePaths.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noImageLayout.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noImageLayout.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (!filePaths.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noImageLayout.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noImageLayout.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no folder on disk, the list is emptied so the empty state shows.
                    filePaths.clear();
                    if (!filePaths.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noImageLayout.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noImageLayout.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                    }
                }
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // Clears the cached list, then deletes the file or folder with all its contents.
    public static boolean deleteRecursive(File fileOrDirectory) {
        filePaths.clear();
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles is null when the path is not a directory or cannot be read; the method
            // then returns true at once.
            if (files == null) return true;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The results of the nested calls and of the file deletes are ignored. Only
                    // the final delete of this directory decides the return value, and it fails if
                    // any child was left behind.
                    deleteRecursive(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // File.delete removes a directory only when it is empty. It also returns false when the
        // path does not exist.
        return fileOrDirectory.delete();
    }
}
