/*
 * Shows a centred, screen-wide dialog offering a monthly and a yearly membership, with prices
 * looked up by fixed goods sids in the app-wide goods list. onCreateDialog inflates the layout,
 * fills both price labels and the button text, sizes the window and routes six clickable views to
 * onClick. onClick forwards each click to the caller's ClickListener and closes the dialog only
 * for the root view. setAlsoGo must be called before the dialog is created, and show, hide and
 * isShow only work once onCreateDialog has set the dialog field. The lifecycle overrides report
 * fragment sessions and views to the two analytics SDKs.
 */
package com.cysavan.kanshijie.uiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;

@NBSInstrumented
public class BuyVideoVipShowDialog extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private View rootView;
    private View mMenuView;
    private Dialog dialog;
    private TextView textContent;
    private ClickListener onClickListener;
    private TextView mouthPrice;
    private TextView yearPrice;
    private ImageView close;
    private TextView auditionClick;
    private View buyMou;
    private View buyYear;
    /**
     * Goods sids matched against each item's getSid() to pick which price label the item fills.
     */
    private String mouGoodsSid = "c5336c5d495a4fc4ae200f05cd9e42c6";
    private String yearGoodsSid="f4762c0fde9cdfa7dea67c899d95dab6";
    private View lay;
    /**
     * When true, the audition button text is replaced; it is read only in onCreateDialog, so later
     * changes do not affect a dialog already created.
     */
    private boolean isAlsoGo=false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an attached activity no dialog is built, and the dialog field stays null.
            return null;
        }
        dialog = new Dialog(activity, R.style.FreeDialog);
        mMenuView = LayoutInflater.from(activity).inflate(R.layout.layout_buy_video_vip, null);
        textContent = (TextView) mMenuView.findViewById(R.id.text_content);
        rootView = mMenuView.findViewById(R.id.rootView);
        lay = mMenuView.findViewById(R.id.lay);
        auditionClick = (TextView) mMenuView.findViewById(R.id.audition_click);
        mouthPrice = (TextView) mMenuView.findViewById(R.id.mouth_price);
        yearPrice = (TextView) mMenuView.findViewById(R.id.year_price);
        close=(ImageView)mMenuView.findViewById(R.id.close);
        buyMou =mMenuView.findViewById(R.id.buy_mou);
        buyYear=mMenuView.findViewById(R.id.buy_year);
        // The list may be null, in which case both price labels keep their layout text.
        ArrayList<GoodsListBean.ItemsBean> allItems = KSJApp.getGoodsList();
        if (allItems != null) {
            for (GoodsListBean.ItemsBean allItem : allItems) {
                if (mouGoodsSid.equals(allItem.getSid())) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Prices are in cents: 3000 formats as 30.00 and is shortened to 30, while
                    // 1990 stays 19.90.
                    String num = df.format(allItem.getPrice() * 1.0 / 100);
                    if(num.contains(".00")){
                        num=num.replace(".00","");
                    }
                    // The amount is wrapped in big tags so Html.fromHtml renders it larger than
                    // the currency sign and the per-period suffix.
                    mouthPrice.setText(Html.fromHtml(String.format("￥<big>%s</big> / 月", num)));
                } else if (yearGoodsSid.equals(allItem.getSid())) {
                    // Same formatting as the monthly branch; an item matching neither sid is
                    // ignored.
                    DecimalFormat df = new DecimalFormat("0.00");
                    String num = df.format(allItem.getPrice() * 1.0 / 100);
                    if(num.contains(".00")){
                        num=num.replace(".00","");
                    }
                    yearPrice.setText(Html.fromHtml(String.format("￥<big>%s</big> / 年", num)));
                }
            }
        }
        if (isAlsoGo){
            auditionClick.setText("立即续费");
        }
        dialog.setContentView(mMenuView);
        Window dialogWindow = dialog.getWindow();
        // set dialog size
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        DisplayMetrics d = activity.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // With centre gravity, y = -20 shifts the window 20 pixels up from the centre, and the
        // width spans the full screen width in pixels.
        lp.y = -20;
        lp.width = d.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        // Both purchase options start in the selected state.
        buyMou.setSelected(true);
        buyYear.setSelected(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        close.setOnClickListener(this);
        buyYear.setOnClickListener(this);
        buyMou.setOnClickListener(this);
        auditionClick.setOnClickListener(this);
        rootView.setOnClickListener(this);
        lay.setOnClickListener(this);
        return dialog;
    }

    /**
     * Only valid after onCreateDialog has assigned dialog; before that the field is null.
     */
    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    /**
     * The caller's listener sees every click first, including the root view; only the root view
     * then dismisses the dialog, while close and purchase clicks are left to the listener.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The NetworkBench enter and exit calls bracket the whole handler, so the exit call must
        // stay the last statement.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        if (v.getId() == R.id.rootView) {
            hide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public boolean isAlsoGo() {
        return isAlsoGo;
    }

    public void setAlsoGo(boolean alsoGo) {
        isAlsoGo = alsoGo;
    }

    public void setOnClickListener(ClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Tracing starts before super.onCreate so the fragment's creation falls within the trace.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Session stop is reported before super.onPause, and start before super.onStart, keyed by the
     * same class name.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * The Sensors Data hooks run after the superclass call in each overridden callback.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface ClickListener {
        void onClick(View view);
    }

}
