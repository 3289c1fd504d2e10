/*
 * Row view of the draft list. It inflates its layout into itself, then on each bind shows the
 * draft's text, ellipsized at the end, and toggles three icons: one for an attached image, one for
 * a location, and one for whether the draft is the one open in the editor. DraftAdapter creates
 * the rows and rebinds them.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.ui.BindableItemView;
import com.sina.weibotab.ui.GroupListAdapter;

class DraftItemView extends LinearLayout implements BindableItemView {
    private TextView contentView;
    private ImageView imageIndicator;
    private ImageView locationIndicator;
    private ImageView loadedIndicator;
    final DraftBoxPopup owner;

    public DraftItemView(DraftBoxPopup owner, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.owner = owner;
        initViews();
    }

    public DraftItemView(DraftBoxPopup owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
        initViews();
    }

    public DraftItemView(DraftBoxPopup owner, Context context) {
        super(context);
        this.owner = owner;
        initViews();
    }

    /**
     * Runs in every constructor, so the child views exist before the first bind.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_draftbox_item, this);

        contentView = (TextView) findViewById(R.id.tvContent);
        imageIndicator = (ImageView) findViewById(R.id.ivImgIndicator);
        locationIndicator = (ImageView) findViewById(R.id.ivGeoIndicator);
        loadedIndicator = (ImageView) findViewById(R.id.ivLoadedIndicator);
    }

    @Override
    public void bind(GroupListAdapter adapter, int position, ViewGroup root) {
        Draft draft = (Draft) adapter.getItem(position);
        contentView.setText(draft.getContent());
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        imageIndicator.setVisibility(draft.getImagePath() != null ? VISIBLE : GONE);
        locationIndicator.setVisibility(draft.getLocation() != null ? VISIBLE : GONE);
        // INVISIBLE keeps the loaded icon's space, so rows keep the same layout whether or not the
        // mark shows; the image and location icons collapse with GONE instead.
        loadedIndicator.setVisibility(draft.isLoaded() ? VISIBLE : INVISIBLE);

        requestLayout();
    }
}
