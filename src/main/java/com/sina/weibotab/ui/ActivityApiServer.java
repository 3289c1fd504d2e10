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
    
    private String currentApi;
    
    private TextView itemTitle;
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
        
        leftButton.setPadding(20, 5, 20, 5);
        rightButton.setPadding(20, 5, 20, 5);
    }

    protected void resetToDefault() {
    	saveApiServer(getString(R.string.url_api_default));
    	initApiList();
	}

    private void initApiList() {
		LayoutInflater ll = LayoutInflater.from(this);
		UITableView tb1 = (UITableView) findViewById(R.id.part1);
		tb1.clear();
		// default as 0  http as 1 212 as 2 80 as 3
		tb1.addCell(createApiItem(getString(R.string.setting_api_default),ll,0));
		tb1.addCell(createApiItem(getString(R.string.setting_api_http),ll,1));
		tb1.addCell(createApiItem(getString(R.string.setting_api_212),ll,2));
		tb1.addCell(createApiItem(getString(R.string.setting_api_80),ll,3));
		tb1.commit();
	}
	
	private TableCell createApiItem(String item, LayoutInflater ll, int id) {
		RelativeLayout itemView = (RelativeLayout) ll.inflate(R.layout.view_font_size, null);
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		// set the default installed even the server not equals to the url 
    	currentApi = settings.getString(ActivityProjectModel.API_SERVER_KEY, getString(R.string.url_api_default));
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
		
		itemTitle = (TextView) itemView.findViewById(R.id.font_size_title);
		itemTitle.setText(item);
		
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
		final TableCell cell = new TableCell(itemView);
		
		return cell;
	}
    
    final void saveApiServer(String api_server) {
    	settings.putString2(ActivityProjectModel.API_SERVER_KEY, api_server);
    	com.sina.weibosdk.SdkConfig.getInstance().set("key.http.api.server", api_server);
        NetworkExecutor.getInstance(app).setSdkClient(com.sina.weibosdk.SdkClientFactory.getInstance(app).createClient());
    }
}
