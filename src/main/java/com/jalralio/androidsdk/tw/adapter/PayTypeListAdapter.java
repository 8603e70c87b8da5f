/*
 * Shows one row per pay method, with an icon looked up by the entity's picname and its name in a
 * brown text colour over a drawable background. Each row carries a copy of its entity as the view
 * tag. All rows share one click listener, which reads that tag, logs the choice and picks a
 * WXPayBase method by the entity's id. The adapter keeps no state of its own beyond the inherited
 * context and items.
 */
package com.jalralio.androidsdk.tw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.common.WXLogUtil;
import com.jalralio.androidsdk.tw.model.PayTypeEntity;
import com.jalralio.androidsdk.tw.plugin.WXPayBase;

public class PayTypeListAdapter extends MBaseAdapter<PayTypeEntity> {

    /**
     * Log tag for the pay-method choice written in the click listener.
     */
    private static final String TAG = "WXPAY";
	public PayTypeListAdapter(Context context ) {
		super(context);
	}

	@Override
	public void loadMore() {
		
	}

	/**
	 * convertView is ignored, so each call creates a new row; the item at position must be
	 * non-null since its fields are read without checks.
	 */
	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {


        RelativeLayout Layout = new RelativeLayout(context);

        Layout.setPadding(0,0,20,0);

        TextView nameView = new TextView(context);
        RelativeLayout.LayoutParams ParmName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameView.setPadding(20, 0, 0, 0);
        nameView.setTextColor(Color.parseColor("#C38347"));
        ParmName.addRule(RelativeLayout.CENTER_VERTICAL);
        // Id 1 belongs to the icon added further down; RelativeLayout resolves RIGHT_OF by id when
        // it lays out its children, so the icon may be added after this rule.
        ParmName.addRule(RelativeLayout.RIGHT_OF, 1);
        Layout.setBackgroundResource(context.getResources().getIdentifier("wx_listview_item_bg", "drawable", context.getPackageName()));
        Layout.addView(nameView, ParmName);

        String name = getItem(position).name;
        int id = getItem(position).id;
        String picname = getItem(position).picname;
        // A copy of the item built from its id, name and picname; it becomes the row's tag, so the
        // click handler sees only these three fields.
        PayTypeEntity type = new PayTypeEntity(id,name,picname);

        nameView.setText(name);
        ImageView idimg = new ImageView(context);
        idimg.setId(1);
        RelativeLayout.LayoutParams ParmId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Layout.addView(idimg,ParmId);

        // picname must name a drawable in this package; otherwise getIdentifier returns 0 and
        // getDrawable throws Resources.NotFoundException, failing the whole row.
        idimg.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(picname,"drawable",context.getPackageName())));


        Layout.setTag(type);
        // Every row gets the same listener instance; it tells rows apart only through the tag set
        // above.
        Layout.setOnClickListener(listener);

		return Layout;
	}


    /**
     * Created once per adapter; the cast to PayTypeEntity relies on every row's tag being set in
     * getExView.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayTypeEntity type=(PayTypeEntity) v.getTag();
            // Logs the tapped id and name before dispatch, so an id that matches no case still
            // leaves a log line.
            WXLogUtil.d(TAG, "支付方式：" + "ID:" + type.id + " name:" + type.name);
            // The ids are fixed codes, and any id not listed does nothing. Gash card TW and HK use
            // the same method with the region "tw" or "hk". Every click creates a new WXPayBase.
            switch (type.id){
                case WXConfig.WXPAY_GASHCARD_PAYPAL:
                    new WXPayBase().openPaypal();
                    break;
                case WXConfig.WXPAY_GASHCARD_MOL:
                    new WXPayBase().openMol();
                    break;
                case WXConfig.WXPAY_MYCARDONLINE:
                    new WXPayBase().openMycardOnline();
                    break;
                case WXConfig.WXPAY_MYCARDCARD:
                    new WXPayBase().openMycardCard();
                    break;
                case WXConfig.WXPAY_GASHCARD_TW:
                    new WXPayBase().openGashCard("tw");
                    break;
                case WXConfig.WXPAY_GASHONLINE:
                    new WXPayBase().openGashOnline();
                    break;
                case WXConfig.WXPAY_GOOGLEPLAY:
                    new WXPayBase().openGooglePlay();
                    break;
                case WXConfig.WXPAY_GASHCARD_HK:
                    new WXPayBase().openGashCard("hk");
                    break;
                case WXConfig.WXPAY_GASHCARD_OneStore:
                    new WXPayBase().openOnStorePay();
                    break;
                default:
                    break;
            }
        }
    };

}
