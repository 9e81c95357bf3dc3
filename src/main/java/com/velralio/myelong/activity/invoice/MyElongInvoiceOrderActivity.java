/*
 * Hosts a three-tab invoice screen in which each tab tap target shows one fragment in a shared
 * container, plus a button that opens an online chat page in a web view. Startup finds the views,
 * then wires the listeners, then opens the tab named by the selectedPage intent extra. That order
 * matters because setCurrentItem styles the tab views found earlier. Switching tabs hides every
 * fragment created so far, then either adds the chosen one on first use or shows it again. Results
 * from other activities are routed by request code to refresh or navigate the matching fragment.
 */
package com.velralio.myelong.activity.invoice;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.fragment.MyElongInvoiceOrderFragment;
import com.velralio.myelong.fragment.MyElongInvoiceRecordFragment;
import com.velralio.myelong.fragment.ReserveInvoiceListFragment;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.AnimatorOverReturnUtils;
import com.velralio.utils.MVTTools;

public class MyElongInvoiceOrderActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * Analytics page name, used as the page of the record-tab click event and as the show event
	 * recorded on every resume.
	 */
	private final String MYELONG_INVOICE_USERINVOICEPAGE = "userInvoicePage";

	private final int REQUEST_INVOICE_UPDATE = 101;
	private final int REQUEST_INVOICE_DETAILS = 102;

	/**
	 * Public request codes, so other classes can start activities whose results onActivityResult
	 * then uses to refresh the reserve tab.
	 */
	public final static int ACTIVITY_RESERVE_INVOICE_SEE_DETAILS = 201;
	public final static int ACTIVITY_RESERVE_INVOICE_MODIFY = 202;

	private final int ACTIVITY_INVOICEFILLIN = 0;
	private final int ACTIVITY_GOTO_PAY = 5;

	private final int COUNT = 3;
	/**
	 * Each fragment field stays null until it is found by tag in initData or created in
	 * setCurrentItem, and it is never cleared afterwards, which is why every use is null-checked.
	 */
	private MyElongInvoiceOrderFragment invoiceOrderFragment;
	private MyElongInvoiceRecordFragment invoiceRecordFragment;
	private ReserveInvoiceListFragment reserveInvoiceFragment;
	private View tackInvoiceV;
	private View invoiceRecordV;
	private View reserveInvoiceTv;
	private View gotoOnlineChattingIv;
	private View tackInvoiceLine;
	private View invoiceRecordLine;
	private View reserveInvoiceLine;
	private FragmentManager fragmentManager;

	/**
	 * Selected tab index, meaningful from 0 to 2; changeSelectedTabStyle reads this field rather
	 * than taking a parameter, so it must be assigned before styling.
	 */
	private int currIndex;

	@Override
	protected void initContentView() {
		setContentView(R.layout.new_activity_myelong_invoice);
		setHeader("我的发票");
		// initView must run first: initEvent attaches a listener to gotoOnlineChattingIv, and
		// initData styles the tab views through setCurrentItem.
		initView();
		initEvent();
		initData();
	}

	private void initEvent() {
		findViewById(R.id.myelong_invoices_layout).setOnClickListener(this);
		findViewById(R.id.myelong_invoices_record_layout).setOnClickListener(
				this);
		findViewById(R.id.rl_reserve_invoices_tab).setOnClickListener(this);
		gotoOnlineChattingIv.setOnClickListener(this);

		AnimatorOverReturnUtils.Builder builder = new AnimatorOverReturnUtils.Builder();
		builder.setAnimators(
				findViewById(R.id.iv_invoices_goto_onlinechatting),
				findViewById(R.id.iv_invoices_goto_onlinechatting_with_word));
		builder.setCameraDistance();
		builder.build();
	}

	private void initView() {
		tackInvoiceV = findViewById(R.id.myelong_invoices_text);
		tackInvoiceLine = findViewById(R.id.myelong_invoices_label);
		invoiceRecordV = findViewById(R.id.myelong_invoices_record_text);
		invoiceRecordLine = findViewById(R.id.myelong_invoices_record_label);
		reserveInvoiceTv = findViewById(R.id.tv_reserve_invoices_tab_text);
		reserveInvoiceLine = findViewById(R.id.v_reserve_invoices_tab_label);
		gotoOnlineChattingIv = findViewById(R.id.fl_invoices_goto_onlinechatting);
	}

	private void initData() {
		fragmentManager = getFragmentManager();
		// Looking fragments up by tag lets a recreated activity reuse the fragments the
		// FragmentManager restored, so setCurrentItem shows them instead of adding a second copy
		// under the same tag.
		invoiceOrderFragment = (MyElongInvoiceOrderFragment) fragmentManager
				.findFragmentByTag("invoiceOrder");
		invoiceRecordFragment = (MyElongInvoiceRecordFragment) fragmentManager
				.findFragmentByTag("invoiceRecord");
		reserveInvoiceFragment = (ReserveInvoiceListFragment) fragmentManager
				.findFragmentByTag("reserveInvoice");
		// Defaults to 0; for example, selectedPage=2 opens the reserve tab, while 3 matches no
		// case in either switch, leaving every tab unselected and every fragment hidden.
		currIndex = getIntent().getIntExtra("selectedPage", 0);
		setCurrentItem(currIndex);
	}

	@Override
	public void onClick(View view) {
		// The base handler runs first, before the tab or chat handling.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.myelong_invoices_layout:
			setCurrentItem(0);
			break;
		case R.id.myelong_invoices_record_layout:
			setCurrentItem(1);
			// Only the record tab logs both a click and a show event; the reserve tab logs a show
			// event, and the first tab logs nothing.
			MVTTools.recordClickEvent(MYELONG_INVOICE_USERINVOICEPAGE,
					"billingrecords");
			MVTTools.recordShowEvent("invoiceRecordsPage");
			break;
		case R.id.rl_reserve_invoices_tab:
			setCurrentItem(2);
			MVTTools.recordShowEvent("appointmentInvoicePage");
			break;
		case R.id.fl_invoices_goto_onlinechatting:
			// Appends the current user's card number to a fixed chat address and hands the result
			// to WebViewActivity under the "url" extra.
			String url = "https://livechat.example/out/chat?ProductId=47&SourceType=1&PageId=47019&FPage=encodeURIComponent('com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity')&ElCardNoDec="
					+ User.getInstance().getCardNo();
			Intent intent = new Intent(MyElongInvoiceOrderActivity.this,
					WebViewActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置当前页
	 * 
	 * @param index
	 */
	private void setCurrentItem(int index) {
		// Stored before styling because changeSelectedTabStyle reads currIndex, not the argument.
		currIndex = index;
		changeSelectedTabStyle();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hiding everything first leaves at most one fragment visible, because only the chosen one
		// is then added or shown in the same transaction.
		hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			if (invoiceOrderFragment == null) {
				invoiceOrderFragment = new MyElongInvoiceOrderFragment();
				fragmentTransaction.add(R.id.fl_fragment_content,
						invoiceOrderFragment, "invoiceOrder");
			} else {
				fragmentTransaction.show(invoiceOrderFragment);
			}
			break;
		case 1:
			if (invoiceRecordFragment == null) {
				invoiceRecordFragment = new MyElongInvoiceRecordFragment();
				fragmentTransaction.add(R.id.fl_fragment_content,
						invoiceRecordFragment, "invoiceRecord");
			} else {
				fragmentTransaction.show(invoiceRecordFragment);
			}
			break;
		case 2:
			if (reserveInvoiceFragment == null) {
				reserveInvoiceFragment = new ReserveInvoiceListFragment();
				fragmentTransaction.add(R.id.fl_fragment_content,
						reserveInvoiceFragment, "reserveInvoice");
			} else {
				fragmentTransaction.show(reserveInvoiceFragment);
			}
			break;
		default:
			break;
		}

		// commitAllowingStateLoss lets a tab switch made after the state has been saved go through
		// without throwing; such a change may be absent when state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 方法描述 ：隐藏所有Fragment 方法参数 ：@param fragmentTransaction 返回值 ：void
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (fragmentTransaction != null) {
			if (invoiceOrderFragment != null) {
				fragmentTransaction.hide(invoiceOrderFragment);
			}
			if (invoiceRecordFragment != null) {
				fragmentTransaction.hide(invoiceRecordFragment);
			}
			if (reserveInvoiceFragment != null) {
				fragmentTransaction.hide(reserveInvoiceFragment);
			}

		}
	}

	/**
	 * 改变Tab页选中选中风格
	 */
	private void changeSelectedTabStyle() {
		// Clears all three tabs before marking one, so the previous selection never stays
		// highlighted.
		invoiceRecordV.setSelected(false);
		invoiceRecordLine.setVisibility(View.GONE);
		tackInvoiceV.setSelected(false);
		tackInvoiceLine.setVisibility(View.GONE);
		reserveInvoiceTv.setSelected(false);
		reserveInvoiceLine.setVisibility(View.GONE);

		switch (currIndex) {
		case 0:
			tackInvoiceV.setSelected(true);
			tackInvoiceLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			invoiceRecordV.setSelected(true);
			invoiceRecordLine.setVisibility(View.VISIBLE);
			break;
		case 2:
			reserveInvoiceTv.setSelected(true);
			reserveInvoiceLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// After an update returns OK, the user is asked to confirm, and the record list refreshes
		// only on the positive button; the negative button does nothing.
		if (requestCode == REQUEST_INVOICE_UPDATE) {
			if (resultCode == Activity.RESULT_OK && invoiceRecordFragment != null) {
				DialogUtils.showConfirmDialog(this, "发票正在修改",
						R.string.invoice_refresh_info,
						R.string.invoice_confirm, R.string.invoice_cancel,
						false, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								case DialogInterface.BUTTON_POSITIVE:
									invoiceRecordFragment.refreshData();
									break;
								}
							}
						});
			}
		} else if (requestCode == REQUEST_INVOICE_DETAILS) {
			// Refreshes the record list for any result code, including a cancel.
			if (invoiceRecordFragment != null) {
				invoiceRecordFragment.refreshData();
			}
		} else if (requestCode == ACTIVITY_INVOICEFILLIN
				&& resultCode == Activity.RESULT_OK) {
			if (invoiceOrderFragment != null) {
				invoiceOrderFragment.refreshData();
			}
		}

		// A separate if outside the else chain above; both OK and CANCELED lead to the record
		// fragment's details page, and other result codes are ignored.
		if (requestCode == ACTIVITY_GOTO_PAY) {
			switch (resultCode) {
			case Activity.RESULT_OK:
			case Activity.RESULT_CANCELED:
				if (invoiceRecordFragment != null) {
					invoiceRecordFragment.gotoInvoiceDetailsPage();
				}
				break;
			}
		}

		// Either reserve request code refreshes the reserve list, but only on OK and only once
		// that fragment exists.
		if ((requestCode == ACTIVITY_RESERVE_INVOICE_SEE_DETAILS || requestCode == ACTIVITY_RESERVE_INVOICE_MODIFY)
				&& resultCode == Activity.RESULT_OK
				&& reserveInvoiceFragment != null) {
			reserveInvoiceFragment.refreshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MVTTools.recordShowEvent(MYELONG_INVOICE_USERINVOICEPAGE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the order fragment first, even while it is hidden, as long as it has
		// been created; normal dispatch still decides whether the event is consumed.
		if (invoiceOrderFragment != null) {
			invoiceOrderFragment.dispathTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

}
