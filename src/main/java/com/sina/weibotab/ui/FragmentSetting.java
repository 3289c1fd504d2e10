/*
 * Builds a settings screen from five tappable tables and routes each tap to a sub-fragment, an
 * activity, a dialog or an asynchronous request on the shared weibo object. The route depends on
 * the section index and then on the row label. Requests carry an operation code, and the base
 * fragment later calls onRequestResult or handleError with that code. Those callbacks close the
 * cache spinner, show a toast, or choose between the download prompt and the no-new-version
 * dialog. Dialogs are created on first use and reused afterwards. The draft box file path is built
 * per account under the app cache directory.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibotab.R;
import com.sina.weibotab.edit.ActivityFeedBack;
import com.sina.weibotab.ui.tableview.TableClickListener;
import com.sina.weibotab.ui.tableview.TableItem;
import com.sina.weibotab.ui.tableview.UITableView;

import java.io.File;
import java.util.ArrayList;

public class FragmentSetting extends AbstractSettingFragment implements
        Refreshable2,  TableClickListener {
    /**
     * Operation code passed to loadListFromFile together with its own DraftBoxResultCallback.
     */
    private static final int OPT_LOAD_DRAFT = 101;
    private static final String DRAFT_FILE_NAME = "draft.dat";
    private static final String DRAFT_DIR_NAME = "draft";
    /**
     * Tags the clear-cache request so that onRequestResult and handleError can tell its outcome
     * apart.
     */
    private static final int OPT_CLEAR_CACHE = 100;
    /**
     * Code that onRequestResult and handleError treat as the update check; its success data is
     * read as a Boolean.
     */
    private static final int OPT_CHECK_UPDATE_FALLBACK = 101;
    /**
     * Created once in showDownloadDialog and reused, so its title, text and listener are fixed at
     * first creation.
     */
    private SinaAlertDialog downloadDialog;
    ArrayList tableItems;

    SinaAlertDialog quitDialog;
    /**
     * Spinner shown while the cache is cleared; a new one is built on each clear-cache tap, and
     * dismissCacheDialog closes it on success or failure.
     */
    private ProgressDialog cacheProgressDialog;

    SinaAlertDialog checkUpdateDialog;
    SinaSingleAlertDialog noNewVersionDialog;
    /**
     * Reassigned from the activity's cache directory every time getDraftPath runs.
     */
    private File cacheDir;

    public FragmentSetting() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Fills the title bar views supplied by the base fragment; the right button is hidden, and
        // its click handler only logs.
        titleView.setText(getString(R.string.setting_title));

        leftButton.setText(getString(R.string.setting_left_btn));
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tables are looked up through getView(), which returns null until the view exists, so
        // they are filled here rather than in onCreate.
        initTableViews();
    }

    @Override
    public void notifyChanged() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void onLeftButtonClick() {
        AppLog.e("setting left btn");
        // Delegates to the activity's own back handling.
        getActivity().onBackPressed();
    }

    @Override
    protected void onRightButtonClick() {
        AppLog.e("setting right btn");

    }

    @Override
    public void onItemClick(final int section, final String type) {
        // Dispatch checks the section index first, then compares the row label with the same
        // string resources that initTableViews uses to build the rows. In section 0, a label that
        // matches no earlier branch falls through to the quit dialog.
        switch (section) {
            case 0:
                if (type.equals(getString(R.string.setting_draftbox))) {
                    openDraftBox();
                } else if (type.equals(getString(R.string.setting_account_manager))) {
                    AppLog.e("account manager");
                    replaceFragmentInContainer(FragmentAccountManager.class, R.id.setting_container, true);
                } else if (type.equals(getString(R.string.setting_feedback))) {
                    AppLog.e("user feedback");
                    startActivity(new Intent(getActivity(), ActivityFeedBack.class));

                } else if (type.equals(getString(R.string.setting_clear_cache))) {
                    AppLog.e("clear cache");
                    // The spinner is cancelable, so the user can hide it while the clear
                    // continues; dismissCacheDialog checks isShowing before closing it.
                    cacheProgressDialog = new ProgressDialog(getActivity());
                    cacheProgressDialog.setCancelable(true);
                    cacheProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    cacheProgressDialog.setMessage(getResources().getString(R.string.setting_cache_clearing));
                    cacheProgressDialog.setCanceledOnTouchOutside(false);
                    cacheProgressDialog.show();
                    // The outcome arrives later through onRequestResult or handleError with
                    // OPT_CLEAR_CACHE.
                    weibo.clearCache(OPT_CLEAR_CACHE, getListener());
                } else {
                    AppLog.e("quit");
                    showQuitDialog();
                }
                break;
            case 1:
                if (type.equals(getString(R.string.setting_auto_remider))) {
                    replaceFragmentInContainer(FragmentAutoReminder.class, R.id.setting_container, true);
                    AppLog.e("auto reminder");
                } else {
                    AppLog.e("about");
                    replaceFragmentInContainer(FragmentAbout.class, R.id.setting_container, true);
                }
                break;
            case 2:
                // Section 2 opens the font size screen whatever row label was tapped.
                replaceFragmentInContainer(FragmentFontSize.class, R.id.setting_container, true);
                break;
            case 3:
                AppLog.e("check update");
                // Any exception thrown while showing the dialog is printed and swallowed, so the
                // tap does not propagate it.
                try {
                    showCheckUpdateDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Section 4 and unknown sections take no action here.
            case 4:
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void handleError(int opt, Throwable throwable) {
        // The base class handles the error first; the screen-specific reaction follows.
        super.handleError(opt, throwable);
        switch (opt){
            case OPT_CLEAR_CACHE:
                dismissCacheDialog();
                weibo.showToastRes(R.string.setting_clear_cache_failed);
                break;
            // A failed update check reuses the no-new-version dialog, with a failure message.
            case OPT_CHECK_UPDATE_FALLBACK:
                showNoNewVersionDialog(getString(R.string.setting_new_version_failed));
                break;
        }
    }

    @Override
    protected void onRequestResult(int requestCode, Object data) {
        switch (requestCode){
            case OPT_CLEAR_CACHE:
                dismissCacheDialog();
                weibo.showToastRes(R.string.setting_clear_cache_success);
                break;
            case OPT_CHECK_UPDATE_FALLBACK:
                // The data is unboxed from Boolean; a null or non-Boolean value throws here.
                boolean needUpdate = (Boolean) data;
                AppLog.e("FragmentSetting onSuccess OPT_CHECK_UPDATE= " + needUpdate);
                if (needUpdate) {
                    showDownloadDialog();
                } else {
                    showNoNewVersionDialog(getString(R.string.setting_no_new_version));
                }
                break;
        }
    }

    private void dismissCacheDialog() {
        // Guarded because the spinner may never have been created, or the user may already have
        // cancelled it.
        if (cacheProgressDialog != null &&  cacheProgressDialog.isShowing()) {
            cacheProgressDialog.cancel();
        }
    }

    private void showCheckUpdateDialog() {
        // The dialog and its SettingDialogListener are created once and shown again on later taps
        // under the same tag.
        if (checkUpdateDialog == null) {
            checkUpdateDialog = new SinaAlertDialog(getString(R.string.setting_new_version_title), getString(
                    R.string.setting_need_update), new SettingDialogListener(this));
        }
        checkUpdateDialog.show(getFragmentManager(), "checkupdate");
    }

    private void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new SinaAlertDialog(getString(R.string.setting_quit_current_account),
                    new SettingLogoutListener(this));
        }
        quitDialog.show(getFragmentManager(), "delete");
    }

    /**
     * Reached only when the update check reports that an update is needed; confirmation goes to a
     * SettingCacheListener.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new SinaAlertDialog(getString(R.string.setting_new_version_title), getString(
                    R.string.seeting_download_new_version), new SettingCacheListener(this));
        }

        downloadDialog.show(getFragmentManager(), "download");
    }

    /**
     * Because the dialog is created only once, later calls do not apply their message. For
     * example, a first call with the failure text keeps that text even when a later check reports
     * no new version.
     */
    private void showNoNewVersionDialog(String message) {
        if (noNewVersionDialog == null) {
            noNewVersionDialog = new SinaSingleAlertDialog("", message, new SettingAlertListener(this));
        }
        noNewVersionDialog.show(getFragmentManager(), "nonewversion");
    }

    /**
     * Fills the five tables from one reusable list. Each block adds its rows, copies them into the
     * table, commits, then clears the list so the next table starts empty. The check update, clear
     * cache and quit rows hide their arrow.
     */
    private void initTableViews() {
        UITableView table0 = (UITableView) getView().findViewById(R.id.part0);
        table0.setClickListener(this);
        UITableView table1 = (UITableView) getView().findViewById(R.id.part1);
        table1.setClickListener(this);
        UITableView table2 = (UITableView) getView().findViewById(R.id.part2);
        table2.setClickListener(this);
        UITableView table3 = (UITableView) getView().findViewById(R.id.part3);
        table3.setClickListener(this);
        UITableView table4 = (UITableView) getView().findViewById(R.id.part4);
        table4.setClickListener(this);

        // Starts with capacity zero and grows as rows are added.
        ArrayList<TableItem> items = new ArrayList<TableItem>(0);

        TableItem item = new TableItem(getString(R.string.setting_draftbox));
        items.add(item);
        for (TableItem i : items) {
            table0.addItem(i);
        }
        table0.commit();
        items.clear();

        item = new TableItem(getString(R.string.setting_account_manager));
        items.add(item);
        item = new TableItem(getString(R.string.setting_auto_remider));
        items.add(item);
        item = new TableItem(getString(R.string.setting_text_size));
        items.add(item);
        item = new TableItem(getString(R.string.setting_check_update));
        item.setArrowVisible(false);
        items.add(item);
        for (TableItem i : items) {
            table1.addItem(i);
        }
        table1.commit();
        items.clear();

        item = new TableItem(getString(R.string.setting_feedback));
        items.add(item);
        item = new TableItem(getString(R.string.setting_about));
        items.add(item);
        for (TableItem i : items) {
            table2.addItem(i);
        }
        table2.commit();
        items.clear();

        item = new TableItem(getString(R.string.setting_clear_cache));
        item.setArrowVisible(false);
        items.add(item);
        for (TableItem i : items) {
            table3.addItem(i);
        }
        table3.commit();
        items.clear();

        item = new TableItem(getString(R.string.setting_quit));
        item.setArrowVisible(false);
        items.add(item);
        for (TableItem i : items) {
            table4.addItem(i);
        }
        table4.commit();
        items.clear();
    }

    private void openDraftBox() {
        weibo.loadListFromFile(OPT_LOAD_DRAFT, new DraftBoxResultCallback(this), getDraftPath());
    }

    /**
     * Example: with uid 123 and cache dir /c, the result is /c/account/123/draft/draft.dat; with
     * no account, the uid segment is default.
     */
    private String getDraftPath() {
        cacheDir = getActivity().getCacheDir();
        StringBuilder sb = new StringBuilder();
        String uid = "default";
        if (weibo.getAccount() != null) {
            uid = weibo.getAccount().getUid();
        }
        sb.append(cacheDir).append("/account/").append(uid).append("/")
                .append(DRAFT_DIR_NAME).append("/").append(DRAFT_FILE_NAME);
        return sb.toString();
    }
}
