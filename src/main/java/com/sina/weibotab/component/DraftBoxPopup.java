/*
 * Manages the draft box: a list of up to twenty drafts, kept newest first, shown in a popup
 * anchored to a view. Drafts load asynchronously from a per-account file through the Weibo
 * application, are saved to that file when the popup is dismissed or released, and are carried
 * across recreation by saveState and restoreState. The hosting context must be a DraftBoxListener.
 * Deletion runs long press, options dialog, confirmation dialog, then onConfirm, with
 * selectedIndex and clearMode holding the choice between those steps.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.StatefulEditor;
import com.sina.weibotab.ui.IndexSelectListener;
import com.sina.weibotab.ui.SinaAlertDialog;
import com.sina.weibotab.ui.SinaListOptionsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱浮层
 */
public class DraftBoxPopup implements StatefulEditor, Callback, IndexSelectListener {
    /**
     * Cap checked by addDraft and isFull; once it is reached, new drafts are refused rather than
     * evicting old ones.
     */
    private static final int MAX_DRAFTS = 20;
    private static final String DRAFT_DATA_KEY = "key_parcel_draft_data";
    private static final String CURRENT_DRAFT_KEY = "key_parcel_current_draft_data";
    private static final String IS_USING_KEY = "key_parcel_isusing";
    private static final String IMAGE_URI_KEY = "key_parcel_image_url";
    private static final String DRAFT_FILE_NAME = "draft.dat";
    private static final String DRAFT_DIR_NAME = "draft";
    private static final int REQUEST_SAVE = 100;
    private static final int REQUEST_LOAD = 101;

    PopupWindow popup;
    /**
     * The draft the editor opened from the box, if any; addDraft replaces it and show marks it as
     * loaded.
     */
    Draft currentDraft;
    DraftAdapter adapter;

    /**
     * Row index from the last long press; removeAt uses it as a position in both the adapter and
     * drafts.
     */
    int selectedIndex;
    DraftBoxListener listener;
    private ListView listView;
    private Weibo app;
    /**
     * Null until loading finishes or state is restored; show and addDraft skip their work while it
     * is null, and isFull requires it.
     */
    private List drafts;
    boolean isUsing;
    private Uri imageUri;
    private File cacheDir;
    private SinaAlertDialog alertDialog;
    private SinaListOptionsDialog optionsDialog;
    /**
     * False means delete the selected draft and true means clear the box; onIndexSelected sets it,
     * and showConfirm and onConfirm read it.
     */
    private boolean clearMode = false;
    /**
     * Must be supplied through setFragmentManager before any long press, since both dialogs are
     * shown with it.
     */
    private FragmentManager fragmentManager;

    /**
     * Both casts throw ClassCastException unless the context is a DraftBoxListener and its
     * application is a Weibo. Loading is skipped on recreation because restoreState fills drafts
     * from the bundle instead.
     */
    public DraftBoxPopup(Context ctx, Bundle savedInstanceState) {
        this.app = (Weibo) ctx.getApplicationContext();
        this.listener = (DraftBoxListener) ctx;
        cacheDir = ctx.getCacheDir();

        setupPopup(ctx);
        
        if (savedInstanceState == null) {
            loadDrafts();
        }
    }

    private void setupPopup(Context ctx) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.view_draftbox, null);
        popup = new PopupWindow(ctx);
        popup.setWidth(WeiboUtils.dipToPx(app, 354.0F));
        popup.setHeight(WeiboUtils.dipToPx(app, 354.0F));
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(v);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Dismissing the popup by any route saves the drafts.
        popup.setOnDismissListener(new DraftDismissListener(this));

        listView = (ListView) v.findViewById(R.id.draft_listview);
        adapter = new DraftAdapter(this, ctx);
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);

        listView.setItemsCanFocus(false);
    }

    /**
     * 显示草稿箱浮层。
     */
    public void show(View anchor) {
        // 显示前将drafts和currentdraft信息显示到列表上。
        if (drafts != null) {
            // The adapter is refilled from drafts on every show, so drafts added or deleted while
            // the popup was hidden appear. Each draft's loaded flag is recomputed by equality with
            // currentDraft.
            adapter.clear();
            adapter.addAll(drafts);
            if (currentDraft != null) {
                for (Draft d : (List<Draft>) adapter.getItemsCopy()) {
                    d.setLoaded(currentDraft.equals(d));
                }
            } else {
                for (Draft d : (List<Draft>) adapter.getItemsCopy()) {
                    d.setLoaded(false);
                }
            }
        }

        listView.setAdapter(adapter);

        popup.update();
        int xoff = WeiboUtils.dipToPx(app, -130.0F); 
        popup.showAsDropDown(anchor, xoff, 0);

        notifyCount();
    }

    /**
     * Returns false when drafts is not loaded yet, and also when the box still holds MAX_DRAFTS
     * after the current draft is taken out. Removing the current draft first means saving an
     * edited draft replaces it instead of duplicating it. Example: 20 drafts with one open for
     * editing drop to 19, so the new draft fits and the total stays 20.
     */
    public boolean addDraft(Draft draft) {
        // 先将当前编辑的draft（如果有）删除，然后添加这个新draft。
        if (drafts != null) {
            if (currentDraft != null) {
                drafts.remove(currentDraft);
                currentDraft = null;
            }

            if (drafts.size() < MAX_DRAFTS) {
                // Builds a fresh list with the new draft first, keeping the newest-first order.
                List newDrafts = new ArrayList();
                newDrafts.add(draft);
                for (Draft d : (List<Draft>) drafts) {
                    newDrafts.add(d);
                }
                drafts = newDrafts;
            } else {
                return false;
            }
        }

        return drafts != null;
    }

    /**
     * Removes the opened draft, found by equality, together with its image file; drafts must be
     * loaded whenever currentDraft is set.
     */
    public void deleteCurrent() {
        if (currentDraft != null) {
            drafts.remove(currentDraft);
            deleteImage(currentDraft);
            currentDraft = null;

            notifyCount();
        }
    }

    public void selectDraft(Draft draft) {
        if (listener != null) {
            isUsing = true;
            currentDraft = draft;
            listener.onDraftSelected(draft);
        }
    }

    void showOptions(int idx) {
        if (optionsDialog == null) {
            optionsDialog = new SinaListOptionsDialog(
                    app.getString(R.string.item_menu_title),
                    new String[] {
                        "删除草稿",
                        "清空草稿箱"
                    }, this);
        }
        optionsDialog.show(fragmentManager, "context");
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            clearMode = false;
        } else {
            clearMode = true;
        }
        showConfirm();
    }

    private void showConfirm() {
        // The dialog takes its message only when created, so a reused dialog gets setMessage for
        // the current mode.
        if (alertDialog == null) {
            String msg = (!clearMode
                    ? app.getString(R.string.draftbox_delete_doublecheck)
                    : app.getString(R.string.draftbox_clear_doublecheck));
            alertDialog = new SinaAlertDialog(
                    app.getString(R.string.attention_all),
                    msg,
                    new DraftConfirmCallback(this));
        } else {
            if (!clearMode) {
                alertDialog.setMessage(app.getString(R.string.draftbox_delete_doublecheck));
            } else {
                alertDialog.setMessage(app.getString(R.string.draftbox_clear_doublecheck));
            }
        }
        alertDialog.show(fragmentManager, "doublecheck");
    }

    final void onConfirm() {
        if (!clearMode) {
            removeAt(selectedIndex);
        } else {
            clearAll();
        }
    }

    /**
     * Deletes every draft's image file before emptying the list. It then dismisses the popup,
     * which also saves the now empty list.
     */
    private void clearAll() {
        adapter.clear();
        for (Draft d : (List<Draft>) drafts) {
            deleteImage(d);
        }
        drafts.clear();
        currentDraft = null;
        popup.dismiss();
        notifyCount();
    }

    private void removeAt(int index) {
        // Removing the same index from the adapter and from drafts relies on show having filled
        // the adapter from drafts in the same order.
        adapter.removeAt(index);
        Draft removed = (Draft) drafts.remove(index);
        deleteImage(removed);
        // If the deleted draft was the one being edited, it is forgotten so that a later addDraft
        // does not look for it.
        if (removed.equals(currentDraft)) {
            currentDraft = null;
        }
        if (adapter.getCount() == 0) {
            popup.dismiss();
        }
        notifyCount();
    }

    /**
     * Deletes only the image file, and only when the path is set and the file exists; the result
     * of delete is ignored.
     */
    private void deleteImage(Draft draft) {
        if (draft.getImagePath() != null) {
            File imageFile = new File(draft.getImagePath());
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    private void notifyCount() {
        if (listener != null) {
            int count = 0;
            if (drafts != null) {
                count = drafts.size();
            }
            listener.onCountChanged(count);
        }
    }

    private void loadDrafts() {
        app.loadListFromFile(REQUEST_LOAD, this, buildDraftFilePath());
    }

    public void saveDrafts() {
        // Writes the current list under REQUEST_SAVE, then reports the count straight after
        // starting the save.
        app.saveListToFile(REQUEST_SAVE, this, drafts, buildDraftFilePath());
        notifyCount();
    }

    @Override
    public void release() {
        // Saving after dismiss also covers a popup that was not showing; in that case dismiss does
        // not call the dismiss listener.
        popup.dismiss();
        saveDrafts();
    }

    @Override
    public void onResult(int requestCode, Object response) {
        if (requestCode == REQUEST_SAVE) {
        } else if (requestCode == REQUEST_LOAD) {
            drafts = (List) response;
            // 确保这个一定不为空，否则后面会挂掉，因为没有检查。
            if (drafts == null) {
                drafts = new ArrayList();
            }
            notifyCount();
        }
    }

    @Override
    public void onError(int requestCode, Throwable error) {
        if (requestCode == REQUEST_SAVE) {
        } else if (requestCode == REQUEST_LOAD) {
            // A failed load leaves an empty list, so the box stays usable and reports a count of
            // 0.
            drafts = new ArrayList();
            notifyCount();
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void saveState(Bundle savedState) {
        savedState.putSerializable(DRAFT_DATA_KEY, (ArrayList) drafts);
        savedState.putSerializable(CURRENT_DRAFT_KEY, currentDraft); // nullable
        savedState.putBoolean(IS_USING_KEY, isUsing);
        savedState.putParcelable(IMAGE_URI_KEY, imageUri);
    }

    @Override
    public void restoreState(Bundle savedInstance) {
        // Replaces anything loaded so far with the saved copies. The restored currentDraft is a
        // separate object, but it still equals its entry in drafts because equality compares field
        // values.
        drafts = (ArrayList) savedInstance.getSerializable(DRAFT_DATA_KEY);

        currentDraft = (Draft) savedInstance.getSerializable(CURRENT_DRAFT_KEY);

        isUsing = savedInstance.getBoolean(IS_USING_KEY);

        imageUri = (Uri) savedInstance.getParcelable(IMAGE_URI_KEY);

        notifyCount();
    }

    private String buildDraftFilePath() {
        StringBuilder sb = new StringBuilder();
        // Builds <cacheDir>/account/<uid>/draft/draft.dat, using the literal uid default when
        // there is no current user. For example, uid 42 gives
        // <cacheDir>/account/42/draft/draft.dat, so each account keeps its own file.
        String uid = (app.getCurrentUser() != null ? app.getCurrentUser().getUid() : "default");
        sb.append(cacheDir)
          .append("/account/")
          .append(uid)
          .append("/")
          .append(DRAFT_DIR_NAME)
          .append("/")
          .append(DRAFT_FILE_NAME);
        return sb.toString();
    }

    /**
     * Each call names a new directory after the current time in milliseconds, such as
     * <cacheDir>/account/42/draft/<millis>/img_draft.jpg, so calls made in different milliseconds
     * get different paths; nothing is created on disk here.
     */
    public String newImagePath() {
        String uid = (app.getCurrentUser() != null ? app.getCurrentUser().getUid() : "default");
        StringBuilder sb = new StringBuilder();
        sb.append(cacheDir)
          .append("/account/")
          .append(uid)
          .append("/")
          .append(DRAFT_DIR_NAME)
          .append("/" + System.currentTimeMillis())
          .append("/img_draft.jpg");
        return sb.toString();
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public boolean isUsing() {
        return isUsing;
    }

    public void setUsing(boolean isUsing) {
        this.isUsing = isUsing;
    }

    public void setImageUri(Uri uri) {
        this.imageUri = uri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean isFull() {
        // Requires drafts to be loaded; the box counts as full at 20 drafts or more.
        return drafts.size() >= MAX_DRAFTS;
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void clearCurrent() {
        // Forgets the opened draft without deleting it, so the next addDraft keeps it and adds a
        // new one.
        currentDraft = null;
    }
}
