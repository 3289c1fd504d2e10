/*
 * Lets the user pick one of four preset API server URLs, each shown as a table cell with a check
 * box. Every cell checks itself when its index matches the URL saved in preferences. Picking a
 * server or resetting stores the URL, writes it into the SDK configuration and gives
 * NetworkExecutor a newly created SDK client. resetToDefault rebuilds the list so the check marks
 * match the new value.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibotab.NetworkExecutor;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.ui.tableview.TableCell;
import com.sina.weibotab.ui.tableview.UITableView;

public class ActivityApiServer extends AbstractBaseActivity {
    private com.sina.weibotab.component.PreferencesHelper settings;
    protected Button leftButton;
    protected Button rightButton;
    
    protected TextView titleView;
    
    /**
     * Read again from preferences each time a cell is built.
     */
    private String currentApi;
    
    private TextView itemTitle;
    /**
     * Package-visible check boxes, each assigned when its cell is built.
     */
    CheckBox defaultCheck, httpCheck, api212Check, api80Check;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = ((Weibo)this.getApplicationContext()).getPreferences();
        setContentView(R.layout.activity_project_model);
        initTitleBar();
        initApiList();
    }
    
    private void initTitleBar() {
        leftButton = (Button) findViewById(R.id.setting_left_btn);
        leftButton.setOnClickListener(new ApiServerBackClickListener(this));
        
        rightButton = (Button) findViewById(R.id.setting_right_btn);
        rightButton.setOnClickListener(new ApiServerSecondaryClickListener(this));
        titleView = (TextView) findViewById(R.id.setting_title);
        
        leftButton.setText(getString(R.string.setting_back));
        leftButton.setBackgroundResource(R.drawable.bg_setting_btn);
        titleView.setText(getString(R.string.setting_project));
        rightButton.setText(getString(R.string.setting_default));
        rightButton.setBackgroundResource(R.drawable.bg_setting_btn);
        
        // Padding values are in pixels.
        leftButton.setPadding(20, 5, 20, 5);
        rightButton.setPadding(20, 5, 20, 5);
    }

    protected void resetToDefault() {
    	// Saves before rebuilding, so the rebuilt cells read the new value.
    	saveApiServer(getString(R.string.url_api_default));
    	initApiList();
	}

    private void initApiList() {
		LayoutInflater inflater = LayoutInflater.from(this);
		UITableView table = (UITableView) findViewById(R.id.part1);
		// Clears first so that rebuilding does not add the cells twice.
		table.clear();
		// default as 0  http as 1 212 as 2 80 as 3
		table.addCell(createApiItem(getString(R.string.setting_api_default),inflater,0));
		table.addCell(createApiItem(getString(R.string.setting_api_http),inflater,1));
		table.addCell(createApiItem(getString(R.string.setting_api_212),inflater,2));
		table.addCell(createApiItem(getString(R.string.setting_api_80),inflater,3));
		// Commits after all four cells are added.
		table.commit();
	}
	
	private TableCell createApiItem(String title, LayoutInflater inflater, int id) {
		// Reuses the font-size row layout; its check box is R.id.font_size.
		RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.view_font_size, null);
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		// set the default installed even the server not equals to the url 
    	currentApi = settings.getString(ActivityProjectModel.API_SERVER_KEY, getString(R.string.url_api_default));
    	// Checks the cell whose index matches the saved URL; for url_api_212 only cell 2 is
    	// checked, and an unknown URL falls back to cell 0.
    	if(currentApi.equals(getString(R.string.url_api_default)))
        	if(id==0)
        	 ((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(true);
        	else
        	 ((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(false);
    	else if(currentApi.equals(getString(R.string.url_api_http)))
    		if(1==id)
    			((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(true);
    		else
    			((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(false);
    	else if (currentApi.equals(getString(R.string.url_api_212)))
    		if(2==id)
    			((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(true);
    		else
    			((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(false);
    	else if (currentApi.equals(getString(R.string.url_api_80)))
    		if(3==id)
    			((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(true);
    		else
    			((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(false);
    	else {
        	if(id==0)
           	 ((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(true);
           else
           	 ((CheckBox) itemView.findViewById(R.id.font_size)).setChecked(false);
    	}
		
		// itemTitle is overwritten for each cell and ends up holding the last one.
		itemTitle = (TextView) itemView.findViewById(R.id.font_size_title);
		itemTitle.setText(title);
		
		// Each index keeps its check box in a field and gets its own option listener; other
		// indexes get neither.
		switch(id) {
		case 0:
			defaultCheck = (CheckBox) itemView.findViewById(R.id.font_size);
			itemView.setOnClickListener(new ApiDefaultOptionListener(this));
			break;
		case 1:
			httpCheck = (CheckBox) itemView.findViewById(R.id.font_size);
			itemView.setOnClickListener(new ApiHttpOptionListener(this));
			break;
		case 2:
			api212Check = (CheckBox) itemView.findViewById(R.id.font_size);
			itemView.setOnClickListener(new Api212OptionListener(this));
			break;
		case 3:
			api80Check = (CheckBox) itemView.findViewById(R.id.font_size);
			itemView.setOnClickListener(new Api80OptionListener(this));
			break;
		default:
			/* insignificant */
			break;
		}
		return new TableCell(itemView);
	}
    
    final void saveApiServer(String apiServer) {
    	// Stores the URL, writes it into the SDK configuration, then hands NetworkExecutor a new
    	// client, in that order, so the client is created only after the configuration holds the
    	// new URL.
    	settings.putString(ActivityProjectModel.API_SERVER_KEY, apiServer);
    	com.sina.weibosdk.SdkConfig.getInstance().set("key.http.api.server", apiServer);
        NetworkExecutor.getInstance(app).setSdkClient(com.sina.weibosdk.SdkClientFactory.getInstance(app).createClient());
    }
}
