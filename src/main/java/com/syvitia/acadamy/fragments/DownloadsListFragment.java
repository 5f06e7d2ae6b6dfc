/*
 * Shows a searchable list of downloadable files kept in the default Realm and lets the user open
 * or download each one. onCreateView binds the views and wires the search box. It then builds the
 * list over a live query on all stored DownloadFile rows before asking the server for files. Each
 * server reply wipes the FileGroup and DownloadFile tables and stores the new group, which the
 * auto-updating adapter then shows. Tapping a row's download icon checks storage permission and
 * network, then enqueues a DownloadManager request. A background thread polls that download,
 * moving the progress bar and reporting the end through describeStatus and notifyDownloadResult.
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
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.DownloadFile;
import com.syvitia.acadamy.model.FileGroup;
import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.utils.AppHelper;
import com.syvitia.acadamy.utils.ItemClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsListFragment extends Fragment {

  @BindView(R.id.rvDownloadsLists)
  RecyclerView rvDownloadsLists;
  @BindView(R.id.etSearch)
  EditText etSearch;

  /**
   * Found with findViewById in onCreateView rather than bound, so unbind leaves it set; searches
   * and downloads both show and hide it.
   */
  ProgressBar progressBar;
  @BindView(R.id.ivDeleteText)
  ImageView ivDeleteText;
  Unbinder unbinder;
  private Context context;
  /**
   * Opened in setupList and backs the list's live results, so it must stay open while the list is
   * shown; onDestroyView closes it.
   */
  private Realm realm;
  /**
   * Written by the polling thread and read by the runnable it posts to the UI thread.
   */
  private int progress;
  /**
   * Set in startDownload; the polling thread queries the download through it.
   */
  private DownloadManager downloadManager;
  private View rootView;
  private BroadcastReceiver downloadReceiver;

  /**
   * Maps the cursor row's download status to a message. For the two end states it also hands that
   * message to notifyDownloadResult: success shows a toast and hides the bar, while failure only
   * hides the bar. Paused, pending and running return their message with no side effect, and any
   * other code yields the fallback text. The cursor must already be positioned on a row.
   */
  private String describeStatus(Cursor cursor) {
    // Fetch a reference of the "status" column index
    int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
    // Extract the value from cursor using that index
    int statusDownload = cursor.getInt(statusIndex);
    // Return a string description of the status.
    String description = "";
    switch (statusDownload) {
      case DownloadManager.STATUS_PAUSED:
        description = "Download paused!";
        break;
      case DownloadManager.STATUS_PENDING:
        description = "Download pending!";
        break;
      case DownloadManager.STATUS_RUNNING:
        description = "Download in progress!";
        break;
      case DownloadManager.STATUS_SUCCESSFUL:
        description = "Download complete!";
        break;
      case DownloadManager.STATUS_FAILED:
        description = "Download failed!";
        break;
      default:
        description = "Download is nowhere in sight";
        break;
    }

    // The polling loop calls this on every pass, so only the end states may trigger a notice;
    // codes that match no case do nothing.
    switch (statusDownload) {
      case DownloadManager.STATUS_PAUSED:
      case DownloadManager.STATUS_PENDING:
      case DownloadManager.STATUS_RUNNING:
        break;
      case DownloadManager.STATUS_SUCCESSFUL:
        notifyDownloadResult(description, true);
        break;
      case DownloadManager.STATUS_FAILED:
        notifyDownloadResult(description, false);
        break;
    }
    return description;
  }

  /**
   * Shows description in a toast only when success is true, and hides the progress bar in either
   * case.
   */
  private void notifyDownloadResult(String description, boolean success) {

    // The extra thread only hops back onto the UI thread, so the toast and bar change always run
    // on the main thread. The host kept in context still does that after the user left the screen.
    Thread noticeThread = new Thread() {
      @Override
      public void run() {
        ((Activity) context).runOnUiThread(new Runnable() {
          @Override public void run() {

            if (success) Toast.makeText(context, description, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
          }
        });
      }
    };
    noticeThread.start();
  }

  /**
   * Offers to open the system's network operator settings when a tap needs a connection that is
   * missing. The settings screen is started from the application context, which requires
   * FLAG_ACTIVITY_NEW_TASK.
   */
  private void showNetworkDialog() {
    new AlertDialog.Builder(context)
        .setTitle(R.string.network_connection)
        .setMessage(R.string.network_message)
        .setPositiveButton(R.string.action_settings, new
            DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                context.getApplicationContext().startActivity(new Intent(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
              }
            }
        )
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * Posts a file search to the server and replaces the stored list with the answer. The body fixes
   * category_id 18, limit 300 and offset 0 and passes query as given, with "All" used for the
   * unfiltered list. The Authorization header carries the token kept by AppHelper. The progress
   * bar shows at the start and hides on a network error or when the Realm transaction ends,
   * whether it succeeds or fails.
   */
  private void fetchFiles(final String query) {

    if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    JSONObject jo = new JSONObject();
    try {
      jo.put("category_id", "18");
      jo.put("limit", "300");
      jo.put("offset", "0");
      jo.put("query", query);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Every text change in the search box calls this, so several requests can be in flight at
    // once; all of them share one tag.
    com.androidnetworking.AndroidNetworking.post("https://learning-portal.example/api/getFiles")
        .addHeaders("Authorization", AppHelper.getString("token", getActivity())).setTag("requestToCallEventList") //String tag
        .setPriority(Priority.MEDIUM) //Priority
        .addJSONObjectBody(jo)
        .build().
        getAsObject(FileGroup.class, new ParsedRequestListener<FileGroup>() {
          @Override
          public void onError(com.androidnetworking.error.ANError anError) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
          }

          @Override
          public void onResponse(final FileGroup list) {
            // A fresh realm instance is opened per response and closed in the finally block below;
            // the field keeps the list's one.
            Realm realm = Realm.getDefaultInstance();
            try {
              realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {

                  // Both tables are cleared before the copy, so rows missing from this reply
                  // disappear, and the adapter's live results redraw with only the new set.
                  r.delete(FileGroup.class);
                  r.delete(DownloadFile.class);
                  r.copyToRealmOrUpdate(list);
                }
              }, new Realm.Transaction.OnSuccess() {
                // Transaction was a success.
                @Override
                public void onSuccess() {
                  if (progressBar != null) progressBar.setVisibility(View.GONE);
                }
              }, new Realm.Transaction.OnError() {
                // Transaction failed.
                @Override
                public void onError(Throwable error) {
                  if (progressBar != null) progressBar.setVisibility(View.GONE);
                }
              });
            } finally {
              if (realm != null) {
                realm.close();
              }
            }
          }
        });
  }

  /**
   * Builds the fragment with an empty argument bundle; nothing in this class reads it back.
   */
  public static DownloadsListFragment newInstance() {
    DownloadsListFragment fragment = new DownloadsListFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Queues filePath with the system DownloadManager, saving into the public Downloads folder. It
   * then polls the download on a new thread until it succeeds, fails or vanishes. The file name
   * comes from URLUtil.guessFileName using the URL's extension, and every '#' is removed from it
   * for both the notification title and the saved file.
   */
  private void startDownload(String filePath) {

    Uri uri = Uri.parse(filePath);

    DownloadManager.Request request = new DownloadManager.Request(uri);
    // Wi-Fi and mobile data are allowed but roaming is not; the completion notification stays
    // visible after the download ends.
    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
        .setAllowedOverRoaming(false)
        .setDescription("Downloading ")
        .setVisibleInDownloadsUi(true);
    request.allowScanningByMediaScanner();
    String fileName = URLUtil.guessFileName(filePath, null, MimeTypeMap.getFileExtensionFromUrl(filePath));
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setTitle(fileName.replace("#", ""));// Title of the Download Notification
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.replace("#", ""));// Uri of the destination file
    // Kept in the field because the polling thread below queries through it.
    downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    final long downloadId = downloadManager.enqueue(request);// enqueue puts the download request in the queue.
    progressBar.setVisibility(View.VISIBLE);
    getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    new Thread(new Runnable() {

      @Override
      public void run() {
        // Each pass queries the single row for downloadId. The loop ends after a pass that saw
        // success or failure, so that last pass still updates the bar and reports the result.
        boolean downloading = true;
        while (downloading) {

          DownloadManager.Query query = new DownloadManager.Query();
          query.setFilterById(downloadId);

          Cursor cursor = downloadManager.query(query);
          // A download cancelled or removed meanwhile has no row left: the bar goes and polling ends.
          if (!cursor.moveToFirst()) {
            cursor.close();
            notifyDownloadResult("Download is nowhere in sight", false);
            break;
          }
          // Bytes so far and the total come from the same row, so the percentage reflects one
          // snapshot.
          int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
          int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
          int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
          if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
            downloading = false;
          }
          try {
            // Multiplying by 100L first avoids int overflow: 30,000,000 of 60,000,000 bytes gives
            // 50. Before the total is known the divisor is zero; the ArithmeticException is caught
            // and the bar keeps its last value.
            progress = (int) ((bytes_downloaded * 100L) / bytes_total);
          } catch (ArithmeticException e) {
            e.printStackTrace();
          }

          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              progressBar.setProgress(progress);
            }
          });

          // Called after the bar update so that the final pass shows the toast and hides the bar.
          describeStatus(cursor);
          cursor.close();
        }
      }
    }).start();

  }

  /**
   * Fetches the unfiltered list only when AppHelper reports a network; offline, the list shows
   * whatever Realm already holds.
   */
  private void loadAllDownloads() {
    if (AppHelper.getInstance().isNetworkAvailable()) {
      fetchFiles("All");
    }
  }

  /**
   * Binds the recycler view to a live query over all stored DownloadFile rows through the realm
   * field. Row clicks arrive as the tapped view plus the adapter position. A tap on the download
   * icon needs storage permission and a network before startDownload runs. A tap on any other view
   * opens GeneralInformationActivity with the file name as slug and the full file URL, again only
   * when online.
   */
  private void setupList() {
    realm = Realm.getDefaultInstance();
    final RealmResults<DownloadFile> downloads
        = realm.where(DownloadFile.class).findAll();
    ItemClickListener itemClickListener = new ItemClickListener() {
      @Override public void onItemClick(View v, int position) {
        switch (v.getId()) {
          case R.id.imageViewDownload:
            // Without permission the request is sent with code 2612 and nothing downloads;
            // onRequestPermissionsResult does not resume the download, so the user must tap again
            // after granting.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              requestPermissions(
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  2612);
            } else if (AppHelper.getInstance().isNetworkAvailable()) {
              // The full URL is the portal's file base path plus the row's stored relative path.
              startDownload("https://learning-portal.example/file/" + downloads.get(position).getFilePath());
            } else {
              showNetworkDialog();
            }
            break;
          default:
            if (AppHelper.getInstance().isNetworkAvailable()) {
              Intent intent = new Intent(context, GeneralInformationActivity.class);
              intent.putExtra("slug", downloads.get(position).getFileName());
              intent.putExtra("url", "https://learning-portal.example/file/" + downloads.get(position).getFilePath());
              startActivity(intent);
            } else {
              showNetworkDialog();
            }
            break;
        }
      }
    };
    // autoUpdate true makes the list follow the Realm changes that fetchFiles commits.
    MyDownloadAdapter myDownloadAdapter = new MyDownloadAdapter(downloads, true, itemClickListener);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvDownloadsLists.setLayoutManager(layoutManager);
    rvDownloadsLists.setAdapter(myDownloadAdapter);
  }

  /**
   * Order matters here. Views are bound and context is set before the listeners and setupList use
   * them, and the list is built before the first fetch so it shows the rows that fetch stores.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_downloads_list, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    context = getActivity();
    progressBar = rootView.findViewById(R.id.pbDownloads);

    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text is sent as the query on each change; an empty box fetches "All" and
        // hides the clear icon.
        if (!TextUtils.isEmpty(s.toString())) {
          ivDeleteText.setVisibility(View.VISIBLE);
          fetchFiles(s.toString());
        } else {
          ivDeleteText.setVisibility(View.GONE);
          fetchFiles("All");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    ivDeleteText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fetchFiles("All");
        etSearch.setText("");
      }
    });

    setupList();
    loadAllDownloads();
    return rootView;
  }

  /**
   * Reacts only to a denial of the first requested permission, whatever the request code. If the
   * system would show a rationale, a snackbar offers to ask again; otherwise a snackbar opens this
   * app's details page in system settings. A grant does nothing here, and an empty result array,
   * as from an interrupted request, goes to the superclass.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (grantResults.length > 0) {
      int result = grantResults[0];
      if (result == PackageManager.PERMISSION_DENIED) {
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          Snackbar snackBar = Snackbar.make(getActivity().findViewById
              (android.R.id.content), "permission_required_for_storage", Snackbar.LENGTH_LONG);
          snackBar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              requestPermissions(
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  2612);
            }
          }).setActionTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent)).show();
        } else {
          Snackbar.make(getActivity().findViewById(android.R.id.content), "Denied Permission", Snackbar.LENGTH_LONG).setAction("Settings", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent();
              intent.setAction(
                  android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              intent.addCategory(Intent.CATEGORY_DEFAULT);
              intent.setData(Uri.parse("package:" + context.getPackageName()));
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
              intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
              context.startActivity(intent);
            }
          }).setActionTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent)).show();
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Releases the bound view fields and closes the Realm behind the list's live results, so those
   * results must not be read after this.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    realm.close();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Recycler adapter over the live DownloadFile results; with autoUpdate true the Realm base
   * adapter refreshes the rows when the data changes. It reads rows through its own downloads
   * reference, which is the same collection passed to the base class. Every row click and icon
   * click goes to the shared ItemClickListener.
   */
  public class MyDownloadAdapter
      extends RealmRecyclerViewAdapter {
    int sdk = Build.VERSION.SDK_INT;
    OrderedRealmCollection<DownloadFile> downloads;
    ItemClickListener itemClickListener;

    public MyDownloadAdapter(OrderedRealmCollection<DownloadFile> data, boolean autoUpdate, ItemClickListener itemClickListener) {
      super(data, autoUpdate);
      this.downloads = data;
      this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
      return downloads.size();
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
      View v
          = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_download_lists, parent, false);
      return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      bindItem((MyViewHolder) holder, position);
    }

    /**
     * Only the file name varies per row; imageView is made visible on every bind, and the download
     * icon is left as inflated.
     */
    public void bindItem(MyViewHolder holder, int position) {
      DownloadFile mData = downloads.get(position);
      holder.tvFileName.setText(mData.getFileName());
      holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    /**
     * Binds its row views through ButterKnife and routes clicks on both the whole row and the
     * download icon to onClick, so setupList tells them apart by the clicked view's id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.textViewFileName)
      TextView tvFileName;
      @BindView(R.id.imageViewDownload)
      ImageView imageViewDownload;
      @BindView(R.id.imageView)
      ImageView imageView;
      @BindView(R.id.linearLayoutToAnimate)
      LinearLayout linearLayoutToAnimate;
      private Context context;

      public MyViewHolder(View view) {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
        view.setOnClickListener(this);
        imageViewDownload.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        itemClickListener.onItemClick(v, getAdapterPosition());
      }
    }
  }
}
