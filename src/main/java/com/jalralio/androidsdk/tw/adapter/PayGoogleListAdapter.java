/*
 * Builds each row of a pay list in code: a money icon, the item's description, and a rounded price
 * button on the right. A tap anywhere on the row reads back the entity stored in the row's tag and
 * passes it to payGoogleOpen. That method hands the item name and the bundle from the constructor
 * to the Googlebilling instance, then starts a purchase. Rows are never recycled, so each
 * getExView call builds a new view tree.
 */
package com.jalralio.androidsdk.tw.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralio.androidsdk.tw.common.WXConfig;
import com.jalralio.androidsdk.tw.model.PayGoogleEntity;
import com.jalralio.androidsdk.tw.plugin.Googlebilling;

public class PayGoogleListAdapter extends MBaseAdapter<PayGoogleEntity>{

    /**
     * Sent to Googlebilling.setParam on every tap; it stays null when the one-argument constructor
     * is used.
     */
    Bundle bundle;

	public PayGoogleListAdapter(Context context ) {
		super(context);
	}

    public PayGoogleListAdapter(Context context , Bundle pBundle) {
        super(context);
        bundle = pBundle;
    }

	/**
	 * Left empty, so a call here loads nothing.
	 */
	@Override
	public void loadMore() {
		
	}

	/**
	 * convertView is ignored, so every call inflates nothing and instead creates a new
	 * RelativeLayout with three children for the given position.
	 */
	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {

        RelativeLayout Layout = new RelativeLayout(context);


        Layout.setBackgroundColor(WXConfig.PayListViewBack);
        Layout.setPadding(10,15,20,15);

        ImageView idimg = new ImageView(context);
            // The drawable is found by name at runtime; if "wx_money" is absent, getIdentifier
            // returns 0 and getDrawable throws Resources.NotFoundException.
            idimg.setBackgroundDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("wx_money","drawable",context.getPackageName())));
        // The name text's RIGHT_OF rule points at id 2, so the two values must change together.
        idimg.setId(2);
        Layout.addView(idimg);

        TextView nameView = new TextView(context);
        RelativeLayout.LayoutParams ParmName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameView.setPadding(20,0,0,0);
        nameView.setTextColor(Color.BLACK);
        ParmName.addRule(RelativeLayout.RIGHT_OF,2);//在id为2的view右边显示
        ParmName.addRule(RelativeLayout.CENTER_VERTICAL);
        Layout.addView(nameView, ParmName);

        Button   btnPay  = new Button(context);
        ShapeDrawable btnPayBack = new ShapeDrawable();

        // The shape paints a rounded rectangle of fixed size BtnW by BtnH with corner radius BtnR,
        // whatever the drawable's bounds are; the button's layout params below use the same size
        // so the fill matches the button.
        btnPayBack.setShape(new Shape(){
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(WXConfig.PayBtnBack);
                canvas.drawRoundRect(new RectF(0,0,WXConfig.BtnW,WXConfig.BtnH), WXConfig.BtnR, WXConfig.BtnR, paint);
            }
        });

            btnPay.setBackgroundDrawable(btnPayBack);

        RelativeLayout.LayoutParams ParmBtn = new RelativeLayout.LayoutParams(WXConfig.BtnW, WXConfig.BtnH);
        ParmBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        Layout.addView(btnPay, ParmBtn);

        String desc = getItem(position).desc;
        String name = getItem(position).name;
        String price = getItem(position).price;

        nameView.setText(desc);
        btnPay.setTextSize(12);
        // The raw price string follows the ￥ sign, so a price of "30" shows as "￥30".
        btnPay.setText("￥" + price);
        btnPay.setTextColor(Color.RED);

        btnPay.getPaint().setFakeBoldText(true);
        // The tag is a new entity built with the name as its first two arguments and the price as
        // the third; the click handler reads only its name.
        Layout.setTag(new PayGoogleEntity(name,name,price,"","",""));
        Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayGoogleEntity item=(PayGoogleEntity) v.getTag();
                payGoogleOpen(item);
            }
        });
		return Layout;
	}


    /**
     * Calls setParam and then Purchase on what getInstance returns, so the name and bundle are set
     * before the purchase starts.
     */
    public void payGoogleOpen(PayGoogleEntity type){
        Googlebilling.getInstance().setParam(type.name, bundle);
        Googlebilling.getInstance().Purchase();
    }
}
