/*
 * Shows the files of one category as a searchable list backed by Realm, and lets the user open or
 * download them; the category comes from the fragment arguments. onCreateView binds the views and
 * calls fetchFiles, which posts the category, offset and query to the server and stores the
 * returned group in Realm in an async transaction. After a successful save, or after a failed
 * request, fetchFiles calls loadList, which queries the stored DownloadFile rows into
 * MyDownloadAdapter and filters them by file name while a search is active. A tap on the download
 * icon checks storage permission and network, then enqueues the file with DownloadManager and
 * polls it on a background thread to drive the progress bar. Any other tap on a row opens pdf and
 * jpeg files in GeneralInformationActivity.
 */
package com.syvitia.acadamy.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.model.DownloadFile;
import com.syvitia.acadamy.model.FileGroup;
import com.syvitia.acadamy.utils.AppHelper;
import com.syvitia.acadamy.utils.ItemClickListener;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSubListFragment extends Fragment {


    @BindView(R.id.rvResourceSubList)
    RecyclerView rvResourceSubList;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the view
     * fields, which the async callbacks and the polling thread check before they touch the
     * progress bar.
     */
    Unbinder unbinder;
    @BindView(R.id.ivDeleteText)
    ImageView ivDeleteText;
    @BindView(R.id.progressBarSubLists)
    ProgressBar progressBarSubLists;
    /**
     * The hosting activity, set only in onCreateView. The background threads cast it to Activity
     * to post work to the UI thread.
     */
    private Context context;
    /**
     * Set by each downloadFile call and read by the polling thread started in that call.
     */
    private DownloadManager downloadManager;
    private Realm realm;
    /**
     * Read from the "id" argument. Realm stores the category as text, so the queries compare
     * against String.valueOf(categoryId).
     */
    private int categoryId;
    private BroadcastReceiver downloadReceiver;
    /**
     * Written by the polling thread and read by the Runnable it posts to the UI thread. Holds the
     * percentage of bytes received.
     */
    private int downloadProgress;
    private View rootView;
    /**
     * Sent as the paging offset together with a limit of 300. The shown code only ever sets it to
     * 0.
     */
    private int offset = 0;
    /**
     * True while the search box holds text. It makes loadList filter by file name, and it must be
     * set before the fetch because loadList reads it when the reply arrives.
     */
    private boolean searching = false;

    /**
     * Maps the DownloadManager status in the cursor's current row to a message, so the cursor must
     * already be on a row. Failure and success also call showMessage, which hides the progress
     * bar, and only success shows a toast. For example, STATUS_RUNNING returns "Download in
     * progress!" with no effect on the UI.
     */
    private String getStatusMessage(Cursor cursor) {
        String msg = "";
        final boolean toastMessage;
        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                toastMessage = false;
                showMessage(msg, toastMessage);
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                toastMessage = false;
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                toastMessage = false;
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                toastMessage = false;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                toastMessage = true;
                showMessage(msg, toastMessage);
                break;
            default:
                msg = "Download is nowhere in sight";
                toastMessage = false;
                break;
        }
        return msg;
    }

    /**
     * Posts the category, a limit of 300, the offset and the query to the files endpoint with the
     * stored token, and parses the reply as a FileGroup. It must run on the UI thread with the
     * views bound, because it shows the progress bar first. The query is "All" when no search text
     * is set. If building the body throws JSONException, the exception is printed and the request
     * goes out with the fields added so far.
     */
    private void fetchFiles(final String catId, String query) {
        try {
            progressBarSubLists.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("category_id", catId);
                jsonObject.put("limit", "300");
                jsonObject.put("offset", offset);
                jsonObject.put("query", query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AndroidNetworking.post("https://learning-portal.example/api/getFiles")
                    .addHeaders("Authorization", AppHelper.getString("token", getActivity()))
                    .setTag("requestToCallEventList")
                    .setPriority(Priority.MEDIUM)
                    .addJSONObjectBody(jsonObject)
                    .build()
                    .getAsObject(FileGroup.class, new ParsedRequestListener<FileGroup>() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError anError) {
                            // A reply that comes after the user left finds the views unbound.
                            if (progressBarSubLists == null) return;
                            progressBarSubLists.setVisibility(View.GONE);
                            // Without a reply the files stored before are listed.
                            loadList();
                        }

                        @Override
                        public void onResponse(final FileGroup fileGroup) {
                            // The instance is closed in the finally block as soon as the async
                            // transaction is queued. The success callback therefore does not use
                            // it; loadList keeps the field's instance, opened for the list.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                // The write runs on a Realm background thread. copyToRealmOrUpdate
                                // replaces rows that share a primary key, so fetching the same
                                // category again updates its rows rather than adding duplicates.
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealmOrUpdate(fileGroup);
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // Realm delivers the success and error callbacks on the
                                        // thread that started the transaction, here the UI thread,
                                        // so the views can be touched directly once the null check
                                        // passes.
                                        if (progressBarSubLists == null) return;
                                        progressBarSubLists.setVisibility(View.GONE);
                                        loadList();
                                    }
                                }, new Realm.Transaction.OnError() {
                                    @Override
                                    public void onError(Throwable error) {
                                        // After a failed write the list is not reloaded and keeps
                                        // what it showed before.
                                        if (progressBarSubLists != null)
                                            progressBarSubLists.setVisibility(View.GONE);
                                    }
                                });
                            } finally {
                                if (realm != null) {
                                    realm.close();
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hops to the UI thread through the host kept in context, so it can be called from the polling
     * thread, also after the user left the screen. The progress bar, while bound, is hidden whether
     * or not a toast is shown.
     */
    private void showMessage(final String message, final boolean toastMessage) {
        new Thread() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only a completed download passes true. Failures and a vanished download
                        // just hide the bar.
                        if (toastMessage)
                            Toast.makeText(
                                    context,
                                    message, Toast.LENGTH_LONG).show();
                        if (progressBarSubLists != null)
                            progressBarSubLists.setVisibility(View.GONE);

                    }
                });

            }
        }.start();

    }

    /**
     * Enqueues url with the system DownloadManager into the public Downloads folder, shows the
     * progress bar, and starts a thread that polls the download until it ends. The file name is
     * guessed from the URL and its extension, and every '#' is stripped from both the title and
     * the saved name. It needs the host activity and bound views, and it is called from a list
     * tap.
     */
    private void downloadFile(String url) {

        Uri uri = Uri.parse(url);
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        // The download may use mobile data or Wi-Fi but not roaming, and its notification stays
        // visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setDescription("Downloading ");
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        String fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName.replace("#", ""));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.replace("#", ""));
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned here is the only link between this request and the polling thread's
        // queries.
        final long downloadId = downloadManager.enqueue(request);
        progressBarSubLists.setVisibility(View.VISIBLE);

        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Poll the download until it succeeds or fails, updating the progress bar on each pass
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean downloading = true;

                // The loop ends when the status is SUCCESSFUL or FAILED.
                while (downloading) {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);

                    // Each pass opens a new cursor for just this download and closes it before the
                    // next pass.
                    Cursor cursor = downloadManager.query(query);
                    // A download cancelled or removed meanwhile has no row left: the bar goes and
                    // polling ends.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        showMessage("Download is nowhere in sight", false);
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // The loop exits after this pass, but the rest of the pass still runs: the bar
                    // gets its final value and the status is reported once more.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }
                    try {
                        // The numerator is widened to long so that bytes*100 cannot overflow int.
                        // For example, 5,000,000 of 20,000,000 bytes gives 25. If the total is
                        // still unknown or zero, the division throws ArithmeticException, which
                        // is caught so that the bar keeps its last value.
                        downloadProgress = (int) ((bytes_downloaded * 100L) / bytes_total);
                    } catch (ArithmeticException e) {
                        e.printStackTrace();
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBarSubLists != null)
                                progressBarSubLists.setProgress(downloadProgress);
                        }
                    });

                    // Called here for its effect: a final status hides the progress bar, and
                    // success also shows a toast.
                    getStatusMessage(cursor);
                    cursor.close();

                }
            }
        }).start();
    }

    /**
     * Creates the fragment with the category id stored under the "id" argument, which onCreateView
     * reads back. Without that argument onCreateView fetches nothing.
     */
    public static ResourceSubListFragment newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        ResourceSubListFragment resourceSubListFragment = new ResourceSubListFragment();
        bundle.putInt("id", categoryId);
        resourceSubListFragment.setArguments(bundle);
        return resourceSubListFragment;
    }

    /**
     * Builds the list from Realm on the UI thread. It shows every DownloadFile row whose
     * categoryId equals this category, and while searching it keeps only file names that contain
     * the search text, ignoring case. With no rows the adapter is removed, so an empty category or
     * a search with no hits shows nothing. Each call creates a new layout manager and adapter.
     */
    private void loadList() {
        // Opened once; a reload reuses the instance until the view is destroyed.
        if (realm == null || realm.isClosed()) realm = Realm.getDefaultInstance();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvResourceSubList.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on its items, so it can skip a full relayout
        // when items change.
        rvResourceSubList.setHasFixedSize(true);
        final RealmResults<DownloadFile> results;
        if (searching) {
            // For example, category 7 with the text "unit" matches "Unit-1.pdf" and "UNIT 2" among
            // the rows whose categoryId is "7".
            results = realm.where(DownloadFile.class).equalTo("categoryId", String.valueOf(categoryId))
                    .contains("fileName", etSearch.getText().toString(), Case.INSENSITIVE).findAll();

        } else {
            results = realm.where(DownloadFile.class).equalTo("categoryId", String.valueOf(categoryId)).findAll();
        }

        if (results.size() > 0) {
            // The position is the holder's adapter position. It indexes the same live results the
            // adapter shows.
            final ItemClickListener itemClickListener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The row and its download icon share this listener, so the clicked view's id
                    // decides between downloading and opening.
                    if (view.getId() == R.id.imageViewDownload) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 2612 marks the storage request, and the answer arrives
                            // in onRequestPermissionsResult. Nothing is downloaded on this tap, so
                            // after granting the user taps again.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2612);
                        } else {
                            if (AppHelper.getInstance().isNetworkAvailable())
                                downloadFile("https://learning-portal.example/file/" + results.get(position).getFilePath());
                            else
                                showNetworkDialog();
                        }
                    } else {
                        // A plain substring test on the path: "pdf", "jpg" or "jpeg" anywhere in
                        // the path makes the file viewable in place. Other types show a toast
                        // asking the user to download them first.
                        if (results.get(position).getFilePath().contains("pdf") || results.get(position).getFilePath().contains("jpg") || results.get(position).getFilePath().contains("jpeg")) {
                            if (AppHelper.getInstance().isNetworkAvailable()) {
                                try {
                                    Intent intent = new Intent(context, GeneralInformationActivity.class);
                                    intent.putExtra("slug", results.get(position).getFileName());
                                    // URLEncoder encodes spaces as +, and each + is turned into
                                    // %20 for the URL path. For example, "My Notes.pdf" becomes
                                    // "My%20Notes.pdf". Slashes in the path are encoded too, as
                                    // %2F.
                                    intent.putExtra("url", "https://learning-portal.example/file/" + URLEncoder.encode(results.get(position).getFilePath(), "UTF-8").replace("+", "%20"));
                                    startActivity(intent);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showNetworkDialog();
                            }

                        } else {
                            Toast.makeText(context, "Please download the file to see the content", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            };
            // With autoUpdate set to true, the adapter follows later Realm writes to these
            // results.
            MyDownloadAdapter downloadAdapter = new MyDownloadAdapter(results, true, itemClickListener);
            rvResourceSubList.setAdapter(downloadAdapter);
        } else {
            rvResourceSubList.setAdapter(null);
        }
    }

    /**
     * Offers to open the system's network operator settings. That activity is started from the
     * application context, which needs FLAG_ACTIVITY_NEW_TASK.
     */
    private void showNetworkDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.network_connection)
                .setMessage(R.string.network_message)
                .setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.getApplicationContext().startActivity(new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Acts only on a denied storage request. If the system would still show a rationale, the
     * snackbar offers to ask again. Otherwise the user has chosen not to be asked again, and the
     * snackbar links to this app's settings page. A grant does nothing here, and an empty result,
     * as after a cancelled dialog, goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "permission_required_for_storage", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request permission
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2612);
                                }
                            }).setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent)).show();
                } else {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Denied Permission", Snackbar.LENGTH_LONG)
                            .setAction("Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The package: URI opens the settings screen on this app's own
                                    // details.
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    context.startActivity(intent);
                                }
                            }).setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent)).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds the views, reads the category id and starts the first fetch with the query "All".
     * Without arguments nothing is fetched and the list stays empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_resourcse_sub_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // context is set only here, so the list, the messages and the threads all depend on
        // onCreateView having run.
        context = getActivity();
        if (getArguments() != null) {
            categoryId = getArguments().getInt("id");
        }
        if (getArguments() != null) {
            fetchFiles(String.valueOf(categoryId), "All");
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a new request. An empty box goes back to the unfiltered
                // "All" fetch and hides the clear icon.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivDeleteText.setVisibility(View.VISIBLE);
                    offset = 0;
                    searching = true;
                    fetchFiles(String.valueOf(categoryId), String.valueOf(s));
                } else {
                    ivDeleteText.setVisibility(View.GONE);
                    searching = false;
                    fetchFiles(String.valueOf(categoryId), "All");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    /**
     * Unbinding nulls the view fields, which late callbacks and the polling thread check before
     * they touch the progress bar. The Realm instance opened by loadList is closed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (realm != null) realm.close();
    }

    /**
     * Empties the search box and returns to the unfiltered list, then hides the clear icon.
     */
    @OnClick(R.id.ivDeleteText)
    public void onClick() {
        etSearch.setText("");
        offset = 0;
        searching = false;
        fetchFiles(String.valueOf(categoryId), "All");
        ivDeleteText.setVisibility(View.GONE);
    }

    /**
     * Shows DownloadFile rows from a live Realm collection. Clicks on a row or on its download
     * icon go to the given listener with the holder's adapter position. items is the same
     * collection handed to the superclass, so its size and entries follow changes in Realm.
     */
    public class MyDownloadAdapter extends RealmRecyclerViewAdapter<DownloadFile, MyDownloadAdapter.MyViewHolder> {
        /**
         * Read once per adapter to choose between the older and the newer background setter.
         */
        int sdk_version = Build.VERSION.SDK_INT;
        OrderedRealmCollection<DownloadFile> items;
        ItemClickListener itemClickListener;

        public MyDownloadAdapter(OrderedRealmCollection<DownloadFile> data, boolean autoUpdate, ItemClickListener itemClickListener) {
            super(data, autoUpdate);
            this.items = data;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public MyViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_download_lists, parent, false);
            return new MyViewHolder(itemRow);
        }

        /**
         * Sets the file name and picks an icon from the path's extension. The icon is set as the
         * ImageView's background, using setBackgroundDrawable below Jelly Bean, where
         * setBackground does not exist. context here is the fragment's field, not the holder's.
         * For example, "notes.docx" falls through to ".doc" and gets ic_doc, and "sheet.xlsx" gets
         * ic_xls.
         */
        public void bindHolder(MyViewHolder viewHolder, int position) {
            DownloadFile model = items.get(position);
            int drawable;
            viewHolder.tvFileName.setText(model.getFileName());
            viewHolder.imageViewPdf.setVisibility(View.VISIBLE);
            // The checks run in order and stop at the first substring that matches; ".ppt" leaves
            // ".pptx" files to their own branch. ".jp" covers both jpg and jpeg.
            if (model.getFilePath().contains(".pdf")) {
                drawable = R.drawable.pdf;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            } else if (model.getFilePath().contains(".ppt") && !model.getFilePath().contains(".pptx")) {
                drawable = R.drawable.ic_ppt;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            } else if (model.getFilePath().contains(".pptx")) {
                drawable = R.drawable.ic_pptx;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            } else if (model.getFilePath().contains(".xls")) {
                drawable = R.drawable.ic_xls;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            } else if (model.getFilePath().contains(".jp")) {
                drawable = R.drawable.iconfinder_image;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            } else if (model.getFilePath().contains(".doc")) {
                drawable = R.drawable.ic_doc;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            } else {
                drawable = R.drawable.iconfinder_document;
                if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.imageViewPdf.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
                } else {
                    viewHolder.imageViewPdf.setBackground(ContextCompat.getDrawable(context, drawable));
                }
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * Holds one row's views and serves as the click listener for both the row and its download
         * icon.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.textViewFileName)
            TextView tvFileName;
            @BindView(R.id.linearLayoutToAnimate)
            android.widget.LinearLayout linearLayoutToAnimate;
            @BindView(R.id.imageViewDownload)
            ImageView imageViewDownload;
            @BindView(R.id.imageView)
            ImageView imageView;
            @BindView(R.id.imageViewPdf)
            ImageView imageViewPdf;
            private Context context;

            public MyViewHolder(View view) {
                super(view);
                context = view.getContext();
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
                // The download icon gets its own listener, so its taps reach onItemClick with the
                // icon's id rather than the row's.
                imageViewDownload.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Passes the clicked view and the holder's current adapter position, so the
                // listener can tell the icon from the row.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }

        }

    }
}
