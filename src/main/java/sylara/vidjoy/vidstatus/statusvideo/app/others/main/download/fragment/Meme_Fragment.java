/*
 * Lists the contents of the folder named by R.string.dwnFolder_meme in a RecyclerView and offers a
 * dialog that deletes the whole folder. The views and context live in static fields that initViews
 * fills. The static MemeLoadTask reads those fields, so binding has to come before a task is
 * executed. onCreateView and onResume each start a task that scans the folder into imagePaths on a
 * worker thread. The task then sets a fresh MemeDownloadAdapter and switches between the list and
 * the empty-state layout. Deleting clears imagePaths and applies the same rule, which shows the
 * empty state.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter.MemeDownloadAdapter;

public class Meme_Fragment extends Fragment {

    public static String TAG = "Meme_Fragment";
    /**
     * Static fields are shared by all instances and by MemeLoadTask; the last fragment to call
     * initViews replaces them.
     */
    public static Context context;

    public static RecyclerView recyclerView;
    /**
     * Reassigned on create, on resume and by each load; deleteRecursive also clears it in place.
     */
    public static ArrayList<String> imagePaths;
    public static MemeDownloadAdapter adapter;
    public static RelativeLayout noImageLayout;
    public static ProgressBar progressBar;
    public static ImageView deleteButton;
    LinearLayoutManager layoutManager;
    boolean isFolderReady;

    /**
     * Removes children depth-first, descending into subdirectories, before deleting the path
     * itself. Only the final delete() of the given path decides the return value.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Runs on every recursive call too, leaving imagePaths empty afterwards.
        imagePaths.clear();
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            // A null listing means the path is not a readable directory; true is returned and that
            // path stays on disk.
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
        // For a path that does not exist this returns false.
        return fileOrDirectory.delete();

    }

    /**
     * The dialog reuses the image-deletion layout and heading text; only the confirm row deletes
     * anything.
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
                // The variable is named dpimageDir here, but the path comes from the meme folder
                // resource.
                File dpimageDir = new File(AppUtils.getFolderPath(context.getResources()
                    .getString(R.string.dwnFolder_meme)));

                if (dpimageDir.exists()) {
                    // The conditional gives imagePaths.isEmpty() on either branch. Because
                    // deleteRecursive has just cleared the list, the empty layout is shown and the
                    // delete button is hidden.
                    if (deleteRecursive(dpimageDir) ? imagePaths.isEmpty() : imagePaths
                        .isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noImageLayout.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noImageLayout.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No folder means no files; the list is cleared so the views fall into the
                    // empty state.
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
     * Must precede setupLayoutManager and any MemeLoadTask, which depend on the static context and
     * views set here.
     */
    private void initViews(View rootView) {
        // getActivity() and getResources() supply the host context and the resources.
        context = getActivity();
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
     * Landscape uses a grid of 4 columns and portrait a single-column list.
     */
    private void setupLayoutManager() {
        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 4);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The inflated layout must provide the RecyclerView, empty layout, delete image and
        // progress bar looked up in initViews.
        View v = inflater.inflate(R.layout.activity_vds_download, container, false);
        initViews(v);
        AppUtils.initialize();
        setupLayoutManager();
        // Initialised before the first task so the field is not null while the task is pending.
        imagePaths = new ArrayList<>();
        new MemeLoadTask().execute();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.initialize();
        // The new list is always empty, so every call to onResume() reloads the folder.
        imagePaths = new ArrayList<>();
        if (imagePaths.isEmpty()) {
            new MemeLoadTask().execute();
        }
    }

    /**
     * Static nested task with no fragment reference; it works through the static fields.
     * doInBackground runs off the main thread, and the pre and post steps run on it.
     */
    public static class MemeLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void[] params) {
            // The shared field is swapped for a new list from the worker thread; if the folder is
            // absent it stays empty.
            imagePaths = new ArrayList<String>();
            File imagesDir = new File(AppUtils.getFolderPath(context.getResources()
                .getString(R.string.dwnFolder_meme)));
            if (imagesDir.exists()) {
                String[] imgList = imagesDir.list();
                for (String item : imgList) {
                    // Builds the full path by joining folder and entry name with a slash, for
                    // example dir and x.png give dir/x.png.
                    File updateImgFile = new File(imagesDir.getPath() + "/" + item);
                    imagePaths.add(updateImgFile.getPath());

                }
            }
            // The result is constant and updateUi ignores it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            updateUi(aBoolean);
        }

        /**
         * Runs on the main thread after the scan; the spinner is hidden before the list or the
         * empty layout is chosen.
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
            // Each load creates a new adapter over the current list rather than updating the old
            // one.
            adapter = new MemeDownloadAdapter(context, imagePaths);
            recyclerView.setAdapter(adapter);
        }
    }

}
